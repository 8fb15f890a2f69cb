/*
 * Callback with a proceed and a skip outcome, passed to FlagStore.openWithCallback.
 */
package app.ui;

public interface ActionCallback {
    void onProceed();
    void onSkip();
}
