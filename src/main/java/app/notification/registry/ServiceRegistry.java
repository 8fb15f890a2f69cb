/*
 * Merges the instance maps of four generated registries into one map, keyed by service interface,
 * with a slot array for each interface. get hands out the object in slot 0, but only if it is an
 * instance of the requested type.
 */
package app.notification.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 合并各生成注册表（InstanceRegistry）的实例表，按接口取第 0 槽的实现
 */
public class ServiceRegistry {

    public static final ServiceRegistry instance = new ServiceRegistry();

    private final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    private ServiceRegistry() {
        // the module registries generated for the app's services
        InstanceRegistry[] registries = {
                new com.galbelor.ServiceRegistry(),
                new com.welnofen.ServiceRegistry(),
                new com.plugin.registry.ComponentRegistry(),
                new com.seltalor.ComponentRegistry(),
        };
        for (InstanceRegistry registry : registries) {
            // Maps are merged in array order, so a later registry's entry for the same interface
            // replaces the earlier one entirely.
            services.putAll(registry.getInstanceMap());
        }
    }

    public <T> T get(Class<T> type) {
        SparseArray<Object> slots = services.get(type);
        Object service = slots == null ? null : slots.get(0);
        // Returns null when the interface is not known, when slot 0 is empty or when the stored
        // object does not implement the type.
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
