/*
 * Drives a runtime-permission flow for an Activity and reports the outcome through a
 * CompleteCallback. startProcessing checks a fixed list of dangerous permissions and requests the
 * missing ones under PERMISSION_REQUEST_CODE. The activity must forward onRequestPermissionsResult
 * and onActivityResult here, because the answers arrive only through them. Overlay and
 * write-settings access are requested by opening system settings pages with
 * startActivityForResult, and each return re-checks overlay first, then write-settings. A static
 * field holds one shared instance, which getInstance rebuilds whenever the activity changes.
 */
package com.valvira.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionManager {


    /**
     * These request codes are what onActivityResult and onRequestPermissionsResult switch on, so
     * each must stay distinct.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;
    public static final int OVERLAY_PERMISSION_CODE = 101;

    public static final int ACTION_MANAGE_WRITE_SETTINGS = 102;
    public static final int ACTION_APPLICATION_DETAILS_SETTINGS = 103;

    /**
     * Every permission that massRequestPermission checks; it is public and can be replaced before
     * startProcessing runs.
     */
    public String[] permissions = null;


    private Activity activity = null;
    private CompleteCallback callback;
    private static PermissionManager permissionManager;


    public PermissionManager(Activity activity, CompleteCallback callback) {
        this.activity = activity;
        this.callback = callback;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        }

    }

    /**
     * One instance per activity: a recreated activity gets a new instance with its own callback.
     */
    public static PermissionManager getInstance(final Activity activity, CompleteCallback callback) {
        // A call with the same activity returns the existing instance and keeps its first
        // callback, ignoring the one passed in.
        if (permissionManager == null || permissionManager.activity != activity) {
            synchronized (PermissionManager.class) {
                permissionManager = new PermissionManager(activity, callback);
            }
        }
        return permissionManager;
    }

    //判断版本
    private static boolean analyseSDKVersion() {
        // Runtime permissions start at API 23; below that they are granted at install, so every
        // check reports success.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    //常规权限
    private ArrayList<String> refusedPermissionsList = new ArrayList<String>();

    /**
     * Returns true when nothing is missing. False means a system dialog is open, and its answer
     * arrives through onRequestPermissionsResult.
     */
    private boolean massRequestPermission() {//批量请求权限
        if (analyseSDKVersion()) {
            // Cleared first, so the list holds only the permissions missing on this call.
            refusedPermissionsList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    refusedPermissionsList.add(permissions[i]);
                }
            }

            if (!refusedPermissionsList.isEmpty()) {//判断集合不为空，说明有权限待申请，
                String[] deniedPermissions = new String[refusedPermissionsList.size()];
                refusedPermissionsList.toArray(deniedPermissions);//将集合中的元素复制到数组 deniedPermissions中
                ActivityCompat.requestPermissions(activity, deniedPermissions, PERMISSION_REQUEST_CODE);//申请权限
                return false;

            } else {

                return true;
            }
        } else {

            return true;
        }
    }

    /**
     * Write-settings is checked only after overlay is granted, so at most one settings page opens
     * per call.
     */
    private boolean massSpecialPermission() {//批量请求特殊权限
        if (analyseSDKVersion()) {
            if (getOverlayPermission()) {//判断是否已允许悬浮窗权限
                if (getWriteSettingPermission()) {
                    return true;
                } else {

                    return false;
                }
            } else {

                return false;
            }
        } else {

            return true;
        }
    }

    //手动
    public void manualSetttingPermission() {


        // Opens this app's details page; onActivityResult receives the return under
        // ACTION_APPLICATION_DETAILS_SETTINGS.
        requestSpecialPermission(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, ACTION_APPLICATION_DETAILS_SETTINGS);

    }

    private boolean getOverlayPermission() {
        //注：此处为android6.0+获取系统浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                requestSpecialPermission(Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                        , OVERLAY_PERMISSION_CODE);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    private boolean getWriteSettingPermission() {
        //注：此处为android6.0+获取修改系统访问权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(activity)) {
                requestSpecialPermission(Settings.ACTION_MANAGE_WRITE_SETTINGS
                        , ACTION_MANAGE_WRITE_SETTINGS);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    //进行请求
    private void requestSpecialPermission(String action, int requestCode) {
        String packageName = getPackageName();

        Intent intent = new Intent(action);
        // The package: URI makes the settings page open on this app's own entry.
        intent.setData(Uri.parse("package:" + packageName));
        activity.startActivityForResult(intent, requestCode);
    }

    private String getPackageName() {
        // This fixed name is used only if the package lookup throws.
        String packageName = "com.neusoft.preaccept";
        try {
            packageName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
        } catch (Exception e) {

        }
        return packageName;
    }

    public void startProcessing() {
        // When permissions are still missing, completion is deferred to
        // onRequestPermissionsResult.
        if (massRequestPermission()) {

            callback.onComplete();
        }
    }

    public void onActivityResult(int requestCode) {
        switch (requestCode) {
            case OVERLAY_PERMISSION_CODE:
            case ACTION_MANAGE_WRITE_SETTINGS:
                // Each return from a settings page re-checks both special permissions and opens
                // the next missing page, so the flow repeats until both are granted.
                if (massSpecialPermission()) {

                    callback.onComplete();
                } else {//未成功打开
                    // By now the check has already reopened a settings page, and the toast asks
                    // the user to enable it.
                    Toast.makeText(activity, "请继续打开系统设置开关，否则程序无法正常运行！", Toast.LENGTH_SHORT).show();
                }
                break;
            case ACTION_APPLICATION_DETAILS_SETTINGS:
                // Re-checks after the user returns from the details page; anything still missing
                // brings up the request dialog again.
                if (massRequestPermission()) {

                    callback.onComplete();
                }
                break;
            default:
                break;
        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean hasPermissionDismiss = false;//有权限没有通过
                String permiss = null;
                for (int i = 0; i < grantResults.length; i++) {
                    // The scan stops at the first denial, and an empty grantResults counts as
                    // all granted.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        hasPermissionDismiss = true;
                        permiss = permissions[i];
                        break;
                    }
                }
                if (hasPermissionDismiss) {//如果有没有被允许的权限
                    // Both branches call onFailed, so the rationale result does not change the
                    // outcome.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permiss)) {
                        //用户选择"不再提示",仍然拒绝此权限

                        callback.onFailed();
                    } else {

                        callback.onFailed();
                    }
                } else {

                    // Runs when no denial was found; special permissions are not checked on this
                    // path.
                    callback.onComplete();
                }
                break;
            default:
                break;
        }
    }

}
