/*
 * Holds the settings of one tracking instance. A Builder collects the app id, channel and mode
 * through chained setters, each of which returns the same builder. build() hands that builder to
 * the private constructor, which copies those three values into final fields.
 */
package com.xiaomi.onetrack;

/**
 * Settings of one tracking instance, made with {@link Builder}.
 */
public class Configuration {
    private final String appId;
    private final String channel;
    private final OneTrack.Mode mode;

    /**
     * The values are copied when build() runs, so calling a setter on the same builder afterwards
     * leaves a Configuration that was already built unchanged.
     */
    private Configuration(Builder builder) {
        this.appId = builder.appId;
        this.channel = builder.channel;
        this.mode = builder.mode;
    }

    /**
     * Always false, whatever the builder was given.
     */
    public boolean isInternational() {
        return false;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns the same app id as getAppId.
     */
    public String getAdEventAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public String getPluginId() {
        return "";
    }

    public static class Builder {
        private String appId;
        private String channel;
        /**
         * Defaults to APP, so a build() without setMode gives a Configuration whose getMode() is
         * APP.
         */
        private OneTrack.Mode mode = OneTrack.Mode.APP;
        private boolean exceptionCatcherEnable;
        private boolean autoTrackActivityAction;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            this.autoTrackActivityAction = enable;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
