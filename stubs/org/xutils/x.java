/*
 * A small working replacement for xUtils (not served by any registry): only the members
 * UserCountUtils calls. The HTTP work is handed on to okhttp.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class x {

    private static final Http http = new Http();

    private x() {
    }

    public static Http http() {
        return http;
    }

    public static final class Http {

        private final OkHttpClient client = new OkHttpClient();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        /**
         * Sends a GET with the parameters as its query on okhttp's thread and answers on the main
         * thread: onSuccess with the body of a 2xx answer, onError otherwise, then onFinished.
         */
        public <T> void get(RequestParams params, final Callback.CommonCallback<T> callback) {
            HttpUrl.Builder url = HttpUrl.get(params.getUri()).newBuilder();
            for (Map.Entry<String, String> entry : params.getBodyParams().entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
            OkHttpClient timedClient = client.newBuilder()
                    .connectTimeout(params.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(params.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .build();
            timedClient.newCall(new Request.Builder().url(url.build()).get().build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    answer(callback, null, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try (Response answered = response) {
                        if (answered.isSuccessful()) {
                            answer(callback, answered.body().string(), null);
                        } else {
                            answer(callback, null, new HttpException(answered.code(), answered.message()));
                        }
                    }
                }
            });
        }

        @SuppressWarnings("unchecked")
        private <T> void answer(final Callback.CommonCallback<T> callback, final String result, final Throwable error) {
            Log.d("x.http", error == null ? "answered: " + result : "failed: " + error);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        callback.onSuccess((T) result);
                    } else {
                        callback.onError(error, false);
                    }
                    callback.onFinished();
                }
            });
        }
    }
}
