// Stand-in for the other ad network's mediation SDK base ad types (vendor SDK, not served).
package com.qq.e.mediation.interfaces;

public abstract class BaseNativeUnifiedAd {
    public abstract void loadData(int count);
}
