/*
 * Splash callback reporting success, show, or failure with code.
 */
package com.valvira.ad.OpenListener;

public interface PlaySplashListener {

    void onSuccess();

    void onShow();

    void onFailed(int errorCode,String errorMsg);

}
