package app.device.util;

import android.content.Context;

import java.util.HashMap;

import app.notification.registry.ServiceLocator;
import app.common.lib.text.codec.StringDecoder;
import app.common.lib.text.codec.StringDecoder2;

public class ReportHelper {

    public static void recordEvent(Context context, String eventName, HashMap<String, String> params) {
        if (ServiceLocator.service02 != null) {
            params.put(StringDecoder2.decode(new byte[0], 33), eventName);
            ServiceLocator.service02.report(context, StringDecoder.decode(new byte[0], 79), params);
        }
    }


}
