/*
 * Static registry exposing a shared map from a class key to index-keyed component instances,
 * filled once when the class loads and returned by getInstanceMap. The map is public, static and
 * mutable, so every caller sees and can change the same contents.
 */
package com.plugin.registry;

import android.util.SparseArray;

import component.auth.core.impl.AuthComponent;
import app.module.common.util.registry.sdk.UsageRecord;
import app.notification.registry.InstanceRegistry;

import java.util.HashMap;

public final class ComponentRegistry implements InstanceRegistry {

    public static final HashMap<Class, SparseArray<Object>> componentMap =
            new HashMap<>();

    static {
        SparseArray<Object> usageComponents = new SparseArray<>();
        // The single component for the usage key sits at index 0 and is created eagerly during
        // class loading, not on first lookup.
        usageComponents.put(0, new AuthComponent());
        componentMap.put(
                UsageRecord.class,
                usageComponents
        );
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return componentMap;
    }
}
