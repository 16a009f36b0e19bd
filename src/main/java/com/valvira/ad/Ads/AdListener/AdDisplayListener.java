/*
 * Callbacks a network centre raises while one rewarded video plays, tagged by network type.
 */
package com.valvira.ad.Ads.AdListener;

public interface AdDisplayListener {

    void onAdClicked();

    void onStartDisplay(int adType);

    void onVideoComplete(int adType);

    void onDisplaySuccess(int adType);

    void onDisplayFailed(int adType, int code, String message);
}
