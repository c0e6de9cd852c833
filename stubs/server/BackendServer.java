// Stands in for the two backend servers the app talks to and that can't be had: the merchant-ui API
// (HttpApi, {code, msg, data}) and the old web/*.action API (NetApi, {status, desc, ...}). One small
// HTTP server on 127.0.0.1 over an in-memory state loaded from a JSON data file.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** an 8x8 grey PNG, served for the sample data's "sample-*" image names */
    private static final byte[] SAMPLE_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gwMwDC0JAMg9mQEkEhIxAAAAAElFTkSuQmCC");

    public final State state;
    private final HttpServer http;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> usedSms = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** the raw query of the last request to each path ("null" without one) */
    public final Map<String, String> lastQuery = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final MerchantApi merchantApi;
    private final WebApi webApi;

    public BackendServer(int port, String dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = State.load(dataFile, baseUrl());
        merchantApi = new MerchantApi(this);
        webApi = new WebApi(this);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/merchant-ui/", this::handle);
        http.createContext("/web/", this::handle);
        http.createContext("/files/", this::handle);
    }

    public void start() {
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** the last code sent for that pair, or null */
    public synchronized String smsCode(String mobile, String smsType) {
        return smsCodes.get(mobile + "/" + smsType);
    }

    synchronized void newSmsCode(String mobile, String smsType) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "/" + smsType, code);
        usedSms.remove(mobile + "/" + smsType);
        System.out.println("[backend] SMS code for " + mobile + " (type " + smsType + "): " + code);
    }

    /** uses up the code when it is the live one for (mobile, smsType) and returns null, else the reason */
    synchronized String useSmsCode(String mobile, String smsType, String code) {
        String key = mobile + "/" + smsType;
        if (!smsCodes.containsKey(key)) return "请先获取验证码";
        if (!smsCodes.get(key).equals(code)) return "验证码错误";
        if (!usedSms.add(key)) return "验证码已失效，请重新获取";
        return null;
    }

    /** stores an upload (the app sends JPEG pictures) and returns the URL it is served back at */
    synchronized String storeFile(byte[] bytes) {
        String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        files.put(name, bytes);
        return baseUrl() + "files/" + name;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                byte[] bytes;
                synchronized (this) {
                    bytes = name.startsWith("sample-") ? SAMPLE_PNG : files.get(name);
                }
                String type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                send(ex, bytes == null ? 404 : 200, type, bytes == null ? new byte[0] : bytes);
                return;
            }
            lastQuery.put(path, String.valueOf(ex.getRequestURI().getRawQuery()));
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> fileParts = new LinkedHashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct.startsWith("multipart/form-data")) {
                    parseMultipart(body, ct, params, fileParts);
                } else {
                    parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), params);
                }
            }
            Object reply;
            synchronized (this) {
                if (path.startsWith("/merchant-ui/")) {
                    reply = merchantApi.handle(path.substring("/merchant-ui/".length()), params);
                } else {
                    reply = webApi.handle(path.substring("/web/".length()), params, fileParts);
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain", new byte[0]); // no such endpoint
            } else {
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** okhttp writes every pair as k=v */
    private static void parseUrlEncoded(String raw, Map<String, String> params) throws UnsupportedEncodingException {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

    /** text parts go to params; parts with a filename go to files */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                                       Map<String, byte[]> files) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headGap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        // each part: delimiter CRLF headers CRLF CRLF content CRLF; the last delimiter ends in "--"
        while (body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, headGap, start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher n = NAME.matcher(head);
            n.find();
            if (head.contains("filename=")) {
                files.put(n.group(1), content);
            } else {
                params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** MD5 (lower-case hex) of the non-empty params other than sign, sorted by key, as k=v joined by & */
    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign") || e.getValue() == null || e.getValue().isEmpty()) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : d) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("backend.port", "8084"));
        BackendServer server = new BackendServer(port, System.getProperty("backend.data", "stubs/server/data.json"));
        server.start();
        System.out.println("Backend stand-in listening on " + server.baseUrl()
                + " (httpapi.host=" + server.baseUrl() + "merchant-ui/, netapi.host=" + server.baseUrl() + ")");
    }
}
