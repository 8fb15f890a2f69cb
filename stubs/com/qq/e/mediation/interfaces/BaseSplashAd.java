// Stand-in for the other ad network's mediation SDK base ad types (vendor SDK, not served).
package com.qq.e.mediation.interfaces;

import android.view.ViewGroup;

public abstract class BaseSplashAd {
    public abstract void fetchAdOnly();

    public abstract void showAd(ViewGroup container);
}
