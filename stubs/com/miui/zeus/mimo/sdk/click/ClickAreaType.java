// Stand-in for the ad SDK's click-area enum (outside code): the areas of an ad view that a click can hit.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_ADMARK,
    TYPE_BRAND,
    TYPE_BUTTON,
    TYPE_COUNTDOWN,
    TYPE_FORWARD,
    TYPE_ICON,
    TYPE_OTHER,
    TYPE_PICTURE,
    TYPE_SUMMARY,
    TYPE_VIDEO;

    // the area a template page names; an unknown name is "other"
    public static ClickAreaType typeOf(String area) {
        for (ClickAreaType type : values()) {
            if (type.name().equalsIgnoreCase(area)) {
                return type;
            }
        }
        return TYPE_OTHER;
    }

    public String getTag() {
        return name();
    }

    public String getDescribe() {
        return name();
    }
}
