package com.lyn.matchstickmen3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept across launches in the app's private preferences. A flag never set reads false.
 */
public class SdCard {

    private static final String NAME = "SdCard";

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
