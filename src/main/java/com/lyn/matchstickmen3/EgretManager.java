package com.lyn.matchstickmen3;

import android.app.Activity;
import android.widget.FrameLayout;

import org.egret.engine.EgretEngine;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the game in the engine and carries messages both ways: the game's "EgretToSDK" calls to
 * the Source, and callToEgret's answers to the game.
 */
public class EgretManager {

    private static EgretManager egretManager;

    private EgretEngine engine;

    private EgretManager() {
    }

    public static EgretManager getInstance() {
        if (egretManager == null) {
            egretManager = new EgretManager();
        }
        return egretManager;
    }

    public void initEgret(Activity activity, Class<? extends Source> sourceClass, EgretBuilder builder) {
        engine = new EgretEngine(activity);
        engine.showFPS = builder.showFPS;
        engine.clearCache = builder.clearCache;
        engine.useCutout = builder.useCutout;
        engine.immersiveMode = builder.immersiveMode;
        engine.disableNativeRender = builder.disableNativeRender;
        engine.fpsLogTime = builder.fpsLogTime;
        engine.loadingTimeout = builder.loadingTimeout;
        engine.start();
        activity.setContentView(engine.getRootFrameLayout());

        final Source source;
        try {
            source = sourceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        source.init(activity);
        engine.setFunction("EgretToSDK", new EgretEngine.Function() {
            @Override
            public void call(String message) {
                source.EgretToSDK(message);
            }
        });
    }

    /**
     * Sends the game function name one JSON message: {"status": status, "data": data}, data null
     * when there is none.
     */
    public void callToEgret(String name, String status, String data) {
        Map<String, String> message = new HashMap<>();
        message.put("status", status);
        message.put("data", data);
        engine.callGame(name, new JSONObject(message).toString());
    }

    public FrameLayout getGameView() {
        return engine.getRootFrameLayout();
    }

    public void onDestroy() {
        engine.exit();
    }
}
