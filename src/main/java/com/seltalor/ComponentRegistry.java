package com.seltalor;

import android.util.SparseArray;

import app.analytics2.AnalyticsServiceImpl;
import app.notification.registry.InstanceRegistry;
import app.sdk.core.common.registry.listener.AnalyticsListener;

import java.util.HashMap;

public final class ComponentRegistry implements InstanceRegistry {

    public static final HashMap<Class, SparseArray<Object>> classHandlers = new HashMap<>();

    static {
        SparseArray<Object> layersMap = new SparseArray<>();
        layersMap.put(0, new AnalyticsServiceImpl());
        classHandlers.put(AnalyticsListener.class, layersMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return classHandlers;
    }
}
