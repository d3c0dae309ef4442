package com.lyn.matchstickmen3;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * The game activity's base: the screen stays on while the game runs.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
