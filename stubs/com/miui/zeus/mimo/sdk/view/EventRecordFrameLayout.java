// Stand-in for the ad SDK's touch-recording frame layout (the ad SDK, not served): keeps the last
// touch's coordinates for the click report.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import analytics.tracking.EventManager;

public class EventRecordFrameLayout extends FrameLayout {
    public EventManager eventInfo = new EventManager();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs, int defStyle) {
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
