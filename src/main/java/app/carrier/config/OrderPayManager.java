/*
 * Routes game payment requests, activity and application lifecycle calls, and platform feature
 * calls to SdkManager and PayBridge. It also keeps a scratch map for the order being paid and a
 * cache of order details keyed by trade id, which is persisted to settings. The detailed pay calls
 * build the scratch map with buildPayParams, add a timestamp, and send an analytics event. They
 * then register a trade-id listener and start payment; when a trade id arrives, the listener
 * copies the scratch map into the cache through putPayMap. getPayGiftParam later reads, and can
 * remove, cached entries. The order-status and unshipped-order queries run on worker threads, and
 * two of them block the caller on a latch until the worker ends.
 */
package app.carrier.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.symevex.zno.AnalyticsHub;
import com.device.info.DeviceInfo;
import com.plugin.base.BasePlugin;
import com.paybridge.PayBridge;

import app.core.context.ContextProvider;
import app.carrier.config.record.UsageRecord;
import app.core.registry.SingletonRegistry;
import app.device.util.ByteStringUtil;
import app.device.util.LogUtil;
import app.device.util.MainThreadRunner;
import app.device.util.SettingsReader;
import app.net.http.HttpFacade;
import app.notification.registry.ServiceLocator;
import app.notification.registry.dialog.ApproveDialog;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import model.Details;
import model.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Served as one shared instance through SingletonRegistry, so the maps below are shared by every
 * caller, by the worker threads started here and by the trade-id listeners.
 */
public class OrderPayManager extends SingletonRegistry {
    //缓存支付信息
    private HashMap<String, HashMap<String, String>> payMapCache = new HashMap<>();
    //临时支付订单相关信息
    private HashMap<String,String> orderTempInfo = new HashMap<>();
    /**
     * Read only by getUnshippedOrderListInThread; while it is null, that method's results are
     * dropped.
     */
    private UnshippedCallback unshippedCallback = null;

