/*
 * The page is one TextView with a fixed string resource; it reads no intent extras, so every fault
 * notice shows the same text.
 */
package com.xiaomi.gamecenter.sdk.ui.fault;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ss.jjzx.mi.R;

/** Shows the game-center server's fault notice. */
public class ViewFaultNoticeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.gamecenter_fault_notice);
        setContentView(text);
    }
}
