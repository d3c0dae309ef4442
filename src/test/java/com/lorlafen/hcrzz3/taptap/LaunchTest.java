/*
 * Follows SplashActivity from launch to the hand-off to MainActivity. It covers the consent on
 * first launch, skipping it once the agree flag is stored through SdCard, the splash ad and each
 * way it ends, and a refused permission. Every test starts with the ad records cleared. Most tests
 * launch with both permissions granted, so setup goes straight to the consent or to the ad.
 */
package com.lorlafen.hcrzz3.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lyn.matchstickmen3.SdCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static final String SPLASH_AD = "887459393";

    @Before
    public void setUp() {
        TTAdNative.requests.clear();
        TTAdNative.ads.clear();
        // Reset so that a flag left set cannot make another test's first load fail.
        TTAdNative.failNextLoad = false;
    }

    /**
     * When agreed is true, the flag is stored under the key agree before the activity is built, so
     * the consent is skipped.
     */
    private ActivityController<SplashActivity> launch(boolean agreed) {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.INTERNET", "android.permission.READ_PHONE_STATE");
        if (agreed) {
            SdCard.putBoolean(RuntimeEnvironment.getApplication(), "agree", true);
        }
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /**
     * Leaving for the game means both starting MainActivity and finishing the splash screen.
     */
    private static void assertOpensMain(SplashActivity activity) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchConsentAgreeStoresFlagAndLoadsSplashAd() {
        SplashActivity activity = launch(false).get();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        Spanned text = (Spanned) ((TextView) consent.findViewById(R.id.pri_alert_dialog_message)).getText();
        // The two clickable spans are the two document titles inside the message, in text order.
        ClickableSpan[] titles = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户服务协议》", text.subSequence(text.getSpanStart(titles[0]), text.getSpanEnd(titles[0])).toString());
        assertEquals("《隐私保护指引》", text.subSequence(text.getSpanStart(titles[1]), text.getSpanEnd(titles[1])).toString());
        // No ad is requested while the consent is open.
        assertTrue(TTAdNative.requests.isEmpty());

        consent.findViewById(R.id.pri_alert_dialog_yes).performClick();
        // Agreeing stores the flag, closes the dialog and requests the splash ad right away,
        // before any idling.
        assertTrue(SdCard.getBoolean(activity, "agree"));
        assertFalse(consent.isShowing());
        assertEquals(SPLASH_AD, TTAdNative.requests.get(0));
    }

    @Test
    public void consentCancelFinishes() {
        SplashActivity activity = launch(false).get();
        // This button acts as cancel: the activity finishes and the flag stays unset.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pri_alert_dialog_pri).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SdCard.getBoolean(activity, "agree"));
    }

    @Test
    public void titleOpensFullScreenDocumentWhoseSureClosesOnlyIt() {
        launch(false);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = consent.findViewById(R.id.pri_alert_dialog_message);
        Spanned text = (Spanned) message.getText();
        // Clicking the second title opens its document in a full-screen dialog that holds a
        // WebView.
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(message);

        Dialog document = ShadowDialog.getLatestDialog();
        assertTrue(document.isShowing());
        assertTrue((document.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        WebView web = document.findViewById(R.id.priv_web);
        assertEquals("https://docs.example/doc/privacy", shadowOf(web).getLastLoadedUrl());

        // The sure button closes only the document; the consent stays open.
        document.findViewById(R.id.sure).performClick();
        assertFalse(document.isShowing());
        assertTrue(consent.isShowing());
    }

    @Test
    public void laterLaunchSkipsConsent() {
        launch(true);
        // With the flag already stored, no dialog appears at all and the splash ad is requested
        // during setup.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(SPLASH_AD, TTAdNative.requests.get(0));
    }

    @Test
    public void splashAdShownThenSkipOpensMain() {
        SplashActivity activity = launch(true).get();
        // Idling delivers the posted load, which places the ad's view first in splash_layout.
        shadowOf(Looper.getMainLooper()).idle();
        TTSplashAd ad = (TTSplashAd) TTAdNative.ads.get(0);
        FrameLayout layout = activity.findViewById(R.id.splash_layout);
        assertEquals(ad.getSplashView(), layout.getChildAt(0));

        // Skipping the ad opens the game and empties the layout.
        ad.listener.onAdSkip();
        assertOpensMain(activity);
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void splashLoadErrorOpensMain() {
        // A failed load goes straight to the game.
        TTAdNative.failNextLoad = true;
        SplashActivity activity = launch(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensMain(activity);
    }

    @Test
    public void pauseThenResumeOpensMain() {
        ActivityController<SplashActivity> controller = launch(true);
        // Setup alone starts nothing. A pause followed by a resume opens the game even though no
        // ad has arrived yet.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.pause().resume();
        assertOpensMain(controller.get());
    }

    @Test
    public void agreedButRefusedPermissionToastsAndFinishesWithoutGame() {
        // Built with neither the grants nor the flag, so a permission request is made and the
        // consent is still shown.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList("android.permission.INTERNET", "android.permission.READ_PHONE_STATE"),
                Arrays.asList(request.requestedPermissions));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pri_alert_dialog_yes).performClick();
        // One denied result out of two is enough for the toast and the finish.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("应用缺失必要权限，请重新授权", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The splash ad that arrives after that opens no game screen: the permission request
        // stays the last screen started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
