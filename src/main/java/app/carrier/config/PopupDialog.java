/*
 * Dialog without a title, built from the pay_popup layout, that back presses and outside touches
 * cannot dismiss; its three buttons get their click listeners through setters.
 */
package app.carrier.config;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ss.jjzx.mi.R;

/**
 * 支付失败后的换一种方式支付弹窗：两种支付方式按钮（有监听才显示）和关闭按钮
 */
public class PopupDialog extends Dialog {
    private final View cancelButton;
    private final View confirmButton;
    private final View closeButton;

    public PopupDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_popup);
        setCancelable(false);
        cancelButton = findViewById(R.id.pay_popup_cancel);
        confirmButton = findViewById(R.id.pay_popup_confirm);
        closeButton = findViewById(R.id.pay_popup_close);
    }

    public void setCloseListener(View.OnClickListener listener) {
        // Clicking does not close the dialog by itself; the listener must call dismiss if it
        // should.
        closeButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        // Setting a listener also makes this button visible; the confirm button works the same
        // way.
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(listener);
    }
}
