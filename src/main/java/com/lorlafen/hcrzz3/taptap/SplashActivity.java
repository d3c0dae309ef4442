/*
 * Launcher screen: it asks for privacy consent on the first run, then shows a splash ad and moves
 * on to MainActivity. Consent is stored under the "agree" key with SdCard, so later launches go
 * straight to the ad. Every way out of the ad flow calls startMain: a load error, a timeout, a
 * null ad, a skip, the end of the timer, or a return after the activity was paused. The
 * isFinishing check in startMain lets the game open only once. Declining consent or denying
 * permissions finishes the activity without opening the game.
 */
package com.lorlafen.hcrzz3.taptap;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lyn.matchstickmen3.CheckPermissionActivity;
import com.lyn.matchstickmen3.SdCard;

public class SplashActivity extends CheckPermissionActivity implements TTSplashAd.AdInteractionListener {

    private FrameLayout frameLayout;
    /**
     * Set on every pause; the next resume takes it as a cue to go on to the game, for example
     * after an ad click opened another screen.
     */
    private boolean goMain = false;

    private final static String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_dialog);

        frameLayout = findViewById(R.id.splash_layout);

        // The flag is saved only on agree, so declining shows the dialog again at the next launch.
        if (!SdCard.getBoolean(this, "agree")) {
            new PrivateService(this, new TermsofServiceListener() {
                @Override
                public void onAgree() {
                    SdCard.putBoolean(SplashActivity.this,"agree",true);
                    loadSplashAd();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            }).showPrivate();
        } else {
            loadSplashAd();
        }

    }

    /**
     * Granting permissions starts nothing here; the ad flow is started by the consent branch in
     * onCreate.
     */
    @Override
    public void onGrantedAll() {
    }

    /**
     * finish() keeps back in the game from returning here. Removing the views also removes the
     * splash ad view. Once the activity is finishing it does nothing, so a late callback opens no
     * second game screen, and none after the user refused.
     */
    private void startMain() {
        if (isFinishing()) {
            return;
        }

        // 开启游戏Activity
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        frameLayout.removeAllViews();
    }

    @Override
    public void onDenied() {
        // Missing permissions end the launch with a toast, and the game is not opened.
        Toast.makeText(getApplicationContext(), "应用缺失必要权限，请重新授权", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void loadSplashAd() {

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("887459393")
                .setExpressViewAcceptedSize(1920, 1080)
                .build();

        // The last argument, 3500, is the load timeout handed to the SDK; when it expires,
        // onTimeout moves on to the game.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.w(TAG, "onError: splash:" + code + message);
                startMain();
            }

            @Override
            public void onTimeout() {
                Log.w(TAG, "onTimeout: ");
                startMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.w(TAG, "onSplashAdLoad: splash");

                if (ttSplashAd == null) {
                    startMain();
                    return;
                }
                //获取SplashView
                ttSplashAd.setSplashInteractionListener(SplashActivity.this);
                View view = ttSplashAd.getSplashView();

                // The activity may be finishing by the time the ad arrives. In that case the ad
                // is not shown, and startMain does nothing.
                if (frameLayout == null || isFinishing()) {
                    //取消广告
                    startMain();
                } else {
                    //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                    //注意：一定要在主线程中添加到布局中
                    frameLayout.removeAllViews();
                    // Any earlier view is removed so only this splash ad is shown; it stays until
                    // skip, timer end or a pause and resume.
                    frameLayout.addView(view);
                }
            }
        }, 3500);

    }

    @Override
    public void onAdClicked(View view, int type) {

    }

    @Override
    public void onAdShow(View view, int type) {

    }

    @Override
    public void onAdSkip() {
        Log.w(TAG, "onAdSkip: splash");
        // Skip and the end of the timer both lead to the game; startMain ignores whichever call
        // comes second.
        startMain();
    }

    @Override
    public void onAdTimeOver() {
        Log.w(TAG, "onAdTimeOver: splash");
        startMain();
    }

    @Override
    protected void onResume() {

        // After a pause, such as when an ad click opens another screen, coming back goes straight
        // to the game. The first resume does nothing because the flag is still false.
        if (goMain) {
            startMain();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        goMain = true;
    }
}
