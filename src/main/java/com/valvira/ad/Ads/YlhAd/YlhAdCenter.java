/*
 * Puts GDTAdSdk's rewarded video behind AdFather. Unlike the other centres, it uses one listener
 * object per load for every SDK callback. preLoadAd creates a fresh YlhAdListener and
 * RewardVideoAD and stores the preload listener on the centre. displayAd later hands that same
 * YlhAdListener the display listener before showing. isLoaded gates displayAd and is reset by
 * every preload.
 */
package com.valvira.ad.Ads.YlhAd;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.valvira.ad.AdCenter;
import com.valvira.ad.Ads.AdFather;
import com.valvira.ad.Ads.AdListener.AdDisplayListener;
import com.valvira.ad.Ads.AdListener.AdInitListener;
import com.valvira.ad.Ads.AdListener.AdPreLoadListener;
import com.valvira.ad.Log.LogTools;

import java.util.Map;

public class YlhAdCenter implements AdFather {

    private static YlhAdCenter ylhAdCenter;

    private Activity mContext;
    private String posId;
    private RewardVideoAD rewardVideoAD;
    private YlhAdListener ylhAdListener;
    private boolean isLoaded;
    private AdPreLoadListener mAdPreLoadListener;

    private YlhAdCenter() {
    }

    public static YlhAdCenter getInstance() {
        if (ylhAdCenter == null) {
            ylhAdCenter = new YlhAdCenter();
        }
        return ylhAdCenter;
    }

    @Override
    public void initSDK(Activity context, String openId, String appId, String encourageId, AdInitListener mAdInitLister) {
        this.mContext = context;
        this.posId = encourageId;
        GDTAdSdk.init(context, appId);
        // Success is reported right after GDTAdSdk.init, without checking any result.
        mAdInitLister.onSuccess(AdCenter.YLHAD);
    }

    @Override
    public void preLoadAd(AdPreLoadListener mAdPreLoadListener) {
        // The preload listener lives on the centre rather than on the YlhAdListener, so load
        // callbacks from any listener report to the newest preload listener.
        this.mAdPreLoadListener = mAdPreLoadListener;
        // Reset before loading, so displayAd refuses while this load is pending.
        isLoaded = false;
        ylhAdListener = new YlhAdListener();
        rewardVideoAD = new RewardVideoAD(mContext, posId, ylhAdListener);
        rewardVideoAD.loadAD();
    }

    /**
     * The listener of one loaded ad: it keeps that ad's display listener, so a reload can't take it away.
     */
    private class YlhAdListener implements RewardVideoADListener {
        /**
         * Null until displayAd, so an error before that is a preload failure.
         */
        private AdDisplayListener mAdDisplayListener;

        @Override
        public void onADLoad() {
            // Set before notifying, so a display requested from inside onPreLoadSuccess is
            // accepted.
            isLoaded = true;
            LogTools.printLog(getClass(), "优量汇素材加载完毕");
            YlhAdCenter.this.mAdPreLoadListener.onPreLoadSuccess(AdCenter.YLHAD);
        }

        @Override
        public void onADShow() {
            mAdDisplayListener.onStartDisplay(AdCenter.YLHAD);
        }

        @Override
        public void onADClick() {
            mAdDisplayListener.onAdClicked();
        }

        @Override
        public void onReward(Map<String, Object> map) {
            mAdDisplayListener.onVideoComplete(AdCenter.YLHAD);
        }

        @Override
        public void onADClose() {
            mAdDisplayListener.onDisplaySuccess(AdCenter.YLHAD);
        }

        @Override
        public void onError(AdError adError) {
            if (mAdDisplayListener == null) {
                YlhAdCenter.this.mAdPreLoadListener.onPreLoadFailed(AdCenter.YLHAD, adError.getErrorMsg());
            } else {
                mAdDisplayListener.onDisplayFailed(AdCenter.YLHAD, adError.getErrorCode(), adError.getErrorMsg());
            }
        }
    }

    @Override
    public void displayAd(AdDisplayListener mAdDisplayListener) {
        if (!isLoaded) {
            mAdDisplayListener.onDisplayFailed(AdCenter.YLHAD, 1, "未加载完成请重新点击");
            return;
        }
        // Goes on the listener of the current load, the one rewardVideoAD was built with.
        ylhAdListener.mAdDisplayListener = mAdDisplayListener;
        // Shown in the activity that initSDK stored.
        rewardVideoAD.showAD(mContext);
    }
}
