/*
 * Robolectric tests drive the ad facade AdCenter and its per-network centers through a started
 * MainActivity. Each callback is recorded as a string in a TestApp.Events list, and the tests
 * compare those lists against expected sequences. Several tests point
 * HttpCenter.UPLOAD_AD_RESULT_URL at a local MockWebServer and read the JSON body that a display
 * uploads. Steps follow one pattern: start the activity, with or without the permission list, make
 * an ad call, then call TestApp.idle() before any assertion that depends on answers the SDK stubs
 * post to the main looper.
 */
package com.valvira.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.bramemex.farm.MainActivity;
import com.bramemex.farm.TestApp;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvira.ad.Ads.TTAd.TTAdCenter;
import com.valvira.ad.Ads.YlhAd.YlhAdCenter;
import com.valvira.ad.Net.HttpCenter;
import com.valvira.count.UserCountUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AdCenterTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * call list and its own server.
     */
    private final TestApp.Events events = new TestApp.Events();
    /**
     * A fresh server for each test; stopServer shuts it down after each one.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Captured when the instance is built, before any test body runs, so stopServer can put back
     * the value that withoutGroMoreKuaishouShows blanks. The field is static, so without the
     * restore later tests in the same JVM would see the empty id.
     */
    private final String proMoreJiLiId = AdCenter.ProMoreJiLiId;

    @After
    public void stopServer() throws Exception {
        AdCenter.ProMoreJiLiId = proMoreJiLiId;
        server.shutdown();
    }

    /**
     * Waits up to ten seconds for the next request the server received and parses its body as a
     * JSON object. If nothing arrives, takeRequest returns null and the getBody call throws, which
     * fails the test.
     */
    private JsonObject uploaded() throws Exception {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
    }

    /**
     * True when any log entry Robolectric captured, under any tag, has exactly this message.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void displayShowsGroMoreFirstAndUploadsTheResult() throws Exception {
        MainActivity activity = TestApp.start(TestApp.PERMISSIONS);
        // Sends the result upload of this display to the mock server.
        HttpCenter.UPLOAD_AD_RESULT_URL = server.url("/upload").toString();
        AdCenter.getInstance().displayAd("5", events);
        // After idling, the first display reports exactly one callback, "onSuccess false".
        TestApp.idle();
        assertEquals(Collections.singletonList("onSuccess false"), events.calls);
        TestApp.Events repeatTap = new TestApp.Events();
        // A second display made right after the first gets no callback at all. The request count
        // checked at the end shows that it uploads nothing either.
        AdCenter.getInstance().displayAd("6", repeatTap);
        TestApp.idle();
        assertTrue(repeatTap.calls.isEmpty());
        JsonObject sent = uploaded();
        assertEquals("5", sent.get("source").getAsString());
        // Kind "1" marks the GroMore path. With GroMore's id blanked, the upload carries kind "2"
        // instead.
        assertEquals("1", sent.get("kind").getAsString());
        assertEquals("1", sent.get("status").getAsString());
        assertEquals("4", sent.get("appId").getAsString());
        assertEquals(UserCountUtils.getAndroidId(activity), sent.get("userId").getAsString());
        assertEquals("official", sent.get("channel").getAsString());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void withoutGroMoreKuaishouShows() throws Exception {
        // An empty GroMore reward id makes the display go to Kuaishou. The test sees this as
        // upload kind "2" and as the Kuaishou start message in the log.
        AdCenter.ProMoreJiLiId = "";
        TestApp.start(TestApp.PERMISSIONS);
        HttpCenter.UPLOAD_AD_RESULT_URL = server.url("/upload").toString();
        AdCenter.getInstance().displayAd("5", events);
        TestApp.idle();
        assertEquals("2", uploaded().get("kind").getAsString());
        assertTrue(logged("开始播放快手广告"));
    }

    @Test
    public void anEmptyChainWaitsWithTheLoadingDialogThenShows() throws Exception {
        MainActivity activity = TestApp.start(TestApp.PERMISSIONS);
        AdCenter.getInstance().initAd(activity, "official", "4", "u");
        AdCenter.getInstance().displayAd("5", events);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(events.calls.isEmpty());
        Thread.sleep(1100);
        TestApp.idle();
        assertFalse(loading.isShowing());
        assertEquals(Collections.singletonList("onSuccess false"), events.calls);
    }

    @Test
    public void displayFailsBeforeInitAndWithoutInternetUnlessJumped() {
        TestApp.start();
        AdCenter.jumpAd = true;
        AdCenter.getInstance().displayAd("5", events);
        // jumpAd is static, so it is cleared at once and the later displays take their normal
        // path.
        AdCenter.jumpAd = false;
        AdCenter.getInstance().displayAd("5", events);
        MainActivity activity = TestApp.start();
        AdCenter.getInstance().initAd(activity, "official", "4", "u");
        AdCenter.getInstance().displayAd("5", events);
        TestApp.idle();
        activity = TestApp.start(TestApp.PERMISSIONS);
        // A null active network is how this test takes the device offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdCenter.getInstance().displayAd("5", events);
        assertEquals(Arrays.asList("onSuccess true", "onFailed -1", "onFailed -1", "onFailed -2"), events.calls);
    }

    @Test
    public void aFailedDisplayReportsTwoAndRestartsTheChain() {
        TestApp.start(TestApp.PERMISSIONS);
        AdCenter.getInstance().onDestory();
        AdCenter.getInstance().displayAd("5", events);
        assertEquals(Collections.singletonList("onFailed 2"), events.calls);
        TestApp.idle();
        assertEquals(2, ShadowLog.getLogs().stream().filter(l -> l.msg.equals("开始预加载ProMore广告")).count());
    }

    @Test
    public void ttRewardVideoFailsBeforeInitAndShowsAfter() {
        MainActivity activity = TestApp.start();
        // A display before the TT SDK is initialised fails with "onDisplayFailed 1 1".
        TTAdCenter.getInstance().displayAd(events);
        AdCenter.preInitTTAd(activity);
        // TTAdSdk.init answers through a main-looper post, so TTInitOK is only set once idling
        // runs that post.
        assertFalse(AdCenter.TTInitOK);
        TestApp.idle();
        assertTrue(AdCenter.TTInitOK);
        TTAdCenter.getInstance().preLoadAd(events);
        TestApp.idle();
        TTAdCenter.getInstance().displayAd(events);
        TestApp.idle();
        assertEquals(Arrays.asList("onDisplayFailed 1 1", "onPreLoadSuccess 1", "onStartDisplay 1",
                "onVideoComplete 1", "onDisplaySuccess 1"), events.calls);

        TTAdCenter.getInstance().preLoadAd(events);
        TestApp.idle();
        // Reflection reaches the center's private rewardVideoAd and the listener that ad holds, so
        // the test can call onRewardVerify(false, ...) directly. No idling happens in between, so
        // the list must still end with the preload success: neither the display nor the unverified
        // reward adds an event synchronously.
        TTRewardVideoAd ad = ReflectionHelpers.getField(TTAdCenter.getInstance(), "rewardVideoAd");
        TTAdCenter.getInstance().displayAd(events);
        ReflectionHelpers.<TTRewardVideoAd.RewardAdInteractionListener>getField(ad, "listener")
                .onRewardVerify(false, 0, "reward", 0, "");
        assertEquals("onPreLoadSuccess 1", events.calls.get(events.calls.size() - 1));
    }

    @Test
    public void aYlhReloadDuringTheShowLeavesTheShownAdItsListener() {
        TestApp.start(TestApp.PERMISSIONS);
        TestApp.Events reload = new TestApp.Events();
        YlhAdCenter.getInstance().preLoadAd(events);
        TestApp.idle();
        YlhAdCenter.getInstance().displayAd(events);
        YlhAdCenter.getInstance().preLoadAd(reload);
        TestApp.idle();
        assertEquals(Arrays.asList("onPreLoadSuccess 3", "onStartDisplay 3", "onVideoComplete 3",
                "onDisplaySuccess 3"), events.calls);
        assertEquals(Collections.singletonList("onPreLoadSuccess 3"), reload.calls);
    }

    @Test
    public void splashShowsInAContainerAfterItsPreload() {
        MainActivity activity = TestApp.start(TestApp.PERMISSIONS);
        FrameLayout container = new FrameLayout(activity);
        AdCenter.openSplashAd(container, events);
        AdCenter.initSplashAd(activity, events);
        TestApp.idle();
        AdCenter.openSplashAd(container, events);
        assertEquals(1, container.getChildCount());
        TestApp.idle();
        assertEquals(Arrays.asList("onFailed 1", "onSuccess", "onShow", "onSuccess"), events.calls);
    }

    @Test
    public void feedAdsShowAfterTheirPreloadAndReportTheCloseTap() {
        MainActivity activity = TestApp.start(TestApp.PERMISSIONS);
        AdCenter.openExpressAd(activity, events, TTAdCenter.FULLAD);
        AdCenter.preLoadFeedAd(activity, events, TTAdCenter.FULLAD);
        AdCenter.preLoadFeedAd(activity, events, TTAdCenter.HALFAD);
        TestApp.idle();
        AdCenter.openExpressAd(activity, events, TTAdCenter.HALFAD);
        TestApp.idle();
        events.view.performClick();
        assertEquals(Arrays.asList("onFailed -1", "onSuccess", "onSuccess", "onSuccess view", "onClickClose"), events.calls);
    }

    @Test
    public void bannerNeedsGroMoreThenShows() {
        TestApp.start();
        AdCenter.preLoadBannerAd(events);
        TestApp.start(TestApp.PERMISSIONS);
        AdCenter.openBannerAd(events);
        AdCenter.preLoadBannerAd(events);
        TestApp.idle();
        AdCenter.openBannerAd(events);
        TestApp.idle();
        events.view.performClick();
        assertEquals(Arrays.asList("onFailed -1", "onFailed -1", "onSuccess", "onSuccess view", "onClickClose"), events.calls);
    }

    @Test
    public void interstitialShowsAfterItsPreloadAndIsGoneAfterOnDestory() {
        TestApp.start(TestApp.PERMISSIONS);
        AdCenter.initInterstitialAd(events);
        AdCenter.preLoadInterstitialAd(events);
        TestApp.idle();
        AdCenter.showInterstitialAd(events);
        TestApp.idle();
        events.view.performClick();
        AdCenter.getInstance().onDestory();
        AdCenter.showInterstitialAd(events);
        assertEquals(Arrays.asList("onSuccess 4", "onSuccess", "onSuccess view", "onClickClose", "onFailed -1"), events.calls);
    }
}
