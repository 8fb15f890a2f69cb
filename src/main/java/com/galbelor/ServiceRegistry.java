/*
 * Keeps one static map from interface class to slot-indexed instances, filled once at class load
 * with a ModuleServiceImpl in slot 0 under ModuleLifecycle.
 */
package com.galbelor;

import android.util.SparseArray;

import app.module.ModuleServiceImpl;
import app.notification.registry.InstanceRegistry;
import app.module.common.util.registry.sdk.ModuleLifecycle;

import java.util.HashMap;

public final class ServiceRegistry implements InstanceRegistry {

    // Registered instances per interface, keyed by slot index
    public static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> value = new SparseArray<>();
        value.put(0, new ModuleServiceImpl());
        registry.put(ModuleLifecycle.class, value);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        // Returns the shared static map itself, so any caller's changes are seen by all others.
        return registry;
    }
}
