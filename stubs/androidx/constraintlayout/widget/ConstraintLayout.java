// Stand-in for androidx.constraintlayout's ConstraintLayout (type only: PromoView asks `instanceof`).
// The real AAR's resources do not pass Debian's aapt (attributes defined twice), so it is not on the class path.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }
}
