/*
 * Fans application start-up events out to the services held in ServiceLocator. Each public entry
 * pairs a LifecycleCallbacks call with the matching AppLifecycleListener call and hands both to
 * dispatch, which reads the service fields afresh each time, so a service set later is reached by
 * later events.
 */
package app.init;

import android.app.Application;
import android.content.Context;

import app.device.util.LogUtil;
import app.module.common.util.registry.sdk.AppLifecycleListener;
import app.module.common.util.registry.sdk.LifecycleCallbacks;
import app.notification.registry.ServiceLocator;

/**
 * 启动各模块：把应用生命周期分发给 ServiceLocator 中注册的服务
 */
public class ModuleLoader {

    /**
     * Lambda shapes that let each entry point name one method to call on every service.
     */
    public interface ModuleCall {
        void on(LifecycleCallbacks module);
    }

    public interface ListenerCall {
        void on(AppLifecycleListener listener);
    }

    // Each registered service gets the call; one module's failure does not stop the others' start
    public static void dispatch(ModuleCall call, ListenerCall listenerCall) {
        // Fixed order: these four LifecycleCallbacks services run first, as listed, and the
        // AppLifecycleListener last; null fields are skipped.
        LifecycleCallbacks[] modules = {ServiceLocator.lifecycleCallbacks, ServiceLocator.moduleLifecycle,
                ServiceLocator.usageRecord, ServiceLocator.analyticsListener};
        for (LifecycleCallbacks module : modules) {
            if (module != null) {
                try {
                    call.on(module);
                } catch (RuntimeException e) {
                    LogUtil.logDebug("ModuleLoader", module.getClass().getName() + ": " + e);
                }
            }
        }
        AppLifecycleListener listener = ServiceLocator.appLifecycleListener;
        if (listener != null && listenerCall != null) {
            try {
                listenerCall.on(listener);
            } catch (RuntimeException e) {
                LogUtil.logDebug("ModuleLoader", listener.getClass().getName() + ": " + e);
            }
        }
    }

    public static void initModules(Application application) {
        dispatch(module -> module.preInit(), listener -> listener.onPreInit());
    }

    public static void attachBaseContext(Application application, Context base) {
        dispatch(module -> module.onAttachBaseContext(application, base),
                listener -> listener.onApplicationAttachBaseContext(application, base));
    }

    public static void onCreate(Application application) {
        dispatch(module -> module.onAppCreate(application), listener -> listener.onApplicationCreated(application));
    }

    // The game's start (AdLifecycleObserver.initContext)
    public static void initContext(Context context) {
        dispatch(module -> module.initContext(context), listener -> listener.onAppInit(context));
    }
}
