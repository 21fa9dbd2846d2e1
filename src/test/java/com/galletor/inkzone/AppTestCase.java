package com.galletor.inkzone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galletor.inkzone.greendao.DaoUtilsStore;
import com.galletor.inkzone.greendao.theme.UserResult;
import com.galletor.inkzone.stubserver.InkzoneServer;
import com.galletor.inkzone.utils.Base64Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app as Robolectric hosts it (IShowApp from the manifest), against the server stand-in.
 * Each test gets a new application (TestShowApp, robolectric.properties), which drops the app's
 * singletons so that it opens its own database and server address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static InkzoneServer server;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    /** Starts the server stand-in on a free port with an empty store, and points the app at it. */
    protected static void startServer() throws Exception {
        if (server == null) {
            System.setProperty("inkzone.stub.data", Files.createTempDirectory("inkzone-server").toString());
            server = InkzoneServer.start(0, new PrintStream(console, true, "UTF-8"));
            System.setProperty("inkzone.api.host", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    /** The last code the server printed for that phone. */
    protected static String issuedCode(String phone) throws Exception {
        Matcher m = Pattern.compile("code for " + phone + ": (\\d{6})").matcher(console.toString("UTF-8"));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Stores a user with a token the way LoginRepository does after a login (a token the server does not know). */
    protected static UserResult storeUser(String token) {
        UserResult user = new UserResult();
        user.setToken(token);
        user.setMobile("13800000000");
        user.setNickname("tester");
        IConfiguration.putString("login-token-app", Base64Utils.encryptStr(token));
        DaoUtilsStore.getInstance().getResultCommonDaoUtils().insertOrReplace(user);
        return user;
    }

    /**
     * Logs in at the server stand-in as a person would (a code for the phone, then phone login) and
     * stores the user and its token as LoginRepository does; the server knows this token.
     */
    protected static UserResult logIn() throws Exception {
        String phone = "13800000000";
        String host = "http://127.0.0.1:" + server.getPort() + "/jeecg-boot/ishow/api/user/";
        try (InputStream in = new URL(host + "getPhoneCode?phone=" + phone).openStream()) {
            in.readAllBytes();
        }
        HttpURLConnection login = (HttpURLConnection) new URL(host + "phoneLogin").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        login.getOutputStream().write(("{\"phone\":\"" + phone + "\",\"scode\":\"" + issuedCode(phone) + "\"}").getBytes(StandardCharsets.UTF_8));
        String answer = new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        UserResult user = new Gson().fromJson(JsonParser.parseString(answer).getAsJsonObject().get("result"), UserResult.class);
        IConfiguration.putBoolean("first-open-app", true);
        IConfiguration.putString("login-token-app", Base64Utils.encryptStr(user.getToken()));
        DaoUtilsStore.getInstance().getResultCommonDaoUtils().insertOrReplace(user);
        return user;
    }

    /** Runs the main looper while the app's worker threads and the server answer. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // the app's clock moves with the real one, so delayed messages come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, built and resumed as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        settle(200);
        return controller.get();
    }
}
