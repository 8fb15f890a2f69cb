/*
 * Contract shared by both popup styles: show an ad, dismiss it, and report lifecycle and button
 * events through Callback.
 */
package app.popup;

import ad.cache.CachedAd;
import android.view.View;

public interface PopupListener {

    void show(CachedAd ad, final Callback callback);

    void dismiss();

    interface Callback {

        void onShown();

        void onDismissed();

        void onOpenClick(View v);

        void onCancelClick(View v);
    }
}
