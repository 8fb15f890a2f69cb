/*
 * Shows a centered dialog-style screen that closes only through its confirm button: back presses
 * are ignored and touch events are left unconsumed.
 */
package com.nordeno;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.ss.jjzx.mi.R;

import app.config.SplashConfig;

import lib.ui.activity.BaseActivity;

public class ConfirmDialogActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.vivo_auth_confirm) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation and the SplashConfig attach happen before super.onCreate.
        this.setRequestedOrientation(SplashConfig.getInstance().getOrientation());
        SplashConfig.getInstance().attach(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v_1);
        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width and fits
        // its content height.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键功能，使之无效
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
    
}
