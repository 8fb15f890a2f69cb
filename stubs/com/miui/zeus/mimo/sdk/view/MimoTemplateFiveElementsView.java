// Stand-in for the ad SDK's "five elements" row (app name, developer, version, privacy, permission;
// the ad SDK, not served): shows the texts and reports taps on the privacy and permission links.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {
    public interface g {
        void a(View view, String url);

        void b(View view, String url);
    }

    public g listener;
    public int textColor = 0xff808080;

    public MimoTemplateFiveElementsView(Context context) {
        super(context);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void a(String name, String developer, String version, final String privacy, final String permission,
                  boolean showLinks, boolean shadow) {
        removeAllViews();
        addText(name);
        addText(developer);
        addText(version);
        if (!showLinks) {
            return;
        }
        addText("\u9690\u79c1").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v, privacy);
                }
            }
        });
        addText("\u6743\u9650").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(v, permission);
                }
            }
        });
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(textColor);
        view.setPadding(0, 0, 12, 0);
        addView(view);
        return view;
    }
}
