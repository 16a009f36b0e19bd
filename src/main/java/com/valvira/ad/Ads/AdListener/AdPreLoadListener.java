/*
 * Reports whether a network has a rewarded video ready.
 */
package com.valvira.ad.Ads.AdListener;

public interface AdPreLoadListener {

    void onPreLoadSuccess(int adType);

    void onPreLoadFailed(int adType, String message);
}
