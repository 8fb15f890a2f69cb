package com.jb.order;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.device.info.DeviceInfo;
import com.paybridge.PayBridge;
import com.plugin.base.BasePlugin;
import com.symevex.zno.AnalyticsHub;

import app.base.core.text.decode.StringDecoder;
import app.base.core.text.decode.TextDecoder;
import app.stats.report.SdkManager;
import app.device.util.LogUtil;
import app.device.util.SettingsReader;
import app.carrier.config.record.UsageRecord;
import app.carrier.config.OrderPayManager;
import app.carrier.config.PromptDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PayDialogPlugin extends BasePlugin {

    @Override
    public int getType() {
        return 13;
    }

    @Override
    public String getName() {
        return TextDecoder.decode(new byte[]{}, 186);
    }

    @Override
    public void show(Activity context, final UsageRecord displayConfig) {
        if (isReady()) {
            //展示Native弹窗
            final PromptDialog nativeDialog = createOrderDialog(displayConfig);
            boolean isShowPay = showPayDialog(nativeDialog, displayConfig);
            boolean isShowSecondary = showSecondaryPayDialog(nativeDialog, displayConfig);
            if (isShowPay && isShowSecondary) {
                nativeDialog.show();
                //上报弹窗展示埋点
                HashMap<String, String> tempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                if (tempInfo != null && !tempInfo.isEmpty()) {
                    HashMap paramMap = new HashMap<>();
                    paramMap.put(TextDecoder.decode(new byte[]{}, 3), DeviceInfo.getSdkDeviceId());
                    paramMap.put(TextDecoder.decode(new byte[]{}, 46), DeviceInfo.getSdkAndroidId());
                    paramMap.put(TextDecoder.decode(new byte[]{}, 136), tempInfo.get(StringDecoder.decode(new byte[]{}, 99)));
                    paramMap.put(StringDecoder.decode(new byte[]{}, 136), tempInfo.get(TextDecoder.decode(new byte[]{}, 45)));
                    paramMap.put(TextDecoder.decode(new byte[]{}, 175), tempInfo.get(TextDecoder.decode(new byte[]{}, 95)));
                    paramMap.put(StringDecoder.decode(new byte[]{}, 174), tempInfo.get(TextDecoder.decode(new byte[]{}, 79)));
                    paramMap.put(StringDecoder.decode(new byte[]{}, 185), tempInfo.get(TextDecoder.decode(new byte[]{}, 165)));
                    String orderJson = tempInfo.get(TextDecoder.decode(new byte[]{}, 132));
                    if (orderJson != null && orderJson.length() > 0) {
                        try {
                            paramMap.putAll(SettingsReader.parseJson(orderJson));
                        } catch (Exception e) {
                            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 215), TextDecoder.decode(new byte[]{}, 160) + e.toString());
                        }
                    }
                    AnalyticsHub.getInstance().event(SdkManager.sharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 133), paramMap);
                }
            } else if (isShowPay || isShowSecondary) {
                PayBridge.pay(displayConfig.getStartPage(), displayConfig.getIndent(), isShowPay ? 11/*表示是订单支付*/ : 10/*表示是二次支付*/, displayConfig.getTitle(), displayConfig.getTooltip());
            } else {
                displayConfig.setAlignMode(-2);
                notifyResult(displayConfig);
            }
        } else {
            //未就绪，直接回调结果
            displayConfig.setAlignMode(-2);
            notifyResult(displayConfig);
        }
    }

    /**
     * 创建支付弹窗
     *
     * @return PromptDialog对象，窗口为空时返回null
     */
    public final PromptDialog createOrderDialog(final UsageRecord displayConfig) {
        final PromptDialog nativeDialog = new PromptDialog(SdkManager.sharedInstance().getContext(), displayConfig.getIndent(), displayConfig.getHeader());
        nativeDialog.setCancelable(false);
        nativeDialog.setTitle(StringDecoder.decode(new byte[]{}, 79));
        if (nativeDialog.getWindow() == null) {
            return null;
        }
        Window window = nativeDialog.getWindow();
        Resources resources = SdkManager.sharedInstance().getContext().getResources();
        String pkg = DeviceInfo.getPackageName();
        ImageButton iBtnclose = (ImageButton) window.findViewById(resources.getIdentifier(StringDecoder.decode(new byte[]{}, 239), TextDecoder.decode(new byte[]{}, 168), pkg));
        if (iBtnclose != null) {
            iBtnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> tempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                    if (tempInfo != null && !tempInfo.isEmpty()) {
                        HashMap paramMap = new HashMap<>();
                        paramMap.put(TextDecoder.decode(new byte[]{}, 108), DeviceInfo.getSdkDeviceId());
                        paramMap.put(TextDecoder.decode(new byte[]{}, 151), DeviceInfo.getSdkAndroidId());
                        paramMap.put(TextDecoder.decode(new byte[]{}, 145), tempInfo.get(StringDecoder.decode(new byte[]{}, 117)));
                        paramMap.put(TextDecoder.decode(new byte[]{}, 223), tempInfo.get(TextDecoder.decode(new byte[]{}, 193)));
                        paramMap.put(StringDecoder.decode(new byte[]{}, 80), tempInfo.get(StringDecoder.decode(new byte[]{}, 145)));
                        paramMap.put(StringDecoder.decode(new byte[]{}, 163), tempInfo.get(TextDecoder.decode(new byte[]{}, 63)));
                        paramMap.put(StringDecoder.decode(new byte[]{}, 102), tempInfo.get(StringDecoder.decode(new byte[]{}, 64)));
                        paramMap.put(StringDecoder.decode(new byte[]{}, 77), tempInfo.get(StringDecoder.decode(new byte[]{}, 243)));
                        String orderJson = tempInfo.get(StringDecoder.decode(new byte[]{}, 255));
                        if (orderJson != null && orderJson.length() > 0) {
                            try {
                                paramMap.putAll(SettingsReader.parseJson(orderJson));
                            } catch (Exception e) {
                                LogUtil.logInfo(TextDecoder.decode(new byte[]{}, 3), TextDecoder.decode(new byte[]{}, 75) + e.toString());
                            }
                        }
                        AnalyticsHub.getInstance().event(SdkManager.sharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 149), paramMap);
                    }

                    displayConfig.setAlignMode(2);
                    notifyResult(displayConfig);
                    nativeDialog.dismiss();
                }
            });
        } else {
            window = nativeDialog.getWindow();
            resources = SdkManager.sharedInstance().getContext().getResources();
            pkg = DeviceInfo.getPackageName();
            ImageView imageView = (ImageView) window.findViewById(resources.getIdentifier(TextDecoder.decode(new byte[]{}, 84), TextDecoder.decode(new byte[]{}, 3), pkg));
            LogUtil.logDebug(TextDecoder.decode(new byte[]{}, 248), TextDecoder.decode(new byte[]{}, 180));
            if (imageView != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.logDebug(TextDecoder.decode(new byte[]{}, 8), TextDecoder.decode(new byte[]{}, 106));
                        HashMap<String, String> tempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                        if (tempInfo != null && !tempInfo.isEmpty()) {
                            HashMap paramMap = new HashMap<>();
                            paramMap.put(TextDecoder.decode(new byte[]{}, 128), DeviceInfo.getSdkDeviceId());
                            paramMap.put(TextDecoder.decode(new byte[]{}, 68), DeviceInfo.getSdkAndroidId());
                            paramMap.put(StringDecoder.decode(new byte[]{}, 58), tempInfo.get(StringDecoder.decode(new byte[]{}, 62)));
                            paramMap.put(StringDecoder.decode(new byte[]{}, 34), tempInfo.get(StringDecoder.decode(new byte[]{}, 203)));
                            paramMap.put(StringDecoder.decode(new byte[]{}, 33), tempInfo.get(TextDecoder.decode(new byte[]{}, 163)));
                            paramMap.put(StringDecoder.decode(new byte[]{}, 228), tempInfo.get(StringDecoder.decode(new byte[]{}, 112)));
                            paramMap.put(TextDecoder.decode(new byte[]{}, 203), tempInfo.get(StringDecoder.decode(new byte[]{}, 180)));
                            paramMap.put(TextDecoder.decode(new byte[]{}, 46), tempInfo.get(StringDecoder.decode(new byte[]{}, 176)));
                            String orderJson = tempInfo.get(TextDecoder.decode(new byte[]{}, 162));
                            if (orderJson != null && orderJson.length() > 0) {
                                try {
                                    paramMap.putAll(SettingsReader.parseJson(orderJson));
                                } catch (Exception e) {
                                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 205) + e.toString());
                                }
                            }
                            AnalyticsHub.getInstance().event(SdkManager.sharedInstance().getContext(), TextDecoder.decode(new byte[]{}, 10), paramMap);
                        }
                        displayConfig.setAlignMode(2);
                        notifyResult(displayConfig);
                        nativeDialog.dismiss();
                    }
                });
            }
        }
        nativeDialog.updateProgress(displayConfig.getOpacity());
        return nativeDialog;
    }

    /**
     * 初始化支付弹窗
     *
     * @param nativeDialog 弹窗
     * @param displayConfig      展示参数
     * @return true表示初始化完成 false表示未初始化完成
     */
    public final boolean showPayDialog(final PromptDialog nativeDialog, final UsageRecord displayConfig) {
        final BasePlugin payDialogFromBase = app.carrier.config.SdkManager.getInstance().findPlugin(11);
        if (payDialogFromBase == null) {
            return false;
        }
        if (!payDialogFromBase.isReady()) {
            return false;
        }
        payDialogFromBase.setOnResultListener(new BasePlugin.OnResultListener() {
            @Override
            public void onResult(UsageRecord config) {
                if (nativeDialog != null) {
                    nativeDialog.dismiss();
                }
            }
        });
        HashMap<String, String> paramMap = UsageRecord.toMap(displayConfig);
        final UsageRecord payConfig = new UsageRecord(paramMap);
        payConfig.setFontSize(2);
        payConfig.setPageIndex(11/*订单支付，表示支付弹窗*/);
        nativeDialog.setFirstClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap();
                Integer stat = payConfig.getStartPage();
                map.put(StringDecoder.decode(new byte[]{}, 136), stat);
                Integer subStat = payConfig.getIndent();
                map.put(StringDecoder.decode(new byte[]{}, 197), subStat);
                String orderId = displayConfig.getHeader();
                map.put(TextDecoder.decode(new byte[]{}, 200), orderId);
                Integer pointSwitch = payConfig.getPageIndex();
                map.put(TextDecoder.decode(new byte[]{}, 185), pointSwitch);
                String orderDesc = payConfig.getTitle();
                map.put(StringDecoder.decode(new byte[]{}, 146), orderDesc);
                String storeId = payConfig.getTooltip();
                map.put(TextDecoder.decode(new byte[]{}, 221), storeId);
                HashMap<String, String> orderParam = payConfig.getExtras();
                if (orderParam != null && !orderParam.isEmpty()) {
                    Set<String> keySet = orderParam.keySet();
                    for (String key : keySet) {
                        map.put(key, orderParam.get(key));
                    }
                }
                OrderPayManager.getInstance().orderPay(map);
                HashMap<String, String> tempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                if (tempInfo != null && !tempInfo.isEmpty()) {
                    HashMap paramMap = new HashMap<>();
                    paramMap.put(StringDecoder.decode(new byte[]{}, 95), DeviceInfo.getSdkDeviceId());
                    paramMap.put(StringDecoder.decode(new byte[]{}, 225), DeviceInfo.getSdkAndroidId());
                    paramMap.put(TextDecoder.decode(new byte[]{}, 141), tempInfo.get(TextDecoder.decode(new byte[]{}, 120)));
                    paramMap.put(TextDecoder.decode(new byte[]{}, 176), tempInfo.get(StringDecoder.decode(new byte[]{}, 192)));
                    paramMap.put(TextDecoder.decode(new byte[]{}, 184), tempInfo.get(StringDecoder.decode(new byte[]{}, 184)));
                    paramMap.put(TextDecoder.decode(new byte[]{}, 229), tempInfo.get(TextDecoder.decode(new byte[]{}, 92)));
                    paramMap.put(TextDecoder.decode(new byte[]{}, 168), tempInfo.get(StringDecoder.decode(new byte[]{}, 112)));
                    paramMap.put(TextDecoder.decode(new byte[]{}, 141), String.valueOf(11/*表示是订单支付*/));
                    String orderJson = tempInfo.get(TextDecoder.decode(new byte[]{}, 188));
                    if (orderJson != null && orderJson.length() > 0) {
                        try {
                            paramMap.putAll(SettingsReader.parseJson(orderJson));
                        } catch (Exception e) {
                            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 248), TextDecoder.decode(new byte[]{}, 85) + e.toString());
                        }
                    }
                    AnalyticsHub.getInstance().event(SdkManager.sharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 124), paramMap);
                }
            }
        });
        return true;
    }

    /**
     * 初始化二次支付弹窗
     *
     * @param nativeDialog 弹窗
     * @param displayConfig      展示参数
     * @return true表示初始化完成 false表示未初始化完成
     */
    public final boolean showSecondaryPayDialog(final PromptDialog nativeDialog, final UsageRecord displayConfig) {
        final BasePlugin secondaryPayDialogFromBase = app.carrier.config.SdkManager.getInstance().findPlugin(10);
        if (secondaryPayDialogFromBase == null) {
            return false;
        }
        if (!secondaryPayDialogFromBase.isReady()) {
            return false;
        }
        secondaryPayDialogFromBase.setOnResultListener(new BasePlugin.OnResultListener() {
            @Override
            public void onResult(UsageRecord displayConfig) {
                if (nativeDialog != null) {
                    nativeDialog.dismiss();
                }
            }
        });
        HashMap<String, String> paramMap = UsageRecord.toMap(displayConfig);
        final UsageRecord payConfig = new UsageRecord(paramMap);
        payConfig.setFontSize(2);
        payConfig.setPageIndex(10/*二次支付*/);
        nativeDialog.setSecondClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap();
                Integer stat = payConfig.getStartPage();
                map.put(TextDecoder.decode(new byte[]{}, 215), stat);
                Integer subStat = payConfig.getIndent();
                map.put(StringDecoder.decode(new byte[]{}, 89), subStat);
                String orderId = displayConfig.getHeader();
                map.put(TextDecoder.decode(new byte[]{}, 81), orderId);
                Integer pointSwitch = payConfig.getPageIndex();
                map.put(StringDecoder.decode(new byte[]{}, 104), pointSwitch);
                String orderDesc = payConfig.getTitle();
                map.put(StringDecoder.decode(new byte[]{}, 134), orderDesc);
                String storeId = payConfig.getTooltip();
                map.put(StringDecoder.decode(new byte[]{}, 216), storeId);
                HashMap<String, String> orderParam = payConfig.getExtras();
                if (orderParam != null && !orderParam.isEmpty()) {
                    Set<String> keySet = orderParam.keySet();
                    for (String key : keySet) {
                        map.put(key, orderParam.get(key));
                    }
                }
                OrderPayManager.getInstance().orderPay(map);
                HashMap<String, String> tempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                if (tempInfo != null && !tempInfo.isEmpty()) {
                    HashMap paramMap = new HashMap<>();
                    paramMap.put(TextDecoder.decode(new byte[]{}, 8), DeviceInfo.getSdkDeviceId());
                    paramMap.put(TextDecoder.decode(new byte[]{}, 121), DeviceInfo.getSdkAndroidId());
                    paramMap.put(StringDecoder.decode(new byte[]{}, 163), tempInfo.get(StringDecoder.decode(new byte[]{}, 154)));
                    paramMap.put(TextDecoder.decode(new byte[]{}, 3), tempInfo.get(TextDecoder.decode(new byte[]{}, 236)));
                    paramMap.put(StringDecoder.decode(new byte[]{}, 51), tempInfo.get(TextDecoder.decode(new byte[]{}, 116)));
                    paramMap.put(StringDecoder.decode(new byte[]{}, 107), tempInfo.get(StringDecoder.decode(new byte[]{}, 124)));
                    paramMap.put(StringDecoder.decode(new byte[]{}, 54), tempInfo.get(StringDecoder.decode(new byte[]{}, 29)));
                    paramMap.put(StringDecoder.decode(new byte[]{}, 207), String.valueOf(10/*二次支付*/));
                    String orderJson = tempInfo.get(StringDecoder.decode(new byte[]{}, 185));
                    if (orderJson != null && orderJson.length() > 0) {
                        try {
                            paramMap.putAll(SettingsReader.parseJson(orderJson));
                        } catch (Exception e) {
                            LogUtil.logInfo(TextDecoder.decode(new byte[]{}, 208), TextDecoder.decode(new byte[]{}, 184) + e.toString());
                        }
                    }
                    AnalyticsHub.getInstance().event(SdkManager.sharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 77), paramMap);
                }
            }
        });
        return true;
    }

    @Override
    public int getLevel() {
        return 2;
    }

    /**
     * 已就绪直接返回true，否则在支持时注册本插件
     */
    @Override
    public boolean init(Context context) {
        if (isReady()) {
            return true;
        }
        if (isSupported(context)) {
            app.carrier.config.SdkManager.getInstance().register(this);
            onRegistered();
            return true;
        }
        return false;
    }

}
