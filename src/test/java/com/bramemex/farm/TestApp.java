/*
 * Drives MainActivity under Robolectric. reset nulls singleton fields by reflection, zeroes the
 * click timestamp and sets AdCenter's, CertfyCenter's and YSDKApi's statics back before
 * permissions are granted. The activity is then built and the main looper is idled. waitFor
 * alternates sleeping with idling for results that arrive later. Events implements every ad,
 * preload and login listener at once, so one instance can be passed to any call and inspected
 * afterwards.
 */
package com.bramemex.farm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.bramemex.farm.helper.MyPreferences;
import com.tencent.ysdk.api.YSDKApi;
import com.valvira.ad.AdCenter;
import com.valvira.ad.Ads.AdListener.AdDisplayListener;
import com.valvira.ad.Ads.AdListener.AdInitListener;
import com.valvira.ad.Ads.AdListener.AdPreLoadListener;
import com.valvira.ad.Ads.KsAd.KsAdCenter;
import com.valvira.ad.Ads.ProMore.ProMoreCenter;
import com.valvira.ad.Ads.TTAd.TTAdCenter;
import com.valvira.ad.Ads.YlhAd.YlhAdCenter;
import com.valvira.ad.Log.ClickTools;
import com.valvira.ad.OpenListener.PlayAdListener;
import com.valvira.ad.OpenListener.PlayFeedListener;
import com.valvira.ad.OpenListener.PlayInteractionListener;
import com.valvira.ad.OpenListener.PlaySplashListener;
import com.valvira.ad.OpenListener.PreLoadBannerListener;
import com.valvira.ad.OpenListener.PreLoadExpressListener;
import com.valvira.ad.OpenListener.PreLoadInteractionListener;
import com.valvira.certify.CertfyCenter;
import com.valvira.certify.CertifyListener.MUserLister;
import com.valvira.permission.PermissionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as Android would, after clearing what an earlier test left in the singletons.
 */
public final class TestApp {

    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public static MainActivity start(String... granted) {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(granted);
        // setup runs create, start, post-create, resume and visible, so onCreate and
        // startProcessing have run before it returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs the tasks due on the main looper now; tasks posted later need another call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main thread until the condition holds, for answers that come from okhttp's threads.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds in all; a condition that already holds
        // returns without sleeping, and the final check decides the result.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }

    private static void reset() {
        // For the centres shown, getInstance builds a new object only when the field is null, so
        // nulling it discards an earlier test's ads and listeners.
        clear(PermissionManager.class, "permissionManager");
        clear(AdCenter.class, "adCenter");
        clear(TTAdCenter.class, "ttAdCenter");
        clear(KsAdCenter.class, "ksAdCenter");
        clear(YlhAdCenter.class, "ylhAdCenter");
        clear(ProMoreCenter.class, "proMoreCenter");
        clear(MyPreferences.class, "myPreferences");
        // Set to 0L, so the next test's first isFastClick sees a large gap and returns false.
        clear(ClickTools.class, "lastClickTime");
        // These statics live outside the singletons, so clearing the fields above leaves them;
        // each is set by hand.
        AdCenter.TTInitOK = AdCenter.KSInitOK = AdCenter.YLHInitOK = AdCenter.PROMOREInitOk = false;
        AdCenter.jumpAd = AdCenter.hasWaited = false;
        AdCenter.needWait = true;
        CertfyCenter.mAntiAddictExecuteState = false;
        YSDKApi.gameStarted = false;
        YSDKApi.reportedInstructions.clear();
    }

    private static void clear(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // A long field gets 0L because set cannot store null into a primitive; the others get
            // null.
            field.set(null, field.getType() == long.class ? (Object) 0L : null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Records every listener call as text, and the last view handed over.
     */
    public static class Events implements PlayAdListener, PlayFeedListener, PlayInteractionListener,
            PlaySplashListener, PreLoadBannerListener, PreLoadExpressListener, PreLoadInteractionListener,
            AdInitListener, AdPreLoadListener, AdDisplayListener, MUserLister,
            com.valvira.ad.OpenListener.PreLoadSplashListener {

        /**
         * Each entry is the method name plus its type or code, e.g. onFailed with code 3 gives
         * "onFailed 3"; messages are not recorded.
         */
        public final List<String> calls = new ArrayList<>();
        public View view;

        /**
         * The onSuccess overloads differ by parameter, so the boolean, view, empty and int forms
         * each serve different interfaces.
         */
        public void onSuccess(boolean isSkip) { calls.add("onSuccess " + isSkip); }
        public void onSuccess(View v) { view = v; calls.add("onSuccess view"); }
        public void onSuccess() { calls.add("onSuccess"); }
        public void onSuccess(int adType) { calls.add("onSuccess " + adType); }
        public void onFailed(int code, String msg) { calls.add("onFailed " + code); }
        public void onClickClose() { calls.add("onClickClose"); }
        public void onShow() { calls.add("onShow"); }
        public void onPreLoadSuccess(int adType) { calls.add("onPreLoadSuccess " + adType); }
        public void onPreLoadFailed(int adType, String message) { calls.add("onPreLoadFailed " + adType); }
        public void onAdClicked() { calls.add("onAdClicked"); }
        public void onStartDisplay(int adType) { calls.add("onStartDisplay " + adType); }
        public void onVideoComplete(int adType) { calls.add("onVideoComplete " + adType); }
        public void onDisplaySuccess(int adType) { calls.add("onDisplaySuccess " + adType); }
        public void onDisplayFailed(int adType, int code, String message) { calls.add("onDisplayFailed " + adType + " " + code); }
    }
}
