package com.valvira.permission;

/**
 * Reports the end of the permission flow: success or a denial.
 */
public interface CompleteCallback {

    void onComplete();

    void onFailed();
}
