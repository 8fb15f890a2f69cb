/*
 * Singleton that remembers the foreground page and shows marquee text there as a long toast. Each
 * new marquee cancels the previous one first.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/** Shows the server's marquee messages over the game page. */
public class MiMsgManager {
    private static final MiMsgManager instance = new MiMsgManager();
    /**
     * Held weakly so that the remembered page can still be collected after it closes.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private Toast marquee;

    public static MiMsgManager getInstance() {
        return instance;
    }

    public void onActivityForeground(Activity foreground) {
        activity = new WeakReference<>(foreground);
    }

    public void clearMarquee() {
        if (marquee != null) {
            marquee.cancel();
            marquee = null;
        }
    }

    public void showMarquee(String text) {
        Activity host = activity.get();
        // When no page was set, or the page has been collected, the text is dropped.
        if (host != null) {
            // The toast is created and shown on the page's UI thread, and the old one is cancelled
            // just before, so only one marquee is ever up.
            host.runOnUiThread(() -> {
                clearMarquee();
                marquee = Toast.makeText(host, text, Toast.LENGTH_LONG);
                marquee.show();
            });
        }
    }
}
