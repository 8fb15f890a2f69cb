/*
 * Click handler that records a tracking event with number 2206. It then builds an intent with an
 * encoded action, whose data URI is HyUtils.baseUrl followed by a query built from the context. It
 * starts an activity only if one can resolve that intent, and shows a short toast otherwise.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder2;

public class OpenHelpPageListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used both to resolve and start the intent and to show the fallback toast.
     */
    public final Context context;
    public final AntiDialogManager manager;

    public OpenHelpPageListener(AntiDialogManager dialogManager, Context context) {
        this.manager = dialogManager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 303, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackNumBean trackNumBean = new OneTrackNumBean.Builder().num(2206).build();
        DataCollectFactory.getInstance().trackNum(trackNumBean);
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 155), Uri.parse(HyUtils.baseUrl + HyUtils.buildQuery(context)));
        // The context is typed as a plain Context, and starting an activity from a non-activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first avoids an ActivityNotFoundException when no installed app handles this
        // action and URI.
        if (intent.resolveActivity(this.context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 66), Toast.LENGTH_SHORT).show();
        }
    }
}
