/*
 * Service reporting whether the device, or a given position id, is limited.
 */
package app.module.common.util.registry.sdk;

/**
 * 设备限制服务
 */
public interface DeviceInfo {

    void refresh();

    boolean isLimited();

    boolean isRestricted(String positionId);
}
