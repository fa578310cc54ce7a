/*
 * Sends form-encoded POST requests: asyncConnect wraps connect on a new daemon thread per call and
 * routes the result to the callback, while connect does the blocking work and returns the body or
 * throws.
 */
package com.renlara.sdk.data.tools;

import com.renlara.sdk.common.utils_base.utils.IOUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单请求：asyncConnect 在后台线程发送，结果在该线程回调；BaseNetTask 直接调用 connect
 */
public class HttpConnectionUtil {

    public enum HttpMethod {
        POST
    }

    public interface HttpConnectionCallback {
        void onComplete(String response);

        void onFault(String msg);
    }

    public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method,
                                    final HttpConnectionCallback callback) {
        // Both callbacks run on this background thread, so a callback that touches views must post
        // to the main thread itself.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    response = connect(url, params, method);
                } catch (IOException e) {
                    // The fault text is the exception's toString, e.g. "java.io.IOException: http
                    // 500" for a non-200 reply.
                    callback.onFault(e.toString());
                    return;
                }
                callback.onComplete(response);
            }
        }, "RData-http");
        // A daemon thread does not keep the JVM alive on its own.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * 发送 application/x-www-form-urlencoded（UTF-8，key 与 value 均编码，null 值不发送），
     * 返回 HTTP 200 的应答正文；其它状态码抛 IOException
     */
    public static String connect(String url, Map<String, Object> params, HttpMethod method) throws IOException {
        StringBuilder form = new StringBuilder();
        // Pairs follow the map's iteration order; {a: "x y", b: null} becomes "a=x+y", since
        // URLEncoder writes a space as +.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Each wait is capped at 15 s; a timeout surfaces as an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Any other status, including other 2xx codes such as 204, is turned into an
            // IOException.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + code);
            }
            return IOUtils.readText(conn.getInputStream());
        } finally {
            // Runs on success and on every thrown path, releasing the connection.
            conn.disconnect();
        }
    }
}
