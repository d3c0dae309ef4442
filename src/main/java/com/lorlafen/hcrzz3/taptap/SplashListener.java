package com.lorlafen.hcrzz3.taptap;

/**
 * Told when the game screen's SplashDialog has closed.
 */
public interface SplashListener {

    void onSplashDismiss();
}
