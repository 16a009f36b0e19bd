/*
 * Posts one ad result as JSON to UPLOAD_AD_RESULT_URL through a shared OkHttpClient. Each call
 * combines its own source, kind, status and listing id with the appId, userId and channel held in
 * static fields. Those fields are read at every call, so they must be set beforehand; if one is
 * still null, Gson leaves it out of the JSON by default.
 */
package com.valvira.ad.Net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpCenter {

    /**
     * The ad-result server; a setting, so that it can point at another host.
     */
    public static String UPLOAD_AD_RESULT_URL = "https://api.example/ad/uploadAdResult";

    public static String appId;
    public static String userId;
    public static String channel;

    private static HttpCenter httpCenter;
    private final OkHttpClient client = new OkHttpClient();

    private HttpCenter() {
    }

    public static HttpCenter getInstance() {
        if (httpCenter == null) {
            httpCenter = new HttpCenter();
        }
        return httpCenter;
    }

    public boolean checkInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void uploadAdResult(String source, int kind, int status, int listingId, Callback callback) {
        RequestUploadVideoData data = new RequestUploadVideoData();
        data.source = source;
        // Numbers are sent as strings, e.g. kind 2 becomes "2".
        data.kind = String.valueOf(kind);
        data.status = String.valueOf(status);
        data.listingId = String.valueOf(listingId);
        data.appId = appId;
        data.userId = userId;
        data.channel = channel;
        RequestBody body = RequestBody.create(new Gson().toJson(data), MediaType.get("application/json; charset=utf-8"));
        // enqueue runs the request on OkHttp's threads, so the callback is not run on the main
        // thread.
        client.newCall(new Request.Builder().url(UPLOAD_AD_RESULT_URL).post(body).build()).enqueue(callback);
    }
}
