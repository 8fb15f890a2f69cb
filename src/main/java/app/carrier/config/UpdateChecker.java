package app.carrier.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.carrier.config.record.UsageRecord;
import app.device.util.LogUtil;
import model.Details;
import model.Request;

/**
 * 本地订单表：已付款、游戏尚未发货的订单，按订单号保存，发货（消耗）时取出
 */
public class UpdateChecker {
    private static final String TAG = "pay-orders";
    private static final UpdateChecker instance = new UpdateChecker();

    public static UpdateChecker getInstance() {
        return instance;
    }

    private SharedPreferences store() {
        return SdkManager.getInstance().getContext().getSharedPreferences("pay_orders", Context.MODE_PRIVATE);
    }

    public synchronized void addRecord(UsageRecord order) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", order.getHeader());
            json.put("itemId", order.getStartPage());
            json.put("price", order.getIndent());
            json.put("payType", order.getPageIndex());
            json.put("remark", order.getTooltip());
            json.put("itemName", order.getUrl());
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            LogUtil.logInfo(TAG, e.toString());
        }
        store().edit().putString(order.getHeader(), json.toString()).apply();
    }

    private JSONObject read(String orderId) {
        String text = store().getString(orderId, null);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized UsageRecord findRecord(String orderId) {
        JSONObject json = read(orderId);
        if (json == null) {
            return null;
        }
        UsageRecord order = new UsageRecord();
        order.setHeader(orderId);
        order.setStartPage(json.optInt("itemId"));
        order.setIndent(json.optInt("price"));
        order.setPageIndex(json.optInt("payType"));
        order.setTooltip(json.optString("remark"));
        order.setUrl(json.optString("itemName"));
        return order;
    }

    // Consuming an order takes it out of the unshipped store
    public synchronized Request lookupItem(String orderId) {
        JSONObject json = read(orderId);
        if (json == null) {
            return null;
        }
        store().edit().remove(orderId).apply();
        Request item = new Request.Builder()
                .setPath(orderId)
                .setMethod(json.optString("itemName"))
                .setPriority(json.optInt("price"))
                .setEnabled(true)
                .build();
        item.setBody(json.optString("remark"));
        return item;
    }

    public synchronized List<Details> fetchItems() {
        List<Details> items = new ArrayList<>();
        for (Map.Entry<String, ?> entry : store().getAll().entrySet()) {
            JSONObject json = read(entry.getKey());
            if (json == null) {
                continue;
            }
            Details details = new Details();
            details.setTitle(entry.getKey());
            details.setSummary(json.optString("price"));
            details.setAuthor(json.optString("itemId"));
            details.setPublisher(json.optString("itemName"));
            details.setCategory(json.optString("payType"));
            details.setUrl(json.optString("remark"));
            details.setYear(json.optString("time"));
            items.add(details);
        }
        return items;
    }
}
