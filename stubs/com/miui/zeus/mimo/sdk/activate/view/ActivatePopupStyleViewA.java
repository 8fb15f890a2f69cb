// Stand-in for the ad SDK's "open the app you installed" popup view, style A (outside code), written from
// app.popup.ActivityPopupA: a title with an open and a cancel button.
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewA extends LinearLayout {
    public TextView titleView;
    public Button openButton;
    public Button cancelButton;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        openButton = new Button(context);
        openButton.setText("open");
        cancelButton = new Button(context);
        cancelButton.setText("cancel");
        addView(titleView);
        addView(openButton);
        addView(cancelButton);
    }

    public static ActivatePopupStyleViewA a(Context context) {
        return new ActivatePopupStyleViewA(context);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
