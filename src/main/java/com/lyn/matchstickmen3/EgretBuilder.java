/*
 * Holds seven engine settings in package-private fields, which EgretManager copies one by one onto
 * the engine before starting it. The chained Builder setters fill a single instance, and builder()
 * hands that instance out.
 */
package com.lyn.matchstickmen3;

/**
 * The engine's start options, made with EgretBuilder.Builder and handed to the engine by
 * EgretManager.initEgret.
 */
public class EgretBuilder {

    /**
     * A setter that is never called leaves its Java default (false or 0), and EgretManager passes
     * that value to the engine unchanged.
     */
    boolean showFPS;
    boolean clearCache;
    boolean useCutout;
    boolean immersiveMode;
    boolean disableNativeRender;
    int fpsLogTime;
    long loadingTimeout;

    private EgretBuilder() {
    }

    public static class Builder {

        /**
         * Every setter writes into this one object, so builder() returns the same instance each
         * time and later setter calls still change it.
         */
        private final EgretBuilder options = new EgretBuilder();

        public Builder showFPS(boolean showFPS) {
            options.showFPS = showFPS;
            return this;
        }

        public Builder clearCache(boolean clearCache) {
            options.clearCache = clearCache;
            return this;
        }

        public Builder useCutout(boolean useCutout) {
            options.useCutout = useCutout;
            return this;
        }

        public Builder immersiveMode(boolean immersiveMode) {
            options.immersiveMode = immersiveMode;
            return this;
        }

        public Builder disableNativeRender(boolean disableNativeRender) {
            options.disableNativeRender = disableNativeRender;
            return this;
        }

        public Builder fpsLogTime(int fpsLogTime) {
            options.fpsLogTime = fpsLogTime;
            return this;
        }

        public Builder loadingTimeout(long loadingTimeout) {
            options.loadingTimeout = loadingTimeout;
            return this;
        }

        public EgretBuilder builder() {
            return options;
        }
    }
}
