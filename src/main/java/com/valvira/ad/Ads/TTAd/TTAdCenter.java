/*
 * Wraps the bytedance openadsdk ad SDK for splash, feed, banner and reward video ads, each
 * following a preload-then-show pattern. initSDK stores the activity, reward code id and init
 * listener, then starts the asynchronous SDK init whose callback sets isInit. preLoadAd only
 * proceeds once isInit is true, and displayAd shows the loaded reward video once and then clears
 * it. For splash, feed and banner ads, the preload method keeps the first ad the SDK returns in a
 * field, and the show method fails at once if that field is still null. Listeners are kept in
 * fields and replaced on each call, and displayAd also starts a timer that reports a failure if
 * the shown video never signals that it appeared.
 */
package com.valvira.ad.Ads.TTAd;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valvira.ad.AdCenter;
import com.valvira.ad.Ads.AdFather;
import com.valvira.ad.Ads.AdListener.AdDisplayListener;
import com.valvira.ad.Ads.AdListener.AdInitListener;
import com.valvira.ad.Ads.AdListener.AdPreLoadListener;
import com.valvira.ad.Log.DPTools;
import com.valvira.ad.Log.LogTools;
import com.valvira.ad.OpenListener.PlayFeedListener;
import com.valvira.ad.OpenListener.PlaySplashListener;
import com.valvira.ad.OpenListener.PreLoadBannerListener;
import com.valvira.ad.OpenListener.PreLoadExpressListener;
import com.valvira.ad.OpenListener.PreLoadSplashListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most state sits in instance fields of the one shared instance. isStart and isDisPlaying are
 * static volatile flags because a Timer thread reads them while SDK callbacks write them.
 */
public class TTAdCenter implements AdFather {


    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static TTAdCenter ttAdCenter;

    private AdInitListener mAdInitLister;

    /**
     * Set true just before the reward video is shown and false when it closes, so the watchdog
     * only acts while a show is in progress.
     */
    private static volatile boolean isStart;
    /**
     * Reset to false before showing and set true by onAdShow; the watchdog treats it as proof that
     * playback really began.
     */
    private static volatile boolean isDisPlaying;


    private AdDisplayListener mAdDisplayListener;
    private AdPreLoadListener mAdPreLoadListener;

    /**
     * Code id that preLoadAd uses for the reward video request, taken from initSDK.
     */
    private String encourageId;

    /**
     * These three fields are rebuilt on every preLoadAd call from the activity stored by initSDK.
     */
    private TTAdNative mTTAdNative;
    private AdSlot adSlot;
    private TTAdManager ttAdManager;
    private Activity mContext;

    /**
     * Holds the reward video between preLoadAd and displayAd; displayAd sets it to null once it
     * hands the ad to the SDK.
     */
    private TTRewardVideoAd rewardVideoAd;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private TTAdCenter() {

    }

    public static TTAdCenter getInstance() {
        if (ttAdCenter == null) {
            ttAdCenter = new TTAdCenter();
        }
        return ttAdCenter;
    }

    //=================================================开屏广告=====================================================================================

    private PlaySplashListener mPlaySplashLister;


    private TTSplashAd splashAd = null;

    /**
     * Selectors for the adType parameter of preLoadFeedAd and showExpressAd; each picks its own
     * code id and its own cached ad field.
     */
    public static final int FULLAD = 1;
    public static final int HALFAD = 2;

    /**
     * Requests a 1080x1920 splash with a 2000 ms timeout. A later openSplashAd can only show
     * something after onSuccess has been reported here.
     */
    public void preSplashAd(Context context, final PreLoadSplashListener mPreLoadSplashListener) {
        this.mPreLoadSplashListener = mPreLoadSplashListener;

        // This local shadows the mTTAdNative field, so splash loading leaves the reward video
        // state untouched.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setExpressViewAcceptedSize(1080, 1920)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        LogTools.printLog(TTAdCenter.class, "开始预加载开屏广告");
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        TTAdCenter.this.mPreLoadSplashListener.onFailed(i, s);
                    }

