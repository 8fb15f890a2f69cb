/*
 * Millisecond time constants for the ad SDK. Times the server sends in minutes are scaled by
 * TIME_UNIT_MILLIS, so the one-day cache is 24 * 60 * 60000 = 86,400,000 ms.
 */
package app.util;

/**
 * 广告SDK的时间常量（毫秒）。
 */
public class AdConfig {
    /** 动画、倒计时的基准时长 */
    public static final int BASE_DURATION = 1000;
    /** 曝光检测的基准间隔 */
    public static final int baseInterval = 1000;
    /** 网络请求超时的基准 */
    public static final int baseTimeout = 10 * 1000;
    /** 服务器下发的时间参数的单位：分钟 */
    public static final long TIME_UNIT_MILLIS = 60 * 1000L;
    /** 激活弹窗的广告默认缓存一天 */
    public static final long DEFAULT_INSTALL_CACHE_TIME = 24 * 60 * TIME_UNIT_MILLIS;
    /** 下载开始后多久内完成安装才弹激活提示 */
    public static final long installTimeoutMillis = 30 * TIME_UNIT_MILLIS;

    /**
     * The check is inclusive and uses the wall clock: with start 1000 and duration 500 it is true
     * at 1500, and it shifts if the device clock is changed.
     */
    public static boolean isTimeElapsed(long startTime, long duration) {
        return System.currentTimeMillis() - startTime >= duration;
    }
}
