/*
 * Abstract yes-or-no test that subclasses answer for a given Application.
 */
package app.analytics;

import android.app.Application;

public abstract class PluginGate {
    public abstract boolean isEnabled(Application application);
}
