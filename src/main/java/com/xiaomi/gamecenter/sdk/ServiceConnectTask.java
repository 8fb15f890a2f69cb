/*
 * Performs the handshake with a freshly bound service. It records the service's version code,
 * calls ConnServiceNew and, on a result of 0, registers the client callback and stores the service
 * in SDKConnection. Nonzero results are routed to onConnectDenied, onConnectFailed or
 * onConnectError, depending on the code and whether the service reports an ErrorInfo. The finally
 * block counts down the connect latch if one exists and releases the connection for any result
 * other than 0.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import obfuscator.strings.runtime.codec.decoder.DecryptUtil;
import obfuscator.strings.runtime.codec.decoder.StringDecoder;

public class ServiceConnectTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkServiceConnection connection;
    public final IGameCenterSDK sdk;

    public ServiceConnectTask(SdkServiceConnection connection, IGameCenterSDK miGameCenterSDK) {
        this.connection = connection;
        this.sdk = miGameCenterSDK;
    }

    @Override
    public void run() {
        // a hot-fix patch may take over this method
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0],
                Void.TYPE).isSupported)
            return;
        // Starts at -1, so an exception before ConnServiceNew returns still counts as a failure
        // and leads to a release in the finally block.
        int res = -1;
        try {
            // The service's version code is stored in the static MiAppInfo.sServiceVerCode before
            // the handshake, whatever its outcome.
            MiAppInfo.sServiceVerCode = SDKConnection.getVersionCode(SDKConnection.getContext(this.connection.sdkConnection), AppInfo.targetPackageName);
            res = this.sdk.ConnServiceNew(SDKConnection.getAppInfo(this.connection.sdkConnection), SDKConnection.getClientInfo(this.connection.sdkConnection));
            if (res == 0) {
                // The callback is registered before the service is stored, so a stored service
                // always has this client's callback registered.
                this.sdk.registCallback(SDKConnection.getCallback(this.connection.sdkConnection), SDKConnection.getClientInfo(this.connection.sdkConnection));
                SDKConnection.setService(this.connection.sdkConnection, this.sdk);
            } else if (res == 2) {
                ErrorInfo errorInfo = this.sdk.getLastConnectError(SDKConnection.getAppInfo(this.connection.sdkConnection).getAppId());
                if (errorInfo == null) {
                    this.connection.sdkConnection.onConnectDenied();
                } else {
                    this.connection.sdkConnection.onConnectError(errorInfo);
                }
            } else {
                ErrorInfo errorInfo = this.sdk.getLastConnectError(SDKConnection.getAppInfo(this.connection.sdkConnection).getAppId());
                if (errorInfo == null) {
                    this.connection.sdkConnection.onConnectFailed();
                } else {
                    this.connection.sdkConnection.onConnectError(errorInfo);
                }

            }
            Log.i(DecryptUtil.decrypt(new byte[]{}, 28), DecryptUtil.decrypt(new byte[]{}, 191) + res);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 35), Logger.getStackTraceString(e));
        } finally {
            // The latch is counted down on every exit, including after an exception, whenever
            // SDKConnection has one set.
            if (SDKConnection.getConnectLatch(this.connection.sdkConnection) != null) {
                SDKConnection.getConnectLatch(this.connection.sdkConnection).countDown();
            }
            // The connection is released for every result other than 0, including the -1 left when
            // an exception was thrown.
            if (res != 0) {
                SDKConnection.release(this.connection.sdkConnection);
            }
        }
    }
}
