/*
 * Handles the button that turns the sensor feature on. It dismisses the dialog, gets a
 * SensorManager through the manager's context, and registers the manager's sensor listener on the
 * first sensor of type 1 if one exists. It then stores true under a preference key and notifies
 * the optional callback. The preference is written even when no sensor manager or matching sensor
 * is found.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import shield.text.codec.runtime.impl.StringDecoder;
import shield.text.codec.runtime.impl.StringDecoder2;

import java.util.List;

/**
 * 启用传感器按钮点击监听器
 */
public class EnableOnClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;
    
    public EnableOnClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // 关闭对话框
        dialog.dismiss();

        // 初始化传感器
        MiFloatManager.setSensorManager(manager,
                (SensorManager) MiFloatManager.getContext(manager).getSystemService(StringDecoder2.decode(new byte[]{}, 12)));
        // getSystemService can return null; in that case registration is skipped, but the flag
        // below is still saved as true.
        if (MiFloatManager.getSensorManager(manager) != null) {
            // Type 1 is Sensor.TYPE_ACCELEROMETER; a null list and an empty list are logged
            // separately, and only the first matching sensor is used.
            List<Sensor> mGravityEventSensor = MiFloatManager.getSensorManager(manager).getSensorList(1);
            if (mGravityEventSensor == null) {
                Logger.e(StringDecoder2.decode(new byte[]{}, 205));
            } else if (mGravityEventSensor.size() != 0) {
                // The boolean returned by registerListener is only appended to the log, so a
                // failed registration shows up nowhere else; rate 2 is
                // SensorManager.SENSOR_DELAY_UI.
                Logger.e(StringDecoder2.decode(new byte[]{}, 125) + MiFloatManager.getSensorManager(manager).registerListener(
                    MiFloatManager.getSensorListener(manager),
                    mGravityEventSensor.get(0),
                    2
                ));
            } else {
                Logger.e(StringDecoder.decode(new byte[]{}, 221));
            }
        }

        // 保存设置
        SharedPreferences sp = MiFloatManager.getContext(manager).getSharedPreferences(StringDecoder2.decode(new byte[]{}, 231), 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(StringDecoder2.decode(new byte[]{}, 59), true);
        edit.apply();
        
        // 执行回调
        if (callback != null) {
            // The callback runs after the preference has been saved.
            callback.onDismiss();
        }
    }
}
