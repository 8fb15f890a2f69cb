/*
 * Supplies a static map from a service interface to a sparse array of its instances. The map is
 * filled once when the class loads, with a single LifecycleDelegate at index 0 under
 * LifecycleCallbacks.
 */
package com.welnofen;

import android.util.SparseArray;

import app.carrier.config.LifecycleDelegate;
import app.notification.registry.InstanceRegistry;
import app.module.common.util.registry.sdk.LifecycleCallbacks;

import java.util.HashMap;

public final class ServiceRegistry implements InstanceRegistry {

    public static final HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<>();
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new LifecycleDelegate());
        services.put(LifecycleCallbacks.class, array);
    }

    public ServiceRegistry() {
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        // Every instance returns the same shared static map.
        return services;
    }
}
