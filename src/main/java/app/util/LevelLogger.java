package app.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.util.regex.Pattern;

import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

/**
 * 功能描述：日志工具类
 */
public class LevelLogger {

    public static int logLevel = 1; // 日志级别：0 error，1 warn，2 info，3 debug

    public static String logPrefix = StringDecoder.decode(new byte[]{}, 186); // 标识符
    public static String subTag;
    public static volatile String userTag;
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    /**
     * 构造 tag
     *
     * @param tag 功能标识
     * @return tag
     */
    public static String buildTag(String tag) {
        String threadName;
        if (mainThreadId == Thread.currentThread().getId()) {
            threadName = StringDecoder.decode(new byte[]{}, 242);
        } else {
            threadName = TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(logPrefix).append(StringDecoder.decode(new byte[]{}, 49)).append(tag).append(StringDecoder.decode(new byte[]{}, 231));

        if (!TextUtils.isEmpty(subTag)) {
            builder.append(subTag).append(StringDecoder.decode(new byte[]{}, 188));
        }

        if (!TextUtils.isEmpty(userTag)) {
            builder.append(StringDecoder.decode(new byte[]{}, 34)).append(userTag).append(StringDecoder2.decode(new byte[]{}, 117)).append(StringDecoder2.decode(new byte[]{}, 22));
        }

        builder.append(StringDecoder2.decode(new byte[]{}, 55)).append(threadName).append(StringDecoder2.decode(new byte[]{}, 176));
        return builder.toString();

    }

    /**
     * Warn 级别日志
     *
     * @param tag 标识
     * @param msg 输出信息
     */
    public static void warn(String tag, String msg) {
        if (logLevel >= 1) {
            tag = buildTag(tag);
            printChunked(tag, msg, 1);
        }
    }

    /**
     * Error 级别日志
     *
     * @param tag 标识
     * @param msg 输出信息
     */
    public static void errorMessage(String tag, String msg) {
        if (logLevel >= 0) {
            tag = buildTag(tag);
            printChunked(tag, msg, 0);
        }
    }

    /**
     * Debug with throwable 调试
     *
     * @param tag 标识
     * @param msg 具体日志
     * @param tr  报错
     */
    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        if (logLevel >= 3) {
            tag = buildTag(tag);
            Log.d(tag, formatMessage(msg, tr));
        }
    }

    /**
     * Warn with throwable 警告
     *
     * @param tag 描述 信息
     * @param msg 具体日志
     * @param tr  报错
     */
    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        if (logLevel >= 1) {
            tag = buildTag(tag);
            Log.w(tag, formatMessage(msg, tr));
        }
    }

    /**
     * Error with throwable 错误
     *
     * @param tag 描述 信息
     * @param msg 具体日志
     * @param tr  报错
     */
    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (logLevel >= 0) {
            tag = buildTag(tag);
            Log.e(tag, formatMessage(msg, tr));
        }
    }

    /**
     * 格式化日志字符，堆栈中的 IP 地址会被替换
     *
     * @param msg 日志
     * @param tr  报错
     */
    public static String formatMessage(String msg, Throwable tr) {
        String address_format = StringDecoder2.decode(new byte[]{}, 197);
        String tr_msg = Log.getStackTraceString(tr);
        Pattern pattern = Patterns.IP_ADDRESS;
        tr_msg = pattern.matcher(tr_msg).replaceAll(address_format);
        return new StringBuilder().append(msg).append(StringDecoder.decode(new byte[]{}, 70)).append(tr_msg).toString();
    }

    /**
     * Debug 级别日志
     *
     * @param tag 标识
     * @param msg 具体日志
     */
    public static void debugMessage(String tag, String msg) {
        if (logLevel >= 3) {
            tag = buildTag(tag);
            printChunked(tag, msg, 3);
        }
    }

    /**
     * 分段打印日志，每段最多 3000 个字符
     *
     * @param tag   描述
     * @param msg   日志
     * @param level 0 error，1 warn，2 info，3 debug，4 verbose
     */
    public static void printChunked(String tag, String msg, int level) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        int chunkSize = 3000;
        int totalLength = msg.length();
        int chunkCount = (totalLength / chunkSize);
        for (int i = 0; i <= chunkCount; i++) {
            int start = i * chunkSize;
            int end = Math.min(totalLength, (i + 1) * chunkSize);
            if (start < end) {
                String chunk = msg.substring(start, end);
                switch (level) {
                    case 0:
                        Log.e(tag, chunk);
                        break;
                    case 1:
                        Log.w(tag, chunk);
                        break;
                    case 2:
                        Log.i(tag, chunk);
                        break;
                    case 3:
                        Log.d(tag, chunk);
                        break;
                    case 4:
                        Log.v(tag, chunk);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 拼接非空参数后以 debug 级别输出
     *
     * @param msgs 日志
     */
    public static void debugObjects(String tag, Object... msgs) {
        if (logLevel >= 3 && msgs != null) {
            StringBuilder builder = new StringBuilder();
            for (Object msg : msgs) {
                if(msg==null) {
                    continue;
                }
                builder.append(msg.toString());
            }
            debugMessage(tag, builder.toString());
        }
    }

    /**
     * Info 级别日志
     *
     * @param msg 日志
     */
    public static void info(String tag, String msg) {
        if (logLevel >= 2) {
            tag = buildTag(tag);
            printChunked(tag, msg, 2);
        }
    }

    /**
     * Info with throwable 级别日志
     *
     * @param msg       输出信息
     * @param throwable 报错
     */
    public static void infoWithThrowable(String tag, String msg, Throwable throwable) {
        if (logLevel >= 2) {
            tag = buildTag(tag);
            Log.i(tag, formatMessage(msg, throwable));
        }
    }

    /**
     * 设置debug
     */
    public static void setDebugMode(boolean debugMode) {
        logLevel = debugMode ? 1000 : 1;
    }
}
