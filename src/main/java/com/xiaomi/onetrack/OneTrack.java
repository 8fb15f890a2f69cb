/*
 * Sets up the tracking pipeline and turns calls into stored events. createInstance runs the init
 * steps and returns an instance bound to one Configuration. track then queues work on a shared
 * thread pool, which builds the event JSON, merges in the caller's params and adds a TrackEvent to
 * the EventStore. The network and disable flags are static and shared by every instance.
 * ContextProvider.init is called first because helpers such as TimeRecorder and Codec read the
 * context it stores.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.config.RemoteConfig;
import com.xiaomi.onetrack.database2.EventStore;
import com.xiaomi.onetrack.database2.UploadManager;
import com.xiaomi.onetrack.event.TrackEvent;
import com.xiaomi.onetrack.event2.ContextProvider;
import com.xiaomi.onetrack.event2.EventJson;
import com.xiaomi.onetrack.event2.ReceiverRegistrar;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrivacyStatus;

import app.util.TaskExecutor;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Entry of the tracking library: init with {@link #createInstance}, then {@link #track} events,
 * which are stored and uploaded by the library's pipeline.
 */
public class OneTrack {
    private static final String TAG = "OneTrack";

    /**
     * Starts false, so SupportChecker.isDisabled reports the network as blocked until
     * setAccessNetworkEnable(…, true) is called. It is volatile so that a write from one thread is
     * seen by the pool threads.
     */
    private static volatile boolean accessNetworkEnabled = false;
    private static volatile boolean disabled = false;

    private final Configuration configuration;
    /**
     * There is one session id per OneTrack instance, and every event tracked through that instance
     * carries it. Each event also gets its own random id.
     */
    private final String sessionId = UUID.randomUUID().toString();
    /**
     * The whole object is replaced rather than changed, and the field is volatile, so a queued
     * task reads either the old status or the new one.
     */
    private volatile PrivacyStatus privacyStatus = new PrivacyStatus(false);

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN
    }

    public enum Mode {
        APP(0), SDK(1);

        private final int type;

        Mode(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    /**
     * Private, so instances come only from createInstance.
     */
    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * The context argument is not used; only the flag is stored.
     */
    public static void setAccessNetworkEnable(Context context, boolean enable) {
        accessNetworkEnabled = enable;
    }

    public static boolean isAccessNetworkEnable() {
        return accessNetworkEnabled;
    }

    public static void setDisable(boolean disable) {
        disabled = disable;
    }

    public static boolean isDisable() {
        return disabled;
    }

    public static void setDebugMode(boolean debug) {
        Logger2.debugEnabled = debug;
    }

    // test mode uploads without waiting for the intervals
    public static void setTestMode(boolean test) {
        Logger2.debugMode = test;
    }

    /**
     * Each call repeats all the init calls and returns a new instance with a new session id.
     */
    public static OneTrack createInstance(Context context, Configuration configuration) {
        ContextProvider.init(context, configuration.getAppId());
        EventStore.init(context);
        UploadManager.getInstance();
        ReceiverRegistrar.init(context);
        RemoteConfig.init();
        return new OneTrack(configuration);
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyStatus = new PrivacyStatus(accepted);
    }

    public void track(final String eventName, final Map<String, Object> params) {
        // The flag is checked on the caller's thread when track is called, so an event that was
        // already queued before setDisable(true) is still stored.
        if (disabled) {
            return;
        }
        TaskExecutor.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The last argument is true only when the configured mode is SDK.
                    JSONObject json = EventJson.buildEvent(eventName, configuration, null, privacyStatus, false,
                            configuration.getMode() == Mode.SDK);
                    // params is read later on the pool thread, so the caller must not change the
                    // map after calling track. A key that buildEvent already set is overwritten by
                    // the param of the same name.
                    if (params != null) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            // JSONObject.wrap converts maps, collections and arrays into JSON
                            // types. On Android, a null value from wrap removes the key instead of
                            // storing it.
                            json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                        }
                    }
                    TrackEvent event = new TrackEvent(eventName, UUID.randomUUID().toString(), sessionId, json.toString());
                    EventStore.getInstance().add(event);
                } catch (Exception e) {
                    Logger2.error(TAG, "track failed: " + eventName, e);
                }
            }
        });
    }
}