                    @Override
                    public void onTimeout() {
                        // The SDK gives no code on timeout, so -1 is reported.
                        TTAdCenter.this.mPreLoadSplashListener.onFailed(-1, "超时");

                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                        LogTools.printLog(TTAdCenter.class, "开始预加载开屏广告成功");
                        Log.d("TAG", "开屏广告请求成功");
                        // A null ad reports neither success nor failure, and splashAd keeps
                        // whatever it held before.
                        if (ttSplashAd == null) {
                            return;
                        }
                        splashAd = ttSplashAd;
                        TTAdCenter.this.mPreLoadSplashListener.onSuccess();
                    }
                }
                , 2000);



    }

    /**
     * Fails with code 1 when no splash was preloaded. Otherwise it adds the splash view to the
     * given container and maps SDK events to the listener.
     */
    public void openSplashAd(ViewGroup container, PlaySplashListener mPlaySplashLister) {
        this.mPlaySplashLister = mPlaySplashLister;
        if (splashAd == null) {
            mPlaySplashLister.onFailed(1, "预加载失败");
            return;
        }

        // The view is attached before the interaction listener is set; the caller's container must
        // already be in the layout.
        container.addView(splashAd.getSplashView());

        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
            }

            @Override
            public void onAdShow(View view, int i) {
                TTAdCenter.this.mPlaySplashLister.onShow();
            }

            @Override
            public void onAdSkip() {
                // Skipping and running out the timer both end the splash the same way, as success.
                TTAdCenter.this.mPlaySplashLister.onSuccess();

            }

            @Override
            public void onAdTimeOver() {
                TTAdCenter.this.mPlaySplashLister.onSuccess();
            }
        });
    }

    //=================================================信息流、发现流广告=====================================================================================
  private TTNativeExpressAd fullExpressAd=null;
  private TTNativeExpressAd halfExpressAd=null;
    private PreLoadExpressListener mPreLoadFeedListener;

    /**
     * Clears the cached ad for the chosen type before loading, so a failed load leaves that type
     * empty. For example, with a 1080 px screen width, 864 px is converted to dip for the width. A
     * full ad gets a height of width × 1.7778, while a half ad keeps height 0.
     */
    public void preLoadFeedAd(Context context, final PreLoadExpressListener listener, final int adType) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mPreLoadFeedListener = listener;
        String adId = null;
        float width = 0;
        float height = 0;
        // Any adType other than FULLAD or HALFAD leaves adId null and the size at 0x0.
        switch (adType) {
            case HALFAD:
                halfExpressAd=null;
                adId = AdCenter.TOUTIAO_INFOMATIONID_HALF;
                width = DPTools.px2dip(context, (float) (AdCenter.screenWidth * 0.8));
                break;
            case FULLAD:
                fullExpressAd=null;
                adId = AdCenter.TOUTIAO_INFOMATIONID_FULL;
                width = DPTools.px2dip(context, (float) (AdCenter.screenWidth * 0.8));
                height = (float) (width * 1.7778);
                break;
        }


        mTTAdNative.loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build(), new TTAdNative.NativeExpressAdListener() {
            // These callbacks use the captured listener, not mPreLoadFeedListener, so each
            // request reports to the listener it was given.
            @Override
            public void onError(int i, String s) {
                listener.onFailed(i, s);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.isEmpty()) {
                    // An empty result is reported with code 2. The cached field stays null because
                    // it was cleared before the request.
                    listener.onFailed(2, "返回列表为空");
                    return;
                }

                // For an adType other than the two constants, nothing is stored but onSuccess is
                // still reported.
                switch (adType) {
                    case FULLAD:
                        fullExpressAd = list.get(0);
                        break;
                    case HALFAD:
                        halfExpressAd = list.get(0);
                        break;
                }

                listener.onSuccess();
            }
        });
    }

    /**
     * Reads the ad cached by preLoadFeedAd for the same adType and fails with -1 if that preload
     * has not succeeded. The ad stays in its field after rendering.
     */
    public void showExpressAd(final Activity activity, final PlayFeedListener mPlayFeedListener, int adType) {
        TTNativeExpressAd ad=null;

        switch (adType)
        {
            case FULLAD:
                ad=fullExpressAd;
                if (ad==null)
                {
                    mPlayFeedListener.onFailed(-1,"预加载失败");
                    return;
                }
                break;
            case HALFAD:
                ad=halfExpressAd;
                if (ad==null)
                {
                    mPlayFeedListener.onFailed(-1,"预加载失败");
                    return;
                }
                break;
        }


        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                Log.i(TTAdCenter.class.getName(), "setDislikeCallback--->onShow()");

                // Opening the dislike dialog is reported to the caller as a close click; the
                // selection and cancel events only log.
                mPlayFeedListener.onClickClose();
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                Log.i(TTAdCenter.class.getName(), "setDislikeCallback--->onSelected()");
            }

            @Override
            public void onCancel() {
                Log.i(TTAdCenter.class.getName(), "setDislikeCallback--->onCancel()");

            }
        });

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {


            @Override
            public void onAdClicked(View view, int i) {

            }

            @Override
            public void onAdShow(View view, int i) {

            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                mPlayFeedListener.onFailed(i, s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // The rendered view is passed to the caller, who must attach it; this method adds
                // nothing to any layout.
                mPlayFeedListener.onSuccess(view);

            }
        });

        // Rendering is asynchronous and triggers onRenderSuccess or onRenderFail, so both
        // callbacks must be set before this call.
        ad.render();
    }
    //=================================================信息流、发现流广告=====================================================================================


    //=================================================banner广告=====================================================================================
    private PreLoadBannerListener mPreLoadBannerListener;
    /**
     * The banner preloaded by preLoadBannerAd, cleared at the start of every new preload.
     */
    private TTNativeExpressAd nativeExpressAd;
    private PlayFeedListener mPlayBannerListener;


    /**
     * Requests a banner as wide as the screen and a tenth of its height. For example, a 1080x1920
     * px screen gives 1080 px by 192 px before both values are converted to dip.
     */
    public void preLoadBannerAd(Context context, String adId, PreLoadBannerListener mPreLoadBannerListener) {
        TTAdNative mTTAds = TTAdSdk.getAdManager().createAdNative(context);
        this.mPreLoadBannerListener = mPreLoadBannerListener;
        nativeExpressAd = null;
        float width = DPTools.px2dip(context, AdCenter.screenWidth);

        float height = DPTools.px2dip(context, AdCenter.screenHeight / 10);


        mTTAds.loadBannerExpressAd(new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK's code and message are replaced by -1 and a fixed text.
                TTAdCenter.this.mPreLoadBannerListener.onFailed(-1, "预加载Banenr失败");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.isEmpty()) {
                    TTAdCenter.this.mPreLoadBannerListener.onFailed(-1, "无Banenr资源可用");
                    return;
                }

                nativeExpressAd = list.get(0);
                TTAdCenter.this.mPreLoadBannerListener.onSuccess();

            }
        });

    }

    /**
     * The render callbacks read mPlayBannerListener, while the dislike callback uses the captured
     * parameter. A later call therefore redirects the render results of an earlier banner to the
     * newer listener.
     */
    public void showBannerAd(Activity context, final PlayFeedListener playBannerListener) {
        mPlayBannerListener = playBannerListener;

        if (nativeExpressAd == null) {
            playBannerListener.onFailed(-1, "Banenr预加载失败");
            return;
        }

        nativeExpressAd.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {
                // As with feed ads, opening the dislike dialog is reported as a close click.
                playBannerListener.onClickClose();
            }
        });

        nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {

            }

            @Override
            public void onAdShow(View view, int i) {

            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                TTAdCenter.this.mPlayBannerListener.onFailed(i, s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

                // The view is handed to the caller only after rendering succeeds.
                TTAdCenter.this.mPlayBannerListener.onSuccess(view);

            }
        });
        // Render after both callbacks are set, since the result arrives only through them.
        nativeExpressAd.render();
    }


    //=================================================banner广告=====================================================================================


    private boolean isInit = false;

    /**
     * The activity kept here is later used by preLoadAd to create the ad loader and by displayAd
     * for runOnUiThread and to show the video. Until the init callback succeeds, preLoadAd and
     * displayAd fail at once.
     */
    @Override
    public void initSDK(final Activity context, String openId, String appId, String encourageId, AdInitListener mAdInitLister) {


        this.mContext = context;
        this.encourageId = encourageId;
        this.mAdInitLister = mAdInitLister;


        // isInit follows the outcome of this asynchronous callback. Both outcomes report TTAD to
        // the init listener.
        TTAdSdk.init(context, buildConfig(context, appId), new TTAdSdk.InitCallback() {
            @Override
            public void fail(int code, String msg) {

                Log.i("TTAdCenter-->", "fail:  code = " + code + " msg = " + msg);
                isInit = false;
                TTAdCenter.this.mAdInitLister.onFailed(AdCenter.TTAD, msg);

            }

            @Override
            public void success() {

                Log.i("TTAdCenter-->", "success: ");
                isInit = true;
                TTAdCenter.this.mAdInitLister.onSuccess(AdCenter.TTAD);

            }
        });

    }

    /**
     * 头条平台相关的配置
     * 主要配置appid、是否可以直接下载app的网络类型等
     */
    private static TTAdConfig buildConfig(Context context, String appid) {
        // Settings are fixed here; only the app id varies between calls.
        return new TTAdConfig.Builder()
                .appId(appid)
                .useTextureView(true)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3, 5)
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();
    }

    private PreLoadSplashListener mPreLoadSplashListener;

    @Override
    public void preLoadAd(final AdPreLoadListener mAdPreLoadListener) {
        this.mAdPreLoadListener = mAdPreLoadListener;
        // Before initSDK's callback reports success, the load fails at once.
        if (!isInit) {
            LogTools.printLog(getClass(), "头条初始化未完成");
            mAdPreLoadListener.onPreLoadFailed(AdCenter.TTAD, "头条初始化未完成");
            return;
        }
        // mContext is non-null here because isInit only becomes true after initSDK has stored it.
        ttAdManager = TTAdSdk.getAdManager();
        mTTAdNative = ttAdManager.createAdNative(mContext);
        adSlot = new AdSlot.Builder()
                .setCodeId(encourageId)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(1)
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {


                // The SDK error code is discarded; only the message, with a prefix, reaches the
                // listener.
                TTAdCenter.this.mAdPreLoadListener.onPreLoadFailed(AdCenter.TTAD, "播放出错" + message);
                LogTools.printLog(getClass(), "头条");

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // rewardVideoAd is replaced here and again when the cached callback arrives.
                // onPreLoadSuccess fires on load, before local caching finishes.
                rewardVideoAd = ad;
                LogTools.printLog(getClass(), "头条素材加载完毕onRewardVideoAdLoad");

                TTAdCenter.this.mAdPreLoadListener.onPreLoadSuccess(AdCenter.TTAD);
            }

            @Override
            public void onRewardVideoCached() {
                LogTools.printLog(getClass(), "头条缓存本地成功onRewardVideoCached()");

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // Replaces the ad from onRewardVideoAdLoad with the instance delivered after
                // caching.
                rewardVideoAd = ad;


                LogTools.printLog(getClass(), "onRewardVideoCached()");
            }
        });

    }


    @Override
    public void displayAd(final AdDisplayListener mAdDisplayListener) {
        this.mAdDisplayListener = mAdDisplayListener;
        if (!isInit) {
            mAdDisplayListener.onDisplayFailed(AdCenter.TTAD, 1, "未加载完成请重新点击。。");
            return;
        }
        if (rewardVideoAd == null) {
            mAdDisplayListener.onDisplayFailed(AdCenter.TTAD, 1, "未加载完成请重新点击");
            return;
        }
        // Each listener event is mapped to one AdDisplayListener call. Closing reports success
        // whether or not the reward was verified.
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {

                TTAdCenter.this.mAdDisplayListener.onStartDisplay(AdCenter.TTAD);
                isDisPlaying = true;
                Log.d("TAG", "Callback --> rewardVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("TAG", "Callback --> rewardVideoAd bar click");

                TTAdCenter.this.mAdDisplayListener.onAdClicked();


            }

            @Override
            public void onAdClose() {
                TTAdCenter.this.mAdDisplayListener.onDisplaySuccess(AdCenter.TTAD);
                isStart = false;

                Log.d("TAG", "Callback --> rewardVideoAd close");
            }

            @Override
            public void onVideoComplete() {

                Log.d("TAG", "Callback --> rewardVideoAd complete");
            }

            @Override
            public void onVideoError() {
                // Playback errors are reported with code 0, the same code the watchdog uses.
                TTAdCenter.this.mAdDisplayListener.onDisplayFailed(AdCenter.TTAD, 0, "播放失败");

                Log.e("TAG", "Callback --> rewardVideoAd error");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {

                // Reward verification, not the SDK's onVideoComplete, drives the listener's
                // onVideoComplete, and only a passed verification does.
                if (rewardVerify) {
                    TTAdCenter.this.mAdDisplayListener.onVideoComplete(AdCenter.TTAD);
                }
            }

            @Override
            public void onSkippedVideo() {
                Log.e("TAG", "Callback --> rewardVideoAd has onSkippedVideo");

            }
        });

        // The watchdog starts before the show is posted, so its roughly 20 s window includes the
        // wait for the UI thread.
        startTimerListener();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both flags are reset right before showing, so onAdShow alone decides whether the
                // watchdog stays quiet.
                isStart = true;
                isDisPlaying = false;

                // The show runs on the UI thread using the activity from initSDK.
                rewardVideoAd.showRewardVideoAd(mContext);
                // A shown ad is used up; the next display needs a new preload.
                rewardVideoAd = null;
            }
        });
    }

    /**
     * Runs one check on a background Timer thread: the 10000 ms schedule delay plus the 10000 ms
     * sleep means it runs about 20 s after displayAd. It reports failure only if isStart is still
     * true and isDisPlaying is still false, meaning the show started, onAdShow never came and the
     * ad was not closed.
     */
    private void startTimerListener() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This is the timer's only task, so its thread ends once the check is done.
                timer.cancel();


                // Started but never shown: report the playback as failed
                if (!isStart || isDisPlaying) {
                    return;
                }
                // Reads the listener field at check time, so a displayAd call made within the 20 s
                // sends this report to the newer listener.
                mAdDisplayListener.onDisplayFailed(AdCenter.TTAD, 0, "头条广告播放失败");


            }
        };
        timer.schedule(task, 10000);
    }

}
