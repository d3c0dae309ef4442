/*
 * Nothing here is asserted: each stage prints what it reached, and the run fails only if a step
 * throws, for example when SplashActivity started no next activity. The splash activity, then the
 * intent it started, then the engine made by MainActivity are each carried on to the next step.
 */
package com.lorlafen.hcrzz3.taptap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import org.egret.engine.EgretEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): launches the app as the launcher does, agrees to the consent, lets the
 * splash ad end, and plays the game's side once with {"cmd":7}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before setup, so no permission request is pending when the
        // consent is clicked.
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.READ_PHONE_STATE");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("Launched: " + launch.getComponent().getClassName());

        // On a first launch the consent is the latest dialog. Idling the main looper after
        // agreeing delivers the splash ad load, which is answered through a posted task.
        ShadowDialog.getLatestDialog().findViewById(R.id.pri_alert_dialog_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout splashLayout = splash.findViewById(R.id.splash_layout);
        System.out.println("Consent agreed; splash ad views in splash_layout: " + splashLayout.getChildCount());
        ((TTSplashAd) TTAdNative.ads.get(TTAdNative.ads.size() - 1)).listener.onAdTimeOver();

        // Ending the splash ad makes SplashActivity start the game screen. That intent is built
        // into a MainActivity so that its setup creates the engine.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println(main.getClass().getSimpleName() + " reached");

        // sent maps each game function name to the answers delivered to it, so this prints the
        // answer to cmd 7.
        EgretEngine.current.callFromGame("EgretToSDK", "{\"cmd\":7}");
        System.out.println("The game received: " + EgretEngine.current.sent.get("EgretToSDK"));
    }
}
