/*
 * Shows an ad prompt as a modal dialog over the current foreground activity. The title includes
 * the ad's brand, and the open and cancel buttons are passed on to the caller's Callback. The
 * constructor registers the instance with ListenerRegistry, so a true result sent to onResult
 * closes the popup. show replaces any earlier dialog, schedules an automatic close after the ad's
 * exposure time, and sizes the window to the screen's shorter side minus side margins. The dialog
 * field is the shared state, and dismiss clears it, so later dismiss calls do nothing.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import ad.cache.CachedAd;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.util.AppContext;
import app.util.ResourceIds;
import app.util.ViewActivityUtils;
import app.stats.report.SdkManager;
import app.core.ListenerRegistry;
import app.core.ResultListener;
import strings.SecondaryStringDecoder;
import strings.StringDecoder;

/**
 * Popup style A
 */
public class ActivityPopupA implements PopupListener, ResultListener {

    /**
     * The dialog currently held, or null; set by each show and cleared by dismiss.
     */
    public Dialog dialog;

    public ActivityPopupA() {

        ListenerRegistry.getInstance().register(this);
    }

    @Override
    public void onResult(boolean rslt) {

        // Only a true result closes the popup; false leaves it on screen.
        if (rslt) {

            dismiss();
        }
    }

    @Override
    public void dismiss() {

        // This guard makes repeated calls harmless, including the delayed call from show after the
        // user has already closed the popup.
        if (dialog != null && dialog.isShowing()) {

            dialog.dismiss();
            dialog = null;
        }
    }

    public final String buildTitle(CachedAd ad) {

        // The brand sits between fixed decoded segments; a null or empty brand adds nothing to the
        // title.
        return StringDecoder.decode(new byte[]{}, 32) +
                StringDecoder.decode(new byte[]{}, 254) +
                (TextUtils.isEmpty(ad.getBrand())? "" : ad.getBrand()) +
                StringDecoder.decode(new byte[]{}, 183) +
                StringDecoder.decode(new byte[]{}, 29);
    }

    @Override
    public void show(CachedAd ad, final Callback callback) {

        // A null ad shows nothing and fires no callback.
        if (ad == null) {

            return;
        }

        Activity curActivity = SdkManager.sharedInstance().getCurrentActivity();
        // Without a usable activity there is nothing to attach a dialog to, so the call returns
        // without any callback.
        if (curActivity == null || ViewActivityUtils.isActivityUnusable(curActivity)) {

            return;
        }

        ActivatePopupStyleViewA view = ActivatePopupStyleViewA.a(curActivity);
        view.setTitle(buildTitle(ad));
        view.setClickCancelBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (callback != null) {

                    callback.onCancelClick(v);
                }
            }
        });
        view.setClickOpenBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (callback != null) {

                    callback.onOpenClick(v);
                }
            }
        });

        // The delay is in milliseconds, so the popup closes itself after the ad's exposure time
        // even if no button is pressed.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, ad.getPopExposedTime());

        // Closes any previous dialog before the field is overwritten; otherwise the old one would
        // stay on screen with nothing left to close it.
        dismiss();
        dialog = new Dialog(curActivity, ResourceIds.getResourceId("style", SecondaryStringDecoder.decode(new byte[]{}, 35)));
        dialog.setContentView(view);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {

                    callback.onShown();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                if (callback != null) {

                    callback.onDismissed();
                }
            }
        });

        // Runs before show so the first layout already uses the computed width.
        configureWindow(dialog);

        // Neither outside touches nor the back key close the dialog; only the callback handlers,
        // onResult or the timer can close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void configureWindow(Dialog dialog) {

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }

        // For example, a shorter side of 1080 px and 12 dp at density 3 (36 px) give a width of
        // 1080 - 72 = 1008 px.
        int deviceWidth = DeviceInfo.getMinScreenSide(AppContext.getApplication());
        int margin = DeviceInfo.dpToPx(AppContext.getApplication(), 12.0F);

        params.width = deviceWidth - margin * 2;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }
}
