/*
 * Measures time since a stored first-launch time and since the current run's start. init reads the
 * stored first-launch value and, when it is 0, stores the current time and uses it. It then
 * records now as the run's start, so the getters measure from 0 until init runs.
 */
package app.device.util;

import app.core.registry.SingletonRegistry;
import app.common.lib.text.codec.StringDecoder;
import app.common.lib.text.codec.StringDecoder2;

public class SessionTimer extends SingletonRegistry {

    public long firstLaunchTime;
    public long startTime;

    public static SessionTimer sharedInstance() {
        return SingletonRegistry.getInstance(SessionTimer.class);
    }

    public long getElapsedMillis() {
        long now = System.currentTimeMillis();
        // Both getters return 0 when the clock reads at or before the reference time.
        if (now > firstLaunchTime) {
            return now - firstLaunchTime;
        }
        return 0;
    }

    public int getElapsedSeconds() {
        long now = System.currentTimeMillis();
        if (now > this.startTime) {
            // Truncates to whole seconds; e.g. 2999 ms gives 2.
            return (int) ((now - this.startTime) / 1000L);
        }
        return 0;
    }

    public void init() {
        long now = System.currentTimeMillis();
        firstLaunchTime = Prefs.getLong(StringDecoder.decode(new byte[0], 3), 0);
        if (0 == firstLaunchTime) {
            Prefs.putLong(StringDecoder2.decode(new byte[0], 87), now);
            firstLaunchTime = now;
        }
        long last = Prefs.getLong(StringDecoder.decode(new byte[0], 11), 0);
        if (0 < last) {

        } else if (0 == last) {

        } else {

        }
        // The start time is written to Prefs and kept in the field.
        Prefs.putLong(StringDecoder.decode(new byte[0], 238), now);
        this.startTime = now;

    }
}
