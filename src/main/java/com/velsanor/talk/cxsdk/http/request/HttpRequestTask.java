/*
 * Runs on an executor thread. run opens and writes the POST through post, reads the status and
 * body through read, and disconnects whether or not reading succeeds. It then reports once to the
 * handler, if there is one. A retry builds a copy of the task with retry false and runs it inline,
 * so there are at most two attempts and the handler hears only the copy's outcome.
 */
package com.velsanor.talk.cxsdk.http.request;

import com.velsanor.talk.cxsdk.http.response.BaseHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One form POST. The handler gets the status and the body (from the error stream for 4xx/5xx);
 * after an I/O failure the request is tried once more when retry is set, otherwise, or when that
 * try fails too, the handler gets -1, null and the exception.
 */
public class HttpRequestTask implements Runnable {

    /**
     * Used for both the connect timeout and the read timeout: 15000 ms, or 15 seconds.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private final String url;
    private final Map<String, Object> header;
    private final String data;
    private final BaseHttpResponse handler;
    private final boolean retry;

    public HttpRequestTask(String url, Map<String, Object> header, String data, BaseHttpResponse handler, boolean retry) {
        this.url = url;
        this.header = header;
        this.data = data;
        this.handler = handler;
        this.retry = retry;
    }

    @Override
    public void run() {
        int status;
        String body;
        try {
            HttpURLConnection connection = post();
            try {
                status = connection.getResponseCode();
                // For a status of 400 or more, getInputStream throws, so the error stream is read
                // instead; getErrorStream may return null, which read turns into a null body.
                body = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            } finally {
                // Disconnecting in finally runs before the catch below decides whether to retry.
                connection.disconnect();
            }
        } catch (IOException e) {
            if (retry) {
                // The copy has retry set to false, so it cannot retry again; its success or its
                // second failure is what the handler receives.
                new HttpRequestTask(url, header, data, handler, false).run();
            } else if (handler != null) {
                handler.onResponse(-1, null, e);
            }
            // Returning here keeps the success report below from running, and it is what lets
            // status and body count as definitely assigned there.
            return;
        }
        if (handler != null) {
            handler.onResponse(status, body, null);
        }
    }

    private HttpURLConnection post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setDoOutput(true);
        // The form content type is set before the caller's headers, so a header entry with the
        // same name replaces it.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (header != null) {
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                // String.valueOf turns a null header value into the text "null".
                connection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        OutputStream out = connection.getOutputStream();
        try {
            if (data != null) {
                // When data is null, the output stream is still opened and closed, so an empty
                // body is sent.
                out.write(data.getBytes("UTF-8"));
            }
        } finally {
            out.close();
        }
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
