/*
 * Forwards an event to ServiceLocator's analytics listener after putting eventName into the
 * caller's params under a fixed key. With no listener set, params is left unchanged.
 */
package app.device.util;

import android.content.Context;

import java.util.HashMap;

import app.notification.registry.ServiceLocator;
import app.common.lib.text.codec.StringDecoder;
import app.common.lib.text.codec.StringDecoder2;

public class ReportHelper {

    public static void recordEvent(Context context, String eventName, HashMap<String, String> params) {
        if (ServiceLocator.analyticsListener != null) {
            params.put(StringDecoder2.decode(new byte[0], 33), eventName);
            ServiceLocator.analyticsListener.report(context, StringDecoder.decode(new byte[0], 79), params);
        }
    }


}
