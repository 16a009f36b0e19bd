/*
 * Banner play callback: success delivers a View, otherwise failure.
 */
package com.valvira.ad.OpenListener;

import android.view.View;

public interface PlayBannerListener {

    void onSuccess(View v);

    void onFailed(int errorCode,String errorMsg);
}
