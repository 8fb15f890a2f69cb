/*
 * Base type for an SDK plugin that reports its type, hooks application creation, initializes with
 * a context and exposes an initialized flag.
 */
package com.brameto.plugin;

import android.app.Application;
import android.content.Context;

public abstract class SdkPlugin {

    public boolean initialized = false;

    public abstract int getSdkType();

    public abstract void onApplicationCreate(Application application);

    public abstract void initialize(Application application, Context context);

    public final boolean isInitialized() {
        return initialized;
    }

}
