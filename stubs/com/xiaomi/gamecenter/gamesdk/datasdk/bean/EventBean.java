// Stand-in for the vendor data SDK's event: report() refreshes the header and sends nothing.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

public class EventBean {
    public void setEType(String v) { }
    public void setPageId(String v) { }
    public void setEventName(String v) { }
    public void setEventId(String v) { }
    public void setEventParam4(String v) { }
    public void setEventParam5(String v) { }
    public void setEventParam6(String v) { }

    public void report() {
        DataSDK.refreshHeader();
    }
}
