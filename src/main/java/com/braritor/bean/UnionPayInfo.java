/*
 * Five read-only strings from the backend. resultCode is text, so test it with equals("200")
 * rather than as a number; paymentLink only matters on that code.
 */
package com.braritor.bean;

/**
 * The backend's answer to a UnionPay (H5) payment: result code 200 with the payment page, or
 * another code with its message.
 */
public class UnionPayInfo {

    private String resultCode;
    private String resultMessage;
    private String orderId;
    private String orderCode;
    private String paymentLink;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getPaymentLink() {
        return paymentLink;
    }
}
