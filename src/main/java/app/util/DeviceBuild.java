/*
 * Works out fixed flags about the running build from Build fields and from values read through
 * ReflectInvoker. All compared text comes from the string decoders. The static initializer sets
 * each flag once, when the class first loads.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import app.device.info.ReflectInvoker;
import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

public class DeviceBuild extends Build {

    public static final boolean isPreviewBuild;
    public static final boolean isReleaseBuild;
    public static final boolean isNumericIncremental;
    public static final boolean isCustomRom;

    static {
        // Needs a non-empty incremental version that matches a decoded pattern; it is set first
        // because isReleaseBuild reads it.
        isNumericIncremental = !TextUtils.isEmpty(VERSION.INCREMENTAL) && VERSION.INCREMENTAL.matches(StringDecoder2.decode(new byte[0], 140));
        // Counts as a release build only when TYPE equals a decoded value and the incremental is
        // not numeric.
        isReleaseBuild = StringDecoder2.decode(new byte[0], 123).equals(TYPE) && !isNumericIncremental;
        // True if either of two reflected values ends with its decoded suffix.
        isCustomRom = ReflectInvoker.invokeStatic(StringDecoder2.decode(new byte[0], 96), "").endsWith(StringDecoder.decode(new byte[0], 65)) || ReflectInvoker.invokeStatic(StringDecoder2.decode(new byte[0], 90), "").endsWith(StringDecoder2.decode(new byte[0], 240));
        String str = ReflectInvoker.invokeStaticOrEmpty(StringDecoder2.decode(new byte[0], 95));
        // The result of this comparison is not used
        StringDecoder.decode(new byte[0], 228).equals(str);
        isPreviewBuild = ReflectInvoker.invokeStatic(StringDecoder.decode(new byte[0], 236), "").contains(StringDecoder.decode(new byte[0], 52));

        hasCustomSystemProperty();
    }

    public static boolean hasCustomSystemProperty() {
        return ReflectInvoker.invokeStaticOrEmpty(StringDecoder.decode(new byte[0], 235)).contains(StringDecoder.decode(new byte[0], 10));
    }
}
