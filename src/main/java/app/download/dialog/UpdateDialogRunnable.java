/*
 * Builds and shows an update prompt over the activity, with its content chosen by the update type
 * held by the helper's task. When show is set, run reads that type. Type 0 only marks the update
 * as handled. A positive layout resource id hands the work to the helper. Types 1 and 2 inflate a
 * fixed layout, label the left button by whether a stored file path still exists, and attach
 * type-specific click listeners. The dialog is stored on the helper, an event is reported, and
 * dismissal marks the update handled. When show is clear, run only posts a delayed task.
 */
package app.download.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.Gravity;

import com.tracking.EventReporter;
import com.ss.jjzx.mi.R;

import app.config.SplashConfig;
import app.device.util.SettingsReader;
import app.device.util.ThreadUtils;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;
import app.ui.FlagStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateDialogRunnable implements Runnable {
    public final Activity activity;
    public final UpdateInfo info;
    public final DownloadDialogHelper container;
    /**
     * Chooses in run between building the dialog now and scheduling a delayed task.
     */
    public final boolean show;

    public UpdateDialogRunnable(DownloadDialogHelper container, boolean show, Activity activity, UpdateInfo info) {
        this.container = container;
        this.show = show;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        if (this.show) {
            // A missing task or type leaves the screen untouched; a non-numeric type makes the
            // parse below throw NumberFormatException.
            if (DownloadDialogHelper.getTask(this.container) == null || DownloadDialogHelper.getTask(this.container).getType() == null) {
                return;
            }
            final int type = Integer.parseInt(DownloadDialogHelper.getTask(this.container).getType());
            // Type 0 needs no prompt, so it is recorded as handled at once and no dialog is
            // created.
            if (type == 0) {
                SplashConfig.getInstance().setUpdateHandled(true);
                return;
            }
            Resources resource = this.activity.getResources();
            String packageName = this.activity.getPackageName();
            int identifier = resource.getIdentifier(ByteStringDecoder.decode(new byte[0], 232), StringDecoder.decode(new byte[0], 172), packageName);
            // getIdentifier returns 0 when no such resource exists; a positive id means the helper
            // shows its own variant and the built-in layout is skipped.
            if (identifier > 0) {
                DownloadDialogHelper.showFromHelper(this.container, this.activity, identifier, this.info, type);
                return;
            }

            LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.g84, null);
            ImageView tittleImage = dialogView.findViewById(R.id.u7a);
            TextView tittle = dialogView.findViewById(R.id.tv_tittle);
            TextView desc = dialogView.findViewById(R.id.tv_desc);
            final TextView leftButton = dialogView.findViewById(R.id.tv_left_btn);
            TextView rightButton = dialogView.findViewById(R.id.tv_right_btn);
            final ProgressBar progressBar = dialogView.findViewById(R.id.tv_bar);
            final Dialog updateDialog = new Dialog(this.activity, R.style.emt);
            // Published on the helper before showing, so code holding the helper can reach this
            // dialog.
            this.container.dialog = updateDialog;
            // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
            updateDialog.requestWindowFeature(1);
            updateDialog.setCancelable(false);
            // Width starts at 300 dp and drops to nine tenths of the screen when that is wider
            // than the display, e.g. 900 px on a 720 px screen becomes 648 px.
            int dialogWidth = FlagStore.dpToPx(this.activity, 300.0f);
            if (updateDialog.getWindow() != null) {
                DisplayMetrics dm = new DisplayMetrics();
                updateDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                if (dialogWidth > dm.widthPixels) {
                    dialogWidth = (dm.widthPixels * 9) / 10;
                }
            }

            // -2 is WRAP_CONTENT, so the height follows the content.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dialogWidth, -2);
            lp.gravity = Gravity.CENTER;
            updateDialog.setContentView(dialogView, lp);
            tittleImage.setImageDrawable(this.activity.getPackageManager().getApplicationIcon(this.activity.getApplicationInfo()));
            tittle.setText(StringDecoder.decode(new byte[0], 70));
            // Lets a long description scroll inside its TextView.
            desc.setMovementMethod(ScrollingMovementMethod.getInstance());
            desc.setText(DownloadDialogHelper.getTask(this.container).getDescription());
            if (type == 1) {
                boolean isDownloaded = false;
                // A download counts as done only when a path is stored under the url and that file
                // still exists.
                String filePath = SettingsReader.getString(StringDecoder.decode(new byte[0], 68), this.info.getUrl(), "");
                if (!(TextUtils.isEmpty(filePath) || !new File(filePath).exists())) {
                    isDownloaded = true;
                }
                if (isDownloaded) {
                    this.info.setDownloaded(true);
                    leftButton.setText(ByteStringDecoder.decode(new byte[0], 88));
                    // The path reaches the click listener through the button tag.
                    leftButton.setTag(filePath);
                    progressBar.setProgress(100);
                } else {
                    String s;
                    // Both branches clear the downloaded flag; only the button text depends on
                    // resumability.
                    if (this.info.isResumable()) {
                        this.info.setDownloaded(false);
                        s = StringDecoder.decode(new byte[0], 189);
                    } else {
                        this.info.setDownloaded(false);
                        s = ByteStringDecoder.decode(new byte[0], 226);
                    }
                    leftButton.setText(s);
                }
                leftButton.setOnClickListener(new UpdateDialogRunnable$LeftClickListener(this, leftButton, tittle, progressBar, type));
                rightButton.setText(ByteStringDecoder.decode(new byte[0], 32));
                rightButton.setOnClickListener(new UpdateDialogRunnable$RightClickListener(this, type));
            } else if (type == 2) {
                // Same stored-path check as type 1 with the branches inverted; these listeners
                // also receive the dialog so they can act on it directly.
                String filePath = SettingsReader.getString(ByteStringDecoder.decode(new byte[0], 54), this.info.getUrl(), "");
                if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                    String label;
                    if (this.info.isResumable()) {
                        label = StringDecoder.decode(new byte[0], 76);
                    } else {
                        label = ByteStringDecoder.decode(new byte[0], 67);
                    }
                    leftButton.setText(label);
                    this.info.setDownloaded(false);
                } else {
                    progressBar.setProgress(100);
                    leftButton.setText(StringDecoder.decode(new byte[0], 238));
                    this.info.setDownloaded(true);
                    leftButton.setTag(filePath);
                }

                leftButton.setOnClickListener(new UpdateDialogRunnable$DialogLeftClickListener(this, updateDialog, leftButton, progressBar, type));
                rightButton.setText(ByteStringDecoder.decode(new byte[0], 255));
                rightButton.setOnClickListener(new UpdateDialogRunnable$DialogRightClickListener(this, type, updateDialog));
            } else {
                return;
            }

            Map<String, Object> map = new HashMap<>();
            // Reports the type before the dialog appears.
            map.put(StringDecoder.decode(new byte[0], 160), type);
            EventReporter.onEvent(ByteStringDecoder.decode(new byte[0], 155), map);
            updateDialog.show();
            // Registered after show, it marks the update handled however the dialog is closed.
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    SplashConfig.getInstance().setUpdateHandled(true);
                }
            });
            return;
        }
        // With show clear nothing is built; a DelayedTask holding this runnable is posted to the
        // main thread after 2000 ms.
        ThreadUtils.postToMainThreadDelayed(new UpdateDialogRunnable$DelayedTask(this), 2000L);
    }

}
