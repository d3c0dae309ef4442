/*
 * Stand-in for the ad SDK's splash ad, which is not rebuilt here: its view is a plain View. A run
 * plays a skip or the time running out through listener.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {

    public final View view;
    public AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = new View(context);
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
