// Stand-in for the vendor's analytics SDK ad event (outside code): an Action that also carries the ad's monitor URLs.
package com.xiaomi.analytics;

import java.util.List;

public class AdAction extends Action {
    public List<String> adMonitors;

    public AdAction addAdMonitor(List<String> urls) {
        adMonitors = urls;
        return this;
    }
}
