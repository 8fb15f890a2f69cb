// Stand-in for the other ad network's mediation SDK base ad types (vendor SDK, not served).
package com.qq.e.mediation.interfaces;

import android.app.Activity;

public abstract class BaseRewardAd {
    public abstract void loadAD();

    public abstract void showAD();

    public abstract void showAD(Activity activity);
}
