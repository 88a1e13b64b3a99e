package dev.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Plumbing shared by the HTTP stand-in servers (JDK HttpServer on 127.0.0.1): start/stop, base URL, reading
 * queries, form and multipart bodies, and writing JSON, text and images. Each subclass answers in handle().
 */
public abstract class HttpStandIn {
    protected static final Gson GSON = new Gson();

    private HttpServer server;

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(new Request(exchange));
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Not under the lock: stopping waits for the server's thread, whose handle() may be waiting for it. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) running.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    protected abstract void handle(Request request) throws IOException;

    protected static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        // A 204 or 304, or a null or empty body, sends a length of -1 and writes nothing, even
        // when bytes are given.
        boolean empty = body == null || body.length == 0 || code == 204 || code == 304;
        exchange.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    protected static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A picture of one colour (argb), for the ad images. */
    protected static byte[] solidPng(int width, int height, int argb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, argb);
        return png(image);
    }

    /** Null when the bytes are no picture that ImageIO reads. */
    protected static BufferedImage decode(byte[] bytes) {
        try {
            return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    protected static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** One part of a multipart/form-data body. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public static class Request {
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final Map<String, String> query;
        private byte[] body;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public byte[] body() throws IOException {
            if (body == null) body = exchange.getRequestBody().readAllBytes();
            return body;
        }

        public String text() throws IOException {
            return new String(body(), StandardCharsets.UTF_8);
        }

        public Map<String, String> form() throws IOException {
            return parseForm(text());
        }

        public <T> T json(Class<T> type) throws IOException {
            return GSON.fromJson(text(), type);
        }

        /** The parts of a multipart/form-data body, in order; empty for any other body. */
        public List<Part> parts() throws IOException {
            List<Part> parts = new ArrayList<>();
            String type = header("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) return parts;
            byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            byte[] data = body();
            int start = indexOf(data, delimiter, 0);
            while (start >= 0) {
                int headerStart = start + delimiter.length + 2;
                int next = indexOf(data, delimiter, headerStart);
                if (next < 0 || headerStart > data.length) break;
                int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                if (headerEnd < 0 || headerEnd > next) break;
                String headers = new String(data, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(data, headerEnd + 4, next - 2);
                parts.add(new Part(attribute(headers, "name"), attribute(headers, "filename"), content));
                start = next;
            }
            return parts;
        }

        public Part part(String name) throws IOException {
            for (Part part : parts()) if (name.equals(part.name)) return part;
            return null;
        }

        public void send(int code, String type, byte[] body) throws IOException {
            HttpStandIn.send(exchange, code, type, body);
        }

        public void sendJson(int code, Object value) throws IOException {
            send(code, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        public void sendText(int code, String text) throws IOException {
            send(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public void sendHtml(String title, String body) throws IOException {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1>" + body + "</body></html>";
            send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        private static String attribute(String headers, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
