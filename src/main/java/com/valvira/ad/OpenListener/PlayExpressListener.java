/*
 * Express ad callback: View on success, failure, or close click.
 */
package com.valvira.ad.OpenListener;

import android.view.View;

public interface PlayExpressListener {

    void onSuccess(View v);

    void onFailed(int errorCode,String errorMsg);

    void onClickClose();
}
