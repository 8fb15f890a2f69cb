package app.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import textcodec.StringDecoder2;

public class DismissablePopup extends PopupWindow {
    public interface DismissListener {
        void onDismiss();
    }

    public DismissListener dismissListener;

    public DismissablePopup(Context context) {
        super(context);
    }

    public DismissablePopup(View contentView) {
        super(contentView);
    }

    @Override
    public void dismiss() {
        Throwable throwable = new Exception();
        StackTraceElement[] elements = throwable.getStackTrace();

        // 根据调用方的方法名决定是否交给监听器处理
        if (elements.length >= 2) {
            String methodName = elements[1].getMethodName();
            if (StringDecoder2.decode(new byte[]{},83).equals(methodName) && dismissListener != null) {
                dismissListener.onDismiss();
                return;
            }
        }

        dismissInternal();
    }

    public final void dismissInternal() {
        super.dismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
