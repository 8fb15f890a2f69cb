/*
 * Handles initialization callbacks. The splash-end callback does nothing. The init-finish callback
 * writes one debug log entry, unless the patch proxy reports that it has handled the call.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.StringDecoder2;

import java.util.List;

public class InitProcessLogger implements OnInitProcessListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final MiOauthProvider provider;

	public InitProcessLogger(MiOauthProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onMiSplashEnd() {

	}

	@Override
	public void finishInitProcess(List<String> permissions, int initResult) {
		// When the proxy result reports supported, the call counts as handled and nothing is
		// logged.
		if (PatchProxy.proxy(new Object[]{permissions, new Integer(initResult)}, this, changeQuickRedirect, false, 240,
				new Class[]{List.class, int.class}, void.class).isSupported) {
			return;
		}
		// Neither permissions nor initResult is part of the message, so every finish produces the
		// same log entry.
		Log.d(StringDecoder.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 118));
	}
}
