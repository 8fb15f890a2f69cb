/*
 * Focus listener for the verify activity's views that only writes an error-level log entry naming
 * the view when it gains focus. Losing focus does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import textguard.runtime.core.strings.decode.StringDecoder;
import textguard.runtime.core.strings.decode.StringDecoder2;

public class VerifyFocusChangeListener implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiVerifyActivity activity;

    public VerifyFocusChangeListener(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The boolean is boxed as a Byte of 1 or 0 so it fits the Object array PatchProxy takes.
        if (PatchProxy.proxy(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1043, new Class[]{View.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Only focus gains are logged, with the view's string form appended to a fixed prefix.
        if (hasFocus)
            Logger.e(StringDecoder2.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 175) + view);
    }
}
