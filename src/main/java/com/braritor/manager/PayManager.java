/*
 * Starts WeChat Pay, Alipay and union-pay payments for orders by asking the server for payment
 * parameters and handing the reply on. Each order-specific method only picks a RestClient
 * endpoint: every WeChat endpoint shares wechatCallback, every Alipay endpoint shares
 * alipayCallback, and the union-pay request uses unionPayCallback, so replies are handled the same
 * whatever the order kind. The WeChat reply also stores successUrl, detailUrl and the order type
 * on the single shared instance, and screens read them back through the getters. Outcomes reach
 * the app as a PayFailedEvent on EventBus, through payListener or through unionPayListener.
 */
package com.braritor.manager;

import android.widget.Toast;

import com.google.gson.Gson;
import com.michaelchou.okrest.OnRestCompletedListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.braritor.ARoadTourismApp;
import com.braritor.event.PayEvents;
import com.braritor.bean.UnionPayInfo;
import com.braritor.bean.WeiXinPay;
import com.braritor.rest.RestClient;
import com.braritor.rest.response.RestResult;
import com.braritor.util.JsonUtil;
import com.braritor.util.LogUtil;
import com.braritor.util.ToastManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付平台管理
 */
public class PayManager implements com.alipay.sdk.g.a.a_2 {
    /**
     * Handles every WeChat prepay reply. Only an error code above 0 counts as failure; 0 or a
     * negative code goes on to parse getVal() as WeiXinPay JSON, and if Gson returns null the read
     * of payInfo.app_id throws. The parsed fields are copied one to one into a PayReq, and the
     * URLs and order type are stored before the request is sent.
     */
    OnRestCompletedListener wechatCallback = new OnRestCompletedListener<RestResult>() {

        @Override
        public void onCompleted(RestResult response) {
            if (response.getError() > 0) {
                LogUtil.d(response.getMessage());
                EventBus.getDefault().post(new PayEvents.PayFailedEvent());
            } else {
                Gson gson = new Gson();
                WeiXinPay payInfo = gson.fromJson(response.getVal(), WeiXinPay.class);
                String appId = payInfo.app_id;
                IWXAPI api = WXAPIFactory.createWXAPI(ARoadTourismApp.getInstance()
                        .currentActivity(), appId);
                PayReq request = new PayReq();
                request.appId = payInfo.app_id;
                request.partnerId = payInfo.partner_id;
                request.prepayId = payInfo.prepay_id;
                request.nonceStr = payInfo.nonceStr;
                request.timeStamp = payInfo.timeStamp;
                request.packageValue = payInfo.packageValue;
                request.sign = payInfo.sign;
                // These three values overwrite whatever the previous WeChat reply left and stay on
                // the singleton until replaced or, for detailUrl, cleared.
                successUrl = payInfo.paySuccessURL;
                detailUrl = payInfo.detailURL;
                setType(payInfo.orderType);
                Toast.makeText(ARoadTourismApp.getInstance(), "正常调起支付", Toast.LENGTH_SHORT).show();
                // The installed WeChat's supported API level is compared with the threshold below;
                // under it only a toast appears, no request is sent and no failure event is
                // posted.
                int wxSdkVersion = api.getWXAppSupportAPI();
                // 微信支付所需的最低 SDK 版本
                if (wxSdkVersion < 570425345) {
                    Toast.makeText(ARoadTourismApp.getInstance(), "您的微信版本不太低，请升级到最新版微信", Toast
                            .LENGTH_SHORT).show();
                } else {
                    api.sendReq(request);
                }
            }
        }
    };

    /**
     * Handles every Alipay reply: an error code above 0 is logged and posted as PayFailedEvent,
     * otherwise the raw getVal() string goes unchanged to alipaySdk.pay.
     */
    OnRestCompletedListener alipayCallback = new OnRestCompletedListener<RestResult>() {

        @Override
        public void onCompleted(RestResult response) {
            if (response.getError() > 0) {
                LogUtil.e(response.getMessage());
                EventBus.getDefault().post(new PayEvents.PayFailedEvent());
            } else {
                alipaySdk.pay(response.getVal());
            }
        }
    };
    private static PayManager instance;

