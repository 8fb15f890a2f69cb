/*
 * onCreate shows one blank focusable view whose focus changes go to a VerifyFocusChangeListener,
 * and runs a VerifyIdRunnable on a new thread, both holding this page. The static getters read the
 * source, uid, session and login-type strings from the starting intent and return null for any
 * extra it lacks.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/** The SDK's real-name page: asks the server for the player's check, then starts the anti-addiction check. */
public class MiVerifyActivity extends Activity {
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_SESSION = "session";
    public static final String EXTRA_LOGIN_TYPE = "login_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = new View(this);
        content.setFocusable(true);
        content.setOnFocusChangeListener(new VerifyFocusChangeListener(this));
        setContentView(content);
        // The work leaves the main thread here; a page recreated by the system runs onCreate again
        // and starts another thread.
        new Thread(new VerifyIdRunnable(this)).start();
    }

    public static String getVerifySource(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_SOURCE);
    }

    public static String getUid(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_UID);
    }

    public static String getSessionId(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_SESSION);
    }

    public static String getLoginType(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_LOGIN_TYPE);
    }
}
