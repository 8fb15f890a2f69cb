/*
 * Handles bind callbacks for the SDK service. On connect it cancels the connect timeout (except on
 * one ROM type), wraps the binder as IGameCenterSDK and runs the handshake in ServiceConnectTask
 * on the work executor. On disconnect it cancels the timeout and clears the stored service.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import obfuscator.strings.runtime.codec.decoder.DecryptUtil;
import obfuscator.strings.runtime.codec.decoder.StringDecoder;

public class SdkServiceConnection implements ServiceConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SDKConnection sdkConnection;

    public SdkServiceConnection(SDKConnection sdkConnection) {
        this.sdkConnection = sdkConnection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // a hot-fix patch may take over this method
        if (PatchProxy.proxy(new Object[]{name, service}, this, changeQuickRedirect, false, 289,
                new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(StringDecoder.decode(new byte[]{}, 32), DecryptUtil.decrypt(new byte[]{}, 60));
        OSUtils.ROM rom = OSUtils.getRomType();
        // For the one ROM type decoded here the timeout stays armed while ServiceConnectTask runs;
        // for every other type it is cancelled at once.
        if (!DecryptUtil.decrypt(new byte[]{}, 10).equalsIgnoreCase(rom.name())) {
            this.sdkConnection.cancelConnectTimeout();
        }
        IGameCenterSDK miGameCenterSDK = IGameCenterSDK.Stub.asInterface(service);
        // The handshake runs off the callback thread. The service is stored only by
        // ServiceConnectTask, and only after ConnServiceNew returns 0.
        AppExecutors.getInstance().workExecutor().execute(new ServiceConnectTask(this, miGameCenterSDK));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 288,
                new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike onServiceConnected, the timeout is cancelled for every ROM type, and the stored
        // service reference is set to null.
        sdkConnection.cancelConnectTimeout();
        SDKConnection.setService(this.sdkConnection, null);
        Logger.i(StringDecoder.decode(new byte[]{}, 181), DecryptUtil.decrypt(new byte[]{}, 33));

    }
}
