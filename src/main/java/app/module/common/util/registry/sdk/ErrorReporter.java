/*
 * Service interface with one method, check, taking and returning nothing.
 */
package app.module.common.util.registry.sdk;

/**
 * 配置检查服务
 */
public interface ErrorReporter {

    void check();
}
