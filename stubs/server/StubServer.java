/*
 * Stand-in for the app's backend server (not available): a small HTTP server on this machine.
 * Its state lives in memory, loaded at start from data.json and the areas' data-*.json beside this file. Each endpoint the
 * app posts to (POST /<endpoint>, form fields) answers {status, message, result} computed from
 * that state and the request; status 200 means ok. GET /files/<name> serves the media files in
 * files/ beside this file (also as /userWav/<name>, the recordings' path, and the words'
 * dictionary voices as /dictvoice?audio=<word>). The OSS storage server runs beside it (Oss).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    public static final int DEFAULT_PORT = 8080;
    public static final int DEFAULT_OSS_PORT = 8081;
    static final File HOME = new File("stubs/server");

    /** One endpoint: the answer's result, or a Refusal for a non-200 status. */
    interface Endpoint {
        Object answer(Map<String, String> params) throws Refusal;
    }

    /** A request the server turns down, with the status and message the app shows. */
    static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A reply whose fields stand at the top level beside status and message (its own message kept), as some screens read them. */
    static class Fields extends JSONObject {
    }

    /** A reply sent as an HTML page instead of the JSON envelope, for screens that load it in a WebView. */
    static class Html {
        final String page;

        Html(String page) {
            this.page = page;
        }
    }

    final JSONObject data;
    /** Signed-in students by the token studentLogin gave them. */
    final Map<String, JSONObject> sessions = new HashMap<>();
    /** Objects stored through the OSS stand-in, by object key. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    private final Oss oss;

    private StubServer(int port, int ossPort) throws IOException {
        // data.json, then each area's data-<area>.json: a list of the same name is added to, others join
        data = new JSONObject();
        File[] files = HOME.listFiles((dir, name) -> name.matches("data(-.+)?\\.json"));
        Arrays.sort(files);
        for (File file : files) {
            JSONObject part = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (String key : part.keySet()) {
                if (data.get(key) instanceof JSONArray && part.get(key) instanceof JSONArray) {
                    data.getJSONArray(key).addAll(part.getJSONArray(key));
                } else {
                    data.put(key, part.get(key));
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Accounts.register(this);
        Home.register(this);
        Work.register(this);
        History.register(this);
        Messages.register(this);
        Ranking.register(this);
        Games.register(this);
        Books.register(this);
        Live.register(this);
        Menu.register(this);
        http.createContext("/files/", this::file);
        http.createContext("/userWav/", this::file);
        http.createContext("/dictvoice", this::word);
        http.createContext("/", this::call);
        http.start();
        oss = new Oss(this, ossPort);
    }

    /** The server's state, as loaded from the data files and changed by the requests since. */
    public JSONObject data() {
        return data;
    }

    /** An object stored through the OSS stand-in, or null. */
    public byte[] upload(String key) {
        synchronized (uploads) {
            return uploads.get(key);
        }
    }

    void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** The student whose token the request carries. */
    JSONObject student(Map<String, String> params) throws Refusal {
        JSONObject student = sessions.get(params.get("token"));
        if (student == null) {
            throw new Refusal(401, "请重新登录");
        }
        return student;
    }

    /** The record of the given list in data.json whose field has the value, or null. */
    JSONObject find(String list, String field, Object value) {
        for (Object item : data.getJSONArray(list)) {
            JSONObject record = (JSONObject) item;
            if (String.valueOf(value).equals(String.valueOf(record.get(field)))) {
                return record;
            }
        }
        return null;
    }

    /** Starts the server and its OSS part on the given ports of the loopback address; 0 takes a free port. */
    public static StubServer start(int port, int ossPort) throws IOException {
        return new StubServer(port, ossPort);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's "server" setting takes, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The endpoint the app's "ossEndpoint" setting takes. */
    public String ossUrl() {
        return "http://127.0.0.1:" + oss.socket.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        try {
            oss.socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void call(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JSONObject answer = new JSONObject();
        Endpoint endpoint = endpoints.get(name);
        try {
            if (endpoint == null) {
                throw new Refusal(404, "unknown endpoint " + name);
            }
            Object result = endpoint.answer(params);
            if (result instanceof Html) {
                send(exchange, 200, "text/html;charset=utf-8", ((Html) result).page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (result instanceof Fields) {
                answer.putAll((Fields) result);
            } else {
                answer.put("result", result);
            }
            answer.put("status", 200);
            answer.putIfAbsent("message", "");
        } catch (Refusal refusal) {
            answer.put("status", refusal.status);
            answer.put("message", refusal.getMessage());
        }
        // plain JSON: an object used twice is written out twice, never as {"$ref": ...}
        send(exchange, 200, "application/json;charset=utf-8",
                JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(new File(HOME, "files"), new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The dictionary voice of a word (dictvoice?type=..&audio=word): files/dict_<word>.wav, if the server has it. */
    private void word(HttpExchange exchange) throws IOException {
        String word = form(exchange.getRequestURI().getRawQuery()).getOrDefault("audio", "");
        File file = new File(new File(HOME, "files"), "dict_" + new File(word).getName() + ".wav");
        if (file.isFile()) {
            send(exchange, 200, "audio/wav", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Runs the server until the process ends: java server.StubServer [port [ossPort]] */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_OSS_PORT);
        System.out.println("stub server at " + server.url() + ", OSS at " + server.ossUrl());
    }
}
