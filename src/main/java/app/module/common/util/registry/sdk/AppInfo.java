package app.module.common.util.registry.sdk;

/**
 * ServiceLocator 查找用的服务类型；生成的注册表里暂无实现
 */
public interface AppInfo {
}
