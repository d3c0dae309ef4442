/*
 * Runs the game screen: it starts the splash dialog and the game engine, asks before leaving on
 * back, and releases the engine on destroy. When the splash is dismissed, it begins preloading the
 * rewarded video, so an ad is usually ready before the game asks for one. SourceImpl is handed to
 * the engine as the class that receives the game's messages.
 */
package com.lorlafen.hcrzz3.taptap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lyn.matchstickmen3.BaseActivity;
import com.lyn.matchstickmen3.EgretBuilder;
import com.lyn.matchstickmen3.EgretManager;

public class MainActivity extends BaseActivity implements SplashListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startGame();
    }

    private void startGame() {

        SplashDialog splashDialog = new SplashDialog(this);
        // This activity is the dialog's listener; onSplashDismiss below runs when the splash
        // closes.
        splashDialog.setListener(this);
        splashDialog.showSplash();

        EgretBuilder builder = new EgretBuilder.Builder()
                .showFPS(false)//显示FPS
                .clearCache(false)//清除缓存
                .useCutout(true)//适配刘海屏
                .immersiveMode(true)//沉浸式
                .disableNativeRender(false)//关闭原生渲染
                .fpsLogTime(0)//FPS间隔时间
                .loadingTimeout(0L)//加载超时时间
                .builder();

        // Engine start runs right after the splash is shown, so the game can load behind the
        // splash. SourceImpl is passed as a class, and the game's EgretToSDK messages go to it.
        EgretManager.getInstance().initEgret(this, SourceImpl.class, builder);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            AlertDialog exitDialog = new AlertDialog.Builder(this)
                    .setMessage("确定退出游戏吗?")
                    .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();

            exitDialog.show();

            // Returning true consumes back, so the activity closes only through the dialog's exit
            // button.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Preloading here means the first showRewardVideo usually finds an ad ready instead of
     * replying "no".
     */
    @Override
    public void onSplashDismiss() {
        //激励视频
        ADManager.getInstance().loadRewardVideo(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine is released after the activity's own teardown.
        EgretManager.getInstance().onDestroy();
    }

}
