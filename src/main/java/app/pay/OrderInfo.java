/*
 * Holds a payment order's values and mirrors them into a string-keyed params map that toString
 * serializes as JSON. One constructor takes the values directly, the other reads them out of an
 * existing map; both finish by calling buildPayUrl, which writes a pay URL entry into the map.
 * Assigning a public field later does not change the map, so only buildPayUrl keeps the map in
 * step, and only for payUrl.
 */
package app.pay;

import ads.core.lifecycle.AdData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderInfo {

    /**
     * channel must be non-null whenever payType is 0, because buildPayUrl calls equals on it.
     */
    public String orderId, subject, body, notifyUrl, channel, returnUrl;
    public int amount, payType, platform, sdkType;
    public int flag = 1;
    /**
     * The map constructor replaces this default map with the caller's own instance.
     */
    public Map<String, Object> params = new HashMap<>();
    /**
     * Stays null after construction unless buildPayUrl takes the payType 0 branch.
     */
    public String payUrl;

    public OrderInfo(String orderId, int amount, String subject, String body,
                     String notifyUrl, String channel, int payType, int platform,
                     int sdkType, String returnUrl, boolean flag) {
        this.orderId = orderId;
        this.amount = amount;
        this.subject = subject;
        this.body = body;
        this.notifyUrl = notifyUrl;
        this.channel = channel;
        this.payType = payType;
        this.platform = platform;
        this.sdkType = sdkType;
        this.returnUrl = returnUrl;
        // Inverted mapping: passing true stores 0 and passing false stores 1, and that same 0 or 1
        // goes into params below.
        this.flag = flag ? 0 : 1;

        // amount, payType, platform, sdkType and flag are boxed as Integer here, which the map
        // constructor later unboxes with int casts.
        params.put(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 129), this.orderId);
        params.put(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 133), this.amount);
        params.put(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 253), this.subject);
        params.put(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 37), this.body);
        params.put(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 19), this.notifyUrl);
        params.put(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 89), this.channel);
        params.put(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 79), this.payType);
        params.put(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 215), this.platform);
        params.put(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 187), this.sdkType);
        params.put(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 251), this.returnUrl);
        params.put(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 131), this.flag);

        buildPayUrl();
    }

    /**
     * Changes only the field; params keeps the old entry until buildPayUrl runs again, and for
     * payType 0 that call overwrites this value.
     */
    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public int getAmount() {
        return amount;
    }

    public String getChannel() {
        return channel;
    }

    public int getPayType() {
        return payType;
    }

    public int getPlatform() {
        return platform;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public int getFlag() {
        return flag;
    }


    // For pay type 0 the pay URL is picked by SDK type and wrapped according to the channel;
    // the result is always stored in the params map.
    public void buildPayUrl() {
        // Only payType 0 computes a URL; any other type keeps whatever payUrl already holds, which
        // is null straight after construction.
        if (payType == 0) {
            // Any sdkType other than AdData.SDK_TYPE_DEFAULT gets the second base URL.
            if (sdkType == AdData.SDK_TYPE_DEFAULT) {
                payUrl = app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 69);
            } else {
                payUrl = app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 232);
            }

            // Channels are compared in order, and the first equal one wraps the base URL with its
            // own prefix and suffix; a channel matching none leaves the base URL unwrapped.
            if (channel.equals(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 158))) {
                payUrl = app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 9) +
                        payUrl + app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 149);
            } else if (channel.equals(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 184))) {
                payUrl = app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 85) +
                        payUrl + app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 69);
            } else if (channel.equals(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 149))) {
                payUrl = app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 66) +
                        payUrl + app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 255);
            } else if (channel.equals(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 77))) {
                payUrl = app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 48) +
                        payUrl + app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 7);
            } else if (channel.equals(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 162))) {
                payUrl = app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 143) +
                        payUrl + app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 24);
            } else if (channel.equals(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 132))) {
                payUrl = app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 115) +
                        payUrl + app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 186);
            } else if (channel.equals(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 198))) {
                payUrl = app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 183) +
                        payUrl + app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 106);
            } else if (channel.equals(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 242))) {
                payUrl = app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 36) +
                        payUrl + app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 36);
            } else if (channel.equals(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 203))) {
                payUrl = app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 188) +
                        payUrl + app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 97);
            } else if (channel.equals(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 172))) {
                payUrl = app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 23) +
                        payUrl + app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 226);
            } else if (channel.equals(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 110))) {
                payUrl = app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 118) +
                        payUrl + app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 183);
            }
        }

        // Written even when payUrl is null, so the key is always present after construction and a
        // later call replaces the earlier entry.
        params.put(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 170), payUrl);
    }

    @Override
    public String toString() {
        // Built from the map's current entries, so the output reflects params rather than the
        // public fields.
        return new JSONObject(params).toString();
    }

    public OrderInfo(Map<String, Object> params) {
        // The caller's map is kept by reference, not copied, so the put in buildPayUrl below lands
        // in that same map; an unmodifiable map makes that put throw
        // UnsupportedOperationException.
        this.params = params;
        this.orderId = (String) this.params.get(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 133));
        // Each int cast unboxes the stored value, so every numeric key must be present and hold an
        // Integer; a missing key throws NullPointerException and a Long throws ClassCastException.
        this.amount = (int) this.params.get(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 117));
        this.subject = (String) this.params.get(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 230));
        this.body = (String) this.params.get(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 38));
        this.notifyUrl = (String) this.params.get(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 137));
        this.channel = (String) this.params.get(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 97));
        this.payType = (int) this.params.get(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 124));
        this.platform = (int) this.params.get(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 31));
        this.sdkType = (int) this.params.get(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 9));
        this.returnUrl = (String) this.params.get(app.base.util.text.codec.StringDecoder.decode(new byte[] {}, 193));
        this.flag = (int) this.params.get(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 74));

        // payUrl is recomputed rather than read from the map, so for a payType other than 0 the
        // entry buildPayUrl writes holds null.
        buildPayUrl();
    }
}
