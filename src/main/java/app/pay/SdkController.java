/*
 * Lazily created singleton that routes SDK setup and status reports to the AdManager held in
 * ServiceLocator. When that manager is null, reportStatus does nothing and initialize only logs.
 */
package app.pay;

import android.content.Context;

import app.common.util.text.codec.StringCipher;
import app.common.util.text.codec.StringCodec;
import app.notification.registry.ServiceLocator;
import api.listener.AdCallbackB;
import app.module.common.util.registry.sdk.AdManager;
import app.device.util.LogUtil;

public class SdkController {
    /**
     * Passed as the first argument to AdManager.start during initialize.
     */
    public int maxRetries = 100;
    public String channelId = null;
    public static SdkController instance = null;

    public SdkController() {
        StringCodec.decode(new byte[]{}, 189);
    }

    public static SdkController getInstance() {
        if (instance == null) {
            instance = new SdkController();
        }
        return instance;
    }

    public void setListener(Listener listener) {
    }

    public void reportStatus(boolean success, String message) {
        // Reads the shared field on each call, so a manager registered later is still reached.
        AdManager service = ServiceLocator.adManager;
        if (service != null) service.notifyStatus(success, message);
    }

    public String getChannelId() {
        return channelId;
    }

    public void initialize(Context context, String appKey) {
        AdManager paymentService = ServiceLocator.adManager;
        if (paymentService != null) {
            paymentService.init(context, appKey);
            // Runs only after init returns; the empty AdCallbackB uses its type's default
            // behaviour.
            ServiceLocator.adManager.start(maxRetries, new AdCallbackB() {
            });
        } else {
            LogUtil.logDebug(StringCodec.decode(new byte[]{}, 88), StringCipher.decode(new byte[]{}, 230));
        }
    }

    public interface Listener {
    }

}
