/*
 * Ad play callback: success with skip flag, or failure.
 */
package com.valvira.ad.OpenListener;

public interface PlayAdListener {
    void onSuccess(boolean isSkip);
    void onFailed(int errorCode,String errorMsg);
}
