package app.sdk.base.common.api.service;

/**
 * 服务提供者（标记接口）
 */
public interface IProvider {
}
