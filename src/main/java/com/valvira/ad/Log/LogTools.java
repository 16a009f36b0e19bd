package com.valvira.ad.Log;

import android.util.Log;

import com.valvira.ad.AdCenter;

public class LogTools {

    /**
     * Writes to Android's log under the class's name while AdCenter.isDebug is set.
     */
    public static void printLog(Class<?> cls, String message) {
        if (AdCenter.isDebug) {
            Log.d(cls.getName(), String.valueOf(message));
        }
    }
}
