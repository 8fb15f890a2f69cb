/*
 * Mutable holder pairing a long time value with a text string, read and set through plain
 * accessors.
 */
package app.pay;

public class PairHolder {
    public long time;
    public String text;

    public void setTime(long time) {
        this.time = time;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }
}
