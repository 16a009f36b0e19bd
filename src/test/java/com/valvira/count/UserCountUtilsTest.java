/*
 * Tests cover UserCountUtils' reports and the retry store in MyPreferences, a map from report type
 * string to user id. Setup waits until the report made at app start has been stored under "3",
 * then empties the store so that each test counts only its own entries. The tests check that
 * unanswered reports are stored for retry, that success removes only the matching entry, and that
 * checkUpdateAgain resends each stored entry. The last test checks the device id and IP helpers
 * with worked values.
 */
package com.valvira.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.bramemex.farm.MainActivity;
import com.bramemex.farm.TestApp;
import com.bramemex.farm.helper.MyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCountUtilsTest {

    private MainActivity activity;
    private MyPreferences preferences;

    @Before
    public void start() throws Exception {
        activity = TestApp.start(TestApp.PERMISSIONS);
        preferences = MyPreferences.getInstance(activity);
        // Clearing only after the "3" entry appears keeps that write from arriving later and
        // disturbing the counts below.
        assertTrue(TestApp.waitFor(() -> preferences.getNeedUpdateData().containsKey("3")));
        preferences.updateCountData(new HashMap<>());
    }

    @Test
    public void anUnansweredReportIsStoredForRetryUnderItsType() throws Exception {
        UserCountUtils.activatToaccount(activity, 2, "u2");
        // The unanswered type 2 report is stored under the key "2" with its user id.
        assertTrue(TestApp.waitFor(() -> "u2".equals(preferences.getNeedUpdateData().get("2"))));
    }

    @Test
    public void successClearsOnlyItsOwnEntry() {
        preferences.saveCountData("1", "u1");
        preferences.saveCountData("2", "u2");
        // Type "3" is not stored, so both entries stay. Success for "1" then turns {1=u1, 2=u2}
        // into {2=u2}.
        UserCountUtils.updateCountData(activity, "3");
        assertEquals(2, preferences.getNeedUpdateData().size());
        UserCountUtils.updateCountData(activity, "1");
        assertEquals("{2=u2}", preferences.getNeedUpdateData().toString());
    }

    @Test
    public void checkUpdateAgainResendsEveryStoredEntry() throws Exception {
        preferences.saveCountData("1", "u1");
        preferences.saveCountData("3", "u3");
        UserCountUtils.checkUpdateAgain(activity);
        // The store is emptied right after the resend. Waiting until two entries are back, with
        // "3" again mapped to "u3", shows that each resent report was stored again.
        preferences.updateCountData(new HashMap<>());
        assertTrue(TestApp.waitFor(() -> preferences.getNeedUpdateData().size() == 2));
        assertEquals("u3", preferences.getNeedUpdateData().get("3"));
    }

    @Test
    public void behaviourReportLogsItsDataAndThenTheFailure() throws Exception {
        UserCountUtils.upLoadDataToCountService(activity, 1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UserCountUtils.class.getName());
        // The first log entry under the class-name tag is the request data, with appId 20200127,
        // an empty imei and os 2. A second entry follows once the report fails.
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("\"appId\":20200127,\"imei\":\"\",\"os\":2"));
        assertTrue(TestApp.waitFor(() -> ShadowLog.getLogsForTag(UserCountUtils.class.getName()).size() == 2));
    }

    @Test
    public void deviceIds() {
        // md5 gives lowercase hex, and null or "" give "".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UserCountUtils.md5("abc"));
        assertEquals("", UserCountUtils.md5(null));
        assertEquals("", UserCountUtils.md5(""));
        assertEquals("", UserCountUtils.getImei(activity));
        activity.getSharedPreferences("device_info", Context.MODE_PRIVATE).edit().putString("device_id", "abc").apply();
        // getImei is "" until device_id is set in the device_info preferences, and then it is the
        // md5 of that value.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UserCountUtils.getImei(activity));
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UserCountUtils.getAndroidId(activity));
        assertEquals("192.168.0.1", UserCountUtils.intToIp(0x0100A8C0));
        String ip = UserCountUtils.getLocalIpAddress();
        assertNotNull(ip);
        assertNotEquals("", ip);
    }
}
