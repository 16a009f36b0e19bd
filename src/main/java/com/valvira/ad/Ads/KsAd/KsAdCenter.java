/*
 * Puts the KsAdSDK rewarded video behind AdFather as a lazily created singleton. initSDK must run
 * first, because it stores the activity and the numeric placement id that the other two methods
 * use. preLoadAd clears the held ad, then keeps the first ad of a successful load. displayAd plays
 * that ad and turns the SDK's interaction events into AdDisplayListener calls tagged
 * AdCenter.KSAD. Because the ad is cleared at the start of each preload, a display attempted while
 * a reload is in flight fails instead of replaying the old ad.
 */
package com.valvira.ad.Ads.KsAd;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.valvira.ad.AdCenter;
import com.valvira.ad.Ads.AdFather;
import com.valvira.ad.Ads.AdListener.AdDisplayListener;
import com.valvira.ad.Ads.AdListener.AdInitListener;
import com.valvira.ad.Ads.AdListener.AdPreLoadListener;
import com.valvira.ad.Log.LogTools;

import java.util.List;

public class KsAdCenter implements AdFather {

    private static KsAdCenter ksAdCenter;

    private Activity mContext;
    private long posId;
    private KsRewardVideoAd rewardVideoAd;

    private KsAdCenter() {
    }

    public static KsAdCenter getInstance() {
        if (ksAdCenter == null) {
            ksAdCenter = new KsAdCenter();
        }
        return ksAdCenter;
    }

    @Override
    public void initSDK(Activity context, String openId, String appId, String encourageId, AdInitListener mAdInitLister) {
        this.mContext = context;
        // encourageId must be a decimal number; otherwise Long.parseLong throws
        // NumberFormatException before the SDK or the listener is reached.
        this.posId = Long.parseLong(encourageId);
        // KsAdSDK.init answers with a boolean, so the init listener is called before initSDK
        // returns.
        boolean isInit = KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .appName(openId)
                .showNotification(true)
                .debug(AdCenter.isDebug)
                .build());
        if (isInit) {
            mAdInitLister.onSuccess(AdCenter.KSAD);
        } else {
            mAdInitLister.onFailed(AdCenter.KSAD, "快手初始化失败");
        }
    }

    @Override
    public void preLoadAd(final AdPreLoadListener mAdPreLoadListener) {
        rewardVideoAd = null;
        KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(posId).build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                mAdPreLoadListener.onPreLoadFailed(AdCenter.KSAD, msg);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    mAdPreLoadListener.onPreLoadFailed(AdCenter.KSAD, "返回列表为空");
                    return;
                }
                // Only the first ad of the list is kept; any others are dropped.
                rewardVideoAd = adList.get(0);
                LogTools.printLog(getClass(), "快手素材加载完毕");
                mAdPreLoadListener.onPreLoadSuccess(AdCenter.KSAD);
            }
        });
    }

    @Override
    public void displayAd(final AdDisplayListener mAdDisplayListener) {
        if (rewardVideoAd == null) {
            mAdDisplayListener.onDisplayFailed(AdCenter.KSAD, 1, "未加载完成请重新点击");
            return;
        }
        // The interaction listener is set anew on each display, so this showing's events go to
        // this call's listener.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                mAdDisplayListener.onAdClicked();
            }

            @Override
            public void onPageDismiss() {
                // Closing the ad page counts as a finished display, whether or not the reward was
                // earned.
                mAdDisplayListener.onDisplaySuccess(AdCenter.KSAD);
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                mAdDisplayListener.onDisplayFailed(AdCenter.KSAD, code, "播放失败");
            }

            @Override
            public void onVideoPlayStart() {
                mAdDisplayListener.onStartDisplay(AdCenter.KSAD);
            }

            @Override
            public void onRewardVerify() {
                // Reward verification, not the end of playback, is what gets reported as video
                // complete.
                mAdDisplayListener.onVideoComplete(AdCenter.KSAD);
            }
        });
        rewardVideoAd.showRewardVideoAd(mContext);
    }
}
