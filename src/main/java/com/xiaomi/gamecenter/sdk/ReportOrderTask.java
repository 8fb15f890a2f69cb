/*
 * Records a OneTrack counter event numbered 10000, then sends the order report through
 * ReqReportOrder. The report uses the application and app info held statically on MiCommplatform.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.milink.ReqReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import strings.codec.runtime.cipher.decoder.StringDecoder2;

public class ReportOrderTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final MiReportOrder order;

    public ReportOrderTask(MiCommplatform miCommplatform, MiReportOrder miReportOrder) {
        this.commplatform = miCommplatform;
        this.order = miReportOrder;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The counter is tracked before the report, so it is recorded even when reporting
            // fails.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(10000).eventType(StringDecoder2.decode(new byte[]{}, 248)).build());
            // Any Throwable from tracking or reporting is swallowed without a log. If tracking
            // throws, the report is not sent.
            ReqReportOrder.report(MiCommplatform.sApplication, this.order, MiCommplatform.appInfo);
        } catch (Throwable unused) {
        }
    }
}
