package app.module.common.util.registry.sdk;

/**
 * 使用记录组件服务（com.plugin.registry.ComponentRegistry 注册）
 */
public interface UsageRecord extends LifecycleCallbacks {
}
