/*
 * Shows a dialog with one text field and confirm and cancel images, sized to a fraction of the
 * screen width. onCreate builds the views through initView, sets the width, and lets an outside
 * touch cancel the dialog. onClick either passes non-empty text to the listener given to
 * setListener or dismisses the dialog, and the view fields stay null until onCreate has run.
 */
package app.pay;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ss.jjzx.mi.R;

public class InputDialog extends Dialog implements View.OnClickListener {
    public LayoutInflater inflater;
    public EditText input;
    public ImageView cancelButton;
    public ImageView confirmButton;
    public OnConfirmListener listener;

    public InputDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Both image views route their clicks to this dialog's onClick, and the transparent window
     * background leaves only the inflated layout visible instead of the theme's window background.
     */
    public void initView() {
        Context context = getContext();
        context.getPackageName();
        // The cast needs the named system service to return a LayoutInflater; any other object
        // throws ClassCastException here.
        inflater = (LayoutInflater) context
                .getSystemService(app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 209));
        ViewGroup contentview = (ViewGroup) inflater.inflate(R.layout.oix, null);
        cancelButton = contentview.findViewById(R.id.tp7);
        input = contentview.findViewById(R.id.a5);
        confirmButton = contentview.findViewById(R.id.lod);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setContentView(contentview);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Width is the display width in pixels times ratio, truncated to int; a 1080-pixel display and
     * 0.9 give 972 pixels, while height wraps the content.
     */
    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams ls = window.getAttributes();

        double w = getContext().getResources().getDisplayMetrics().widthPixels;
        ls.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ls.width = (int) (w * ratio);
        getWindow().setAttributes(ls);
    }

    @Override
    public void onClick(View v) {
        // Each click, on either button, runs a 300 ms alpha fade from 0 to 1 on the tapped view.
        ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0, 1}).setDuration(300).start();
        if (v.getId() == R.id.lod) {
            String text = input.getText().toString();
            // Empty input only shows a short toast; confirmed text also leaves the dialog open,
            // and with no listener set the text is dropped.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(getContext(),
                        app.base.util.text.codec.StringDecoder2.decode(new byte[] {}, 110),
                        Toast.LENGTH_SHORT)
                        .show();
            } else if (listener != null) listener.onConfirm(text);
        } else if (v.getId() == R.id.tp7) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }


    public interface OnConfirmListener {
        void onConfirm(String value);
    }
}
