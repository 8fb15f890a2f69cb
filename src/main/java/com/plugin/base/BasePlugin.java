/*
 * Base for payment plugins. init registers a plugin with SdkManager when isSupported allows it,
 * and onRegistered then marks it ready. PayBridge looks a plugin up by type and calls show, and
 * the subclass reports back through notifyResult. An override of onRegistered that skips the super
 * call leaves ready false, so each later init registers the plugin again.
 */
package com.plugin.base;

import android.app.Activity;
import android.content.Context;

import app.carrier.config.SdkManager;
import app.carrier.config.XmlConfigLoader;
import app.carrier.config.record.UsageRecord;

/**
 * 支付插件基类：按类型注册到 SdkManager，show 发起支付，notifyResult 把结果交回支付流程
 */
public abstract class BasePlugin {

    public interface OnResultListener {
        void onResult(UsageRecord config);
    }

    private boolean ready = false;
    private OnResultListener resultListener;
    private XmlConfigLoader feeInfo;

    public abstract int getType();

    public abstract String getName();

    public abstract void show(Activity activity, UsageRecord config);

    public int getLevel() {
        return 0;
    }

    public boolean init(Context context) {
        // Once the plugin is ready, init returns true without registering it again.
        if (isReady()) {
            return true;
        }
        if (isSupported(context)) {
            SdkManager.getInstance().register(this);
            onRegistered();
            return true;
        }
        // An unsupported plugin is neither registered nor marked ready.
        return false;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isSupported(Context context) {
        return true;
    }

    public void onRegistered() {
        ready = true;
    }

    public void setOnResultListener(OnResultListener listener) {
        resultListener = listener;
    }

    // The listener is told first, then the result goes back to the pay flow
    public void notifyResult(UsageRecord config) {
        if (resultListener != null) {
            resultListener.onResult(config);
        }
        SdkManager.getInstance().processOrder(config);
    }

    // Fee table of this plugin: the asset named like the plugin, read once
    public XmlConfigLoader getFeeInfo() {
        if (feeInfo == null) {
            // If fromAsset returns null, the cache stays null and the next call tries the asset
            // again.
            feeInfo = XmlConfigLoader.fromAsset(SdkManager.getInstance().getContext(), getName());
        }
        return feeInfo;
    }

    public void setFeeInfo(XmlConfigLoader feeInfo) {
        // Replaces the cached table, so getFeeInfo returns this value instead of loading the
        // asset. Passing null makes the next getFeeInfo load the asset.
        this.feeInfo = feeInfo;
    }
}
