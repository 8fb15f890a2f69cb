/*
 * Callbacks for each step of a notice dialog, each given the notice's config. The toggle also
 * passes its check state, and the button passes whether the player is subscribed.
 */
package com.xiaomi.gamecenter.sdk.ui.notice.listener;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** Hears what the player does with a notice dialog. */
public interface NoticeListener {
    void trackNoticeShow(NoticeConfig config);

    void trackNoticeDismiss(NoticeConfig config);

    void trackNoticeClose(NoticeConfig config);

    void trackNoticeToggle(NoticeConfig config, boolean checked);

    void trackNoticeConfirm(NoticeConfig config);

    void trackNoticeButton(NoticeConfig config, boolean isSubscribed);

    void trackNoticeResult(NoticeConfig config);
}
