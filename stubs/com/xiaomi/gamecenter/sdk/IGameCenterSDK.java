// Stand-in for the game-center service app (sign-in and billing) that the SDK part binds to. It accepts every
// connection, signs in with one fixed test account, and answers every pay as unpaid (-18003).
package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public interface IGameCenterSDK {
    int ConnServiceNew(MiAppInfo appInfo, ServiceClient.Client clientInfo) throws RemoteException;

    void registCallback(SDKConnection.Callback callback, ServiceClient.Client clientInfo) throws RemoteException;

    ErrorInfo getLastConnectError(String appId) throws RemoteException;

    LoginResult miLogin(String version, String unused, Bundle params) throws RemoteException;

    int miUniPay(MiBuyInfo buyInfo, String version, String unused) throws RemoteException;

    void disableAnti(String packageName, boolean disable) throws RemoteException;

    void disableHeartBeatReport(String packageName, boolean disable) throws RemoteException;

    abstract class Stub implements IGameCenterSDK {
        /** The stand-in service in this process, whatever binder the bind produced. */
        public static IGameCenterSDK asInterface(IBinder binder) {
            return StandIn.INSTANCE;
        }
    }

    final class StandIn extends Stub {
        public static final StandIn INSTANCE = new StandIn();
        public static final String UID = "10000001";
        public static final String SESSION = "stand-in-session";
        public static final String NICKNAME = "StandInPlayer";
        private SDKConnection.Callback callback;

        /** The callback the SDK part registered, through which the service sends its messages. */
        public SDKConnection.Callback getCallback() {
            return callback;
        }

        @Override
        public int ConnServiceNew(MiAppInfo appInfo, ServiceClient.Client clientInfo) {
            return 0;
        }

        @Override
        public void registCallback(SDKConnection.Callback callback, ServiceClient.Client clientInfo) {
            this.callback = callback;
        }

        @Override
        public ErrorInfo getLastConnectError(String appId) {
            return null;
        }

        @Override
        public LoginResult miLogin(String version, String unused, Bundle params) {
            return new LoginResult(0, new MiAccountInfo(UID, SESSION, NICKNAME));
        }

        @Override
        public int miUniPay(MiBuyInfo buyInfo, String version, String unused) {
            return -18003;
        }

        @Override
        public void disableAnti(String packageName, boolean disable) {
        }

        @Override
        public void disableHeartBeatReport(String packageName, boolean disable) {
        }
    }
}
