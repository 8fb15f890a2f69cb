/*
 * Holds process-wide static state for the library: the stored context, a session id, enable and
 * log flags, a display flag and two handlers. init must run before getContext, getApplication or
 * getWorkHandler, because each calls ensureInitialized, which throws IllegalStateException while
 * no context is stored. setInitialized and setLogEnabled pass their values on to Log2 and
 * BroadcastSender as well, so those classes see the same flags. The main handler is built when the
 * class loads, and the worker handler is built on first request.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import app.init.ModuleLoader;
import analytics.BroadcastSender;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import strings.codec.StringDecoder2;

import java.util.UUID;

public final class AppContext {
    /**
     * Bound to the main looper at class load, so anything posted here runs on the UI thread,
     * whichever thread posts it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean enabled = true;
    public static boolean logEnabled = false;
    public static boolean initialized = false;

    public static String sessionId;
    public static Context appContext;
    public static Handler workHandler;

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setLogEnabled(boolean z) {
        logEnabled = z;
        BroadcastSender.setLogEnabled(z);
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setEnabled(boolean z) {
        enabled = z;
    }

    public static void init(Context context) {
        // Only the first context is kept and later calls leave it as it is; a non-Application
        // context is swapped for what DeviceInfo.getAppContext returns for it.
        if (appContext == null) {
            appContext = !(context instanceof Application) ? DeviceInfo.getAppContext(context) : context;
        }
        // A random UUID string is made only while no session id is set, so repeated init calls
        // keep the same id.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        // ModuleLoader.initModules runs on each init call while the stored context is an
        // Application.
        if (appContext instanceof Application) {
            ModuleLoader.initModules((Application) appContext);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean z) {
        initialized = z;
        Log2.setInitialized(z);
        BroadcastSender.setInitialized(z);
    }

    public static void ensureInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(StringDecoder2.decode(new byte[0], 79));
        }
    }

    /** 广告视图的显示标记（默认未设置） */
    public static int displayFlag;

    public static int getDisplayFlag() {
        return displayFlag;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Application getApplication() {
        ensureInitialized();
        // A non-Application context is replaced by its application context, and the cast assumes
        // that result is an Application.
        return (Application) (!(appContext instanceof Application) ? appContext.getApplicationContext() : appContext);
    }

    public static Context getContext() {
        ensureInitialized();
        return appContext;
    }

    public static Handler getWorkHandler() {
        ensureInitialized();
        // Double-checked locking: the outer test avoids taking the lock once the handler exists,
        // and the inner test keeps two racing threads from each starting a HandlerThread.
        if (workHandler == null) {
            synchronized (AppContext.class) {
                if (workHandler == null) {
                    // The thread name is a decoded prefix followed by the package name.
                    HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[0], 235) + appContext.getPackageName());
                    // The thread must be running before getLooper, which waits until the thread's
                    // looper has been prepared.
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    workHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return workHandler;
    }
}
