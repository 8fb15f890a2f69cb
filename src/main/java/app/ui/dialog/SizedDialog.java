/*
 * Dialog that applies its theme and content at construction and sizes its window from dp values,
 * centered on screen.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.ui.FlagStore;

public class SizedDialog extends Dialog {
    public SizedDialog(Context context,float w,float h, int contentResourceId,int themeResourceId) {
        super(context,themeResourceId);
        setContentView(contentResourceId);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is always treated as dp: 300 at density 3 gives 900.5, cast to 900.
        attributes.width = FlagStore.dpToPx(context,w);
        // Negative heights are layout constants such as MATCH_PARENT / WRAP_CONTENT
        if (h<0){
            attributes.height = (int) h;
        }else {
            attributes.height = FlagStore.dpToPx(context,h);
        }
        attributes.gravity = Gravity.CENTER;
        // The changed attributes take effect only once written back here.
        window.setAttributes(attributes);
    }
}
