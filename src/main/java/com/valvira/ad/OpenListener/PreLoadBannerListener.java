/*
 * Banner preload callback with a plain success or failure code.
 */
package com.valvira.ad.OpenListener;

public interface PreLoadBannerListener {

    void onSuccess( );

    void onFailed(int errorCode,String errorMsg);

}
