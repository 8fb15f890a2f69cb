package app.notification.registry;

import android.util.SparseArray;

import app.device.util.LogUtil;

import java.util.HashMap;

/**
 * 合并各生成注册表（InstanceRegistry）的实例表，按接口取第 0 槽的实现
 */
public class ServiceRegistry {

    // The module registries generated for the app's services
    private static final String[] REGISTRIES = {
            "com.galbelor.ServiceRegistry",
            "com.welnofen.ServiceRegistry",
            "com.plugin.registry.ComponentRegistry",
            "com.seltalor.ComponentRegistry",
    };

    public static final ServiceRegistry instance = new ServiceRegistry();

    private final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    private ServiceRegistry() {
        for (String name : REGISTRIES) {
            try {
                InstanceRegistry registry = (InstanceRegistry) Class.forName(name).getDeclaredConstructor().newInstance();
                services.putAll(registry.getInstanceMap());
            } catch (Throwable e) {
                LogUtil.logDebug("ServiceRegistry", name + ": " + e);
            }
        }
    }

    public <T> T get(Class<T> type) {
        SparseArray<Object> slots = services.get(type);
        Object service = slots == null ? null : slots.get(0);
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
