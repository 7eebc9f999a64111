// A small replacement of xUtils 2's HttpUtils, written from the app's calls: sends over HttpURLConnection on a worker thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one HTTP request per call on a new thread and posts onStart, then onSuccess or onFailure,
 * to the main thread. Unlike xUtils 2, whose send returns an HttpHandler that can cancel the
 * request, send returns nothing in this stub.
 */
public class HttpUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeout = 15 * 1000;

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /** Calls back on the main thread: onStart, then onSuccess (status below 300) or onFailure. */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ResponseInfo<String> info = new ResponseInfo<>();
                HttpException error;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod(method.name());
                    if (params != null) params.writeTo(conn);
                    info.statusCode = conn.getResponseCode();
                    info.reasonPhrase = conn.getResponseMessage();
                    if (info.statusCode < 300) {
                        info.result = read(conn.getInputStream());
                        conn.disconnect();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(info);
                            }
                        });
                        return;
                    }
                    conn.disconnect();
                    error = new HttpException(info.statusCode, info.reasonPhrase, null);
                } catch (IOException e) {
                    error = new HttpException(info.statusCode, e.toString(), e);
                }
                final HttpException e = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e, e.getMessage());
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
