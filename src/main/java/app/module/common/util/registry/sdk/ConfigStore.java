/*
 * Configuration service with a single entry point, start.
 */
package app.module.common.util.registry.sdk;

/**
 * 配置服务
 */
public interface ConfigStore {

    void start();
}