    /**
     * Returns a new map for one order in which every int is stored as decimal text through "" +
     * value. Callers pass their arguments in a different order than these parameter names suggest;
     * see the call sites.
     */
    private HashMap<String, String> buildPayParams(
            int chargeType, int level, int marketItem,
            String param1, String param2, int quantity,
            String remark, String param3
    ) {
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},202), StringDecoder2.decode(new byte[]{},46));
        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put(StringDecoder2.decode(new byte[]{},154), "" + chargeType);
        resultMap.put(StringDecoder2.decode(new byte[]{},146), "" + level);
        resultMap.put(StringDecoder2.decode(new byte[]{},210), remark);
        resultMap.put(StringDecoder.decode(new byte[]{},60), "" + marketItem);
        resultMap.put(StringDecoder.decode(new byte[]{},9), param1);
        resultMap.put(StringDecoder2.decode(new byte[]{},13), param2);
        // Integer division gives the per-unit value, for example level 600 with quantity 4 gives
        // "150", and level 10 with quantity 3 gives "3". A zero quantity would throw
        // ArithmeticException, so the whole level is stored instead.
        if (quantity != 0) {
            resultMap.put(StringDecoder2.decode(new byte[]{},118), "" + (level / quantity));
        } else {
            resultMap.put(StringDecoder2.decode(new byte[]{},158), "" + level);
        }
        resultMap.put(StringDecoder2.decode(new byte[]{},80), "" + quantity);
        // "" + param3 turns a null into the text "null". remark, param1 and param2 are stored as
        // given, so they may be null.
        resultMap.put(StringDecoder.decode(new byte[]{},244), "" + param3);
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},50), StringDecoder.decode(new byte[]{},141));
        return resultMap;
    }

    /**
     * Used by the anonymous listeners. It reads the field at the time of the call, so a listener
     * sees whichever map the most recent pay call installed, not the map that existed when the
     * listener was created.
     */
    public static HashMap tempInfoOf(OrderPayManager pm){
        return pm.orderTempInfo;
    }

    /**
     * Reads the field on each call, so a callback set after a worker thread has started is still
     * used by that thread.
     */
    public static UnshippedCallback callbackOf(OrderPayManager pm) {
        return pm.unshippedCallback;
    }

    public static OrderPayManager getInstance() {
        return SingletonRegistry.getInstance(OrderPayManager.class);
    }

    /**
     * Status 0 maps to align mode 0, and any other value maps to mode 1; for example, status 5
     * gives mode 1. An existing record for the order id is updated and submitted, and the method
     * returns early. Otherwise a new record is created with the order id as its header and then
     * submitted.
     */
    public void recordOrderStatus(String orderId, int statusValue) {
        if (statusValue == 0) {
            UsageRecord displayConfig = UpdateChecker.getInstance().findRecord(orderId);
            if (displayConfig != null) {
                displayConfig.setAlignMode(0);
                SdkManager.getInstance().submitPayOrder(displayConfig);
                return;
            } else {
                UsageRecord newRecord = new UsageRecord();
                newRecord.setTitle(StringDecoder.decode(new byte[]{},231));
                newRecord.setHeader(orderId);
                newRecord.setAlignMode(0);
                SdkManager.getInstance().submitPayOrder(newRecord);
            }
            // Reached only on the new-record path, because the existing-record path returns before
            // it.
            LogUtil.logNotice(StringDecoder.decode(new byte[]{},177),
                    StringDecoder2.decode(new byte[]{},77));
        } else {
            UsageRecord displayConfig = UpdateChecker.getInstance().findRecord(orderId);
            if (displayConfig != null) {
                displayConfig.setAlignMode(1);
                SdkManager.getInstance().submitPayOrder(displayConfig);
                return;
            } else {
                UsageRecord newRecord = new UsageRecord();
                newRecord.setTitle(StringDecoder.decode(new byte[]{},205));
                newRecord.setHeader(orderId);
                newRecord.setAlignMode(1);
                SdkManager.getInstance().submitPayOrder(newRecord);
            }
            LogUtil.logNotice(StringDecoder.decode(new byte[]{},179),
                    StringDecoder2.decode(new byte[]{},106));
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        SdkManager.getInstance().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        SdkManager.getInstance().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        SdkManager.getInstance().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        SdkManager.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        SdkManager.getInstance().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        SdkManager.getInstance().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        SdkManager.getInstance().applicationAttachBaseContext(app, base);
    }

    public void applicationOnCreate(Application app) {
        SdkManager.getInstance().applicationOnCreate(app);
    }

    /**
     * A null orderId throws NullPointerException on the calling thread, and an empty one does
     * nothing. The network check and the status update run on a new thread, so the caller is not
     * blocked and gets no result.
     */
    public void checkOrderId(final String orderId) {
        if (orderId.length() > 0) {
            new Thread() {
                public void run() {
                    // The base URL comes from DeviceInfo.encryptValue, and the JSON query is
                    // appended to it directly, with no separator added here.
                    String baseUrl = DeviceInfo.encryptValue(StringDecoder2.decode(new byte[]{},158), StringDecoder2.decode(new byte[]{},3));
                    JSONObject jSONObject = new JSONObject();
                    JSONObject object;
                    try {
                        object = jSONObject;
                        object.put(StringDecoder.decode(new byte[]{},191), orderId);
                        // The query JSON, which holds only the order id, is passed through
                        // ByteStringUtil.encodeString before being appended to the URL.
                        String encodedUrl = baseUrl + ByteStringUtil.encodeString(jSONObject.toString());
                        String response = new HttpFacade().get(encodedUrl).getBody();
                        // An empty or null body records nothing, so the order's status stays as it
                        // was.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jSONObject2 = new JSONObject(response);
                            // All three conditions must hold before the nested data is examined;
                            // if any fails, the response is logged and the order is recorded with
                            // status 1.
                            if (jSONObject2.has(StringDecoder.decode(new byte[]{},148)) && jSONObject2.getString(StringDecoder2.decode(new byte[]{},56)).equalsIgnoreCase(StringDecoder.decode(new byte[]{},188)) && jSONObject2.has(StringDecoder2.decode(new byte[]{},160))) {
                                // getString yields the nested value as text, which is parsed again
                                // as an object. A value that does not parse as an object throws
                                // JSONException and ends in the catch, with no status recorded.
                                JSONObject jSONObject3 = new JSONObject(jSONObject2.getString(StringDecoder.decode(new byte[]{},180)));
                                // Only a matching inner flag records status 0; a missing or
                                // different flag records status 1.
                                if (jSONObject3.has(StringDecoder.decode(new byte[]{},122)) && jSONObject3.getString(StringDecoder.decode(new byte[]{},128)).equalsIgnoreCase(StringDecoder.decode(new byte[]{},76))) {
                                    OrderPayManager.this.recordOrderStatus(orderId, 0);
                                } else {
                                    OrderPayManager.this.recordOrderStatus(orderId, 1);
                                }
                            } else {
                                LogUtil.logNotice(StringDecoder2.decode(new byte[]{},175), response);
                                OrderPayManager.this.recordOrderStatus(orderId, 1);
                            }
                        }
                    } catch (JSONException e) {
                        // Only JSONException is caught here, so a malformed response ends the
                        // thread without recording a status.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Clears the shared map in place. A trade-id listener that runs afterwards finds it empty and
     * skips caching.
     */
    public void clearOrderTempInfo(){
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},9), StringDecoder.decode(new byte[]{},84));
        orderTempInfo.clear();
    }

    /**
     * Blocks the calling thread until the worker finishes, with no timeout. Returns the item's
     * fields as JSON text, "" when UpdateChecker has no item for the id, and null when building
     * the JSON fails.
     */
    public String consumeOrderLocked(final String orderId){
        // A one-element array lets the anonymous Runnable hand its result back, because captured
        // locals must be effectively final. The latch's countDown and await ensure the caller sees
        // the value written by the worker.
        final String[] response = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request item = UpdateChecker.getInstance().lookupItem(orderId);
                    if (item == null) {
                        // The finally block still runs after this return, so the latch is released
                        // and the caller wakes.
                        response[0] = "";
                        return;
                    }
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put(StringDecoder.decode(new byte[]{},164), item.getMethod());
                        resultJson.put(StringDecoder.decode(new byte[]{},116), item.getBody());
                        resultJson.put(StringDecoder2.decode(new byte[]{},238), item.isEnabled());
                        resultJson.put(StringDecoder2.decode(new byte[]{},81), item.getPath());
                        resultJson.put(StringDecoder.decode(new byte[]{},228), item.getPriority());
                        response[0] = resultJson.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } finally {
                    // Counting down in finally releases the caller even if lookupItem throws; in
                    // that case the result stays null.
                    latch.countDown();
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            // If the caller is interrupted, it stops waiting and returns whatever the array holds
            // at that moment, which can be null while the worker is still running.
            e.printStackTrace();
        }

        LogUtil.logInfo(StringDecoder.decode(new byte[]{},132), StringDecoder2.decode(new byte[]{},183) + response[0]);
        return response[0];
    }

    /**
     * Returns null when SdkManager has no plugin for the default pay type.
     */
    public XmlConfigLoader getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    public int getDefaultPayType() {
        return PayBridge.getDefaultPayType();
    }

    /**
     * Returns the fee configuration of the plugin registered for this pay type, or null when
     * SdkManager has none.
     */
    public XmlConfigLoader getFeeInfo(int type) {
        BasePlugin feeManager = SdkManager.getInstance().findPlugin(type);
        if (feeManager != null) {
            return feeManager.getFeeInfo();
        }
        return null;
    }

    public int getMarketType() {
        return PayBridge.getMarketType();
    }

    /**
     * Returns the live shared map, not a copy, so the caller's changes alter the state that the
     * trade-id listeners later cache.
     */
    public HashMap<String, String> getOrderTempInfo(){
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},162), StringDecoder2.decode(new byte[]{},138));
        return orderTempInfo;
    }

    /**
     * Looks up the cached fields stored under a trade id. The scratch map is always cleared first.
     * Returns null when settings hold no cache or when the id has no entry. With clearAfterUse
     * set, the entry is removed and the remaining cache is written back, so each entry can be
     * consumed only once.
     */
    public HashMap<String, String> getPayGiftParam(String itemValue, boolean clearAfterUse) {
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},93), StringDecoder2.decode(new byte[]{},124) + itemValue);
        orderTempInfo.clear();
        // A null or empty cache triggers a reload, so an empty in-memory cache is read from
        // settings again on every call.
        if (payMapCache == null || (payMapCache != null && payMapCache.isEmpty())) {
            payMapCache = SettingsReader.readMapOfMaps(StringDecoder2.decode(new byte[]{},233));
            LogUtil.logInfo(StringDecoder.decode(new byte[]{},8), StringDecoder.decode(new byte[]{},107));
            if (payMapCache == null) {
                return null;
            }
        }
        HashMap<String, String> result = payMapCache.get(itemValue);
        if (clearAfterUse) {
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{},6), StringDecoder2.decode(new byte[]{},37) + itemValue);
            // The entry is removed before the rewrite, so the stored copy drops it as well. The
            // rewrite runs even when no entries remain.
            payMapCache.remove(itemValue);
            HashMap<String, JSONObject> jsonMap = new HashMap<>();
            for (String key : payMapCache.keySet()) {
                HashMap<String, String> value = payMapCache.get(key);
                JSONObject jsonObject = new JSONObject(value);
                jsonMap.put(key, jsonObject);
            }
            SettingsReader.writeMap(StringDecoder.decode(new byte[]{},119), jsonMap);
        }
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},237), StringDecoder2.decode(new byte[]{},111) + payMapCache.size());
        return result;
    }

    public int getPayOperator(){
        return PayBridge.getPayOperator();
    }

    /**
     * A blocking version of the unshipped-order query. The JSON holds code -1 with an empty array
     * when UpdateChecker returns no items, and code 200 with one object per item otherwise. If
     * building the JSON fails, the result stays null and null is returned.
     */
    public String getUnshippedOrderList() {
        final String[] retStr = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject resRoot = new JSONObject();
                    List<Details> unshippedItems = UpdateChecker.getInstance().fetchItems();
                    try {
                        if (unshippedItems == null || unshippedItems.size() == 0) {
                            resRoot.put(StringDecoder2.decode(new byte[]{},131), -1);
                            resRoot.put(StringDecoder2.decode(new byte[]{},117), new JSONArray());
                        } else {
                            JSONArray jArray = new JSONArray();
                            for (int i = 0; i < unshippedItems.size(); i++) {
                                JSONObject object = new JSONObject();
                                object.put(StringDecoder.decode(new byte[]{},151),unshippedItems.get(i).getYear());
                                object.put(StringDecoder.decode(new byte[]{},67),unshippedItems.get(i).getPublisher());
                                object.put(StringDecoder2.decode(new byte[]{},29),unshippedItems.get(i).getCategory());
                                object.put(StringDecoder.decode(new byte[]{},68),unshippedItems.get(i).getUrl());
                                object.put(StringDecoder2.decode(new byte[]{},143),unshippedItems.get(i).getAuthor());
                                object.put(StringDecoder.decode(new byte[]{},97),unshippedItems.get(i).getSummary());
                                object.put(StringDecoder.decode(new byte[]{},136),unshippedItems.get(i).getTitle());
                                // Writing at index i keeps the array in the same order as the
                                // fetched list.
                                jArray.put(i,object);
                            }
                            resRoot.put(StringDecoder2.decode(new byte[]{},59), 200);
                            resRoot.put(StringDecoder2.decode(new byte[]{},27), jArray);
                        }
                        retStr[0] = resRoot.toString();
                    } catch (JSONException e) {
                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},146), StringDecoder.decode(new byte[]{},250) + e.toString());
                    }
                } finally {
                    latch.countDown();
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        LogUtil.logInfo(StringDecoder.decode(new byte[]{},68), StringDecoder2.decode(new byte[]{},145) + retStr[0]);
        return retStr[0];
    }

    /**
     * Returns at once and passes the result to unshippedCallback from the worker thread, not the
     * main thread. The code passed to the callback differs from the 200 or -1 code placed inside
     * the JSON.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject resRoot = new JSONObject();
                // Called outside the try, so an exception from fetchItems is not caught here and
                // ends the thread without a callback.
                List<Details> unshippedItems = UpdateChecker.getInstance().fetchItems();
                // result code: 1 with items, 0 when the list is empty, -1 on error
                int resultCode;
                try {
                    if (unshippedItems != null && unshippedItems.size() != 0) {
                        JSONArray jArray = new JSONArray();
                        for (int i = 0; i < unshippedItems.size(); i++) {
                            JSONObject jsonItem = new JSONObject();
                            jsonItem.put(StringDecoder2.decode(new byte[]{},97), unshippedItems.get(i).getYear());
                            jsonItem.put(StringDecoder.decode(new byte[]{},250), unshippedItems.get(i).getPublisher());
                            jsonItem.put(StringDecoder.decode(new byte[]{},65), unshippedItems.get(i).getCategory());
                            jsonItem.put(StringDecoder.decode(new byte[]{},189), unshippedItems.get(i).getUrl());
                            jsonItem.put(StringDecoder2.decode(new byte[]{},5), unshippedItems.get(i).getAuthor());
                            jsonItem.put(StringDecoder2.decode(new byte[]{},99), unshippedItems.get(i).getSummary());
                            jsonItem.put(StringDecoder.decode(new byte[]{},248), unshippedItems.get(i).getTitle());
                            jArray.put(i, jsonItem);
                        }
                        resRoot.put(StringDecoder.decode(new byte[]{},139), 200);
                        resRoot.put(StringDecoder.decode(new byte[]{},238), jArray);
                        resultCode = 1;
                    } else {
                        resRoot.put(StringDecoder2.decode(new byte[]{},42), -1);
                        resRoot.put(StringDecoder2.decode(new byte[]{},17), new JSONArray());
                        resultCode = 0;
                    }
                } catch (JSONException e) {
                    // On failure, the half-built object is discarded and a fresh error object is
                    // reported at once. The return then skips the success log and the second
                    // callback.
                    resRoot = new JSONObject();
                    try {
                        resRoot.put(StringDecoder2.decode(new byte[]{},54), -1);
                        resRoot.put(StringDecoder.decode(new byte[]{},34), new JSONArray());
                        if (callbackOf(OrderPayManager.this) != null) {
                            callbackOf(OrderPayManager.this).onUnshippedResult(-1, resRoot.toString());
                        }
                    } catch (JSONException e2) {
                    }
                    return;
                }
                LogUtil.logInfo(StringDecoder.decode(new byte[]{},11), StringDecoder2.decode(new byte[]{},5) + resRoot.toString());
                // If no callback is set, the result is discarded after being logged.
                if (callbackOf(OrderPayManager.this) != null) {
                    callbackOf(OrderPayManager.this).onUnshippedResult(resultCode, resRoot.toString());
                }
            }
        }).start();
    }

    public void init(Context context) {
        SdkManager.getInstance().init(context);
    }

    public boolean isCertificationed() {
        return SdkManager.getInstance().isCertificationed();
    }

    public boolean isExitGame() {
        return SdkManager.getInstance().isExitGame();
    }

    public boolean isMoreGame() {
        return SdkManager.getInstance().isMoreGame();
    }

    public boolean openAppraise() {
        return SdkManager.getInstance().openAppraise();
    }

    public void openCertification(final SdkManager.CertificationListener listener) {
        SdkManager.getInstance().openCertification(listener);
    }

    public void openExitGame() {
        SdkManager.getInstance().openExitGame();
    }

    public boolean openMarket(String packageName) {
        return SdkManager.getInstance().openMarket(packageName);
    }

    public void openMoreGame() {
        SdkManager.getInstance().openMoreGame();
    }

    /**
     * Pays with the charge type only; the quantity comes from the fee configuration through
     * orderPay(int, String).
     */
    public void orderPay(int chargeType) {
        orderPay(chargeType, "");
    }

    /**
     * Uses the default pay type and an empty remark.
     */
    public void orderPay(int chargeType, int quantity) {
        orderPay(chargeType, quantity, getDefaultPayType(), "");
    }

    /**
     * Passes an empty item name to PayBridge.pay.
     */
    public void orderPay(int chargeType, int quantity, int marketType, String cpRemark) {
        PayBridge.pay(chargeType, quantity, marketType, cpRemark, "");
    }

    public void orderPay(int chargeType, int quantity, int marketType, String cpRemark, String itemName) {
        PayBridge.pay(chargeType, quantity, marketType, cpRemark, itemName);
    }

    /**
     * Installs new scratch order info, reports the order to analytics, registers a trade-id
     * listener and then starts payment. The payment itself goes through orderPay(chargeType,
     * payloadTitle), so its quantity is the level from the fee configuration, not the quantity
     * given here, and payloadTitle becomes the remark.
     */
    public void orderPay(int chargeType, int quantity, int marketType, String param1, String param2, int recipient, String param3,
                         String orderNoLabel, String payloadTitle, String payloadValue) {
        Log.d(StringDecoder2.decode(new byte[]{},3), StringDecoder.decode(new byte[]{},52));
        // Arguments shift against the parameter names of buildPayParams. quantity fills level,
        // marketType fills marketItem and recipient fills quantity, so the per-unit value is
        // quantity / recipient (600 and 3 give "200"). param3 fills remark, and orderNoLabel fills
        // param3.
        orderTempInfo = buildPayParams(chargeType, quantity, marketType, param1, param2, recipient, param3, orderNoLabel);
        HashMap<String,String> eventParams = new HashMap<>();
        eventParams.put(StringDecoder2.decode(new byte[]{},173),DeviceInfo.getSdkDeviceId());
        eventParams.put(StringDecoder.decode(new byte[]{},108),DeviceInfo.getSdkAndroidId());
        eventParams.put(StringDecoder2.decode(new byte[]{},208), param1);
        eventParams.put(StringDecoder.decode(new byte[]{},75), param2);
        eventParams.put(StringDecoder2.decode(new byte[]{},107), "" + quantity);
        eventParams.put(StringDecoder2.decode(new byte[]{},127), "" + recipient);
        eventParams.put(StringDecoder2.decode(new byte[]{},176), orderNoLabel);
        eventParams.put(StringDecoder2.decode(new byte[]{},40), "" + marketType);
        eventParams.put(StringDecoder.decode(new byte[]{},199), param3);
        eventParams.put(StringDecoder.decode(new byte[]{},41), payloadValue);
        String currentTime = String.valueOf(System.currentTimeMillis());
        // Epoch milliseconds as text. The timestamp is added to the scratch map, so it becomes
        // part of the cached entry.
        orderTempInfo.put(StringDecoder2.decode(new byte[]{},82),currentTime);
        //上报订单信息
        AnalyticsHub.getInstance().event(ContextProvider.sharedInstance().getContext(), StringDecoder2.decode(new byte[]{},81),eventParams);
        // onFail does nothing. onTradeId caches the scratch map only when the trade id is longer
        // than one character and the map is not empty, so a map cleared before the id arrives is
        // never cached.
        setTradeIdListener(new SdkManager.PayProvider(){
            @Override
            public void onFail() {
            }

            @Override
            public void onTradeId(UsageRecord d) {
                String tradeId = d.getHeader();
                LogUtil.logInfo(StringDecoder.decode(new byte[]{},203), StringDecoder.decode(new byte[]{},12) + tradeId);
                if (tradeId != null && tradeId.length() > 1){
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{},100), StringDecoder2.decode(new byte[]{},24));
                    if(tempInfoOf(OrderPayManager.this) != null && !tempInfoOf(OrderPayManager.this).isEmpty()){
                        // The trade id is written into the shared map before putPayMap clones it,
                        // so both the scratch map and the cached copy carry it.
                        tempInfoOf(OrderPayManager.this).put(StringDecoder.decode(new byte[]{},72),tradeId);
                        LogUtil.logInfo(StringDecoder.decode(new byte[]{},33), StringDecoder2.decode(new byte[]{},207) + tradeId);
                        putPayMap(tradeId,tempInfoOf(OrderPayManager.this));
                    }
                }
            }
        });

        LogUtil.logInfo(StringDecoder.decode(new byte[]{},27), StringDecoder.decode(new byte[]{},127));
        orderPay(chargeType, payloadTitle);
    }

    /**
     * Uses the default pay type, and orderNoValue becomes the remark.
     */
    public void orderPay(int type, int needCal,String orderNoValue) {
        orderPay(type,needCal, getDefaultPayType(),orderNoValue);
    }

    /**
     * Pays with the level of the configured item as the quantity. For example, charge type 3 whose
     * item has level 600 calls PayBridge.pay(3, 600, default type, orderNoValue, ""). Nothing
     * happens when there is no fee configuration or no item for the charge type.
     */
    public void orderPay(int chargetype, String orderNoValue) {
        XmlConfigLoader fiLoader = getDefaultFeeInfo();
        if (fiLoader != null) {
            XmlConfigLoader.ConfigItem item = fiLoader.findItemById(chargetype);
            if (item != null) {
                orderPay(chargetype, item.getLevel(), getDefaultPayType(),orderNoValue);
            }
        }
    }

    /**
     * Reads each field from additionalParams, using a default whenever the checked entry is null.
     * A numeric field holding non-numeric text throws NumberFormatException here, before any state
     * changes or payment. The payment is finally sent as a JSON parameter map through
     * orderPay(Map).
     */
    public void orderPay(int chargetype,HashMap<String, String> additionalParams) {
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},231), StringDecoder2.decode(new byte[]{},42));
        int chargeType = Integer.parseInt(additionalParams.get(StringDecoder.decode(new byte[]{},16)) == null ? StringDecoder2.decode(new byte[]{},234) : additionalParams.get(StringDecoder.decode(new byte[]{},8)));
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},116), StringDecoder2.decode(new byte[]{},124) + chargeType);
        int levelCost = Integer.parseInt(additionalParams.get(StringDecoder2.decode(new byte[]{},227)) == null ? StringDecoder.decode(new byte[]{},163) : additionalParams.get(StringDecoder2.decode(new byte[]{},174)));
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},143), StringDecoder2.decode(new byte[]{},226) + levelCost);
        int chargeChannel = Integer.parseInt(additionalParams.get(StringDecoder2.decode(new byte[]{},48)) == null ? "0" : additionalParams.get(StringDecoder.decode(new byte[]{},157)));
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},135), StringDecoder2.decode(new byte[]{},16) + chargeChannel);
        String referenceId = additionalParams.get(StringDecoder2.decode(new byte[]{},124)) == null ? "" : additionalParams.get(StringDecoder2.decode(new byte[]{},31));
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},199), StringDecoder2.decode(new byte[]{},23) + referenceId);
        String eventName = additionalParams.get(StringDecoder2.decode(new byte[]{},121)) == null ? "" : additionalParams.get(StringDecoder.decode(new byte[]{},222));
        int quantity = Integer.parseInt(additionalParams.get(StringDecoder.decode(new byte[]{},52)) == null ? StringDecoder2.decode(new byte[]{},176) : additionalParams.get(StringDecoder2.decode(new byte[]{},103)));
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},71), StringDecoder2.decode(new byte[]{},88) + quantity);
        String serverName = additionalParams.get(StringDecoder2.decode(new byte[]{},141)) == null ? "" : additionalParams.get(StringDecoder2.decode(new byte[]{},217));
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},8), StringDecoder2.decode(new byte[]{},103) + serverName);
        String quantityLabel = additionalParams.get(StringDecoder.decode(new byte[]{},216)) == null ? "" : additionalParams.get(StringDecoder.decode(new byte[]{},5));
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},108), StringDecoder2.decode(new byte[]{},219) + quantityLabel);
        String callback = additionalParams.get(StringDecoder2.decode(new byte[]{},78)) == null ? "" : additionalParams.get(StringDecoder2.decode(new byte[]{},132));
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},102), StringDecoder2.decode(new byte[]{},175) + callback);
        String couponLabel = additionalParams.get(StringDecoder2.decode(new byte[]{},20)) == null ? "" : additionalParams.get(StringDecoder2.decode(new byte[]{},199));
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},199), StringDecoder.decode(new byte[]{},84) + couponLabel);
        String deviceLabel = additionalParams.get(StringDecoder2.decode(new byte[]{},0)) == null ? "" : additionalParams.get(StringDecoder2.decode(new byte[]{},134));
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},237), StringDecoder.decode(new byte[]{},203) + deviceLabel);
        String discountLabel = additionalParams.get(StringDecoder2.decode(new byte[]{},188)) == null ? "" : additionalParams.get(StringDecoder2.decode(new byte[]{},80));
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},12), StringDecoder2.decode(new byte[]{},154) + discountLabel);
        String tooltip = additionalParams.get(StringDecoder2.decode(new byte[]{},193)) == null ? StringDecoder.decode(new byte[]{},81) : additionalParams.get(StringDecoder2.decode(new byte[]{},13));
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},17), StringDecoder2.decode(new byte[]{},96) + tooltip);
        String price = additionalParams.get(StringDecoder2.decode(new byte[]{},233)) == null ? "" : additionalParams.get(StringDecoder2.decode(new byte[]{},55));
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},55), StringDecoder.decode(new byte[]{},12) + price);
        // A nonzero chargetype turns on the fee lookup, but the lookup uses the chargeType parsed
        // from the map, not this parameter.
        if (chargetype != 0) {
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{},83), StringDecoder2.decode(new byte[]{},114) + chargetype);
            XmlConfigLoader fi = getDefaultFeeInfo();
            if (fi != null) {
                XmlConfigLoader.ConfigItem item = fi.findItemById(chargeType);
                // An unknown item stops the call before the scratch map, the analytics event or
                // the payment is touched.
                if(item == null){
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{},250), StringDecoder2.decode(new byte[]{},99));
                    return;
                }
                // The configured level replaces the level read from the map. The level, the name
                // and, when needed, the item value are written back into the caller's own map,
                // which is sent on to PayBridge.
                levelCost = item.getLevel();
                String title = item.getName();
                String level = Integer.toString(levelCost);
                additionalParams.put(StringDecoder2.decode(new byte[]{},40),level);
                additionalParams.put(StringDecoder.decode(new byte[]{},107),title);
                // The item value is added only when the caller left couponLabel empty.
                if (couponLabel == null || couponLabel.length() <= 0) {
                    String des = item.getValue();
                    additionalParams.put(StringDecoder2.decode(new byte[]{},149),des);
                }
            }
        } else {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{},168), StringDecoder2.decode(new byte[]{},86) + chargetype);
        }
        // Arguments shift against the parameter names. levelCost fills level, chargeChannel fills
        // marketItem, referenceId and eventName fill param1 and param2, serverName fills remark
        // and quantityLabel fills param3. For example, levelCost 600 with quantity 2 stores a
        // per-unit value of "300".
        orderTempInfo = buildPayParams(chargeType, levelCost, chargeChannel, referenceId,eventName,quantity,serverName,quantityLabel);
        HashMap<String,String> dataList = new HashMap<>();
        dataList.put(StringDecoder.decode(new byte[]{},50),DeviceInfo.getSdkDeviceId());
        dataList.put(StringDecoder.decode(new byte[]{},239),DeviceInfo.getSdkAndroidId());
        dataList.put(StringDecoder.decode(new byte[]{},253),referenceId);
        dataList.put(StringDecoder.decode(new byte[]{},15),eventName);
        dataList.put(StringDecoder.decode(new byte[]{},71),"" + levelCost);
        dataList.put(StringDecoder.decode(new byte[]{},240),"" + quantity);
        dataList.put(StringDecoder2.decode(new byte[]{},117),quantityLabel);
        dataList.put(StringDecoder2.decode(new byte[]{},150),"" + chargeChannel);
        dataList.put(StringDecoder.decode(new byte[]{},184),serverName);
        dataList.put(StringDecoder.decode(new byte[]{},210),tooltip);

        // The price text is parsed as JSON and merged into the analytics data. If parsing throws,
        // the raw text is not stored either, because the store comes after the parse in the same
        // try.
        if(price != null && price.length() > 0){
            try {
                dataList.putAll(SettingsReader.jsonToMap(price));
                // Keeps the raw price text with the order, so it reaches the cached entry and can
                // be merged again when the close event is reported.
                orderTempInfo.put(StringDecoder.decode(new byte[]{65, 110, 111, 79, 88, 106, 57, 78, 76, 69, 69, 121, 10},103),price);
            } catch (Exception e){
                LogUtil.logInfo(StringDecoder.decode(new byte[]{},130), StringDecoder.decode(new byte[]{},110) + e.toString());
            }
        }

        String currentTime = String.valueOf(System.currentTimeMillis());
        orderTempInfo.put(StringDecoder2.decode(new byte[]{},196),currentTime);
        //上报订单信息
        AnalyticsHub.getInstance().event(ContextProvider.sharedInstance().getContext(), StringDecoder2.decode(new byte[]{},38),dataList);
        // Behaves like the listener in the detailed overload but without logging. Trade ids of one
        // character or less, and an empty scratch map, are skipped.
        setTradeIdListener(new SdkManager.PayProvider(){
            @Override
            public void onFail() {
            }

            @Override
            public void onTradeId(UsageRecord d) {
                String orderNum = d.getHeader();
                if (orderNum != null && orderNum.length() > 1){
                    if(tempInfoOf(OrderPayManager.this) != null && !tempInfoOf(OrderPayManager.this).isEmpty()){
                        tempInfoOf(OrderPayManager.this).put(StringDecoder.decode(new byte[]{},169),orderNum);
                        putPayMap(orderNum,tempInfoOf(OrderPayManager.this));
                    }
                }
            }
        });

        // Passes a copy of additionalParams, so the default pay type added by orderPay(Map) does
        // not reach the caller's map. The fee fields written above are in the copy.
        orderPay(new HashMap(additionalParams));
    }

    /**
     * A null map does nothing. Otherwise the default pay type is added when absent, which changes
     * the given map, and the whole map goes to PayBridge.payWithParams as one JSON string.
     */
    public void orderPay(Map<String, Object> extraParams) {
        if (extraParams != null) {
            if (!extraParams.containsKey(StringDecoder2.decode(new byte[]{},211))) {
                Integer defaultPayType = getDefaultPayType();
                extraParams.put(StringDecoder2.decode(new byte[]{},210), defaultPayType);
            }
            JSONObject jSONObject = new JSONObject(extraParams);
            String params = jSONObject.toString();
            PayBridge.payWithParams(params);
        }
    }

    /**
     * Stores one order's fields under its trade id, replacing any earlier entry for the same id.
     * The whole cache is then rewritten to settings. When settings hold nothing, the cache starts
     * as a new map.
     */
    public void putPayMap(String tradeId,HashMap<String,String> dataMap){
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},248), StringDecoder.decode(new byte[]{},175));
        if (payMapCache == null || (payMapCache != null && payMapCache.isEmpty())) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{},106), StringDecoder2.decode(new byte[]{},61));
            payMapCache = SettingsReader.readMapOfMaps(StringDecoder.decode(new byte[]{},20));
            if (payMapCache == null) {
                LogUtil.logInfo(StringDecoder2.decode(new byte[]{},99), StringDecoder.decode(new byte[]{},5));
                payMapCache = new HashMap<>();
            } else {
                LogUtil.logInfo(StringDecoder2.decode(new byte[]{},81), StringDecoder2.decode(new byte[]{},84));
            }
        }
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},72), StringDecoder.decode(new byte[]{},182));
        // A shallow clone is enough because the values are immutable Strings. It separates the
        // cached entry from the shared scratch map, which later pay calls clear or replace.
        dataMap = (HashMap<String, String>) dataMap.clone();
        payMapCache.put(tradeId,dataMap);
        HashMap<String, JSONObject> jsonMap = new HashMap<>();
        for (String key : payMapCache.keySet()) {
            HashMap<String, String> value = payMapCache.get(key);
            JSONObject jsonObject = new JSONObject(value);
            jsonMap.put(key, jsonObject);
        }
        if(!jsonMap.isEmpty()){
            SettingsReader.writeMap(StringDecoder.decode(new byte[]{},233), jsonMap);
        }
    }

    public void setCCertificationListener(final SdkManager.CertificationListener cListener) {
        SdkManager.getInstance().setCCertificationListener(cListener);
    }

    /**
     * Forwards to SdkManager.setCertificationFallback, not to a setter with an exit-related name.
     */
    public void setGameExitCallback(Runnable exitCallback) {
        SdkManager.getInstance().setCertificationFallback(exitCallback);
    }

    public void setOpenExitGameCallback(Runnable openCallback) {
        SdkManager.getInstance().setOpenExitGameCallback(openCallback);
    }

    public void setPayResultCallback(SdkManager.PayHandler handler) {
        PayBridge.setPayResultCallback(handler);
    }

    public void setTradeIdListener(SdkManager.PayProvider listener) {
        PayBridge.setTradeIdListener(listener);
    }

    /**
     * Passing null stops delivery of results from getUnshippedOrderListInThread.
     */
    public void setUnshippedCallback(UnshippedCallback cb) {
        unshippedCallback = cb;
    }

    /**
     * Posts the call through MainThreadRunner, so SdkManager receives it on the main thread
     * whichever thread calls this.
     */
    public void setvivoPrivilegeGame(final Runnable r) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().setvivoPrivilegeGame(r);
            }
        });
    }

    /**
     * Does nothing while ServiceLocator.approveDialog is null.
     */
    public void showApproveCommonDialog() {
        ApproveDialog r = ServiceLocator.approveDialog;
        if (r != null) {
            r.showApproveDialog();
        }
    }

    /**
     * Offers a retry through plugin 11 and plugin 10 when they report ready. If both are ready,
     * the dialog shows both choices. If exactly one is ready, no dialog is shown and payment
     * starts at once through that plugin. If neither is ready, nothing happens and the order is
     * not processed.
     */
    public void showPayFailDialog(final Context context, UsageRecord orderParams) {
        final PopupDialog dialog = new PopupDialog(context);
        BasePlugin engaFee = SdkManager.getInstance().findPlugin(11);
        BasePlugin thirdFee = SdkManager.getInstance().findPlugin(10);

        // The record's fields are turned into a map once, and each retry option builds its own
        // UsageRecord from that map, so settings made for one option do not leak into the other.
        final HashMap<String, String> orderParamsMap = UsageRecord.toMap(orderParams);
        final String orderDescription = orderParams.getTitle();

        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics for the close button come from the current scratch map. If the map was
                // cleared, the event is skipped, but the order is still processed.
                HashMap<String, String> payOrderInfo = getOrderTempInfo();
                if (payOrderInfo != null && !payOrderInfo.isEmpty()) {
                    HashMap<String,String> dataList = new HashMap<>();
                    dataList.put(StringDecoder.decode(new byte[]{},191),DeviceInfo.getSdkDeviceId());
                    dataList.put(StringDecoder2.decode(new byte[]{},236),DeviceInfo.getSdkAndroidId());
                    dataList.put(StringDecoder.decode(new byte[]{},251),payOrderInfo.get(StringDecoder2.decode(new byte[]{},46)));
                    dataList.put(StringDecoder2.decode(new byte[]{},11),payOrderInfo.get(StringDecoder2.decode(new byte[]{},84)));
                    dataList.put(StringDecoder2.decode(new byte[]{},135),payOrderInfo.get(StringDecoder.decode(new byte[]{},85)));
                    dataList.put(StringDecoder2.decode(new byte[]{},48),payOrderInfo.get(StringDecoder.decode(new byte[]{},22)));
                    dataList.put(StringDecoder.decode(new byte[]{},85),payOrderInfo.get(StringDecoder.decode(new byte[]{},85)));
                    dataList.put(StringDecoder2.decode(new byte[]{},11),payOrderInfo.get(StringDecoder2.decode(new byte[]{},100)));
                    String des = payOrderInfo.get(StringDecoder2.decode(new byte[]{},182));
                    if(des != null && des.length() > 0){
                        try {
                            // Merges the stored price JSON, as added by the map-based orderPay,
                            // into the close event. Text that does not parse is logged and left
                            // out.
                            dataList.putAll(SettingsReader.jsonToMap(des));
                        } catch (Exception e){
                            LogUtil.logInfo(StringDecoder2.decode(new byte[]{},81), StringDecoder2.decode(new byte[]{},69) + e.toString());
                        }
                    }
                    //上报点击关闭按钮事件
                    AnalyticsHub.getInstance().event(ContextProvider.sharedInstance().getContext(), StringDecoder.decode(new byte[]{},155),dataList);
                }
                // Align mode 2 marks the order as closed by the user before it is handed to
                // processOrder.
                orderParams.setAlignMode(2);
                SdkManager.getInstance().processOrder(orderParams);
                dialog.dismiss();
            }
        });

        // payByValue ends holding the last ready plugin id, 10 when both are ready, but it is used
        // only when exactly one plugin is ready.
        int payShowCount = 0;
        int payByValue = 0;
        if (engaFee != null && engaFee.isReady()) {
            payByValue = 11;
            payShowCount++;
            // The page index is set to the plugin id and read back as a pay parameter, so this
            // retry pays through plugin 11.
            final UsageRecord alarmConfig = new UsageRecord(orderParamsMap);
            alarmConfig.setFontSize(2);
            alarmConfig.setPageIndex(11);
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> params = new HashMap<>();
                    Integer level = alarmConfig.getStartPage();
                    params.put(StringDecoder2.decode(new byte[]{},6), level);
                    Integer quantity = alarmConfig.getIndent();
                    params.put(StringDecoder2.decode(new byte[]{},2), quantity);
                    params.put(StringDecoder2.decode(new byte[]{},34), orderDescription);
                    Integer countryCode = alarmConfig.getPageIndex();
                    params.put(StringDecoder2.decode(new byte[]{},252), countryCode);
                    String statusCode = alarmConfig.getTooltip();
                    params.put(StringDecoder2.decode(new byte[]{},206), statusCode);
                    OrderPayManager.this.orderPay(params);
                }
            });
        }

        if (thirdFee != null && thirdFee.isReady()) {
            payByValue = 10;
            payShowCount++;
            // Same as the plugin 11 option, but the page index is set to 10, so this retry pays
            // through plugin 10.
            final UsageRecord thirdPayConfig = new UsageRecord(orderParamsMap);
            thirdPayConfig.setFontSize(2);
            thirdPayConfig.setPageIndex(10);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> params = new HashMap<>();
                    Integer level = thirdPayConfig.getStartPage();
                    params.put(StringDecoder2.decode(new byte[]{},148), level);
                    Integer quantity = thirdPayConfig.getIndent();
                    params.put(StringDecoder2.decode(new byte[]{},196), quantity);
                    params.put(StringDecoder.decode(new byte[]{},118), orderDescription);
                    Integer countryCode = thirdPayConfig.getPageIndex();
                    params.put(StringDecoder.decode(new byte[]{},65), countryCode);
                    String paramTooltip = thirdPayConfig.getTooltip();
                    params.put(StringDecoder2.decode(new byte[]{},170), paramTooltip);
                    OrderPayManager.this.orderPay(params);
                }
            });
        }
        if (payShowCount > 1) {
            dialog.show();
        } else if (payShowCount == 1) {
            // Arguments follow the order charge type, quantity, market type, remark, item name.
            // The record's start page, indent, tooltip and url fill those slots, and payByValue
            // selects the single ready plugin.
            PayBridge.pay(
                    orderParams.getStartPage(),
                    orderParams.getIndent(),
                    payByValue,
                    orderParams.getTooltip(),
                    orderParams.getUrl()
            );
        }
    }

    /**
     * Receives 1 with items, 0 for an empty list or -1 on error, together with the JSON text. It
     * is called from a worker thread.
     */
    public interface UnshippedCallback {
        void onUnshippedResult(int code, String response);
    }
}
