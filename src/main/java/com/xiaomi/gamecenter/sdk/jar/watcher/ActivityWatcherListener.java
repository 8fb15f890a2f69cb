package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;

/** Hears the game's pages come to the front and leave it. */
public interface ActivityWatcherListener {
    void onActivityForeground(Activity activity);

    void onActivityPaused(Activity activity);

    void releaseFloatViews();

    void onActivityTagChanged(String tag);

    void onActivityTagRemoved(String tag);
}
