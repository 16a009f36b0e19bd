/*
 * Robolectric tests cover CertfyCenter's login and anti-addiction handling by reading YSDKApi's
 * static state. YSDKApi.userListener and antiAddictListener receive notifications, gameStarted
 * shows whether game time is running, and reportedInstructions lists each instruction reported
 * back. Every test begins logged in through loginCerty. The helpers feed login notifications or
 * build instructions that the tests pass to the listener or to executeInstruction, and then the
 * tests check the dialogs, popups and activity state that result.
 */
package com.valvira.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.PopupWindow;

import com.bramemex.farm.MainActivity;
import com.bramemex.farm.R;
import com.bramemex.farm.TestApp;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CertfyCenterTest {

    private MainActivity activity;
    private final TestApp.Events events = new TestApp.Events();

    @Before
    public void startAndLogIn() {
        activity = TestApp.start(TestApp.PERMISSIONS);
        CertfyCenter.getInstance().loginCerty(events);
        // Starting with all permissions already sets gameStarted. Clearing it after loginCerty but
        // before idling means a true value later can only come from the login finishing.
        YSDKApi.gameStarted = false;
        TestApp.idle();
    }

    /**
     * Builds a login result with the given flag and login type and hands it to the registered
     * login listener.
     */
    private static void notifyLogin(int flag, int loginType) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        ret.loginType = loginType;
        YSDKApi.userListener.OnLoginNotify(ret);
    }

    /**
     * Only type and modal vary between instructions; title, content, url and ruleFamily are fixed
     * sample values.
     */
    private static AntiAddictRet instruction(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏提示";
        ret.content = "今日游戏时间已用完";
        ret.url = "https://example.com/tip";
        ret.ruleFamily = "xg_work_tip";
        return ret;
    }

    @Test
    public void guestLoginSucceedsAndStartsTheGameTime() {
        assertEquals(Collections.singletonList("onSuccess"), events.calls);
        assertTrue(YSDKApi.gameStarted);
    }

    @Test
    public void loginFlagsDecideWhatHappens() {
        YSDKApi.gameStarted = false;
        // Flag 0 with login type 2 must not start game time.
        notifyLogin(0, 2);
        assertFalse(YSDKApi.gameStarted);
        notifyLogin(3101, 0);
        notifyLogin(3103, 0);
        notifyLogin(3105, 0);
        notifyLogin(1001, 0);
        // The list goes from the single "onSuccess" of setup to three entries, so only two of
        // these five notifications add a callback.
        assertEquals(3, events.calls.size());
        assertFalse(YSDKApi.gameStarted);

        // Flag 3000 shows an AlertDialog. Tapping its cancel view closes it, adds a fourth
        // callback and starts game time.
        notifyLogin(3000, 0);
        AlertDialog closeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(closeDialog.isShowing());
        closeDialog.findViewById(R.id.cancel).performClick();
        TestApp.idle();
        assertFalse(closeDialog.isShowing());
        assertEquals(4, events.calls.size());
        assertTrue(YSDKApi.gameStarted);
    }

    @Test
    public void tipDialogsShowOneAtATimeAndAreReported() {
        AntiAddictRet tip = instruction(1, 0);
        YSDKApi.antiAddictListener.onLoginLimitNotify(tip);
        // A type 2 instruction that arrives while the type 1 tip is still showing is not reported,
        // so the report list holds only the first tip.
        CertfyCenter.executeInstruction(instruction(2, 0));
        assertEquals(Collections.singletonList(tip), YSDKApi.reportedInstructions);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // Confirming a type 1 tip leaves the activity running.
        assertFalse(activity.isFinishing());

        AntiAddictRet finishTip = instruction(2, 0);
        CertfyCenter.executeInstruction(finishTip);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(Arrays.asList(tip, finishTip), YSDKApi.reportedInstructions);
        // Confirming a type 2 tip, shown on its own, is reported and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPopupWithModalOneFinishesTheActivity() {
        // Type 3 with modal 1 shows a PopupWindow and is reported at once. The popup's close view
        // dismisses it and finishes the activity.
        AntiAddictRet web = instruction(3, 1);
        CertfyCenter.executeInstruction(web);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(Collections.singletonList(web), YSDKApi.reportedInstructions);
        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameStartAndEndReachTheService() {
        CertfyCenter.getInstance().setStartGame();
        assertTrue(YSDKApi.gameStarted);
        CertfyCenter.getInstance().setStartGameEnd();
        assertFalse(YSDKApi.gameStarted);
    }
}
