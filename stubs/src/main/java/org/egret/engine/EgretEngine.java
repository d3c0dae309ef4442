/*
 * Stand-in for the Egret game engine, which is not rebuilt here; written from what EgretManager
 * needs. It renders nothing: it keeps the options, gives the root FrameLayout of the game view,
 * keeps the functions the game may call, and keeps each message native code sends the game in
 * sent. A run plays the game's side with callFromGame.
 */
package org.egret.engine;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretEngine {

    /** A native function the game can call with a message. */
    public interface Function {
        void call(String message);
    }

    /** The engine made last: the one a run plays the game through. */
    public static EgretEngine current;

    public boolean showFPS;
    public boolean clearCache;
    public boolean useCutout;
    public boolean immersiveMode;
    public boolean disableNativeRender;
    public int fpsLogTime;
    public long loadingTimeout;

    public boolean running;
    /** The messages native code sent the game, by the game function they went to, in order. */
    public final Map<String, List<String>> sent = new HashMap<>();

    private final Map<String, Function> functions = new HashMap<>();
    private final FrameLayout root;

    public EgretEngine(Context context) {
        root = new FrameLayout(context);
        current = this;
    }

    public void start() {
        running = true;
    }

    public void exit() {
        running = false;
    }

    public FrameLayout getRootFrameLayout() {
        return root;
    }

    public void setFunction(String name, Function function) {
        functions.put(name, function);
    }

    public void callGame(String name, String message) {
        sent.computeIfAbsent(name, k -> new ArrayList<>()).add(message);
    }

    /** The game calls the native function name with message; one nobody registered is lost. */
    public void callFromGame(String name, String message) {
        Function function = functions.get(name);
        if (function != null) {
            function.call(message);
        }
    }
}
