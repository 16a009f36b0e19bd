/*
 * Keeps at most one non-cancelable progress dialog. Showing a dialog first closes the previous
 * one. Closing may be called when nothing is shown, since it checks before dismissing and then
 * clears the field.
 */
package com.valvira.ad.Log;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialogUtil {

    private static LoadingDialogUtil loadingDialogUtil;
    private ProgressDialog loadingDialog;

    private LoadingDialogUtil() {
    }

    public static LoadingDialogUtil getInstance() {
        if (loadingDialogUtil == null) {
            loadingDialogUtil = new LoadingDialogUtil();
        }
        return loadingDialogUtil;
    }

    public void showLoadingDialog(Activity activity, String message) {
        closeLoadingDialog();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(message);
        // The back button does not dismiss it; closeLoadingDialog does.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
