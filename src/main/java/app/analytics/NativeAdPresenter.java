package app.analytics;

import android.app.Application;

public abstract class NativeAdPresenter {
    public abstract boolean isEnabled(Application application);
}
