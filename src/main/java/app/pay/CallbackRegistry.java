/*
 * Lazily created singleton holding one status callback; notifyCallback passes the boolean to
 * whichever callback was set last.
 */
package app.pay;

import app.common.util.text.codec.StringCipher;

public class CallbackRegistry {
    public static CallbackRegistry instance = null;

    public Callback callback = null;

    public CallbackRegistry() {
        StringCipher.decode(new byte[]{}, 169);
    }

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    /**
     * Replaces any previous callback.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void notifyCallback(boolean flag) {
        callback.onStatusChanged(flag);
    }

    public interface Callback {
        void onStatusChanged(boolean status);
    }

}
