/*
 * Maps listener interfaces to their implementations for InstanceRegistry lookups. Each interface
 * key holds a SparseArray with one instance at index 0, built once when the class is initialized.
 */
package com.seltalor;

import android.util.SparseArray;

import app.analytics.LifecycleServiceImpl;
import app.analytics2.AnalyticsServiceImpl;
import app.notification.registry.InstanceRegistry;
import app.module.common.util.registry.sdk.AnalyticsListener;
import app.module.common.util.registry.sdk.AppLifecycleListener;

import java.util.HashMap;

public final class ComponentRegistry implements InstanceRegistry {

    /**
     * Shared and mutable; getInstanceMap returns this same map, so a caller's changes affect every
     * later lookup.
     */
    public static final HashMap<Class, SparseArray<Object>> classHandlers = new HashMap<>();

    static {
        SparseArray<Object> layersMap = new SparseArray<>();
        // Index 0 is the only slot filled for each interface.
        layersMap.put(0, new AnalyticsServiceImpl());
        classHandlers.put(AnalyticsListener.class, layersMap);
        // The analytics plugin hub's lifecycle service (@ServiceImpl LifecycleServiceImpl)
        SparseArray<Object> lifecycleMap = new SparseArray<>();
        lifecycleMap.put(0, new LifecycleServiceImpl());
        classHandlers.put(AppLifecycleListener.class, lifecycleMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return classHandlers;
    }
}
