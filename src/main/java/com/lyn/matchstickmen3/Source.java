package com.lyn.matchstickmen3;

import android.app.Activity;
import android.util.Log;

/**
 * Receives the game's "EgretToSDK" messages. EgretManager.initEgret creates the subclass it is
 * given and calls init with the game activity.
 */
public class Source {

    protected Activity gameActivity;

    public void init(Activity activity) {
        gameActivity = activity;
    }

    public void EgretToSDK(String message) {
        Log.d("Source", "EgretToSDK: " + message);
    }
}
