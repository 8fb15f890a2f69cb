/*
 * Sends stored events in batches once guard checks pass. Each round purges exhausted events, reads
 * a batch from EventDatabase and checks every event with HttpHelper.checkUrlAvailable on its app
 * key. Ids taken from getType are deleted when the check returns true and updated when it returns
 * false. The run ends at the last batch, on an empty read or at the batch limit, and any Throwable
 * is logged and swallowed so the calling thread keeps running.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.db.model.Event;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SupportChecker;

import strings.obfuscation.runtime.codec.decoder.StringDecoder;
import strings.obfuscation.runtime.codec.decoder.StringDecoder2;

import java.util.ArrayList;

public class Uploader {
    private static final String TAG = null;

    public static void uploadEvents() {
        try {
            if (!checkPreconditions()) {
                return;
            }
            Logger2.log(StringDecoder2.decode(new byte[]{}, 96),
                    StringDecoder2.decode(new byte[]{}, 202));
            // Handles at most 21 batches per run
            int i = 0;
            while (i <= 20) {
                // This cleanup runs before every query, so each batch is read after the purge.
                EventDatabase.getInstance().deleteExhaustedEvents();
                EventQueryResult result = EventDatabase.getInstance().queryEvents();
                // A null result, a null list or an empty list ends the whole run with a return,
                // not just the loop.
                if (result != null && result.events != null && result.events.size() > 0) {
                    ArrayList<Integer> needDeleteEvents = new ArrayList<>();
                    ArrayList<Integer> needUpdateEvents = new ArrayList<>();
                    for (Event event : result.events) {
                        // For example, if the checks give true, false, true for three events, two
                        // ids are deleted and one is updated, using two database calls.
                        boolean result2 = HttpHelper.checkUrlAvailable(event.getAppKey());
                        int eventId = event.getType();
                        if (result2) {
                            needDeleteEvents.add(eventId);
                        } else {
                            needUpdateEvents.add(eventId);
                        }
                    }
                    // Empty lists are skipped, so no database call is made with zero ids.
                    if (needDeleteEvents.size() > 0) {
                        EventDatabase.getInstance().deleteByIds(needDeleteEvents);
                    }
                    if (needUpdateEvents.size() > 0) {
                        EventDatabase.getInstance().updateByIds(needUpdateEvents);
                    }
                     // Only non-empty batches are counted, and the loop stops after the batch
                     // where i reaches 21.
                     i++;
                    // isEnd ends the run only after this batch's deletes and updates have been
                    // applied.
                    if (result.isEnd) {
                        Logger2.log(StringDecoder2.decode(new byte[]{}, 61),
                                StringDecoder.decode(new byte[]{}, 115));
                        break;
                    }
                } else {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 208),
                            StringDecoder.decode(new byte[]{}, 150));
                    return;
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also covers Errors raised by the database or network code.
            Logger2.log(StringDecoder2.decode(new byte[]{}, 115),
                    StringDecoder2.decode(new byte[]{}, 17) + e.getMessage());
        }
    }

    /**
     * The guards are checked in order and the method returns false at the first one that fails:
     * the SupportChecker call returning true, no network, or zero stored events.
     */
    private static boolean checkPreconditions() {
        if (SupportChecker.isSupported(StringDecoder2.decode(new byte[]{}, 241))) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 51),
                    StringDecoder2.decode(new byte[]{}, 63));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 118),
                    StringDecoder.decode(new byte[]{}, 191));
            return false;
        }
        // The count query runs only after both earlier checks pass.
        if (EventDatabase.getInstance().getEventCount() == 0) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 30),
                    StringDecoder2.decode(new byte[]{}, 27));
            return false;
        }
        return true;
    }
}
