/*
 * A payment plugin whose type is fixed when it is constructed. show passes the order's header,
 * amount and item name to BillingService.pay. When the callback fires, it maps the result code
 * onto the order and hands the order back through notifyResult.
 */
package com.pay.plugin;

import android.app.Activity;

import com.pay.billing.BillingService;
import com.plugin.base.BasePlugin;

import app.carrier.config.record.UsageRecord;

/**
 * 计费支付插件：11 订单支付，10 二次支付；由计费服务完成付款
 */
public class BillingPlugin extends BasePlugin {
    private final int type;

    public BillingPlugin(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getName() {
        // The name for type 11 is "billing11". It is also the asset name that
        // BasePlugin.getFeeInfo loads as this plugin's fee table.
        return "billing" + type;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public void show(Activity activity, final UsageRecord order) {
        BillingService.pay(activity, order.getHeader(), order.getIndent(), order.getUrl(), new BillingService.Callback() {
            @Override
            public void onResult(int code) {
                // 0 paid, 2 cancelled, anything else failed
                order.setAlignMode(code == 0 ? 0 : code == 2 ? 2 : 1);
                // notifyResult tells any set listener first, then routes the order into
                // SdkManager.processOrder.
                notifyResult(order);
            }
        });
    }
}
