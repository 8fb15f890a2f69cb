// Stand-in for pl.droidsonroids.gif:android-gif-drawable's GifImageView: the real one decodes GIFs in a
// native library, which cannot load under Robolectric. Here it shows its drawable like a plain ImageView.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
