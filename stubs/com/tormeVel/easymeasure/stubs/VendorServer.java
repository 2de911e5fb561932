/*
 * STAND-IN for the vendor's server, which can't be had here: the account, profile, upload and
 * update API the app calls under http://www.vendor.example, and the firmware files it downloads
 * from FlushFirmwareActivity.URL. A JDK com.sun.net.httpserver server on a free 127.0.0.1 port;
 * start() makes it the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so the app's URLs stay
 * as they are and every request for those hosts arrives here. The firmware host serves https only:
 * a second port is the JVM's HTTPS proxy and answers as that host (see startTls). Data lives in
 * memory. The SMS
 * gateway is not rebuilt: an SMS code is kept and logged, and smsCode(phone) reads it as a person
 * would read the SMS. Every wrong input gets a code other than 200 (also as HTTP status) and a msg.
 */
package com.tormeVel.easymeasure.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tormeVel.easymeasure.utils.XYESHttpUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class VendorServer {

    /** The host and path of FlushFirmwareActivity.URL ("https://www.firmware-host.example/files/firmware/"). */
    public static final String FIRMWARE_HOST = "www.firmware-host.example";
    public static final String FIRMWARE_PATH = "/files/firmware/";
    public static final String[] INDUSTRIES = {"Interior decoration", "Construction", "Real estate", "Furniture", "Doors and windows", "Other"};

    public final Map<String, JSONObject> users = new LinkedHashMap<>();      // by phone
    public final List<JSONObject> feedback = new ArrayList<>();
    public final Map<String, byte[]> pictures = new LinkedHashMap<>();       // by server name
    public final List<JSONObject> templates = new ArrayList<>();
    public final List<JSONObject> measures = new ArrayList<>();
    /** What /app/update.json answers; a test may change it. */
    public final JSONObject updateConf = JSON.parseObject(
            "{\"moduleName\":\"EasyMeasure\",\"versionCode\":2,\"versionName\":\"1.1\",\"bulidTime\":\"2024-05-01\"}");

    private final Map<String, String> tokens = new HashMap<>();          // token -> phone
    private final Map<String, String> pictureCodes = new HashMap<>();    // traceNo -> digits
    private final Map<String, String[]> smsSent = new HashMap<>();       // traceNo -> {phone, code}
    private final Map<String, String> lastSms = new HashMap<>();         // phone -> code
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    private HttpServer server;
    private ServerSocket tlsFront;

    /** Starts on free loopback ports and points the JVM's HTTP and HTTPS proxies at them. */
    public static VendorServer start() throws IOException {
        VendorServer vs = new VendorServer();
        vs.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        vs.server.createContext("/", vs::handle);
        vs.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(vs.port()));
        vs.startTls();
        return vs;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        try {
            tlsFront.close();
        } catch (IOException ignored) {
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** The last SMS code sent to phone, null if none. */
    public synchronized String smsCode(String phone) {
        return lastSms.get(phone);
    }

    /** The digits drawn in the picture of traceNo, null once used or unknown. */
    public synchronized String pictureAnswer(String traceNo) {
        return pictureCodes.get(traceNo);
    }

    /** Registers a user directly, as an earlier registration would have. */
    public synchronized JSONObject addUser(String name, String phone, String password) {
        JSONObject user = new JSONObject(true);
        user.put("id", nextId++);
        user.put("createTime", now());
        user.put("name", name);
        user.put("phone", phone);
        user.put("password", password);
        user.put("gender", 0);
        users.put(phone, user);
        return user;
    }

    // ---------------------------------------------------------------- requests

    private static class Reply extends Exception {
        final int code;
        Reply(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            if (path.startsWith(FIRMWARE_PATH)) {
                // through the plain HTTP proxy a request names its whole URL, through the TLS
                // tunnel only its path
                if (ex.getRequestURI().isAbsolute())
                    throw new Reply(403, "the firmware host serves https only");
                sendFirmware(ex, path.substring(FIRMWARE_PATH.length()), method);
                return;
            }
            byte[] body = XYESHttpUtil.readAll(ex.getRequestBody());
            Object data;
            String msg = "success";
            switch (method + " " + path) {
                case "GET /app/update.json":
                    send(ex, 200, updateConf.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json");
                    return;
                case "POST /api/login":
                    data = login(json(body));
                    break;
                case "GET /api/user/info":
                    data = profile(user(ex));
                    break;
                case "GET /api/verification/picture":
                    data = pictureCode();
                    break;
                case "POST /api/verification/sms":
                    data = sendSms(json(body));
                    break;
                case "POST /api/register/phone":
                    data = register(json(body));
                    break;
                case "POST /api/password/reset":
                    data = resetPassword(json(body));
                    break;
                case "GET /api/industries":
                    user(ex);
                    data = industries();
                    break;
                case "POST /api/feedback":
                    data = feedback(user(ex), json(body));
                    msg = "Thank you for your feedback";
                    break;
                case "POST /api/pictures":
                    data = picture(user(ex), ex.getRequestURI().getRawQuery(), body);
                    break;
                case "POST /api/templates":
                    data = template(user(ex), json(body));
                    break;
                case "POST /api/measures":
                    data = measure(user(ex), json(body));
                    break;
                default:
                    throw new Reply(404, "no such API: " + method + " " + path);
            }
            answer(ex, 200, msg, data);
        } catch (Reply r) {
            answer(ex, r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            answer(ex, 500, "server error: " + e, null);
        }
    }

    private Object login(JSONObject req) throws Reply {
        String loginName = req.getString("loginName"), password = req.getString("password");
        if (isEmpty(loginName) || isEmpty(password))
            throw new Reply(400, "account and password are required");
        for (JSONObject user : users.values()) {
            if ((loginName.equals(user.getString("phone")) || loginName.equals(user.getString("name")))
                    && password.equals(user.getString("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user.getString("phone"));
                return token;
            }
        }
        throw new Reply(401, "wrong account or password");
    }

    private JSONObject user(HttpExchange ex) throws Reply {
        String token = ex.getRequestHeaders().getFirst("Api-Access-Token");
        if (isEmpty(token))
            throw new Reply(401, "not logged in");
        String phone = tokens.get(token);
        if (phone == null)
            throw new Reply(401, "the login has expired, please log in again");
        return users.get(phone);
    }

    private static JSONObject profile(JSONObject user) {
        JSONObject p = new JSONObject(true);
        for (String key : new String[]{"id", "name", "gender", "phone", "email", "industry", "address"})
            p.put(key, user.get(key));
        return p;
    }

    private Object pictureCode() {
        String digits = digits(4), traceNo = UUID.randomUUID().toString();
        pictureCodes.put(traceNo, digits);
        JSONObject data = new JSONObject(true);
        data.put("traceNo", traceNo);
        data.put("imageBase64", Base64.getEncoder().encodeToString(drawDigits(digits)));
        return data;
    }

    private Object sendSms(JSONObject req) throws Reply {
        String traceNo = req.getString("traceNo"), phone = req.getString("target");
        String answer = traceNo == null ? null : pictureCodes.get(traceNo);
        if (answer == null)
            throw new Reply(400, "the picture code has expired, tap it for a new one");
        if (!answer.equals(req.getString("preVerificationCode")))
            throw new Reply(400, "wrong picture code");
        checkPhone(phone);
        pictureCodes.remove(traceNo);
        String code = digits(6), smsTrace = UUID.randomUUID().toString();
        smsSent.put(smsTrace, new String[]{phone, code});
        lastSms.put(phone, code);
        System.out.println("[VendorServer] SMS to " + phone + ": verification code " + code);
        JSONObject data = new JSONObject(true);
        data.put("id", nextId++);
        data.put("createTime", now());
        data.put("traceNo", smsTrace);
        data.put("target", phone);
        data.put("expireIn", 300);
        return data;
    }

    private void checkSms(JSONObject req, String phone) throws Reply {
        String[] sent = smsSent.get(req.getString("notificationTraceId"));
        if (sent == null || !sent[0].equals(phone))
            throw new Reply(400, "please get a verification code for this phone first");
        if (!sent[1].equals(req.getString("verificationCode")))
            throw new Reply(400, "wrong verification code");
        smsSent.remove(req.getString("notificationTraceId"));
    }

    private Object register(JSONObject req) throws Reply {
        String name = req.getString("name"), phone = req.getString("phone"), password = req.getString("password");
        if (isEmpty(name) || isEmpty(password))
            throw new Reply(400, "name and password are required");
        checkPhone(phone);
        if (users.containsKey(phone))
            throw new Reply(409, "this phone number is already registered");
        for (JSONObject user : users.values())
            if (name.equals(user.getString("name")))
                throw new Reply(409, "this name is already taken");
        checkSms(req, phone);
        return profile(addUser(name, phone, password));
    }

    private Object resetPassword(JSONObject req) throws Reply {
        String phone = req.getString("phone"), password = req.getString("password");
        if (isEmpty(password))
            throw new Reply(400, "the new password is required");
        checkPhone(phone);
        JSONObject user = users.get(phone);
        if (user == null)
            throw new Reply(404, "this phone number is not registered");
        checkSms(req, phone);
        user.put("password", password);
        user.put("updateTime", now());
        tokens.values().removeIf(phone::equals);
        return profile(user);
    }

    private static JSONArray industries() {
        JSONArray list = new JSONArray();
        for (String name : INDUSTRIES)
            list.add(new JSONObject().fluentPut("name", name));
        return list;
    }

    private Object feedback(JSONObject user, JSONObject req) throws Reply {
        String content = req.getString("content");
        if (isEmpty(content) || content.trim().isEmpty())
            throw new Reply(400, "the feedback is empty");
        JSONObject item = new JSONObject(true);
        item.put("id", nextId++);
        item.put("userId", user.get("id"));
        item.put("content", content);
        item.put("createTime", now());
        feedback.add(item);
        return item.get("id");
    }

    private Object picture(JSONObject user, String query, byte[] body) throws Reply {
        String name = null;
        try {
            if (query != null && query.startsWith("name="))
                name = URLDecoder.decode(query.substring(5), "UTF-8");
        } catch (IOException ignored) {
        }
        if (isEmpty(name))
            throw new Reply(400, "the picture name is missing");
        if (body.length == 0)
            throw new Reply(400, "the picture is empty");
        int dot = name.lastIndexOf('.');
        String serverName = UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? name.substring(dot) : "");
        pictures.put(serverName, body);
        return serverName;
    }

    /** The common part of a template and a measure record: checked fields, pictures, author, times. */
    private JSONObject record(JSONObject user, JSONObject req) throws Reply {
        JSONArray fields = req.getJSONArray("fields");
        if (fields == null || fields.isEmpty())
            throw new Reply(400, "the record has no fields");
        JSONArray images = req.getJSONArray("images");
        if (images != null)
            for (Object image : images)
                if (image != null && !pictures.containsKey(image))
                    throw new Reply(400, "unknown picture: " + image);
        JSONObject info = new JSONObject(true);
        info.put("id", String.valueOf(nextId++));
        info.put("title", req.getString("title"));
        info.put("description", req.getString("description"));
        info.put("images", images);
        info.put("anonymous", req.getBooleanValue("anonymous"));
        info.put("authorId", user.get("id"));
        info.put("authorName", req.getBooleanValue("anonymous") ? "" : user.getString("name"));
        info.put("industry", req.getString("industry"));
        info.put("fields", fields);
        info.put("createTime", now());
        info.put("modifyTime", info.get("createTime"));
        return info;
    }

    private Object template(JSONObject user, JSONObject req) throws Reply {
        if (isEmpty(req.getString("title")))
            throw new Reply(400, "the template has no title");
        JSONObject info = record(user, req);
        JSONObject data = new JSONObject(true);
        data.put("id", nextId++);
        data.put("createTime", info.get("createTime"));
        data.put("updateTime", info.get("createTime"));
        data.put("templateId", info.get("id"));
        data.put("userId", user.get("id"));
        data.put("templateInfo", info);
        templates.add(data);
        return data;
    }

    private Object measure(JSONObject user, JSONObject req) throws Reply {
        JSONObject info = record(user, req);
        measures.add(info);
        return info;
    }

    // ---------------------------------------------------------------- firmware

    /**
     * The firmware image of file (CommercialTape_VerA.hex or CommercialTape_VerB.hex) as raw
     * bytes, null for another name: version A 1536 bytes, B 2048, made from a seed per version.
     */
    public static byte[] firmwareBytes(String file) {
        int size = "CommercialTape_VerA.hex".equals(file) ? 1536 : "CommercialTape_VerB.hex".equals(file) ? 2048 : -1;
        if (size < 0)
            return null;
        byte[] image = new byte[size];
        new java.util.Random(file.hashCode()).nextBytes(image);
        return image;
    }

    /** The Intel HEX text of firmwareBytes(file), loaded at 0x08000000, 16 bytes a record. */
    public static String firmwareHex(String file) {
        byte[] image = firmwareBytes(file);
        StringBuilder hex = new StringBuilder(hexRecord(0, 4, new byte[]{0x08, 0x00}));
        for (int offset = 0; offset < image.length; offset += 16)
            hex.append(hexRecord(offset, 0, java.util.Arrays.copyOfRange(image, offset, Math.min(offset + 16, image.length))));
        return hex.append(hexRecord(0, 1, new byte[0])).toString();
    }

    private static String hexRecord(int offset, int type, byte[] data) {
        StringBuilder line = new StringBuilder(String.format(":%02X%04X%02X", data.length, offset, type));
        int sum = data.length + (offset >> 8) + (offset & 0xFF) + type;
        for (byte b : data) {
            line.append(String.format("%02X", b & 0xFF));
            sum += b & 0xFF;
        }
        return line.append(String.format("%02X\r\n", (-sum) & 0xFF)).toString();
    }

    private void sendFirmware(HttpExchange ex, String file, String method) throws IOException {
        if (firmwareBytes(file) == null) {
            send(ex, 404, ("no such firmware: " + file).getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        byte[] hex = firmwareHex(file).getBytes(StandardCharsets.US_ASCII);
        if ("HEAD".equals(method)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(hex.length));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        } else {
            send(ex, 200, hex, "application/octet-stream");
        }
    }

    // ---------------------------------------------------------------- https

    private static final char[] TLS_PASSWORD = "stand-in".toCharArray();

    /**
     * The HTTPS proxy: a loopback port that takes each CONNECT, answers the TLS handshake as the
     * firmware host with a self-signed certificate and hands the plain request on to the server
     * above. The certificate is made once by the JDK's keytool into target/; the JVM's default
     * HTTPS socket factory is set to trust it, as a phone would trust the host's real one.
     */
    private void startTls() throws IOException {
        SSLContext tls = tlsContext();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        tlsFront = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!tlsFront.isClosed()) {
                try {
                    Socket client = tlsFront.accept();
                    daemon(() -> tunnel(client, tls));
                } catch (IOException e) {
                    // stop() closed the port
                }
            }
        });
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsFront.getLocalPort()));
    }

    private static SSLContext tlsContext() throws IOException {
        File store = new File("target", "vendor-server-tls.p12");
        try {
            if (!store.exists()) {
                store.getParentFile().mkdirs();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(TLS_PASSWORD),
                        "-alias", "firmware-host", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=" + FIRMWARE_HOST, "-ext", "SAN=dns:" + FIRMWARE_HOST).inheritIO().start();
                if (keytool.waitFor() != 0)
                    throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, TLS_PASSWORD);
            }
            // the JDK's own TLS provider, whatever other providers the test runner installs
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, TLS_PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trustManagers.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return tls;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void tunnel(Socket client, SSLContext tls) {
        try (Socket proxied = client; Socket plain = new Socket(InetAddress.getLoopbackAddress(), port())) {
            // the CONNECT request ends with an empty line
            InputStream in = proxied.getInputStream();
            for (int last4 = 0; last4 != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0)
                    return;
                last4 = (last4 << 8) | b;
            }
            proxied.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Socket secure = tls.getSocketFactory().createSocket(proxied, null, false);
            daemon(() -> pump(secure, plain));
            pump(plain, secure);
        } catch (IOException ignored) {
        }
    }

    // Copies until either side ends, then closes the other side.
    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "vendor-server-tls");
        thread.setDaemon(true);
        thread.start();
    }

    // ---------------------------------------------------------------- helpers

    private void answer(HttpExchange ex, int code, String msg, Object data) throws IOException {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        send(ex, code, reply.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject json(byte[] body) throws Reply {
        try {
            JSONObject req = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            if (req != null)
                return req;
        } catch (RuntimeException ignored) {
        }
        throw new Reply(400, "the request body is not a JSON object");
    }

    private static void checkPhone(String phone) throws Reply {
        if (phone == null || !phone.matches("\\+?\\d{6,15}"))
            throw new Reply(400, "invalid phone number");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private String digits(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++)
            s.append(random.nextInt(10));
        return s.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- picture code

    /** 3x5 pixel glyphs of 0-9, rows top to bottom. */
    private static final String[] GLYPHS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    /** A small grey-scale PNG of the digits, 6 px per glyph pixel, with a few noise dots. */
    private byte[] drawDigits(String digits) {
        int scale = 6, width = 6 + digits.length() * 4 * scale, height = 7 * scale;
        byte[] raw = new byte[(width + 1) * height];
        for (int y = 0; y < height; y++) {
            raw[y * (width + 1)] = 0;                                    // filter: none
            for (int x = 0; x < width; x++) {
                int gx = (x - 6) / scale, gy = y / scale - 1, d = gx / 4, col = gx % 4;
                boolean ink = x >= 6 && gy >= 0 && gy < 5 && col < 3 && d < digits.length()
                        && GLYPHS[digits.charAt(d) - '0'].charAt(gy * 3 + col) == '1';
                raw[y * (width + 1) + 1 + x] = (byte) (ink ? 0x20 : random.nextInt(40) == 0 ? 0x90 : 0xF0);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished())
            idat.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 0, 0, 0, 0};
        pngChunk(png, "IHDR", ihdr);
        pngChunk(png, "IDAT", idat.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, data.length);
        png.write(typeBytes, 0, 4);
        png.write(data, 0, data.length);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >> 24);
        out.write(v >> 16);
        out.write(v >> 8);
        out.write(v);
    }
}
