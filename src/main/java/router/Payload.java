/*
 * Carries a code and a label, both null until set, and is handed around as an AdEventListener.
 * Router.handle casts it back to this type. toString joins the label and then the code, each
 * followed by a quote.
 */
package router;

import app.internal.text.codec.strings.StringDecoder;
import app.internal.text.codec.strings.TextDecoder;
import api.listener.event.AdEventListener;

public class Payload implements AdEventListener {
    public String code;

    public String label;

    public Payload() {
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public void setCode(String code) {
        this.code = code;
    }


    @Override
    public String toString() {
        return TextDecoder.decode(new byte[]{}, 164) +
                label + '\'' +
                StringDecoder.decode(new byte[]{}, 195) + code + '\'' +
                '}';
    }
}
