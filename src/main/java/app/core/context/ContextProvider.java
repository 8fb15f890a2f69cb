package app.core.context;

import app.stats.report.SdkManager;

/**
 * 同一个 SDK 上下文持有者的另一名称，见 SdkManager
 */
public class ContextProvider extends SdkManager {
}
