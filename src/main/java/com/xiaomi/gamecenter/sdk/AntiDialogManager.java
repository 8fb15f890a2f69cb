/*
 * Singleton that turns the game service connection's callbacks into anti-addiction behaviour. On
 * connect, applyServiceSettings sends the local MiAntiConstants.antiEnabled switch to the service
 * through IGameCenterSDK. The switch is sent in a way that depends on the service version code.
 * onTimeout builds or reuses a non-cancelable dialog bound to the current foreground activity, and
 * onTimeoutCanceled dismisses it. onConnectFailed shows a separate one-off dialog. The only shared
 * state is the timeout dialog and the application context, and setContext must run before a
 * connection is applied, because that path reads the context.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder2;

/**
 * 防沉迷信息处理类：
 * 1、读取防沉迷开关信息，传递给服务
 * 2、接收服务传回的消息，进行相应提示
 */

public class AntiDialogManager implements SDKConnection.Callback {

    /**
     * Checked at the start of every method through PatchProxy.proxy; when the proxy reports the
     * call as supported, the method body is skipped entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same dialog state.
     */
    private static final AntiDialogManager instance = new AntiDialogManager();

    /**
     * Holds only the timeout dialog, so it can be reused or dismissed later; the connect-failed
     * dialog is never stored here.
     */
    private AlertDialog antiDialog;
    private Context context;

    private AntiDialogManager() {
    }

