/*
 * Every request, whatever its method, gets status 200 with an answer built from the properties
 * read once at construction. Failures show only in the JSON code field, and edits to the data file
 * need a restart.
 */
package funcar;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's API server, which can't be had here: JDK only, answering under /funcar/
 * from the data file beside it (users, shops, the current version and its APK).
 * Runs alone as: java stubs/server/funcar/StubServer.java PORT [DATA_FILE]
 */
public class StubServer {
    public static final String DEFAULT_DATA = "stubs/server/funcar/data.properties";

    private final Properties data = new Properties();
    private final Path dataFile;

    private StubServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data.load(reader);
        }
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free one); its base URL is /funcar/. */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        final StubServer stub = new StubServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/funcar/sys/suserLogin", exchange -> stub.reply(exchange, stub.login(form(exchange))));
        server.createContext("/funcar/settlement/userCode", exchange -> stub.reply(exchange, stub.userCode(form(exchange))));
        server.createContext("/funcar/app/version/getAppVersion", exchange -> stub.reply(exchange, stub.appVersion()));
        server.createContext("/funcar/app/version/download", stub::download);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("stub server at http://127.0.0.1:" + server.getAddress().getPort() + "/funcar/");
    }

    private String login(Map<String, String> form) {
        String user = data.getProperty("user." + form.get("userPhone"));
        if (user == null) {
            return result(1, "用户不存在");
        }
        String[] f = user.split(",", 5);
        if (!f[0].equals(form.get("password"))) {
            return result(2, "密码错误");
        }
        return "{\"code\":0,\"msg\":\"登录成功\",\"user\":{\"userId\":" + quote(f[1])
                + ",\"userPhone\":" + quote(form.get("userPhone")) + ",\"shopId\":" + quote(f[2])
                + ",\"userRole\":" + quote(f[3]) + ",\"createTime\":" + quote(f[4]) + "}}";
    }

    private String userCode(Map<String, String> form) {
        if (data.getProperty("shop." + form.get("shopId")) == null) {
            return result(3, "未知的门店: " + form.get("shopId"));
        }
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("user.") && data.getProperty(key).split(",")[1].equals(form.get("userId"))) {
                return result(0, "验证成功: 用户 " + form.get("userId") + " 属于 "
                        + data.getProperty("shop." + form.get("shopId")));
            }
        }
        return result(4, "未知的用户: " + form.get("userId"));
    }

    private String appVersion() {
        StringBuilder json = new StringBuilder("{\"code\":0,\"msg\":\"ok\",\"appVersion\":{");
        String[] fields = {"appType", "versionCode", "versionName", "isMust", "createTime"};
        for (int i = 0; i < fields.length; i++) {
            json.append(i > 0 ? "," : "").append(quote(fields[i])).append(':')
                    .append(quote(data.getProperty("version." + fields[i])));
        }
        return json.append("}}").toString();
    }

    private void download(HttpExchange exchange) throws IOException {
        byte[] apk = Files.readAllBytes(dataFile.resolveSibling(data.getProperty("version.apk")));
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        send(exchange, apk);
    }

    private void reply(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(exchange, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String result(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
