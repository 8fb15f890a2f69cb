/*
 * Exposes, per class, a sparse array of objects indexed by int.
 */
package app.notification.registry;

import android.util.SparseArray;

import java.util.HashMap;

public interface InstanceRegistry {
    HashMap<Class, SparseArray<Object>> getInstanceMap();
}
