/*
 * Central logging entry point, created once through double-checked locking on a static lock with a
 * volatile instance. print sends each call to an optional customPrinter and then to the
 * LogcatPrinter.
 */
package logging;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 日志管理
 */
public class LogManager {
    public static ReentrantLock lock = new ReentrantLock();
    public volatile static LogManager instance;
    public LogPrinter customPrinter;
    public LogcatPrinter defaultPrinter = new LogcatPrinter();

    public static LogManager getInstance() {
        if (instance==null) {
            lock.lock();
            if (instance==null) {
                instance=new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        if (defaultPrinter!=null) {
            defaultPrinter.setEnabled(enabled);
        }
    }

    public void print(int priority, String tag, String str, Throwable content) {
        //自定义
        if (customPrinter != null) {
            customPrinter.print(priority, tag, str, content);
        }

        //默认，超长日志按3000字符分段打印
        if (defaultPrinter != null && !TextUtils.isEmpty(str)) {
            // Long text is split into 3000-character pieces. Example: 7000 characters gives loop
            // 2, printing 0–2999 and then 3000–6999, because the last piece takes the remainder.
            // That piece can be up to 5999 characters long.
            int loop = str.length() / 3000;
            if (loop >= 1) {
                for (int i = 0; i < loop; i++) {
                    final String subStr = i == loop - 1 ? str.substring(i * 3000) : str.substring(i * 3000, (i + 1) * 3000);
                    defaultPrinter.print(priority, tag, subStr, content);
                }
            } else {
                defaultPrinter.print(priority, tag, str, content);
            }

        }

    }

}
