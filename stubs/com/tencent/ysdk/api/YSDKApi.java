/*
 * Stand-in for Tencent's YSDK sign-in and anti-addiction service (not served by any registry):
 * only the members CertfyCenter and CertifyListerner call.
 */
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered listeners stay reachable, so that a caller can deliver what the service would send.
 */
public class YSDKApi {

    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
    public static boolean gameStarted;
    public static final List<AntiAddictRet> reportedInstructions = new ArrayList<>();

    public static void init(boolean isDebug) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    /**
     * A guest login succeeds; the answer reaches the registered UserListener on the main thread.
     */
    public static void login(ePlatform platform) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UserLoginRet ret = new UserLoginRet();
                ret.flag = 0;
                userListener.OnLoginNotify(ret);
            }
        });
    }

    public static void setAntiAddictGameStart() {
        gameStarted = true;
    }

    public static void setAntiAddictGameEnd() {
        gameStarted = false;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        reportedInstructions.add(ret);
    }
}
