/*
 * Static entry point for a payment. pay and payWithParams build a UsageRecord. startPay gives the
 * order a fresh id, checks the quota, picks the plugin registered for its pay type and calls that
 * plugin's show. An order that ends early goes straight to SdkManager.processOrder with its result
 * mode already set. The two listeners are static and stay null until set; while null, their calls
 * are skipped.
 */
package com.paybridge;

import com.plugin.base.BasePlugin;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import app.carrier.config.SdkManager;
import app.carrier.config.record.UsageRecord;
import app.device.util.LogUtil;

/**
 * 支付入口：建订单，查未成年人限额，交给对应类型的支付插件；结果经 SdkManager 回到 PayHandler
 */
public class PayBridge {
    private static final String TAG = "pay-bridge";
    private static SdkManager.PayHandler payHandler;
    private static SdkManager.PayProvider tradeIdListener;

    /**
     * Mapping: the item id becomes the start page, the price the indent, the pay type the page
     * index, the remark the tooltip and the item name the url. startPay later reads the indent as
     * the amount and the page index as the plugin type.
     */
    public static void pay(int itemId, int price, int payType, String remark, String itemName) {
        UsageRecord order = new UsageRecord();
        order.setStartPage(itemId);
        order.setIndent(price);
        order.setPageIndex(payType);
        order.setTooltip(remark);
        order.setUrl(itemName);
        startPay(order);
    }

    /**
     * Each top-level JSON key becomes a string entry through optString, so a nested object is
     * stored as its JSON text. Unparsable JSON is logged, and the order still starts, from an
     * empty map.
     */
    public static void payWithParams(String params) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(params);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (Exception e) {
            LogUtil.logInfo(TAG, "bad pay params: " + e);
        }
        startPay(new UsageRecord(map));
    }

    public static void startPay(UsageRecord order) {
        SdkManager sdk = SdkManager.getInstance();
        // The header is a 32-character hex id: a random UUID with its four dashes removed.
        order.setHeader(UUID.randomUUID().toString().replace("-", ""));
        // When consumeQuota accepts the amount, the order gets mode 1 and is processed without any
        // plugin. Mode 1 is the same value BillingPlugin sets for a failed payment.
        if (sdk.getQuotaManager().consumeQuota(order.getIndent())) {
            order.setAlignMode(1);
            sdk.processOrder(order);
            return;
        }
        BasePlugin plugin = sdk.findPlugin(order.getPageIndex());
        // A missing plugin, or one that is not ready, ends the order with mode -2. Before that,
        // the trade-id listener is told it failed.
        if (plugin == null || !plugin.isReady()) {
            if (tradeIdListener != null) {
                tradeIdListener.onFail();
            }
            order.setAlignMode(-2);
            sdk.processOrder(order);
            return;
        }
        // The trade-id listener sees the order, with its new header, before the plugin's show
        // runs.
        if (tradeIdListener != null) {
            tradeIdListener.onTradeId(order);
        }
        plugin.show(sdk.getCurrentActivity(), order);
    }

    public static void deliverResult(UsageRecord order) {
        if (payHandler != null) {
            payHandler.onPayResult(order);
        }
    }

    public static int getDefaultPayType() {
        return SdkManager.getInstance().getDefaultPayType();
    }

    // No app-store SDK in this build
    public static int getMarketType() {
        return 0;
    }

    // No operator billing in this build
    public static int getPayOperator() {
        return 0;
    }

    public static void setPayResultCallback(SdkManager.PayHandler handler) {
        payHandler = handler;
    }

    public static void setTradeIdListener(SdkManager.PayProvider listener) {
        tradeIdListener = listener;
    }
}