    public static AntiDialogManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 292, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keeps the application context rather than the passed object, so no activity is held by
        // the singleton; a null argument throws here.
        this.context = context.getApplicationContext();
    }

    /**
     * Pushes the anti-addiction switch to the service; a null service does nothing, and
     * non-RemoteException failures such as a null context are not caught.
     */
    public void applyServiceSettings(IGameCenterSDK gameCenterSDK) {
        if (PatchProxy.proxy(new Object[]{gameCenterSDK}, this, changeQuickRedirect, false, 297, new Class[]{IGameCenterSDK.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (gameCenterSDK != null) {

                Logger.e(StringDecoder2.decode(new byte[]{}, 108) + MiAntiConstants.antiEnabled);

                // The service version is cached in a static, so it is looked up from the target
                // package only while it is zero or negative.
                if (MiAppInfo.sServiceVerCode <= 0) {

                    MiAppInfo.sServiceVerCode = AppInfo.getTargetVersionCode(
                            context);
                }

                String value = context.getPackageName();

                // Example: with version 7000500 and the switch off, the service gets
                // disableAnti(pkg, true) and disableHeartBeatReport(pkg, true), and local
                // heartbeat reporting is turned off; at 6010100 or lower with the switch off, no
                // service call is made and only the local reporter flag changes.
                if (MiAppInfo.sServiceVerCode > 6010100) {
                    gameCenterSDK.disableAnti(value,
                            !MiAntiConstants.antiEnabled);
                    if (MiAppInfo.sServiceVerCode >= 7000500) {
                        if (!MiAntiConstants.antiEnabled) {
                            HeartBeatTimeReporter.reportEnabled = false;
                        }
                        gameCenterSDK.disableHeartBeatReport(value,
                                !MiAntiConstants.antiEnabled);
                    }
                } else {
                    if (MiAntiConstants.antiEnabled) {
                        gameCenterSDK.disableAnti(value,
                                false);
                        if (MiAppInfo.sServiceVerCode >= 7000500) {
                            gameCenterSDK.disableHeartBeatReport(value, false);
                        }
                    } else {
                        HeartBeatTimeReporter.reportEnabled = false;
                    }
                }
            }
        } catch (RemoteException e) {
            // A RemoteException from any service call skips the remaining calls in the method, and
            // the error is only logged.
            Logger.e(StringDecoder2.decode(new byte[]{}, 94));
        }
    }

    /**
     * Affects only the stored timeout dialog; it is a no-op when that dialog is absent or already
     * hidden.
     */
    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (antiDialog != null && antiDialog.isShowing()) {
            antiDialog.dismiss();
        }

    }

    /**
     * 显示时长触发提示框
     */
    private void showTimeoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 298, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Runs before any early return, so it still happens when there is no foreground activity
        // to show the dialog on.
        MiCommplatform.getInstance().setTouch(false);

        // A dialog owned by an activity that is no longer in the foreground is forgotten, so a
        // fresh one is built for the current activity; the old instance is not dismissed here.
        if (antiDialog != null && antiDialog.getOwnerActivity() != MiAntiSDK.getForegroundActivity()) {
            antiDialog = null;
        }
        if (antiDialog == null) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 147));

            // With no foreground activity, no dialog is built and antiDialog stays null, so the
            // next timeout tries again.
            if (MiAntiSDK.getForegroundActivity() == null) {
                return;
            }
            Activity act = MiAntiSDK.getForegroundActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            LayoutInflater inflater = LayoutInflater.from(act);
            // 获取布局文件的视图
            View layout = inflater.inflate(ResourceUtils.getLayoutId(act,
                    StringDecoder2.decode(new byte[]{}, 33)), null);

            // 获取布局文件中的控件
            Button begin = (Button) layout.findViewById(ResourceUtils
                    .getViewId(act, StringDecoder2.decode(new byte[]{}, 216)));
            Button end = (Button) layout.findViewById(ResourceUtils.getViewId(act,
                    StringDecoder2.decode(new byte[]{}, 114)));
            Button help = (Button) layout.findViewById(ResourceUtils.getViewId(act,
                    StringDecoder.decode(new byte[]{}, 166)));
            antiDialog = builder.create();
            antiDialog.setOwnerActivity(act);
            // The dialog is shown before the custom layout is set on its window, so the layout
            // replaces the window's default content after the window exists.
            antiDialog.show();
            final Window window = antiDialog.getWindow();
            window.setContentView(layout);
            window.setGravity(Gravity.CENTER);
            // With cancel and outside-touch both disabled, the dialog closes only through its
            // button listeners or dismissDialog.
            antiDialog.setCancelable(false);
            antiDialog.setCanceledOnTouchOutside(false);


            // The begin and end listeners receive this exact dialog instance, so they act on the
            // dialog that was just built even if antiDialog is replaced later.
            begin.setOnClickListener(new BeginButtonListener(this, antiDialog));

            end.setOnClickListener(new EndButtonListener(this, antiDialog));

            help.setOnClickListener(new OpenHelpPageListener(this, act));

        } else if (!antiDialog.isShowing()) {
            // Same foreground activity as before: the existing dialog is reshown instead of being
            // rebuilt.
            antiDialog.show();
        }
    }

    /**
     * 连接失败弹出提示框
     */
    public void showConnectFailedDialog() {
        // Each call builds a new dialog that is not stored, so dismissDialog cannot close it; only
        // its close button can.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (MiAntiSDK.getForegroundActivity() == null) {
            return;
        }
        Activity act = MiAntiSDK.getForegroundActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        LayoutInflater inflater = LayoutInflater.from(act);
        // 获取布局文件的视图
        View layout = inflater.inflate(ResourceUtils.getLayoutId(act,
                StringDecoder2.decode(new byte[]{}, 9)), null);
        // 获取布局文件中的控件
        Button close = (Button) layout.findViewById(ResourceUtils.getViewId(act,
                StringDecoder.decode(new byte[]{}, 199)));
        Button setup = (Button) layout.findViewById(ResourceUtils.getViewId(act,
                StringDecoder2.decode(new byte[]{}, 111)));
        AlertDialog ac = builder.create();
        ac.show();
        final Window window = ac.getWindow();
        window.setContentView(layout);
        window.setGravity(Gravity.CENTER);
        ac.setCancelable(false);
        ac.setCanceledOnTouchOutside(false);

        // The close listener gets both the activity and this dialog, because the dialog has no
        // other reference that could close it.
        close.setOnClickListener(new CloseButtonListener(this, act, ac));

        setup.setOnClickListener(new OpenServicePageListener(this, act));
    }

    @Override
    public void connected(IGameCenterSDK gameCenterSDK) {
        if (PatchProxy.proxy(new Object[]{gameCenterSDK}, this, changeQuickRedirect, false, 293, new Class[]{IGameCenterSDK.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every connection, including a reconnect, resends the current switch values to the
        // service.
        applyServiceSettings(gameCenterSDK);
    }

    @Override
    public void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Delegates so that the reuse-or-rebuild logic in showTimeoutDialog applies to every
        // timeout.
        showTimeoutDialog();
    }

    @Override
    public void onTimeoutCanceled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A cancelled timeout only hides the dialog; the instance is kept for reuse by the next
        // timeout.
        dismissDialog();
    }

    @Override
    public void onConnectFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No foreground activity means the failure is silently not shown.
        showConnectFailedDialog();
    }
}