    private com.alipay.sdk.g.a alipaySdk;

    /**
     * Written only by wechatCallback; null until the first successful WeChat reply.
     */
    private String successUrl;
    /**
     * Like successUrl, but clearDetailURL can reset it to null so a caller reads it once.
     */
    private String detailUrl;
    public PayListener payListener;
    public UnionPayListener unionPayListener;//银联支付

    /**
     * Private so instances come only from getInstance; the constructor registers this object
     * through setAlipayListener, and paySuccess and payFail below are its overrides of that
     * listener type.
     */
    private PayManager() {
        alipaySdk = new com.alipay.sdk.g.a();
        alipaySdk.setAlipayListener(this);
    }

    /**
     * Only one listener is held, so each setPayListener call replaces the previous one, and null
     * turns forwarding off.
     */
    public interface PayListener {
        void paySuccess(String orderId, String orderCode, String paymentLink);

        void payFail();
    }

    public interface UnionPayListener {
        void paySuccess(String resultCode, String reslutMsg, String orderId, String orderNuber,
                        String sdkPayParam);

        void payFail(String msg);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so listeners
     * and stored URLs are shared by every caller.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * 微信支付调用服务器端方法
     *
     * @param orderCode   订单编号
     * @param orderAmount 订单金额
     */
    public void wechatPay(String orderCode, String orderAmount) {
        RestClient.getRestMethod().wechatPay(orderCode, orderAmount, "APP", wechatCallback);
    }

    public void alipay(String orderCode, String orderAmount) {
        RestClient.getRestMethod().aliPay(orderCode, orderAmount, alipayCallback);
    }

    /**
     * 线路订单微信支付
     *
     * @param orderId 订单编码
     */
    public void payWX(String orderId) {
        RestClient.getRestMethod().weixinPayLineOrder(orderId, wechatCallback);
    }

    /**
     * 门票和商品微信支付
     *
     * @param orderId 订单编号
     */
    public void payTicketOrGood(String orderId) {
        RestClient.getRestMethod().weixinPayTicketOrGood(orderId, wechatCallback);
    }

    /**
     * AH订单微信支付
     *
     * @param orderId 订单编号
     */
    public void payAH(String orderId) {
        RestClient.getRestMethod().weixinPayAHOrder(orderId, wechatCallback);
    }

    /**
     * 酒店订单微信支付
     *
     * @param orderId
     */
    public void payHotel(String orderId) {
        RestClient.getRestMethod().hotelOrderWeixinPay(orderId, wechatCallback);
    }

    /**
     * 餐饮订单微信支付
     *
     * @param orderId
     */
    public void payRestaurant(String orderId) {
        RestClient.getRestMethod().restaurantOrderWeixinPay(orderId, wechatCallback);
    }

    /**
     * 门票订单微信支付
     *
     * @param orderId
     */
    public void payTicket(String orderId) {
        RestClient.getRestMethod().commodityOrderWeixinPay(orderId, wechatCallback);
    }

    /**
     * 门票和商品支付宝支付
     *
     * @param orderId 订单编号
     */
    public void aliPayTicketOrGood(String orderId) {
        RestClient.getRestMethod().alipayTicketOrGood(orderId, alipayCallback);
    }

    /**
     * 线路订单支付宝支付
     *
     * @param orderId 订单编号
     */
    public void aliPayLine(String orderId) {
        RestClient.getRestMethod().alipayLine(orderId, alipayCallback);
    }

    /**
     * AH订单支付宝支付
     *
     * @param orderId 订单编号
     */
    public void aliPayAH(String orderId) {
        RestClient.getRestMethod().aliPayAHOrder(orderId, alipayCallback);
    }

    /**
     * 酒店订单支付宝支付
     *
     * @param orderId
     */
    public void aliPayHotel(String orderId) {
        RestClient.getRestMethod().hotelOrderAliPay(orderId, alipayCallback);
    }

