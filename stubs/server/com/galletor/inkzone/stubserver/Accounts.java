/*
 * Part of the server stand-in (InkzoneServer) for the Inkzone app's backend, written for this build.
 */
package com.galletor.inkzone.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Users of the stand-in server: phone codes, phone and third-party logins, and login tokens.
 * <p>
 * A phone code is six random digits, printed on the console (there is no SMS here), valid for
 * five minutes and for one login. Every login hands out a fresh random token. Users and their
 * tokens are kept in users.json in the data folder, so a stored app login survives a restart.
 */
class Accounts {

    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final String DEFAULT_AVATAR = "/pictures/avatar.png";

    static class User {
        String id;
        String mobile;
        String nickname;
        String avatar;
        /** Third-party account: platform and the id it gives the user. */
        String type;
        String openid;
        List<String> tokens = new ArrayList<>();
    }

    /** A login: the user and the token just handed out. */
    static class Session {
        final User user;
        final String token;

        Session(User user, String token) {
            this.user = user;
            this.token = token;
        }
    }

    /** A refused login; the message goes back to the app. */
    static class LoginException extends Exception {
        LoginException(String message) {
            super(message);
        }
    }

    private static class IssuedCode {
        final String code;
        final long expiresAt;

        IssuedCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, IssuedCode> codes = new HashMap<>();
    private final List<User> users;
    private final Map<String, User> byToken = new HashMap<>();
    private final File usersFile;
    private final PrintStream console;

    Accounts(File usersFile, PrintStream console) throws IOException {
        this.usersFile = usersFile;
        this.console = console;
        List<User> stored = null;
        if (usersFile.isFile()) {
            try (Reader reader = Files.newBufferedReader(usersFile.toPath(), StandardCharsets.UTF_8)) {
                stored = gson.fromJson(reader, new TypeToken<List<User>>() {
                }.getType());
            }
        }
        users = stored != null ? stored : new ArrayList<>();
        for (User user : users) {
            if (user.tokens == null) user.tokens = new ArrayList<>();
            for (String token : user.tokens) byToken.put(token, user);
        }
    }

    /** Issues a new code for the phone and prints it on the console. */
    synchronized void issueCode(String phone) throws LoginException {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            throw new LoginException("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new IssuedCode(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        console.println("code for " + phone + ": " + code);
        console.flush();
    }

    /** Checks the code issued for the phone (once), then logs the phone's user in. */
    synchronized Session phoneLogin(String phone, String code) throws LoginException, IOException {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            throw new LoginException("手机号格式不正确");
        }
        if (code == null || code.isEmpty()) {
            throw new LoginException("验证码不能为空");
        }
        IssuedCode issued = codes.get(phone);
        if (issued == null || issued.expiresAt < System.currentTimeMillis()) {
            codes.remove(phone);
            throw new LoginException("验证码已失效，请重新获取");
        }
        if (!issued.code.equals(code)) {
            throw new LoginException("验证码错误");
        }
        codes.remove(phone);
        User user = null;
        for (User u : users) {
            if (phone.equals(u.mobile)) user = u;
        }
        if (user == null) {
            user = newUser();
            user.mobile = phone;
            user.nickname = "用户" + phone.substring(phone.length() - 4);
            user.avatar = DEFAULT_AVATAR;
            users.add(user);
        }
        return login(user);
    }

    /** Finds or creates the user of a third-party account, takes its profile, logs it in. */
    synchronized Session thirdPartyLogin(String type, String openid, String nickname, String avatar) throws LoginException, IOException {
        if (openid == null || openid.isEmpty()) {
            throw new LoginException("缺少三方账号openid");
        }
        String platform = type == null || type.isEmpty() ? "wechat" : type;
        User user = null;
        for (User u : users) {
            if (platform.equals(u.type) && openid.equals(u.openid)) user = u;
        }
        if (user == null) {
            user = newUser();
            user.type = platform;
            user.openid = openid;
            user.nickname = "用户" + user.id.substring(user.id.length() - 4);
            user.avatar = DEFAULT_AVATAR;
            users.add(user);
        }
        if (nickname != null && !nickname.isEmpty()) user.nickname = nickname;
        if (avatar != null && !avatar.isEmpty()) user.avatar = avatar;
        return login(user);
    }

    /** The user a token belongs to, or null. */
    synchronized User userForToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    private User newUser() {
        User user = new User();
        user.id = String.valueOf(1_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 9_000_000_000L);
        return user;
    }

    /** Hands out a fresh token and remembers it. */
    private Session login(User user) throws IOException {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        user.tokens.add(token.toString());
        byToken.put(token.toString(), user);
        save();
        return new Session(user, token.toString());
    }

    private void save() throws IOException {
        File dir = usersFile.getAbsoluteFile().getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = new File(dir, usersFile.getName() + ".tmp");
        try (Writer writer = Files.newBufferedWriter(tmp.toPath(), StandardCharsets.UTF_8)) {
            gson.toJson(users, writer);
        }
        Files.move(tmp.toPath(), usersFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
