/*
 * Reports whether one network's SDK initialised.
 */
package com.valvira.ad.Ads.AdListener;

public interface AdInitListener {

    void onSuccess(int adType);

    void onFailed(int adType, String message);
}
