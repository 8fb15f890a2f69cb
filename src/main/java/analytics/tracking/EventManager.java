/*
 * Holds public mutable int fields only, with no methods, checks or logic; each starts at zero.
 */
package analytics.tracking;

public class EventManager {
    public int timestamp;
    public int downX;
    public int downTime;
    public int upX;
    public int upTime;
    public int width;
    public int height;
    public int clickCount;
}
