/*
 * Receives broadcasts and, when the intent action equals one of two strings from StringDecoder and
 * StringDecoder2, writes one of two log messages through Logger2.log.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import strguard.runtime.core.text.decode.StringDecoder;
import strguard.runtime.core.text.decode.StringDecoder2;

public final class ActionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(StringDecoder.decode(new byte[]{}, 244))
				|| action.equals(StringDecoder2.decode(new byte[]{}, 38))) {
			String loggerInfo;
			// The message is chosen by a third comparison on the same action, so it can differ
			// between the two accepted actions.
			if (action.equals(StringDecoder2.decode(new byte[]{}, 247))) {
				loggerInfo = StringDecoder.decode(new byte[]{}, 164);
			} else {
				loggerInfo = StringDecoder2.decode(new byte[]{}, 112);
			}
			Logger2.log(StringDecoder.decode(new byte[]{}, 69), loggerInfo);
		}
	}
}
