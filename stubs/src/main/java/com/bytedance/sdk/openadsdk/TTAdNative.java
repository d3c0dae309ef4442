/*
 * Stand-in for the ad SDK's loader, which is not rebuilt here: no ad service is asked. Each load
 * answers with an ad on the main thread, unless a run has made the next load fail or, for the
 * express ads, come back empty. A run reads what was asked for and which ads were handed out.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    /** Set by a run: the next load calls onError. Used once. */
    public static boolean failNextLoad;
    /** Set by a run: the next express ad load answers an empty list. Used once. */
    public static boolean emptyNextLoad;
    /** The code ids of the loads asked for, in order. */
    public static final List<String> requests = new ArrayList<>();
    /** The ads handed out, in order. */
    public static final List<Object> ads = new ArrayList<>();

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        answer(adSlot, listener, () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd();
            ads.add(ad);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    private void loadExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        final boolean empty = emptyNextLoad;
        emptyNextLoad = false;
        answer(adSlot, listener, () -> {
            List<TTNativeExpressAd> list = new ArrayList<>();
            if (!empty) {
                TTNativeExpressAd ad = new TTNativeExpressAd(context);
                ads.add(ad);
                list.add(ad);
            }
            listener.onNativeExpressAdLoad(list);
        });
    }

    /**
     * The answer comes before timeout ms are over, so onTimeout is not called.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        answer(adSlot, listener, () -> {
            TTSplashAd ad = new TTSplashAd(context);
            ads.add(ad);
            listener.onSplashAdLoad(ad);
        });
    }

    private void answer(AdSlot adSlot, final ErrorListener listener, Runnable load) {
        requests.add(adSlot.codeId);
        final boolean fail = failNextLoad;
        failNextLoad = false;
        new Handler(Looper.getMainLooper()).post(fail ? () -> listener.onError(-1, "load failed") : load);
    }

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
