package com.xiaomi.gamecenter.sdk.entry;

import android.text.TextUtils;

import java.io.Serializable;

/** One order handed to the game-center pay. */
public class MiBuyInfo implements Serializable {
    private String cpOrderId;
    private String productCode;
    private int amount;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** An order needs its own id and either a product or a price. */
    public boolean isValid() {
        return !TextUtils.isEmpty(cpOrderId) && (!TextUtils.isEmpty(productCode) || amount > 0);
    }
}
