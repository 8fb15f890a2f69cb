package app.module.common.util.registry.sdk;

/**
 * 模块生命周期服务（com.galbelor.ServiceRegistry 注册）
 */
public interface ModuleLifecycle extends LifecycleCallbacks {
}
