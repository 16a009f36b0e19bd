/*
 * Runs the app's start-up chain from onCreate. It first records the screen size in AdCenter's
 * static fields and a weak reference to itself in CertfyCenter, then starts the permission
 * manager. When the manager completes, the certification SDK is initialised and login begins; a
 * successful login sends the count calls and initialises the ads, all keyed by the device's
 * Android ID. When the manager fails, it is told to handle the settings step itself. Both
 * permission result callbacks are forwarded to the manager, and the ads are released in onDestroy.
 */
package com.bramemex.farm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.bramemex.farm.helper.PushConstants;
import com.valvira.ad.AdCenter;
import com.valvira.ad.Log.LogTools;
import com.valvira.certify.CertfyCenter;
import com.valvira.certify.CertifyListener.MUserLister;
import com.valvira.count.UserCountUtils;
import com.valvira.permission.CompleteCallback;
import com.valvira.permission.PermissionManager;

import java.lang.ref.WeakReference;

/**
 * The start: permissions, then the certification login, then the count report and the ads.
 */
public class MainActivity extends Activity {

    /**
     * Assigned before startProcessing runs, so the callbacks and result forwarding that follow can
     * reach it.
     */
    private PermissionManager permissionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // ProMoreCenter sizes its interstitial from these two values, so they must be set before
        // any ad loads.
        AdCenter.screenWidth = metrics.widthPixels;
        AdCenter.screenHeight = metrics.heightPixels;
        // Weak, so the static field does not keep a destroyed activity alive.
        CertfyCenter.sActivityRef = new WeakReference<Activity>(this);
        setContentView(R.layout.activity_main);

        permissionManager = PermissionManager.getInstance(this, new CompleteCallback() {
            @Override
            public void onComplete() {
                LogTools.printLog(MainActivity.class, "权限已获取，开始实名登录");
                loginCerty();
            }

            @Override
            public void onFailed() {
                LogTools.printLog(MainActivity.class, "权限被拒绝，打开应用设置");
                permissionManager.manualSetttingPermission();
            }
        });
        permissionManager.startProcessing();
    }

    private void loginCerty() {
        CertfyCenter.getInstance().initCertySdk(this);
        CertfyCenter.getInstance().loginCerty(new MUserLister() {
            @Override
            public void onSuccess() {
                LogTools.printLog(MainActivity.class, "登录成功，上报登录并初始化广告");
                // The Android ID serves as the user id for both the count report and the ads.
                String userId = UserCountUtils.getAndroidId(MainActivity.this);
                UserCountUtils.checkUpdateAgain(MainActivity.this);
                UserCountUtils.activatToaccount(MainActivity.this, 3, userId);
                AdCenter.preInitTTAd(MainActivity.this);
                AdCenter.getInstance().initAd(MainActivity.this, PushConstants.CHANNEL, "4", userId);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionManager.onActivityResult(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Ads are released before the activity's own teardown.
        AdCenter.getInstance().onDestory();
        super.onDestroy();
    }
}
