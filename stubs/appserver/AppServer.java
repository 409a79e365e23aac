/*
 * Stand-in for the app's web server (the endpoints under tools.BaseUrl), which cannot be had: a
 * small HTTP server on this machine that keeps its users (phone, camera serial, user name, first
 * use) and the usage reports while it runs. Sending the SMS is a sign-in service: its stand-in
 * prints the code it would send. Start: see README.
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class AppServer {
    /** Messages in the app's languages, by the "language" header ("zh", "us", "els"). */
    private static final Map<String, String[]> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("sent", new String[]{"验证码已发送", "The code has been sent", "Код отправлен"});
        MESSAGES.put("ok", new String[]{"成功", "Done", "Готово"});
        MESSAGES.put("wrongCode", new String[]{"验证码错误", "Wrong code", "Неверный код"});
        MESSAGES.put("noUser", new String[]{"用户不存在", "No such user", "Пользователь не найден"});
    }

    static final class User {
        String phone, deviceSn, userName, createTime;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final PrintStream sms;
    private final HttpServer server;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();

    public AppServer(int port, PrintStream sms) throws IOException {
        this.sms = sms;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        handle("getPhoneCode", this::getPhoneCode);
        handle("loginOrRegister", this::loginOrRegister);
        handle("getUserByPhoneAndSn", this::getUserByPhoneAndSn);
        handle("updateUserName", this::updateUserName);
        handle("doAction", this::doAction);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to set as BaseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    private interface Endpoint extends Function<Request, JsonObject> {
    }

    private static final class Request {
        JsonObject body;
        int language;
    }

    private void handle(String name, Endpoint endpoint) {
        server.createContext("/api/" + name, exchange -> {
            try {
                Request request = new Request();
                request.body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                if (request.body == null) request.body = new JsonObject();
                String language = exchange.getRequestHeaders().getFirst("language");
                request.language = "us".equals(language) ? 1 : "els".equals(language) ? 2 : 0;
                JsonObject reply;
                synchronized (this) {
                    reply = endpoint.apply(request);
                }
                send(exchange, 200, gson.toJson(reply));
            } catch (RuntimeException e) {
                send(exchange, 400, "{\"code\":400,\"msg\":\"bad request\"}");
            }
        });
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject reply(int code, String msg, Request request) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", MESSAGES.get(msg)[request.language]);
        return reply;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    /** 0: a new phone, 1: a known one; the code goes out by SMS. */
    private JsonObject getPhoneCode(Request request) {
        String phone = text(request.body, "phone");
        String code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        sms.println("SMS to " + phone + ": your code is " + code);
        return reply(users.containsKey(phone) ? 1 : 0, "sent", request);
    }

    /** 0: registered now, 1: logged in; any other code: refused. */
    private JsonObject loginOrRegister(Request request) {
        String phone = text(request.body, "phone");
        String code = text(request.body, "code");
        if (code == null || !code.equals(codes.get(phone))) return reply(2, "wrongCode", request);
        codes.remove(phone);
        User user = users.get(phone);
        int result = 1;
        if (user == null) {
            user = new User();
            user.phone = phone;
            String name = text(request.body, "userName");
            user.userName = name != null ? name : phone;
            user.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            users.put(phone, user);
            result = 0;
        }
        user.deviceSn = text(request.body, "deviceSn");
        JsonObject reply = reply(result, "ok", request);
        JsonObject data = new JsonObject();
        data.addProperty("userName", user.userName);
        reply.add("data", data);
        return reply;
    }

    private JsonObject getUserByPhoneAndSn(Request request) {
        User user = users.get(text(request.body, "phone"));
        if (user == null) return reply(502, "noUser", request);
        JsonObject reply = reply(0, "ok", request);
        JsonObject data = new JsonObject();
        data.addProperty("username", user.userName);
        data.addProperty("createTime", user.createTime);
        reply.add("data", data);
        return reply;
    }

    private JsonObject updateUserName(Request request) {
        User user = users.get(text(request.body, "phone"));
        if (user == null) return reply(502, "noUser", request);
        user.userName = text(request.body, "userName");
        return reply(0, "ok", request);
    }

    /** The usage report sent after a camera connects. */
    private JsonObject doAction(Request request) {
        reports.add(request.body);
        sms.println("usage report: " + request.body);
        return reply(0, "ok", request);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(Integer.getInteger("port", 8090), System.out);
        server.start();
        System.out.println("app server at " + server.baseUrl());
    }
}
