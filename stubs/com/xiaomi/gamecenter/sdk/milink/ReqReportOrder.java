// Stand-in for the game-center server's order report: the server is not part of this build, nothing is sent.
package com.xiaomi.gamecenter.sdk.milink;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

public class ReqReportOrder {
    public static void report(Application application, MiReportOrder order, MiAppInfo appInfo) {
    }
}
