/*
 * InkzoneServer: a stand-in for the Inkzone app's backend (the "jeecg-boot / ishow" server of
 * api/Api.java and api/ApiServices.java), which can't be had here. It is a small HTTP server on
 * 127.0.0.1 that answers the app's paths the way the app reads them, doing the work for real:
 * phone codes (printed on the console instead of sent by SMS), phone and third-party login with
 * tokens, the token check, category labels, banners, paged templates, upload, and adding,
 * editing and deleting templates; it also serves the catalogue's pictures, the uploads, and the
 * agreement and privacy pages.
 *
 * Every API answer carries the app's envelope (api/ApiResponse), with HTTP 200 (HTTP 404, 405 or
 * 413 only for an unknown path, a wrong method or a too large body):
 *   {"success": true|false, "code": 200|401|500|..., "message": "...", "result": ... or null}
 *
 * Files: data.json (catalogue), pictures/ and pages/ live in the home folder (system property
 * inkzone.stub.home, default "stubs/server"); the store (templates.json, users.json, uploads/)
 * lives in the data folder (inkzone.stub.data, default "target/inkzone-server-data").
 *
 * Run: java -cp <classes>:gson-2.8.9.jar com.galletor.inkzone.stubserver.InkzoneServer [port]
 * (default port 8080), then start the app with -Dinkzone.api.host=http://127.0.0.1:PORT/.
 * Tests: InkzoneServer.start(0) starts it in-process on a free port; getPort(); stop().
 */
