/*
 * Builds a form-encoded POST from a URL and a string map and sends it asynchronously through one
 * shared OkHttpClient. The body is parsed on the network thread by callback.parse. Only the
 * finished ObjectResult, or the failure, goes to the main thread through a Handler, so callbacks
 * may touch views.
 */
package com.example.hc101.musicarc.tool.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.example.hc101.musicarc.tool.okhttp.callback.BaseCallback;
import com.example.hc101.musicarc.tool.okhttp.result.ObjectResult;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs with one shared OkHttpClient: HttpUtils.post().url(..).params(..).build().execute(..)
 * runs off the main thread and answers the callback on the main thread.
 */
public class HttpUtils {
    /**
     * Shared by every request, so connections and threads are pooled rather than created for each
     * call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static PostBuilder post() {
        return new PostBuilder();
    }

    public static class PostBuilder {
        private String url;
        private Map<String, String> params;

        public PostBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestCall build() {
            FormBody.Builder form = new FormBody.Builder();
            // With no params the request is still sent, with an empty form body.
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final BaseCallback<T> callback) {
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    ObjectResult<T> parsed;
                    try {
                        // The HTTP status code is not checked: the body of any response goes to
                        // parse, and a body that is not a JSON object throws here.
                        parsed = callback.parse(response.body().string());
                    } catch (final Exception e) {
                        // A read or parse failure is reported like a network failure, wrapped in
                        // an IOException if it is not one, so the caller sees onError on the main
                        // thread.
                        onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                        return;
                    } finally {
                        // This runs on both paths, after the error is posted and before the
                        // return, so the response is closed whether parsing succeeds or not.
                        response.close();
                    }
                    final ObjectResult<T> result = parsed;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                }
            });
        }
    }
}
