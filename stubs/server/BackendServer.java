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
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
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
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> usedSms = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final MerchantApi merchantApi;
    private final WebApi webApi;

    public BackendServer(int port, String dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            state = State.load(dataFile, baseUrl());
        } catch (IOException | RuntimeException e) {
            http.start(); // only a started server lets go of its port
            stop();
            throw e;
        }
        merchantApi = new MerchantApi(this);
        webApi = new WebApi(this);
        http.setExecutor(pool);
        http.createContext("/merchant-ui/", this::handle);
        http.createContext("/web/", this::handle);
        http.createContext("/files/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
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

    /** null when the code is the live one for (mobile, smsType), else the reason */
    synchronized String checkSmsCode(String mobile, String smsType, String code) {
        if (code == null || code.isEmpty()) return "请输入验证码";
        String last = smsCodes.get(mobile + "/" + smsType);
        if (last == null) return "请先获取验证码";
        if (!last.equals(code)) return "验证码错误";
        return usedSms.contains(mobile + "/" + smsType) ? "验证码已失效，请重新获取" : null;
    }

    synchronized void useSmsCode(String mobile, String smsType) {
        usedSms.add(mobile + "/" + smsType);
    }

    /** stores an upload and returns the URL it is served back at */
    synchronized String storeFile(byte[] bytes, String originalName) {
        String ext = ".jpg";
        if (originalName != null && originalName.lastIndexOf('.') >= 0) {
            ext = originalName.substring(originalName.lastIndexOf('.')).toLowerCase();
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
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
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> fileParts = new LinkedHashMap<>();
            Map<String, String> fileNames = new LinkedHashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
                    parseMultipart(body, ct, params, fileParts, fileNames);
                } else {
                    parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), params);
                }
            }
            Object reply;
            synchronized (this) {
                if (path.startsWith("/merchant-ui/")) {
                    reply = merchantApi.handle(path.substring("/merchant-ui/".length()), params);
                } else {
                    reply = webApi.handle(path.substring("/web/".length()), params, fileParts, fileNames);
                }
            }
            if (reply == null) {
                send(ex, 404, "application/json;charset=utf-8",
                        "{\"code\":1,\"msg\":\"接口不存在\",\"status\":0,\"desc\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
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

    private static void parseUrlEncoded(String raw, Map<String, String> params) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** text parts go to params; parts with a filename go to files (bytes) and names */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                               Map<String, byte[]> files, Map<String, String> names) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) return;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = new byte[end - headEnd - 4];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                Matcher n = NAME.matcher(head);
                if (n.find()) {
                    Matcher f = FILENAME.matcher(head);
                    if (f.find()) {
                        files.put(n.group(1), content);
                        names.put(n.group(1), f.group(1));
                    } else {
                        params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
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
