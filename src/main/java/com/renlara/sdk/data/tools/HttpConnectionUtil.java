package com.renlara.sdk.data.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 在后台线程发送表单请求，结果在该线程回调
 */
public class HttpConnectionUtil {

    public enum HttpMethod {
        GET, POST
    }

    public interface HttpConnectionCallback {
        void onComplete(String response);

        void onFault(String msg);
    }

    public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method,
                                    final HttpConnectionCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                connect(url, params, method, callback);
            }
        }, "RData-http");
        thread.setDaemon(true);
        thread.start();
    }

    private static void connect(String url, Map<String, Object> params, HttpMethod method, HttpConnectionCallback callback) {
        HttpURLConnection conn = null;
        String response = null;
        String fault;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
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
            }
            boolean post = method == HttpMethod.POST;
            String target = post || form.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + form;
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            if (post) {
                byte[] body = form.toString().getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buffer.write(b, 0, n);
                }
                in.close();
            }
            fault = code == HttpURLConnection.HTTP_OK ? null : "http " + code + " " + buffer.toString("UTF-8");
            response = buffer.toString("UTF-8");
        } catch (Exception e) {
            fault = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (fault == null) {
            callback.onComplete(response);
        } else {
            callback.onFault(fault);
        }
    }
}
