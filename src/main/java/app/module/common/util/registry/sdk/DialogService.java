/*
 * Service that takes an int amount through recordUsage and reports one through getUsedAmount.
 */
package app.module.common.util.registry.sdk;

/**
 * 消费额度同步服务
 */
public interface DialogService {

    void recordUsage(int amount);

    int getUsedAmount();
}
