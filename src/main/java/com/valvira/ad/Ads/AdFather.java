package com.valvira.ad.Ads;

import android.app.Activity;

import com.valvira.ad.Ads.AdListener.AdDisplayListener;
import com.valvira.ad.Ads.AdListener.AdInitListener;
import com.valvira.ad.Ads.AdListener.AdPreLoadListener;

/**
 * The rewarded-video part that every ad network centre offers to AdCenter.
 */
public interface AdFather {

    void initSDK(Activity context, String openId, String appId, String encourageId, AdInitListener mAdInitLister);

    void preLoadAd(AdPreLoadListener mAdPreLoadListener);

    void displayAd(AdDisplayListener mAdDisplayListener);
}
