/*
 * Wraps TTAdSdk for three formats: the rewarded video that AdFather requires, an interstitial
 * built from a native express ad, and a banner handed to TTAdCenter. initSDK stores the activity
 * and the reward slot id, and isInit is set later by the SDK's asynchronous callback. The
 * interstitial and banner init methods only report that flag. Each format is loaded and then
 * shown: a preload keeps the ad in a field, and the matching show method reports failure while
 * that field is null.
 */
package com.valvira.ad.Ads.ProMore;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.valvira.ad.AdCenter;
import com.valvira.ad.Ads.AdFather;
import com.valvira.ad.Ads.AdListener.AdDisplayListener;
import com.valvira.ad.Ads.AdListener.AdInitListener;
import com.valvira.ad.Ads.AdListener.AdPreLoadListener;
import com.valvira.ad.Ads.TTAd.TTAdCenter;
import com.valvira.ad.Log.LogTools;
import com.valvira.ad.OpenListener.PlayFeedListener;
import com.valvira.ad.OpenListener.PlayInteractionListener;
import com.valvira.ad.OpenListener.PreLoadBannerListener;
import com.valvira.ad.OpenListener.PreLoadInteractionListener;

import java.util.List;

/**
 * GroMore, bytedance's mediation: rewarded video, interstitial and banner.
 */
public class ProMoreCenter implements AdFather {

    private static ProMoreCenter proMoreCenter;

    private Activity mContext;
    private String encourageId;
    /**
     * Written only by the init callbacks and read by reportInit.
     */
    private boolean isInit = false;
    private TTRewardVideoAd rewardVideoAd;
    private TTNativeExpressAd interactionAd;

    private ProMoreCenter() {
    }

    public static ProMoreCenter getInstance() {
        if (proMoreCenter == null) {
            proMoreCenter = new ProMoreCenter();
        }
        return proMoreCenter;
    }

    @Override
    public void initSDK(Activity context, String openId, String appId, String encourageId, final AdInitListener mAdInitLister) {
        this.mContext = context;
        this.encourageId = encourageId;
        // Init is asynchronous, so initSDK returns before either callback; mContext is stored
        // first because every later load builds its ad native from it.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .debug(AdCenter.isDebug)
                .build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                isInit = true;
                mAdInitLister.onSuccess(AdCenter.GROMOREAD);
            }

            @Override
            public void fail(int code, String msg) {
                isInit = false;
                mAdInitLister.onFailed(AdCenter.GROMOREAD, msg);
            }
        });
    }

    @Override
    public void preLoadAd(final AdPreLoadListener mAdPreLoadListener) {
        rewardVideoAd = null;
        // Needs initSDK to have run, since both the activity and the slot id come from it.
        TTAdSdk.getAdManager().createAdNative(mContext).loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId(encourageId)
                .setOrientation(1)
                .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                mAdPreLoadListener.onPreLoadFailed(AdCenter.GROMOREAD, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardVideoAd = ad;
                LogTools.printLog(getClass(), "ProMore素材加载完毕");
                mAdPreLoadListener.onPreLoadSuccess(AdCenter.GROMOREAD);
            }

            // The cached callbacks change nothing; the ad is stored as soon as onRewardVideoAdLoad
            // delivers it.
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }

    @Override
    public void displayAd(final AdDisplayListener mAdDisplayListener) {
        if (rewardVideoAd == null) {
            mAdDisplayListener.onDisplayFailed(AdCenter.GROMOREAD, 1, "未加载完成请重新点击");
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                mAdDisplayListener.onStartDisplay(AdCenter.GROMOREAD);
            }

            @Override
            public void onAdVideoBarClick() {
                mAdDisplayListener.onAdClicked();
            }

            @Override
            public void onAdClose() {
                // Closing counts as a finished display; the reward is reported separately through
                // onRewardVerify.
                mAdDisplayListener.onDisplaySuccess(AdCenter.GROMOREAD);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                mAdDisplayListener.onDisplayFailed(AdCenter.GROMOREAD, 0, "播放失败");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                // A failed verification produces no call at all, so the caller sees only the
                // close.
                if (rewardVerify) {
                    mAdDisplayListener.onVideoComplete(AdCenter.GROMOREAD);
                }
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        rewardVideoAd.showRewardVideoAd(mContext);
    }

    //=================================================插屏广告=====================================================================================

    public void initInteractionAdLoad(AdInitListener listener) {
        // Interstitial setup has nothing of its own to initialise; it reuses the rewarded-video
        // SDK's init result.
        reportInit(listener);
    }

    /**
     * Interstitial and banner loading can be set up once GroMore has initialised.
     */
    private void reportInit(AdInitListener listener) {
        // Reads the flag without waiting, so a call made before the init callback arrives reports
        // failure even if init later succeeds.
        if (isInit) {
            listener.onSuccess(AdCenter.GROMOREAD);
        } else {
            listener.onFailed(AdCenter.GROMOREAD, "ProMore未初始化");
        }
    }

    public void preLoadInteractionAd(final PreLoadInteractionListener listener) {
        // Cleared first, so a show during this load fails rather than showing the previous
        // interstitial.
        interactionAd = null;
        // Requests one ad sized to the full screen, using the dimensions MainActivity stored in
        // AdCenter.
        TTAdSdk.getAdManager().createAdNative(mContext).loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId(AdCenter.ProMoreInteractionId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(AdCenter.screenWidth, AdCenter.screenHeight)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onFailed(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    // An empty result becomes a failure with code 2, so the listener always gets
                    // exactly one answer per load.
                    listener.onFailed(2, "返回列表为空");
                    return;
                }
                interactionAd = ads.get(0);
                listener.onSuccess();
            }
        });
    }

    public void showInteractionAd(final PlayInteractionListener listener) {
        if (interactionAd == null) {
            // Code -1 is returned when no interstitial is held.
            listener.onFailed(-1, "预加载失败");
            return;
        }
        // The dislike callback's onShow is mapped to onClickClose, so opening the dislike dialog
        // is what the caller sees as a close; selection and cancel are ignored.
        interactionAd.setDislikeCallback(mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                listener.onClickClose();
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
            }

            @Override
            public void onCancel() {
            }
        });
        // Clicks and impressions are not forwarded; only the render outcome reaches the listener.
        interactionAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                listener.onFailed(code, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered view is handed to the caller; this method does not attach it to any
                // layout.
                listener.onSuccess(view);
            }
        });
        // Rendering starts only after both listeners are set, so the render outcome cannot arrive
        // unobserved.
        interactionAd.render();
    }

    //=================================================banner广告=====================================================================================

    public void initBannerAdLoader(AdInitListener listener) {
        reportInit(listener);
    }

    public void preLoadBannerAd(PreLoadBannerListener listener) {
        // Banner loading and showing are delegated to TTAdCenter with the stored activity and
        // AdCenter's banner slot id; this class keeps no banner state.
        TTAdCenter.getInstance().preLoadBannerAd(mContext, AdCenter.ProMoreBannerId, listener);
    }

    public void showBannerAd(PlayFeedListener listener) {
        TTAdCenter.getInstance().showBannerAd(mContext, listener);
    }

    public void onDestory() {
        // isInit is left as it is, so the init methods keep reporting the earlier result.
        rewardVideoAd = null;
        interactionAd = null;
    }
}
