/*
 * Eager singleton; its public volatile flag starts false and every thread sees writes.
 */
package sdk.core.common.tracker;

/**
 * The ad SDK's debug switch.
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public volatile boolean debugEnabled = false;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }
}
