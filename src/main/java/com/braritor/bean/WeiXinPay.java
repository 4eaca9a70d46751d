/*
 * Ten public fields, read directly. The first seven form the payment request; the last three carry
 * the after-payment pages and the order type.
 */
package com.braritor.bean;

/**
 * The backend's WeChat payment request for an order, with the pages to show after paying.
 */
public class WeiXinPay {

    public String app_id;
    public String partner_id;
    public String prepay_id;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String paySuccessURL;
    public String detailURL;
    public int orderType;
}
