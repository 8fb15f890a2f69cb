/*
 * Handles the button that turns the sensor feature off. It stores false under a preference key,
 * unregisters the manager's sensor listener from its SensorManager, dismisses the dialog and then
 * notifies the optional callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import shield.text.codec.runtime.impl.StringDecoder;
import shield.text.codec.runtime.impl.StringDecoder2;

/**
 * 禁用传感器按钮点击监听器
 */
public class DisableOnClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;
    
    public DisableOnClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE; apply writes asynchronously, so the flag is visible in
        // memory at once but may reach disk later.
        SharedPreferences sp = MiFloatManager.getContext(manager).getSharedPreferences(StringDecoder2.decode(new byte[]{}, 28), 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(StringDecoder.decode(new byte[]{}, 74), false);
        edit.apply();
        
        // 取消注册传感器监听
        MiFloatManager.getSensorManager(manager).unregisterListener(MiFloatManager.getSensorListener(manager));
        
        // 关闭对话框
        dialog.dismiss();
        
        // 执行回调
        if (callback != null) {
            // The callback runs only after the dialog is dismissed; a null callback means only the
            // flag, the listener and the dialog are affected.
            callback.onDismiss();
        }
    }
}
