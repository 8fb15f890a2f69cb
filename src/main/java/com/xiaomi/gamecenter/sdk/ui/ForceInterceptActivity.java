package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ss.jjzx.mi.R;

/** Covers the game while the server's crash notice stops it; back leaves the game. */
public class ForceInterceptActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.gamecenter_force_intercept);
        setContentView(text);
    }
}
