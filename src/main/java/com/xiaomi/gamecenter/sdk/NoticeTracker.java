/*
 * Turns notice dialog events into analytics records. Each callback builds a OneTrackEventBean with
 * a decoded page name and the notice's id as page id, sometimes with an event name, and sends it
 * through DataCollectFactory.trackClick. The toggle, confirm, button and result callbacks also map
 * the dialog type from DialogUtils.getDialogType to a numeric code and send a OneTrackNumBean
 * through trackNum, keyed by the same notice id. Show, dismiss and close send only the click
 * event.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeListener;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import stringcodec.runtime.support.text.decoder.AltStringDecoder;
import stringcodec.runtime.support.text.decoder.StringDecoder;

public class NoticeTracker implements NoticeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public NoticeTracker(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void trackNoticeShow(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 209, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Show is recorded through trackClick like the user-driven events, with no event name.
        OneTrackEventBean oneTrackEventBean = new OneTrackEventBean.Builder()
                .curpageName(AltStringDecoder.decode(new byte[]{}, 186))
                .curpageId(noticeConfig.getId())
                .build();
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
    }

    @Override
    public void trackNoticeDismiss(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 210, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean oneTrackEventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[]{}, 137))
                .curpageId(noticeConfig.getId())
                .build();
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
    }

    @Override
    public void trackNoticeClose(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 208, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Close uses its own page name, so it is counted separately from dismiss for the same
        // notice.
        OneTrackEventBean oneTrackEventBean = new OneTrackEventBean.Builder()
                .curpageName(AltStringDecoder.decode(new byte[]{}, 8))
                .curpageId(noticeConfig.getId())
                .build();
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
    }

    @Override
    public void trackNoticeToggle(NoticeConfig noticeConfig, boolean checked) {
        // The boolean is boxed as a Byte of 1 or 0 in the PatchProxy argument array, while the
        // declared parameter type stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{noticeConfig, new Byte(checked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 207, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean oneTrackEventBean = null;
        // The checked state picks both the page name and the event name, so checked and unchecked
        // toggles arrive as separate events for the same notice id.
        if (checked) {
            oneTrackEventBean = new OneTrackEventBean.Builder()
                    .curpageName(AltStringDecoder.decode(new byte[]{}, 163))
                    .curpageId(noticeConfig.getId())
                    .curpageEventName(StringDecoder.decode(new byte[]{}, 31))
                    .build();
        } else {
            oneTrackEventBean = new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{}, 250))
                    .curpageId(noticeConfig.getId())
                    .curpageEventName(StringDecoder.decode(new byte[]{}, 62))
                    .build();
        }
        // The click event goes out before the dialog type is looked up, so it is sent even when
        // the type is negative.
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
        //拓展数据统计
        int type = DialogUtils.getDialogType(noticeConfig);
        // Toggle codes per dialog type: 0 gives 202, 1 gives 212, 2 gives 222; for example, a type
        // 1 dialog sends num 212 with step set to the notice id.
        int anInt = -1;
        // A negative type sends no numeric record; a non-negative type other than 0, 1 or 2 still
        // sends one, with num left at -1.
        if (type > -1) {
            if (type == 0) {
                anInt = 202;
            } else if (type == 2) {
                anInt = 222;
            } else if (type == 1) {
                anInt = 212;
            }
            OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder()
                    .num(anInt)
                    .step(noticeConfig.getId())
                    .build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
        }
    }

    @Override
    public void trackNoticeConfirm(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 206, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean oneTrackEventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[]{}, 251))
                .curpageId(noticeConfig.getId())
                .curpageEventName(StringDecoder.decode(new byte[]{}, 105))
                .build();
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
        //拓展数据统计
        int type = DialogUtils.getDialogType(noticeConfig);
        // Confirm sends the fixed code 2020 for every non-negative dialog type, unlike toggle and
        // button, whose codes vary by type.
        if (type > -1) {
            OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder()
                    .num(2020)
                    .step(noticeConfig.getId())
                    .build();
            // step carries the notice id here as in every numeric record, so each code can be
            // matched back to its notice.
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
        }
    }

    @Override
    public void trackNoticeButton(NoticeConfig noticeConfig, boolean isSubscribed) {
        if (PatchProxy.proxy(new Object[]{noticeConfig, new Byte(isSubscribed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 204, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean oneTrackEventBean = null;
        // Subscribed and unsubscribed presses use different page and event names.
        if (isSubscribed) {
            oneTrackEventBean = new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{}, 26))
                    .curpageId(noticeConfig.getId())
                    .curpageEventName(StringDecoder.decode(new byte[]{}, 126))
                    .build();
        } else {
            oneTrackEventBean = new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{}, 112))
                    .curpageId(noticeConfig.getId())
                    .curpageEventName(AltStringDecoder.decode(new byte[]{}, 226))
                    .build();
        }

        // As in the toggle callback, the click event goes out first, whatever the dialog type.
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
        //拓展数据统计
        int type = DialogUtils.getDialogType(noticeConfig);
        if (type > -1) {
            // Button codes are one lower than the toggle codes: type 0 gives 201, 1 gives 211, 2
            // gives 221, and any other non-negative type gives -1.
            int anInt = -1;
            if (type == 0) {
                anInt = 201;
            } else if (type == 2) {
                anInt = 221;
            } else if (type == 1) {
                anInt = 211;
            }
            OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder()
                    .num(anInt)
                    .step(noticeConfig.getId())
                    .build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
        }
    }

    @Override
    public void trackNoticeResult(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 205, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other callbacks, there is no negative-type guard here, so every call sends
        // both records.
        int type = DialogUtils.getDialogType(noticeConfig);
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 215) + noticeConfig);
        ReportData.startEvent();
        String filed = null;
        int num = -1;
        // Result codes open each type's range: 0 gives 200, 1 gives 210, 2 gives 220; for example,
        // type 2 yields num 220 with its own decoded event name.
        switch (type) {
            case 0:
                filed = StringDecoder.decode(new byte[]{}, 154);
                num = 200;
                break;
            case 1:
                filed = StringDecoder.decode(new byte[]{}, 147);
                num = 210;
                break;
            case 2:
                filed = StringDecoder.decode(new byte[]{}, 105);
                num = 220;
                break;
        }

        // Any other type, including -1, leaves filed null and num at -1, and both records are
        // still sent with those values.
        OneTrackEventBean oneTrackEventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[]{}, 134))
                .curpageId(noticeConfig.getId())
                .curpageEventName(filed)
                .build();
        DataCollectFactory.getInstance().trackClick(oneTrackEventBean);
        //拓展数据统计
        OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder()
                .num(num)
                .step(noticeConfig.getId())
                .build();
        DataCollectFactory.getInstance().trackNum(oneTrackNumBean);

    }
}
