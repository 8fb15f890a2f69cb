// Stand-in for the ad SDK's touch-recording relative layout (the ad SDK, not served).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import analytics.tracking.EventManager;

public class EventRecordRelativeLayout extends RelativeLayout {
    public EventManager eventInfo = new EventManager();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        EventRecorder.record(this, ev, eventInfo);
        return super.dispatchTouchEvent(ev);
    }

    public EventManager getViewEventInfo() {
        return eventInfo;
    }
}
