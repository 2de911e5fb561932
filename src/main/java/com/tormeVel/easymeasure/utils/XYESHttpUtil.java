package com.tormeVel.easymeasure.utils;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP helper on HttpURLConnection: the JSON requests to the vendor's server (fastjson both ways)
 * and file downloads. The server answers a wrong request with an HTTP error status and the same
 * JSON body (code, msg), which is read from the error stream so the caller can show it.
 * Every call blocks: run it on a worker thread.
 */
public class XYESHttpUtil {

    public static final String SERVER = "http://www.vendor.example";
    public static final String API_ACCESS_TOKEN = "Api-Access-Token";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int TIMEOUT = 15000;

    public static Map<String, String> tokenHeader(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put(API_ACCESS_TOKEN, token);
        return headers;
    }

    /**
     * Sends body (null for none) as JSON and parses the reply into cls; a reply without a body
     * gives null.
     */
    public static <T> T requestJson(String method, String url, Map<String, String> headers, Object body, Class<T> cls) throws IOException {
        byte[] data = body == null ? null : JSON.toJSONString(body).getBytes(UTF_8);
        String reply = request(method, url, headers, data, "application/json;charset=UTF-8");
        return reply == null || reply.isEmpty() ? null : JSON.parseObject(reply, cls);
    }

    /**
     * One request; returns the reply body as text, also for an error status.
     */
    public static String request(String method, String url, Map<String, String> headers, byte[] body, String contentType) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null)
                        conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            return in == null ? null : new String(readAll(in), UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0)
                out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    public static byte[] readFile(File file) throws IOException {
        return readAll(new FileInputStream(file));
    }

    /**
     * The size the server announces for url (Content-Length), -1 when it names none.
     */
    public static int getFileLength(String url) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod("HEAD");
            checkStatus(conn, url);
            return conn.getContentLength();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Saves url into file; listener.onProgress gets the number of bytes received so far.
     */
    public static void download(String url, File file, Utilities.ProgressListener listener) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            checkStatus(conn, url);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[4096];
                long received = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    received += n;
                    if (listener != null)
                        listener.onProgress(url, received);
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static void checkStatus(HttpURLConnection conn, String url) throws IOException {
        int status = conn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK)
            throw new IOException(status + " " + url);
    }
}
