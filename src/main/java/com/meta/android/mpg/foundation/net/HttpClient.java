/*
 * Each request runs on a TaskExecutor thread through HttpURLConnection, and its code, body and any
 * I/O error go to deliver, which posts them to the main thread. There the callback first receives
 * the response code, then either onFailure or onSuccess with the body parsed by Gson. GET and form
 * POST encode parameters through Uri.Builder, while the JSON POST serialises the map with Gson.
 */
package com.meta.android.mpg.foundation.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.meta.android.mpg.common.util.Logger;
import com.meta.android.mpg.common.util.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP on a background thread; the reply is parsed with Gson into the given class and handed to
 * the callback on the main thread.
 */
public final class HttpClient {
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * GET with the parameters in the query.
     */
    public static <T> void get(String url, Map<String, String> params, HttpCallback<T> callback, Class<T> type) {
        // An empty map, or one whose values are all null, still leaves a trailing "?" on the URL.
        send("GET", url + "?" + encode(params), null, null, callback, type);
    }

    /**
     * POST with the parameters as a form.
     */
    public static <T> void post(String url, Map<String, String> params, HttpCallback<T> callback, Class<T> type) {
        send("POST", url, "application/x-www-form-urlencoded", encode(params), callback, type);
    }

    /**
     * POST with the parameters as a JSON body.
     */
    public static <T> void request(String url, Map<String, ?> params, HttpCallback<T> callback, Class<T> type) {
        send("POST", url, "application/json", GSON.toJson(params), callback, type);
    }

    private static String encode(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with null values are left out, and keys and values are percent-encoded.
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String query = builder.build().getEncodedQuery();
        // getEncodedQuery is null when nothing was appended, so an empty map gives "".
        return query == null ? "" : query;
    }

    private static <T> void send(final String method, final String url, final String contentType, final String body,
            final HttpCallback<T> callback, final Class<T> type) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The value stays -1 only when the connection fails before a response code is
                // read, and it tells deliver not to report a code.
                int code = -1;
                String reply = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Only the two POST forms carry a body; GET sends headers alone.
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    code = connection.getResponseCode();
                    // Replies of 400 and above come on the error stream, which may be null; read
                    // turns a null stream into "".
                    reply = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                } catch (IOException e) {
                    // An I/O error after the code was read keeps that code, so the callback gets
                    // onResponseCode and then onFailure.
                    error = e.toString();
                }
                deliver(url, code, reply, error, callback, type);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static <T> void deliver(final String url, final int code, final String reply, final String error,
            final HttpCallback<T> callback, final Class<T> type) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Logger.d("HttpClient", url, code, reply, error);
                if (callback == null) {
                    return;
                }
                if (code != -1) {
                    callback.onResponseCode(code);
                }
                // Any code other than exactly 200 is a failure, so 204 gives onFailure("http code
                // 204"); an I/O error message takes precedence over the code.
                if (error != null || code != 200) {
                    callback.onFailure(error != null ? error : "http code " + code);
                    return;
                }
                T result;
                try {
                    // A null type skips parsing and passes null to onSuccess, and Gson also turns
                    // an empty reply into null.
                    result = type == null ? null : GSON.fromJson(reply, type);
                } catch (RuntimeException e) {
                    callback.onFailure(e.toString());
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }
}
