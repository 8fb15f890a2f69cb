package app.device.util;

/**
 * Hidden string constants: the app's strings are not restored, so each holds "".
 */
public final class StringTable {

    public static String protocolScheme = "";
}
