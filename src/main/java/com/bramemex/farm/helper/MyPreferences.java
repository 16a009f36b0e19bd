/*
 * Stores pending count reports as one JSON map from report type to user id, under a single
 * SharedPreferences key. saveCountData reads the whole map, puts one entry and writes it all back,
 * so saving the same type twice keeps only the later id. The singleton holds the application
 * context's preferences rather than the context passed in.
 */
package com.bramemex.farm.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Keeps the count reports still to be sent, type to user id, as Gson JSON in SharedPreferences.
 */
public class MyPreferences {

    private static final String SP_NAME = "count_data";
    private static final String KEY_NEED_UPDATE = "need_update";

    private static MyPreferences myPreferences;
    private final SharedPreferences sp;

    private MyPreferences(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static MyPreferences getInstance(Context context) {
        if (myPreferences == null) {
            myPreferences = new MyPreferences(context);
        }
        return myPreferences;
    }

    public void saveCountData(String type, String aId) {
        HashMap<String, String> hashMap = getNeedUpdateData();
        hashMap.put(type, aId);
        updateCountData(hashMap);
    }

    public HashMap<String, String> getNeedUpdateData() {
        // With nothing stored, the default "{}" parses to an empty map, not null.
        return new Gson().fromJson(sp.getString(KEY_NEED_UPDATE, "{}"),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
    }

    public void updateCountData(HashMap<String, String> hashMap) {
        sp.edit().putString(KEY_NEED_UPDATE, new Gson().toJson(hashMap)).apply();
    }
}
