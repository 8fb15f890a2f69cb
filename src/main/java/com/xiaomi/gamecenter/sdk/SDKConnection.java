/*
 * Singleton that binds the game-center service app and tracks whether it is connected. connect
 * stores the caller's context, app info, client and callback, then bind starts a binding with a
 * fresh latch and a timeout timer. SdkServiceConnection reaches back through the static accessors
 * and setService, which store the service and tell the callback. A failed bind, a denial, an error
 * or the timer all end in onConnectFailed, which posts the failure to the callback on the main
 * thread. release drops the binding, and reset follows it with a new bind.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * The binding to the game-center service app. State 0 means connected; the service's
 * messages (play-time limit, connect failure) go to the {@link Callback}.
 */
public class SDKConnection {
    private static final String TAG = "SDKConnection";
    /**
     * The timer starts only after bindService returns true; unless cancelConnectTimeout runs
     * first, 10000 ms later the connection counts as failed.
     */
    private static final long CONNECT_TIMEOUT_MS = 10000;
    private static final SDKConnection instance = new SDKConnection();

    /** Who hears the service's connection state and its anti-addiction messages. */
    public interface Callback {
        void connected(IGameCenterSDK sdk);

        void onTimeout();

        void onTimeoutCanceled();

        void onConnectFailed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly the timer that was posted.
     */
    private final Runnable connectTimeout = this::onConnectFailed;
    private Context context;
    private MiAppInfo appInfo;
    private ServiceClient.Client clientInfo;
    private Callback callback;
    private CountDownLatch connectLatch;
    private SdkServiceConnection serviceConnection;
    /**
     * Volatile, so getConnectState and getService see the latest value from any thread; null means
     * not connected.
     */
    private volatile IGameCenterSDK service;

    public static SDKConnection getInstance() {
        return instance;
    }

    /** Binds to the service app; the answer arrives in {@link SdkServiceConnection}. */
    public synchronized void connect(Context context, MiAppInfo appInfo, ServiceClient.Client clientInfo, Callback callback) {
        // The application context is stored rather than the caller's context, so the binding holds
        // no activity.
        this.context = context.getApplicationContext();
        this.appInfo = appInfo;
        this.clientInfo = clientInfo;
        this.callback = callback;
        bind();
    }

    private void bind() {
        // Each bind creates a new latch and connection object; reset calls release first, so the
        // old binding is unbound before they are replaced.
        connectLatch = new CountDownLatch(1);
        serviceConnection = new SdkServiceConnection(this);
        Intent intent = new Intent();
        intent.setPackage(AppInfo.targetPackageName);
        boolean bound;
        try {
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.e(TAG, "bind: " + e);
            bound = false;
        }
        if (bound) {
            handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
        } else {
            // No connection callback will arrive, so counting down here releases any thread
            // waiting on this latch.
            connectLatch.countDown();
            onConnectFailed();
        }
    }

    public static int getConnectState() {
        // Returns 0 while a service object is held and -1 otherwise.
        return instance.service != null ? 0 : -1;
    }

    public static IGameCenterSDK getService() {
        return instance.service;
    }

    public static void setService(SDKConnection connection, IGameCenterSDK sdk) {
        connection.service = sdk;
        if (sdk != null && connection.callback != null) {
            connection.callback.connected(sdk);
        }
    }

    public static Context getContext(SDKConnection connection) {
        return connection.context;
    }

    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns -1 when the package is not installed.
            return -1;
        }
    }

    public static MiAppInfo getAppInfo(SDKConnection connection) {
        return connection.appInfo;
    }

    public static ServiceClient.Client getClientInfo(SDKConnection connection) {
        return connection.clientInfo;
    }

    public static Callback getCallback(SDKConnection connection) {
        return connection.callback;
    }

    public static CountDownLatch getConnectLatch(SDKConnection connection) {
        return connection.connectLatch;
    }

    /** Drops the binding after a failed or lost connection. */
    public static void release(SDKConnection connection) {
        // Uses the same monitor as connect and reset, so a release cannot interleave with a new
        // bind.
        synchronized (connection) {
            connection.service = null;
            if (connection.serviceConnection != null) {
                try {
                    // unbindService throws for a connection that is no longer registered; that
                    // error is only logged, and the field is still cleared.
                    connection.context.unbindService(connection.serviceConnection);
                } catch (Exception e) {
                    Logger.e(TAG, "unbind: " + e);
                }
                connection.serviceConnection = null;
            }
        }
    }

    /** Drops the binding and binds again. */
    public synchronized void reset() {
        // Before connect there is no context and nothing to rebind.
        if (context == null) {
            return;
        }
        release(this);
        bind();
    }

    public void onActivityPaused() {
        Logger.d(TAG, "game paused, connected=" + (service != null));
    }

    public void onLoggedIn() {
        Logger.d(TAG, "signed in");
    }

    public void cancelConnectTimeout() {
        handler.removeCallbacks(connectTimeout);
    }

    public void onConnectDenied() {
        Logger.e(TAG, "service denied the connection");
        onConnectFailed();
    }

    public void onConnectError(ErrorInfo errorInfo) {
        Logger.e(TAG, "service error " + errorInfo.getCode() + " " + errorInfo.getMessage());
        onConnectFailed();
    }

    /** Tells the callback on the main thread, where it shows its dialog. */
    public void onConnectFailed() {
        // Cancels the pending timer, so a failure already reported is not reported a second time
        // when the timer fires.
        handler.removeCallbacks(connectTimeout);
        if (callback != null) {
            // Posting to the main handler lets the callback show its dialog; a RuntimeException
            // from the callback is logged instead of escaping into the main loop.
            handler.post(() -> {
                try {
                    callback.onConnectFailed();
                } catch (RuntimeException e) {
                    Logger.e(TAG, "connect-failed notice: " + e);
                }
            });
        }
    }
}
