/*
 * Stand-in for bytedance's ad SDK (not served by any registry): only the members the app calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Each load answers on the main thread: an ad for a slot with a code id, an error without one.
 */
public class TTAdNative {

    public static final int ERROR_NO_CODE_ID = 40006;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    private void load(final AdSlot adSlot, final ErrorSink errorSink, final Runnable loaded) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the real SDK, which fetches ads over the network, this stub answers at
                // once, and any non-empty code id loads an ad.
                if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    errorSink.onError(ERROR_NO_CODE_ID, "code id is empty");
                } else {
                    loaded.run();
                }
            }
        });
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    /**
     * This stub ignores timeout and never calls onTimeout, which the real SDK can.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        load(adSlot, listener::onError, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    private void loadExpress(AdSlot adSlot, final NativeExpressAdListener listener) {
        load(adSlot, listener::onError, new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
            }
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        load(adSlot, listener::onError, new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
