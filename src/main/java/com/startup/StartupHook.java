/*
 * Calls init on the shared SessionTimer instance and keeps no state of its own.
 */
package com.startup;

import app.device.util.SessionTimer;

/**
 * 统计初始化时的启动钩子：记录首次启动与本次会话的开始时间
 */
public class StartupHook {

    public static void run() {
        SessionTimer.sharedInstance().init();
    }
}
