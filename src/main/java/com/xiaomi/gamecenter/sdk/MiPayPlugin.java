package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.plugin.base.BasePlugin;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.carrier.config.record.UsageRecord;

/**
 * Pay plugin of the game-center SDK part: the pay flow hands it an order, it pays through the
 * game-center service and hands the result back (0 paid, 1 not paid).
 */
public class MiPayPlugin extends BasePlugin {
    public static final int TYPE = 12;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public String getName() {
        return "gamecenter";
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public void show(Activity activity, UsageRecord order) {
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(order.getHeader());
        buyInfo.setProductCode(order.getUrl());
        buyInfo.setAmount(order.getIndent());
        MiCommplatform.getInstance().miUniPay(activity, buyInfo, code -> {
            order.setAlignMode(code == 0 ? 0 : 1);
            notifyResult(order);
        });
    }
}
