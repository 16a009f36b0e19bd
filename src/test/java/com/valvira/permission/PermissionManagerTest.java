/*
 * Robolectric tests cover PermissionManager through MainActivity, started by TestApp.start with
 * the permissions to grant. With all of TestApp.PERMISSIONS granted, nothing is requested and game
 * time starts at once. Otherwise only the missing runtime permissions are requested. A denial
 * opens the app details settings page, and returning from it checks again. After the runtime
 * permissions, the overlay and write-settings special permissions are opened in turn. Completion
 * is observed as YSDKApi.gameStarted becoming true.
 */
package com.valvira.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.bramemex.farm.MainActivity;
import com.bramemex.farm.TestApp;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    /**
     * These two permissions are the ones missing when start grants only the first three of
     * TestApp.PERMISSIONS, in the order they are requested.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Checks that the next started activity has the expected settings action and this app's
     * package URI.
     */
    private static void assertOpened(Activity activity, String action) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals("package:com.bramemex.farm", intent.getDataString());
    }

    /**
     * Sets the WRITE_SETTINGS app-op for this uid and package through the AppOpsManager shadow,
     * which is how the tests grant or withhold that special permission.
     */
    private static void writeSettings(Activity activity, int mode) {
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), mode);
    }

    @Test
    public void allGrantedCompletesAtOnce() {
        MainActivity activity = TestApp.start(TestApp.PERMISSIONS);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(YSDKApi.gameStarted);
    }

    @Test
    public void onlyTheMissingAreRequestedAndADenialFails() {
        MainActivity activity = TestApp.start(TestApp.PERMISSIONS[0], TestApp.PERMISSIONS[1], TestApp.PERMISSIONS[2]);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionManager.PERMISSION_REQUEST_CODE, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);
        assertFalse(YSDKApi.gameStarted);

        activity.onRequestPermissionsResult(100, LOCATION, new int[]{0, -1});
        assertOpened(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        activity.onRequestPermissionsResult(100, LOCATION, new int[]{0, 0});
        TestApp.idle();
        assertTrue(YSDKApi.gameStarted);
    }

    @Test
    public void returningFromAppDetailsRechecksTheRuntimePermissions() {
        MainActivity activity = TestApp.start(TestApp.PERMISSIONS[0]);
        // With only the first permission granted, returning from the details page requests the
        // four still missing. Once all are granted, the next return completes.
        shadowOf(activity).callOnActivityResult(PermissionManager.ACTION_APPLICATION_DETAILS_SETTINGS, 0, null);
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TestApp.PERMISSIONS);
        shadowOf(activity).callOnActivityResult(PermissionManager.ACTION_APPLICATION_DETAILS_SETTINGS, 0, null);
        TestApp.idle();
        assertTrue(YSDKApi.gameStarted);
    }

    @Test
    public void aRecreatedActivityIsAskedItself() {
        TestApp.start(TestApp.PERMISSIONS[0], TestApp.PERMISSIONS[1], TestApp.PERMISSIONS[2]);
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(LOCATION, shadowOf(recreated).getLastRequestedPermission().requestedPermissions);
        recreated.onRequestPermissionsResult(100, LOCATION, new int[]{0, -1});
        assertOpened(recreated, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }

    @Test
    public void specialPermissionsOpenOverlayThenWriteSettingsThenComplete() {
        MainActivity activity = TestApp.start(TestApp.PERMISSIONS);
        YSDKApi.gameStarted = false;
        writeSettings(activity, AppOpsManager.MODE_IGNORED);
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(activity).callOnActivityResult(PermissionManager.OVERLAY_PERMISSION_CODE, 0, null);
        assertOpened(activity, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        assertEquals("请继续打开系统设置开关，否则程序无法正常运行！", ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).callOnActivityResult(PermissionManager.OVERLAY_PERMISSION_CODE, 0, null);
        assertOpened(activity, Settings.ACTION_MANAGE_WRITE_SETTINGS);
        assertFalse(YSDKApi.gameStarted);

        writeSettings(activity, AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).callOnActivityResult(PermissionManager.ACTION_MANAGE_WRITE_SETTINGS, 0, null);
        TestApp.idle();
        assertTrue(YSDKApi.gameStarted);
    }
}
