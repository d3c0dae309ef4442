package com.lorlafen.hcrzz3.taptap;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Covers the game while the engine loads, closes after SHOW_TIME and then tells the listener.
 */
public class SplashDialog extends Dialog {

    private static final long SHOW_TIME = 3000;

    private final Activity activity;
    private SplashListener listener;

    public SplashDialog(Activity activity) {
        super(activity, R.style.CustomerTheme);
        this.activity = activity;
        setContentView(R.layout.splash_dialog);
        setCancelable(false);
    }

    public void setListener(SplashListener listener) {
        this.listener = listener;
    }

    public void showSplash() {
        show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The game may have been left before the time is over; its window is gone then.
                if (activity.isDestroyed()) {
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onSplashDismiss();
                }
            }
        }, SHOW_TIME);
    }
}