package com.galletor.inkzone.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class InkzoneServer {

    public static final int DEFAULT_PORT = 8080;
    static final String TOKEN_HEADER = "X-Access-Token";

    private static final String API = "/jeecg-boot";
    private static final int MAX_JSON_BODY = 1024 * 1024;
    private static final int MAX_UPLOAD_BODY = 20 * 1024 * 1024;
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final int MAX_PAGE_SIZE = 100;
    private static final Pattern PICTURE_NAME = Pattern.compile("[A-Za-z0-9._-]+\\.png");
    private static final Pattern PAGE_NAME = Pattern.compile("[A-Za-z0-9_-]+\\.html");
    private static final Pattern SAFE_SEGMENT = Pattern.compile("[A-Za-z0-9._-]+");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Catalogue catalogue;
    private final Accounts accounts;
    private final File picturesDir;
    private final File pagesDir;
    private final File uploadsDir;
    private final PrintStream console;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Gson envelopeGson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** An answer with success false; code and message go into the envelope. */
    private static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private InkzoneServer(int port, File home, File dataDir, PrintStream console) throws IOException {
        File dataJson = new File(home, "data.json");
        if (!dataJson.isFile()) {
            throw new IOException("catalogue not found: " + dataJson.getAbsolutePath()
                    + " (run from the project folder or set -Dinkzone.stub.home)");
        }
        this.console = console;
        this.picturesDir = new File(home, "pictures");
        this.pagesDir = new File(home, "pages");
        this.uploadsDir = new File(dataDir, "uploads");
        this.catalogue = new Catalogue(dataJson, new File(dataDir, "templates.json"));
        this.accounts = new Accounts(new File(dataDir, "users.json"), console);
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.executor = Executors.newFixedThreadPool(8, runnable -> {
            Thread thread = new Thread(runnable, "inkzone-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on 127.0.0.1 (port 0 = any free port) with the home and data folders of the
     * system properties inkzone.stub.home and inkzone.stub.data.
     */
    public static InkzoneServer start(int port) throws IOException {
        return start(port, System.out);
    }

    /** As start(port), printing the issued codes on the given console. */
    public static InkzoneServer start(int port, PrintStream console) throws IOException {
        File home = new File(System.getProperty("inkzone.stub.home", "stubs/server"));
        File data = new File(System.getProperty("inkzone.stub.data", "target/inkzone-server-data"));
        InkzoneServer instance = new InkzoneServer(port, home, data, console);
        instance.server.start();
        return instance;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        InkzoneServer instance = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(instance::stop));
        System.out.println("Inkzone stand-in server on http://127.0.0.1:" + instance.getPort() + "/"
                + "  (start the app with -Dinkzone.api.host=http://127.0.0.1:" + instance.getPort() + "/)");
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/pictures/")) {
                requireMethod(method, "GET");
                serveFile(ex, picturesDir, path.substring("/pictures/".length()), PICTURE_NAME);
            } else if (path.startsWith("/uploads/")) {
                requireMethod(method, "GET");
                serveUpload(ex, path.substring("/uploads/".length()));
            } else if (path.startsWith(API + "/just/")) {
                requireMethod(method, "GET");
                serveFile(ex, pagesDir, path.substring((API + "/just/").length()), PAGE_NAME);
            } else {
                JsonElement result;
                String message;
                switch (path) {
                    case API + "/ishow/api/user/getPhoneCode":
                        requireMethod(method, "GET");
                        result = getPhoneCode(ex);
                        message = "验证码已发送";
                        break;
                    case API + "/ishow/api/user/phoneLogin":
                        requireMethod(method, "POST");
                        result = phoneLogin(ex);
                        message = "登录成功";
                        break;
                    case API + "/ishow/api/user/registPalame":
                        requireMethod(method, "POST");
                        result = registPalame(ex);
                        message = "登录成功";
                        break;
                    case API + "/sys/dictItem/queryDictItemListByCateCode":
                        requireMethod(method, "GET");
                        requireLogin(ex);
                        result = categories(ex);
                        message = "查询成功";
                        break;
                    case API + "/ishow/api/brannerInfo/list":
                        requireMethod(method, "GET");
                        requireLogin(ex);
                        result = banners(ex);
                        message = "查询成功";
                        break;
                    case API + "/ishow/api/templateInfo/list":
                        requireMethod(method, "GET");
                        requireLogin(ex);
                        result = templates(ex);
                        message = "查询成功";
                        break;
                    case API + "/sys/common/upload":
                        requireMethod(method, "POST");
                        requireLogin(ex);
                        result = upload(ex);
                        message = "上传成功";
                        break;
                    case API + "/ishow/api/templateInfo/add":
                        requireMethod(method, "POST");
                        requireLogin(ex);
                        result = new JsonPrimitive(catalogue.add(readTemplate(ex)));
                        message = "添加成功";
                        break;
                    case API + "/ishow/api/templateInfo/edit":
                        requireMethod(method, "POST");
                        requireLogin(ex);
                        result = new JsonPrimitive(catalogue.edit(readTemplate(ex)));
                        message = "编辑成功";
                        break;
                    case API + "/ishow/api/templateInfo/delete":
                        requireMethod(method, "DELETE");
                        requireLogin(ex);
                        result = new JsonPrimitive(catalogue.delete(query(ex).get("id")));
                        message = "删除成功";
                        break;
                    default:
                        throw new ApiError(404, "接口不存在: " + path);
                }
                answer(ex, path, 200, true, 200, message, result);
            }
        } catch (ApiError e) {
            // Not found, wrong method and too large are HTTP errors too; the rest travel in the envelope.
            int status = e.code == 404 || e.code == 405 || e.code == 413 ? e.code : 200;
            answer(ex, path, status, false, e.code, e.getMessage(), JsonNull.INSTANCE);
        } catch (Accounts.LoginException | Catalogue.CatalogueException e) {
            answer(ex, path, 200, false, 500, e.getMessage(), JsonNull.INSTANCE);
        } catch (Exception e) {
            answer(ex, path, 200, false, 500, "服务器内部错误: " + e, JsonNull.INSTANCE);
        } finally {
            ex.close();
        }
    }

    private static void requireMethod(String method, String expected) throws ApiError {
        if (!expected.equals(method)) {
            throw new ApiError(405, "不支持的请求方法: " + method);
        }
    }

    /** The logged-in user of the request's X-Access-Token header, else a 401 answer. */
    private Accounts.User requireLogin(HttpExchange ex) throws ApiError {
        String token = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
        if (token == null || token.isEmpty()) {
            throw new ApiError(401, "请先登录");
        }
        Accounts.User user = accounts.userForToken(token);
        if (user == null) {
            throw new ApiError(401, "Token失效，请重新登录");
        }
        return user;
    }

    // ---------------------------------------------------------------- API

    private JsonElement getPhoneCode(HttpExchange ex) throws Accounts.LoginException {
        accounts.issueCode(query(ex).get("phone"));
        return new JsonPrimitive("验证码已发送");
    }

    /** Body {"scode": "...", "phone": "..."} (the app's LoginVo). */
    private JsonElement phoneLogin(HttpExchange ex) throws Exception {
        JsonObject body = readJsonObject(ex);
        return userJson(ex, accounts.phoneLogin(string(body, "phone"), string(body, "scode")));
    }

    /** Body {"openid", "nickname", "avatar", "type"} (the app's UserThree). */
    private JsonElement registPalame(HttpExchange ex) throws Exception {
        JsonObject body = readJsonObject(ex);
        return userJson(ex, accounts.thirdPartyLogin(string(body, "type"), string(body, "openid"),
                string(body, "nickname"), string(body, "avatar")));
    }

    /** The app's UserResult: {id, token, mobile, nickname, avatar}. */
    private JsonElement userJson(HttpExchange ex, Accounts.Session session) {
        JsonObject user = new JsonObject();
        user.addProperty("id", session.user.id);
        user.addProperty("token", session.token);
        user.addProperty("mobile", session.user.mobile);
        user.addProperty("nickname", session.user.nickname);
        user.addProperty("avatar", absolute(ex, session.user.avatar));
        return user;
    }

    /** [{itemValue, itemText}, ...] for dictCode tmup_type; other codes have no items. */
    private JsonElement categories(HttpExchange ex) throws ApiError {
        String dictCode = query(ex).get("dictCode");
        if (dictCode == null || dictCode.isEmpty()) {
            throw new ApiError(500, "缺少参数dictCode");
        }
        return gson.toJsonTree(catalogue.categories(dictCode));
    }

    /** The app's TemplateBanner page: {records: [{id, title, cover, url}], total, size, current, pages, ...}. */
    private JsonElement banners(HttpExchange ex) {
        List<Catalogue.Banner> list = catalogue.banners();
        JsonArray records = new JsonArray();
        for (Catalogue.Banner banner : list) {
            JsonObject record = gson.toJsonTree(banner).getAsJsonObject();
            record.addProperty("cover", absolute(ex, banner.cover));
            records.add(record);
        }
        return page(records, list.size(), Math.max(list.size(), DEFAULT_PAGE_SIZE), 1);
    }

    /**
     * category, pageNo (counts from 0, as the app sends it) and pageSize → a page of that
     * category's templates, records shaped as the app's TemplateRecordsInfo.
     */
    private JsonElement templates(HttpExchange ex) throws ApiError {
        Map<String, String> query = query(ex);
        String category = query.get("category");
        if (category == null || category.isEmpty()) {
            throw new ApiError(500, "缺少参数category");
        }
        int pageNo = Math.max(0, intParam(query, "pageNo", 0));
        int pageSize = intParam(query, "pageSize", DEFAULT_PAGE_SIZE);
        if (pageSize <= 0) pageSize = DEFAULT_PAGE_SIZE;
        pageSize = Math.min(pageSize, MAX_PAGE_SIZE);
        JsonArray records = new JsonArray();
        for (Catalogue.Template template : catalogue.templatePage(category, pageNo, pageSize)) {
            records.add(templateJson(ex, template));
        }
        // Here current is the zero-based pageNo exactly as the app sent it, so pageNo 1 answers
        // the second page; MyBatis-Plus numbers pages from 1 instead, its Page starting current at
        // 1 and skipping (current - 1) * size records.
        return page(records, catalogue.templateCount(category), pageSize, pageNo);
    }

    private JsonObject templateJson(HttpExchange ex, Catalogue.Template template) {
        JsonObject json = gson.toJsonTree(template).getAsJsonObject();
        if (!template.localurl) json.addProperty("cover", absolute(ex, template.cover));
        JsonArray images = json.has("templateImageInfoList") ? json.getAsJsonArray("templateImageInfoList") : new JsonArray();
        for (JsonElement image : images) {
            JsonObject layer = image.getAsJsonObject();
            boolean local = layer.has("localurl") && layer.get("localurl").getAsBoolean();
            if (layer.has("url") && !local) {
                layer.addProperty("url", absolute(ex, layer.get("url").getAsString()));
            }
        }
        return json;
    }

    /** A MyBatis-Plus style page, the shape of the app's TemplateBanner and TemplateInfo. */
    private static JsonObject page(JsonArray records, int total, int size, int current) {
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", total);
        page.addProperty("size", size);
        page.addProperty("current", current);
        page.addProperty("optimizeCountSql", true);
        page.addProperty("searchCount", true);
        page.addProperty("optimizeJoinOfCountSql", true);
        page.addProperty("pages", size == 0 ? 0 : (total + size - 1) / size);
        return page;
    }

    /**
     * Multipart with a "biz" text part (a folder such as templateimg/1700000000000) and a "file"
     * part. Stores the file under uploads/ and answers its absolute url.
     */
    private JsonElement upload(HttpExchange ex) throws Exception {
        String boundary = Multipart.boundary(ex.getRequestHeaders().getFirst("Content-Type"));
        if (boundary == null) {
            throw new ApiError(500, "上传需要multipart/form-data");
        }
        List<Multipart.Part> parts = Multipart.parse(readBody(ex, MAX_UPLOAD_BODY), boundary);
        String biz = "upload";
        Multipart.Part file = null;
        for (Multipart.Part part : parts) {
            if ("biz".equals(part.name) && part.fileName == null) biz = part.text().trim();
            if ("file".equals(part.name) && part.fileName != null) file = part;
        }
        if (file == null || file.data.length == 0) {
            throw new ApiError(500, "未收到上传文件");
        }
        StringBuilder folder = new StringBuilder();
        for (String segment : biz.split("/")) {
            if (segment.isEmpty() || segment.equals(".") || segment.equals("..")) continue;
            if (!SAFE_SEGMENT.matcher(segment).matches()) {
                throw new ApiError(500, "biz包含非法字符: " + biz);
            }
            if (folder.length() > 0) folder.append('/');
            folder.append(segment);
        }
        if (folder.length() == 0) folder.append("upload");
        String name = new File(file.fileName.replace('\\', '/')).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.startsWith(".")) name = "file" + name;
        File dir = new File(uploadsDir, folder.toString());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, name);
        for (int i = 1; target.exists(); i++) {
            int dot = name.lastIndexOf('.');
            target = new File(dir, dot > 0 ? name.substring(0, dot) + "_" + i + name.substring(dot) : name + "_" + i);
        }
        Files.write(target.toPath(), file.data);
        return new JsonPrimitive(absolute(ex, "/uploads/" + folder + "/" + target.getName()));
    }

    /** A template body (the app's TemplateRecordsInfo JSON); our own absolute urls become relative. */
    private Catalogue.Template readTemplate(HttpExchange ex) throws Exception {
        JsonObject body = readJsonObject(ex);
        Catalogue.Template template;
        try {
            template = gson.fromJson(body, Catalogue.Template.class);
        } catch (JsonParseException e) {
            throw new ApiError(500, "模板数据格式错误: " + e.getMessage());
        }
        if (!template.localurl) template.cover = relative(ex, template.cover);
        if (template.templateImageInfoList != null) {
            for (Catalogue.ImageLayer layer : template.templateImageInfoList) {
                if (!layer.localurl) layer.url = relative(ex, layer.url);
            }
        }
        return template;
    }

    // ---------------------------------------------------------------- files

    private void serveFile(HttpExchange ex, File dir, String name, Pattern allowed) throws IOException, ApiError {
        File file = new File(dir, name);
        if (!allowed.matcher(name).matches() || !file.isFile()) {
            throw new ApiError(404, "文件不存在: " + name);
        }
        sendFile(ex, file);
    }

    private void serveUpload(HttpExchange ex, String relativePath) throws IOException, ApiError {
        File file = new File(uploadsDir, relativePath);
        String root = uploadsDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(root) || !file.isFile()) {
            throw new ApiError(404, "文件不存在: " + relativePath);
        }
        sendFile(ex, file);
    }

    private void sendFile(HttpExchange ex, File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        log(ex, ex.getRequestURI().getPath(), "200 " + bytes.length + " bytes");
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- helpers

    private void answer(HttpExchange ex, String path, int status, boolean success, int code, String message, JsonElement result) throws IOException {
        // The envelope holds only success, code, message and result; jeecg-boot's own Result also
        // carries a timestamp field, which this stub never sends.
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", success);
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("result", result);
        byte[] bytes = envelopeGson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        log(ex, path, "code " + code + (success ? "" : " " + message));
    }

    private void log(HttpExchange ex, String path, String outcome) {
        console.println("[inkzone-server] " + ex.getRequestMethod() + " " + path + " -> " + outcome);
    }

    /** The server's own base, as the client addressed it (its Host header). */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + getPort();
        return "http://" + host;
    }

    /** "/pictures/x.png" → "http://127.0.0.1:PORT/pictures/x.png"; other values stay as they are. */
    private String absolute(HttpExchange ex, String url) {
        if (url == null || !url.startsWith("/")) return url;
        return base(ex) + url;
    }

    /** An absolute url on this server → its path; other values stay as they are. */
    private String relative(HttpExchange ex, String url) {
        if (url == null || !url.startsWith("http")) return url;
        try {
            URI uri = new URI(url);
            String host = ex.getRequestHeaders().getFirst("Host");
            boolean ours = (host != null && host.equalsIgnoreCase(uri.getRawAuthority()))
                    || (("127.0.0.1".equals(uri.getHost()) || "localhost".equalsIgnoreCase(uri.getHost())) && uri.getPort() == getPort());
            return ours && uri.getRawPath() != null && uri.getRawPath().startsWith("/") ? uri.getRawPath() : url;
        } catch (URISyntaxException e) {
            return url;
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(key, value);
        }
        return params;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) throws ApiError {
        String value = query.get(name);
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(500, "参数" + name + "不是整数: " + value);
        }
    }

    private static byte[] readBody(HttpExchange ex, int limit) throws IOException, ApiError {
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readNBytes(limit + 1);
            if (body.length > limit) {
                throw new ApiError(413, "请求体过大");
            }
            return body;
        }
    }

    private static JsonObject readJsonObject(HttpExchange ex) throws IOException, ApiError {
        String text = new String(readBody(ex, MAX_JSON_BODY), StandardCharsets.UTF_8);
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                throw new ApiError(500, "请求体必须是JSON对象");
            }
            return element.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new ApiError(500, "请求体不是有效的JSON");
        }
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
