/*
 * Stand-in for YLH's ad SDK (not served by any registry): only the members YlhAdCenter calls.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

/**
 * One rewarded video for one position; its listener hears the load and the show.
 */
public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(GDTAdSdk.getAppId())) {
                    listener.onError(new AdError(2003, "SDK not initialised"));
                } else if (TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(4001, "posId is empty"));
                } else {
                    listener.onADLoad();
                }
            }
        });
    }

    public void showAD(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onReward(Collections.<String, Object>singletonMap("transId", posId));
                listener.onADClose();
            }
        });
    }
}
