package app.common.defaults;

/**
 * 统计上报的默认值
 */
public class Defaults {
    // Token used until the server hands one out
    public static String defaultToken = "";
}
