/*
 * Reacts to a received Intent: when its action equals either of two action strings, it posts an
 * upload to UploadManager and asks UploadScheduler for an upload. Any other action is ignored.
 */
package com.xiaomi.onetrack.database2;

import android.content.Intent;

import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.text.decoder.StringDecoder;
import stringguard.runtime.core.text.decoder.StringDecoder2;

public class IntentActionTask implements Runnable {
    public final EventRouter router;

    public final Intent intent;

    public IntentActionTask(EventRouter router, Intent intent) {
        this.router = router;
        this.intent = intent;
    }

    @Override
    public void run() {
        String intentAction = intent.getAction();
        if (intentAction.equals(StringDecoder2.decode(new byte[]{}, 17)) ||
                intentAction.equals(StringDecoder.decode(new byte[]{}, 65))) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 193));

            int trigger;
            // The trigger is 0 when the action equals this string and 2 otherwise.
            if (intentAction.equals(StringDecoder2.decode(new byte[]{}, 173))) {
                trigger = 0;
            } else {
                trigger = 2;
            }
            UploadManager.getInstance().post(trigger, false);
            // The scheduler request is made after the direct post, so both upload paths run.
            UploadScheduler.getInstance().requestUpload();
        }
    }
}
