/*
 * Lazily created shared holder that keeps a boolean flag in private SharedPreferences and gates
 * AgreementTipsActivity on it. openWithCallback checks isShown: when the flag is unset it parks
 * the caller's ActionCallback on the shared instance and launches the activity, otherwise it calls
 * onProceed at once. The application context is held weakly, so each flag method does nothing, or
 * reports false, once it has been collected.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralmevio.AgreementTipsActivity;

import app.util.strings.StringCodec;
import app.util.strings.StringDecoder;

import java.lang.ref.WeakReference;

public class FlagStore {
    public static FlagStore instance;
    public WeakReference<Context> contextRef;
    public ActionCallback callback;

    public FlagStore(Context context) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * The first caller's context fixes the instance; contexts passed later are ignored.
     */
    public static FlagStore getInstance(Context context) {
        if (instance == null)
            instance = new FlagStore(context);
        return instance;
    }

    public void markShown() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(StringDecoder.decode(new byte[]{}, 42), Context.MODE_PRIVATE).edit();
            editor.putBoolean(StringCodec.decode(new byte[]{}, 193), true);
            editor.commit();
        }
    }

    public void clearShown() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(StringCodec.decode(new byte[]{}, 196), Context.MODE_PRIVATE).edit();
            editor.putBoolean(StringCodec.decode(new byte[]{}, 239), false);
            editor.commit();
        }
    }

    public boolean isShown() {
        return contextRef.get() != null && contextRef.get()
                .getSharedPreferences(StringDecoder.decode(new byte[]{}, 224), Context.MODE_PRIVATE)
                .getBoolean(StringDecoder.decode(new byte[]{}, 212), false);
    }

    public static int dpToPx(Context context, float f) {
        // Adding 0.5 before the int cast rounds positive input to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int)(f * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void openWithCallback(Activity activity,int image,ActionCallback callback){
        if (!getInstance(activity).isShown()){
            // Only the most recent callback is kept; a second call before it is used replaces it.
            getInstance(activity).callback = callback;
            Intent intent = new Intent(activity, AgreementTipsActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 62),image);
            activity.startActivity(intent);
        }else {
            callback.onProceed();
        }
    }

}
