/*
 * Keeps two static flags set by callers and sends broadcasts through the application context. The
 * intent action is chosen by whether a video module is present and by whether the enabled or
 * disabled state is being announced.
 */
package analytics;

import android.content.Intent;

import app.strings.StringDecoder;
import app.strings.StringDeobfuscator;
import app.util.AppContext;

public class BroadcastSender {
    /**
     * Written through setLogEnabled.
     */
    public static boolean logEnabled;
    public static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setInitialized(boolean z) {
        initialized = z;
    }

    /**
     * Each of the four module and state combinations uses its own decoded action string, so a
     * receiver hears only the action it registered for.
     */
    public static void sendEnabledBroadcast(boolean containsVideoModule) {
        if (containsVideoModule) {
            // AppContext.getApplication() must return a non-null application by now, or this call
            // throws.
            AppContext.getApplication().sendBroadcast(new Intent(StringDeobfuscator.decode(new byte[]{}, 6)));
        } else {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, 205)));
        }
    }

    public static void sendDisabledBroadcast(boolean containsVideoModule) {
        if (containsVideoModule) {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, 65)));
        } else {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, 160)));
        }
    }
}
