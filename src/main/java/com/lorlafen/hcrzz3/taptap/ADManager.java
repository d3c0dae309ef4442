/*
 * Wraps the ad SDK for rewarded videos, a bottom banner and interstitial ads, and reports outcomes
 * back to the game as "ok" or "no" through EgretManager.callToEgret("EgretToSDK", ...). A single
 * shared instance keeps the state: the loaded reward ad, its ready flag, the banner view and a
 * flag that blocks duplicate banner requests. A rewarded video must be loaded with loadRewardVideo
 * before showRewardVideo can play it. After a play ends, the code starts the next load itself in
 * some cases. The banner and interstitial are requested, rendered and attached inside SDK
 * callbacks, so each show call returns before anything appears.
 */
package com.lorlafen.hcrzz3.taptap;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lyn.matchstickmen3.EgretManager;

import java.util.List;

public class ADManager {

    private final String TAG = "ADManager";
    //激励视频
    private TTRewardVideoAd rewardVideoAd;
    /**
     * True once the SDK reports the ad loaded or cached, and false after a load error or a
     * playback error. showRewardVideo needs this and a non-null rewardVideoAd, because onAdClose
     * clears the ad but leaves this flag true.
     */
    private boolean rewardLoad;
    private View banner;
    /**
     * Set when a banner request starts, not when the banner appears, so a second showBanner during
     * loading is ignored. It is cleared on a load error, an empty result, a render failure and in
     * removeBanner.
     */
    private boolean bannerShow = false;


    private static ADManager adManager;

    private ADManager() {
    }

    /**
     * Created on first use; every later call returns that same instance and its ad state.
     */
    public static ADManager getInstance() {

        if (adManager == null) {
            adManager = new ADManager();
        }
        return adManager;
    }

    /**
     * Each call builds a new TTAdNative and request. The result arrives only through the listener
     * below, which stores the ad and sets the ready flag. Nothing is sent to the game from here.
     */
    public void loadRewardVideo(final Activity activity) {

        // 创建 TTAdNative 对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // 创建 AdSlot 对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("946002263")
                .setRewardName("金币") // 奖励的名称
                .setRewardAmount(3)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("tag123")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(2) //期望视频的播放方向
                .build();

        // Either onRewardVideoAdLoad or onRewardVideoCached marks the ad ready; only the load
        // callback stores the ad object.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.w(TAG, "onError: " + code + message);
                rewardLoad = false;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                rewardVideoAd = ttRewardVideoAd;
                rewardLoad = true;
            }

            @Override
            public void onRewardVideoCached() {
                rewardLoad = true;
            }
        });
    }

    public void showRewardVideo(final Activity activity) {

        // Example: the game asks for a video before the preload from the splash has finished. The
        // user sees a toast, a new load starts, and the game gets "no" right away so it does not
        // wait for a result.
        if (rewardVideoAd == null || !rewardLoad) {
            Toast.makeText(activity, "广告正在加载，请稍后重试", Toast.LENGTH_SHORT).show();
            loadRewardVideo(activity);
            EgretManager.getInstance().callToEgret("EgretToSDK", "no", null);
            return;
        }
        // The listener is attached on every show, before showRewardVideoAd, so no callback of this
        // play is missed.
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                Log.w(TAG, "onAdClose: reward");
                // Clearing the ad forces the next show through the not-ready branch until the load
                // started here delivers a new ad.
                rewardVideoAd = null;
                loadRewardVideo(activity);
            }

            @Override
            public void onVideoComplete() {
                Log.w(TAG, "onVideoComplete: reward");
            }

            @Override
            public void onVideoError() {
                Log.w(TAG, "onVideoError: reward");

                EgretManager.getInstance().callToEgret("EgretToSDK", "no", null);

                // Unlike close and skip, a playback error starts no new load here; the next
                // showRewardVideo call starts one.
                rewardLoad = false;
                rewardVideoAd = null;
            }

            @Override
            public void onRewardVerify(boolean verified, int amount, String name, int code, String message) {
                Log.w(TAG, "onRewardVerify: ");
                // This is the only place a reward video reports "ok", and only when the SDK
                // verified the reward. Finishing the video alone reports nothing.
                EgretManager.getInstance().callToEgret("EgretToSDK", verified ? "ok" : "no", null);

            }

            @Override
            public void onSkippedVideo() {
                Log.w(TAG, "onSkippedVideo: reward");
                // A skipped video reports "no" and starts loading the next ad.
                EgretManager.getInstance().callToEgret("EgretToSDK", "no", null);

                rewardVideoAd = null;
                loadRewardVideo(activity);
            }
        });
        rewardVideoAd.showRewardVideoAd(activity);

    }

    public void showBanner(Activity activity) {
        // A request is already pending or a banner is showing, so nothing is requested.
        if (bannerShow) {
            return;
        }
        bannerShow = true;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("946002277")
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1
                .setExpressViewAcceptedSize(300, 60) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模板广告的size
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.w(TAG, "onError: " + code + message);
                bannerShow = false;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

                // An empty or null result resets the flag so a later showBanner can try again.
                if (list == null || list.size() == 0) {
                    Log.w(TAG, "onNativeExpressAdLoad: null or 0");
                    bannerShow = false;
                    return;
                }
                // Only the first ad is used, which matches the ad count of 1 set in the request.
                TTNativeExpressAd ad = list.get(0);
                bindAdListener(activity, ad);
                ad.render();
            }
        });
    }

    private void bindAdListener(Activity activity, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "render fail:" + code + msg);
                bannerShow = false;
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e(TAG, "render suc:");

                // addView throws if the view already has a parent. Removing it from the game view
                // first keeps a second render of the same view from failing.
                EgretManager.getInstance().getGameView().removeView(view);

                banner = view;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // The banner sits at the bottom centre, above the game content in the game view.
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;

                EgretManager.getInstance().getGameView().addView(banner, params);
            }
        });

        // 在用户关闭时回调
        bindDislike(activity, ad);

    }

    /**
     * When the user picks a dislike reason, the banner is removed. Cancel and refuse leave it on
     * screen.
     */
    private void bindDislike(final Activity activity, TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String reason) {
                removeBanner();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {
                Log.w(TAG, "onRefuse: banner");
            }
        });
    }

    public void removeBanner() {
        // The flag is reset even if no view was ever added, so showBanner can request again. The
        // banner field keeps its last view after removal.
        bannerShow = false;
        if (banner != null) {
            EgretManager.getInstance().getGameView().removeView(banner);
        }
    }

    /**
     * Each call loads and renders one interstitial ad; the ad is shown only after rendering
     * succeeds. The game hears "no" when the ad is dismissed or fails to render. A load error or
     * an empty result sends nothing to the game.
     */
    public void showInteractionAd(final Activity activity) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("946002287")
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1
                .setExpressViewAcceptedSize(480, 320)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.w(TAG, "onError: initInteractionAd" + code + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                bindInteractionAdListener(activity, ad);
                ad.render();
            }
        });

    }

    private void bindInteractionAdListener(final Activity activity, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onAdDismiss() {
                // The ad is destroyed after it closes, so it cannot be shown again; each
                // showInteractionAd loads a new one.
                ad.destroy();

                EgretManager.getInstance().callToEgret("EgretToSDK", "no", null);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "render fail:");

                EgretManager.getInstance().callToEgret("EgretToSDK", "no", null);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e(TAG, "render suc:");
                // Shown only here, after a successful render, and tied to the activity passed to
                // showInteractionAd.
                ad.showInteractionExpressAd(activity);
            }
        });
    }
}
