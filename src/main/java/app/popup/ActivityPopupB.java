/*
 * Shows the same ad prompt as style A, with the ad's icon, but in a floating window built by
 * FloatWindow instead of a dialog. The Callback's shown and dismissed events come from the view
 * attaching to and detaching from its window. The constructor registers with ListenerRegistry, so
 * a true onResult hides the window. The presenter field holds the current window and is cleared by
 * dismiss.
 */
package app.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import ad.cache.CachedAd;
import app.overlay.FloatWindow;
import app.util.ViewActivityUtils;
import app.stats.report.SdkManager;
import app.core.ListenerRegistry;
import app.core.ResultListener;
import strings.SecondaryStringDecoder;
import strings.StringDecoder;

/**
 * Popup style B
 */
public class ActivityPopupB implements PopupListener, ResultListener {

    /**
     * The floating window currently held, or null.
     */
    public FloatWindow presenter;

    public ActivityPopupB() {

        ListenerRegistry.getInstance().register(this);
    }

    @Override
    public void onResult(boolean rslt) {

        if (rslt) {

            dismiss();
        }
    }

    @Override
    public void dismiss() {

        // The null check makes dismiss idempotent; hide runs at most once for each window.
        if (presenter != null) {

            presenter.hide();
            presenter = null;
        }
    }

    public final String buildTitle(CachedAd ad) {

        // Built the same way as style A: the brand, or nothing if it is null or empty, sits
        // between decoded segments from the two decoders.
        return StringDecoder.decode(new byte[]{}, 226) +
                SecondaryStringDecoder.decode(new byte[]{}, 214) +
                (TextUtils.isEmpty(ad.getBrand()) ? "" : ad.getBrand()) +
                StringDecoder.decode(new byte[]{}, 125) +
                SecondaryStringDecoder.decode(new byte[]{}, 99);
    }

    @Override
    public void show(CachedAd ad, final Callback callback) {

        // The ad must not be null, because it is read below without a check.
        Activity curActivity = SdkManager.sharedInstance().getCurrentActivity();
        if (curActivity == null || ViewActivityUtils.isActivityUnusable(curActivity)) {

            return;
        }

        ActivatePopupStyleViewB view = ActivatePopupStyleViewB.a(curActivity);
        view.setImage(ad.getIconUrl());
        view.setTitle(buildTitle(ad));
        view.setClickOpenBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (callback != null) {

                    callback.onOpenClick(v);
                }
            }
        });
        view.setClickCancelBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (callback != null) {

                    callback.onCancelClick(v);
                }
            }
        });

        // The attach and detach events take the place of a dialog's show and dismiss listeners.
        // onDismissed fires however the view is removed.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {

                if (callback != null) {

                    callback.onShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

                if (callback != null) {

                    callback.onDismissed();
                }
            }
        });

        // The exposure time is passed to FloatWindow.create along with the view.
        presenter = FloatWindow.create(view, ad.getPopExposedTime());
        presenter.show();
    }
}
