/*
 * Keeps one order id for the whole process in an eagerly built singleton; setOrderId overwrites
 * it, and it stays null until first set.
 */
package com.dorrofen.sdk.dialog.pay;

/**
 * 记录支付页的订单号
 */
public class PayOrderRecorder {
    private static final PayOrderRecorder INSTANCE = new PayOrderRecorder();
    private String orderId;

    public static PayOrderRecorder getInstance() {
        return INSTANCE;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