    /**
     * 餐饮订单支付宝支付
     *
     * @param orderId
     */
    public void aliPayRestaurant(String orderId) {
        RestClient.getRestMethod().restaurantOrderAliPay(orderId, alipayCallback);
    }

    /**
     * 门票订单支付宝支付
     *
     * @param orderId
     */
    public void alipayTicket(String orderId) {
        RestClient.getRestMethod().commodityOrderAliPay(orderId, alipayCallback);
    }

    /**
     * 导览订单微信支付
     * @param orderId 订单编号
     * @param restCompletedListener 回调接口
     */
    public void wxPayTour(String orderId, OnRestCompletedListener restCompletedListener){
        // Unlike the other payment methods, the tour endpoints report to the caller's listener, so
        // no shared callback runs, no URLs are stored and no PayFailedEvent is posted; the two
        // tour methods differ only in the "Wechat" or "AliPay" string.
        RestClient.getRestMethod().keyPayment(orderId, "Wechat", restCompletedListener);
    }

    /**
     * 导览订单支付宝支付
     * @param orderId 订单编号
     * @param restCompletedListener 回调接口
     */
    public void aliPayTour(String orderId, OnRestCompletedListener restCompletedListener){
        RestClient.getRestMethod().keyPayment(orderId, "AliPay", restCompletedListener);
    }


    /**
     * 银联支付
     * @param orderId 订单id
     * @param cardNo 卡号
     * @param holderName 持卡人
     * @param identityCard 身份证号
     * @param cardType 卡类型
     */
    public void unionPayApplyForH5(String orderId, String cardNo, String holderName, String identityCard,
                                   String cardType) {
        RestClient.getRestMethod().yeePayApplyForH5(orderId, cardNo, holderName, identityCard, cardType,
                unionPayCallback);
    }

    /**
     * A null parse result ends the callback with no report. The result code must be numeric text,
     * because Integer.parseInt throws otherwise; "200" reports success with the payment link,
     * while any other number such as "500" only shows the server message through ToastManager and
     * never calls payFail.
     */
    private OnRestCompletedListener unionPayCallback = new OnRestCompletedListener<RestResult>() {

        @Override
        public void onCompleted(RestResult response) {
            if (response.getError() > 0) {
                LogUtil.e(response.getMessage());
                if (unionPayListener != null) {
                    unionPayListener.payFail(response.getMessage());
                }
            } else {
                UnionPayInfo payInfo = JsonUtil.parseObject(response.getVal(), UnionPayInfo.class);
                if(payInfo != null) {
                    if (Integer.parseInt(payInfo.getResultCode()) == 200) {
                        if (unionPayListener != null) {
                            unionPayListener.paySuccess(payInfo.getResultCode(), payInfo
                                    .getResultMessage(), payInfo.getOrderId(), payInfo.getOrderCode(),
                                    payInfo.getPaymentLink());
                        }
                    } else {
                        ToastManager.getInstance().show(payInfo.getResultMessage(), 3000L);
                    }
                }
            }
        }
    };

    /**
     * 设置支付回调接口
     *
     * @param payListener 支付回调接口
     */
    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    /**
     * The three values are passed on in the same order, and nothing happens when no payListener is
     * set.
     */
    @Override
    public void paySuccess(String orderCode, String orderAmount, String orderType) {
        if (payListener != null) {
            payListener.paySuccess(orderCode, orderAmount, orderType);
        }
    }

    @Override
    public void payFail() {
        if (payListener != null) {
            payListener.payFail();
        }
    }

    private int payType;

    public int getType() {
        return payType;
    }

    public void setType(int type) {
        payType = type;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getDetailURL() {
        return detailUrl;
    }

    /**
     * Lets a consumer drop detailUrl after use, so a later read returns null until the next WeChat
     * reply sets it again.
     */
    public void clearDetailURL() {
        detailUrl = null;
    }

    public void setUnionPayStatusListener(UnionPayListener listener) {
        this.unionPayListener = listener;
    }
}
