/*
 * Each test builds a fresh MainActivity and plays the messages the game would send through
 * callFromGame. It then reads the JSON answers recorded under EgretToSDK and the ad loads recorded
 * by TTAdNative, and for most answers only the status, "ok" or "no", is checked. User actions on
 * ads are played by calling the recorded ads' listeners by hand. The main looper is idled after
 * every message because ad loads answer through posted tasks.
 */
package com.lorlafen.hcrzz3.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.egret.engine.EgretEngine;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * These are the code ids the reward-video and banner loads are expected to ask for, compared
     * against TTAdNative.requests.
     */
    private static final String REWARD_VIDEO = "946002263";
    private static final String BANNER = "946002277";

    private ActivityController<MainActivity> controller;
    private EgretEngine engine;

    @Before
    public void setUp() throws Exception {
        // ADManager and the ad stand-in keep their state in statics, which outlive a test.
        Field adManager = ADManager.class.getDeclaredField("adManager");
        // Clearing the singleton field makes this test's setup create a new ADManager instead of
        // reusing the previous test's instance.
        adManager.setAccessible(true);
        adManager.set(null, null);
        TTAdNative.requests.clear();
        TTAdNative.ads.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Read after setup, so that it is the engine this activity's setup created.
        engine = EgretEngine.current;
    }

    /** The game sends a message; the ad stand-in answers what it loads. */
    private void game(String message) {
        engine.callFromGame("EgretToSDK", message);
        // idle runs the posted load answers and whatever they trigger, without moving the clock,
        // so each message's effects are complete before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> answers() {
        List<String> answers = engine.sent.get("EgretToSDK");
        // Before the first answer there is no entry, so an empty list stands in for null and size
        // checks still work.
        return answers == null ? Collections.emptyList() : answers;
    }

    private String lastStatus() throws Exception {
        // Parses only the newest answer; with no answers yet, get(-1) throws.
        return new JSONObject(answers().get(answers().size() - 1)).getString("status");
    }

    private Object lastAd() {
        return TTAdNative.ads.get(TTAdNative.ads.size() - 1);
    }

    @Test
    public void startShowsSplashOverGameViewAndRoutesGameMessages() throws Exception {
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertSame(engine.getRootFrameLayout(), content.getChildAt(0));
        // These flags show the settings MainActivity gave the engine: cutout and immersive mode
        // on, FPS display off.
        assertTrue(engine.running && engine.useCutout && engine.immersiveMode && !engine.showFPS);

        // cmd 29 is answered at once with status no.
        game("{\"cmd\":29}");
        assertEquals("no", lastStatus());
    }

    @Test
    public void splashClosesAfterItsTimeAndPreloadsRewardVideo() {
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(TTAdNative.requests.isEmpty());
        // The reward video is not asked for at start; the request comes only once the splash's
        // three seconds have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.isShowing());
        assertEquals(Collections.singletonList(REWARD_VIDEO), TTAdNative.requests);
    }

    @Test
    public void deviceInfoAnswersOkWithVersionCode() throws Exception {
        // data is a JSON string inside the answer, so it is parsed a second time, and every field
        // in it is read as a string.
        game("{\"cmd\":7}");
        JSONObject answer = new JSONObject(answers().get(0));
        assertEquals("ok", answer.getString("status"));
        JSONObject data = new JSONObject(answer.getString("data"));
        assertEquals("android", data.getString("devicetype"));
        assertEquals("2", data.getString("platform"));
        assertEquals("4", data.getString("game_id"));
        assertEquals("8", data.getString("sdk"));
        assertEquals("12", data.getString("version"));
    }

    @Test
    public void ignoredAndMalformedMessagesSendNothing() {
        // The list covers text that is not JSON, a missing cmd, a cmd that is not a number, and
        // three numeric cmds that get no answer. None of them may answer or load an ad.
        for (String message : Arrays.asList("not json", "{}", "{\"cmd\":\"x\"}",
                "{\"cmd\":10}", "{\"cmd\":11}", "{\"cmd\":25}")) {
            game(message);
        }
        assertTrue(answers().isEmpty());
        assertTrue(TTAdNative.requests.isEmpty());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        MainActivity activity = controller.get();
        // Returning true consumes the back key; a confirm dialog is shown instead of finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog, and the activity keeps running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyEndsGame() {
        controller.destroy();
        // Destroying the activity stops the engine, which shows as running false.
        assertFalse(engine.running);
    }

    @Test
    public void bannerAtBottomCentreOnceUntilDislikedOrRemoved() {
        FrameLayout gameView = engine.getRootFrameLayout();
        // cmd 26 loads a banner and adds its view to the game view, at bottom centre.
        game("{\"cmd\":26}");
        TTNativeExpressAd banner = (TTNativeExpressAd) lastAd();
        assertSame(gameView, banner.view.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.view.getLayoutParams()).gravity);

        // A second cmd 26 while the banner is up makes no new request, so requests still holds one
        // code id.
        game("{\"cmd\":26}");
        assertEquals(Collections.singletonList(BANNER), TTAdNative.requests);

        // Picking a dislike reason removes the banner view, which lets the next cmd 26 load a new
        // banner.
        banner.dislike.onSelected(0, "reason");
        assertNull(banner.view.getParent());

        game("{\"cmd\":26}");
        TTNativeExpressAd second = (TTNativeExpressAd) lastAd();
        assertSame(gameView, second.view.getParent());
        // cmd 27 removes the banner that is showing.
        game("{\"cmd\":27}");
        assertNull(second.view.getParent());
    }

    @Test
    public void bannerLoadErrorOrEmptyLetsLaterRequestTry() {
        // A failed load and an empty list each leave no banner and do not block later tries: the
        // third cmd 26 is the third request, and its banner is shown.
        TTAdNative.failNextLoad = true;
        game("{\"cmd\":26}");
        TTAdNative.emptyNextLoad = true;
        game("{\"cmd\":26}");
        assertTrue(TTAdNative.ads.isEmpty());

        game("{\"cmd\":26}");
        assertEquals(3, TTAdNative.requests.size());
        assertSame(engine.getRootFrameLayout(), ((TTNativeExpressAd) lastAd()).view.getParent());
    }

    @Test
    public void interstitialShownAndDismissAnswersNo() throws Exception {
        // cmd 28 shows an interstitial without answering; the answer comes only when the ad is
        // dismissed.
        game("{\"cmd\":28}");
        TTNativeExpressAd ad = (TTNativeExpressAd) lastAd();
        assertTrue(ad.shown);
        assertTrue(answers().isEmpty());

        ((TTNativeExpressAd.AdInteractionListener) ad.listener).onAdDismiss();
        // Dismissing the ad destroys it and answers no.
        assertTrue(ad.destroyed);
        assertEquals("no", lastStatus());
    }

    @Test
    public void rewardVideoNotReadyThenVerifiedThenSkippedThenNotVerified() throws Exception {
        // The splash preload never ran because the clock was not advanced three seconds, so this
        // first cmd 5 finds no video. It shows a toast, answers no and starts the first load.
        game("{\"cmd\":5}");
        assertEquals("广告正在加载，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("no", lastStatus());
        assertEquals(Collections.singletonList(REWARD_VIDEO), TTAdNative.requests);

        // game() idled the looper, so the load has finished and this cmd 5 shows the video.
        game("{\"cmd\":5}");
        TTRewardVideoAd video = (TTRewardVideoAd) lastAd();
        assertTrue(video.shown);
        // A verified reward answers ok.
        video.listener.onRewardVerify(true, 3, "金币", 0, "");
        assertEquals("ok", lastStatus());

        // Skipping answers no and starts a reload, which is the second request.
        video.listener.onSkippedVideo();
        assertEquals("no", lastStatus());
        assertEquals(2, TTAdNative.requests.size());

        // The reloaded video is shown, but the SDK does not verify the reward.
        shadowOf(Looper.getMainLooper()).idle();
        // Counted after the reload has landed, so that exactly one new answer is expected for the
        // unverified reward.
        int sent = answers().size();
        game("{\"cmd\":5}");
        ((TTRewardVideoAd) lastAd()).listener.onRewardVerify(false, 3, "金币", 0, "");
        assertEquals(sent + 1, answers().size());
        assertEquals("no", lastStatus());
    }

    @Test
    public void rewardVideoErrorAnswersNoAndNeedsNewLoad() throws Exception {
        // The first cmd 5 starts the load; the second shows the loaded video.
        game("{\"cmd\":5}");
        game("{\"cmd\":5}");
        ((TTRewardVideoAd) lastAd()).listener.onVideoError();
        // A video error answers no.
        assertEquals("no", lastStatus());

        // The error starts no reload, so this cmd 5 takes the not-ready path: it gives the third
        // answer and asks for the second load.
        game("{\"cmd\":5}");
        assertEquals(3, answers().size());
        assertEquals(2, TTAdNative.requests.size());
    }
}
