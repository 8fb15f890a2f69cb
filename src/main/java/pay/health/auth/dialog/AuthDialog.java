/*
 * Shows a dialog that passes the typed name and ID number to SdkManager's certify check and closes
 * only when that check returns true. While it is showing, AuthStateChecker's auth flag is true,
 * and the dismiss listener clears it again.
 */
package pay.health.auth.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ss.jjzx.mi.R;

import app.carrier.config.SdkManager;
import pay.health.auth.state.AuthStateChecker;

/**
 * 实名认证弹窗：填写姓名和身份证号，校验通过才关闭
 */
public class AuthDialog extends Dialog {

    public AuthDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_auth);
        // The back key cannot cancel it, so only a passing check closes the dialog.
        setCancelable(false);
        final EditText name = findViewById(R.id.pay_auth_name);
        final EditText idNumber = findViewById(R.id.pay_auth_id);
        findViewById(R.id.pay_auth_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time; on false nothing happens and the typed text
                // stays for another try.
                if (SdkManager.getInstance().certify(name.getText().toString(), idNumber.getText().toString())) {
                    dismiss();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AuthStateChecker.setAuthOpen(false);
            }
        });
        // The dismiss listener registered above is what sets this back to false.
        AuthStateChecker.setAuthOpen(true);
    }
}
