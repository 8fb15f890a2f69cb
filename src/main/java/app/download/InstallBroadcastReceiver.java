/*
 * Receiver bound to one package name that calls the listener's onInstallSuccess when a broadcast's
 * data names that package.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 监听某个包的安装结果，交给下载回调
 */
public class InstallBroadcastReceiver extends BroadcastReceiver {
    public String packageName;
    public InstallCallback listener;

    public InstallBroadcastReceiver(String packageName) {
        this.packageName = packageName;
    }

    public void setListener(InstallCallback listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null || intent.getData() == null) {
            return;
        }
        // Package broadcasts carry a package:<name> URI, so the scheme-specific part is the bare
        // package name; nothing fires after clearListener or for intents without data.
        if (TextUtils.equals(packageName, intent.getData().getSchemeSpecificPart())) {
            listener.onInstallSuccess();
        }
    }
}
