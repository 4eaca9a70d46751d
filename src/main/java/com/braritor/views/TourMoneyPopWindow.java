/*
 * Shows a purchase prompt at the bottom of the screen and runs a two-step payment. A pay button
 * asks the backend for a tour order; PayManager then turns the order's value into a payment
 * request, which goes to the alipay field or is built into a WeChat PayReq. init must run before a
 * pay button is pressed, because order reads spotId and productId that only init sets. A backend
 * error at either step shows its message as a toast and stops there. A WeChat success arrives
 * through a broadcast and ends in paySuccess, which posts the activation events and fetches keys
 * again.
 */
package com.braritor.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.braritor.AppDataHelper;
import com.braritor.bean.WeiXinPay;
import com.braritor.event.ActivateSpotEvent;
import com.braritor.event.TicketActivatedEvent;
import com.braritor.manager.KeyManager;
import com.braritor.manager.PayManager;
import com.braritor.rest.RestClient;
import com.braritor.rest.response.RestResult;
import com.braritor.slidemenuframe.R;
import com.braritor.slidemenuframe.jian.wxapi.WXPayEntryActivity;
import com.braritor.util.JsonUtil;
import com.michaelchou.okrest.OnRestCompletedListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The purchase prompt of a scenic area's guide in money: the price, the customer phone and
 * payment by WeChat or Alipay. A pay button has the backend make an order for the product and
 * pays it as a tour payment; once paid, the spot is activated and the keys are fetched again.
 */
public class TourMoneyPopWindow extends PopupWindow implements com.alipay.sdk.g.a.a_2 {

    /**
     * Used for toasts, string formatting and registering the WeChat receiver, so it has to outlive
     * any payment in progress.
     */
    protected final Context context;
    private final com.alipay.sdk.g.a alipay = new com.alipay.sdk.g.a();
    private int spotId;
    private String productId;

    /** A WeChat payment is reported by WXPayEntryActivity's broadcast. */
    private final BroadcastReceiver wechatPaid = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            context.unregisterReceiver(this);
            paySuccess(null, null, null);
        }
    };

    public TourMoneyPopWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_tour_pay, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        alipay.setAlipayListener(this);
        getContentView().findViewById(R.id.tour_pay_close).setOnClickListener(v -> dismiss());
        getContentView().findViewById(R.id.tour_pay_wx).setOnClickListener(v -> order(true));
        getContentView().findViewById(R.id.tour_pay_ali).setOnClickListener(v -> order(false));
    }

    /**
     * Each value is formatted into its string resource, and setText makes its line visible.
     */
    public void init(int spotId, String moneyPrice, String productId, String customTel) {
        this.spotId = spotId;
        this.productId = productId;
        setText(R.id.tour_pay_price, R.string.panels_money_price, moneyPrice);
        setText(R.id.tour_pay_tel, R.string.panels_custom_tel, customTel);
    }

    /**
     * The format string gets value as its single argument. Package-private so that
     * TourCoinPopWindow can fill its extra line the same way.
     */
    void setText(int id, int format, String value) {
        TextView view = getContentView().findViewById(id);
        view.setText(context.getString(format, value));
        view.setVisibility(View.VISIBLE);
    }

    public boolean isShow() {
        return isShowing();
    }

    /**
     * emphasize: the user tried a locked action, so the prompt slides in.
     */
    public void showAtLocation(View anchor, boolean emphasize) {
        // The style is set before showing. A prompt that is already showing is left in place and
        // keeps its current showing.
        setAnimationStyle(emphasize ? android.R.style.Animation_InputMethod : 0);
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    private void order(final boolean wechat) {
        // The order's value is handed to PayManager together with the listener from payRequest,
        // which handles the second step.
        RestClient.getRestMethod().createTourOrder(spotId, productId, AppDataHelper.getUUID(), new OnRestCompletedListener<RestResult>() {
            @Override
            public void onCompleted(RestResult result) {
                // Any error above zero stops with a toast; zero or less counts as success.
                if (result.getError() > 0) {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (wechat) {
                    PayManager.getInstance().wxPayTour(result.getVal(), payRequest(true));
                } else {
                    PayManager.getInstance().aliPayTour(result.getVal(), payRequest(false));
                }
            }
        });
    }

    /** Hands the backend's payment request to WeChat or Alipay. */
    private OnRestCompletedListener<RestResult> payRequest(final boolean wechat) {
        return new OnRestCompletedListener<RestResult>() {
            @Override
            public void onCompleted(RestResult result) {
                if (result.getError() > 0) {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (!wechat) {
                    alipay.pay(result.getVal());
                } else {
                    // Every field of the parsed WeiXinPay is copied one-for-one into the PayReq,
                    // and the same app id creates the API.
                    WeiXinPay pay = JsonUtil.parseObject(result.getVal(), WeiXinPay.class);
                    PayReq request = new PayReq();
                    request.appId = pay.app_id;
                    request.partnerId = pay.partner_id;
                    request.prepayId = pay.prepay_id;
                    request.nonceStr = pay.nonceStr;
                    request.timeStamp = pay.timeStamp;
                    request.packageValue = pay.packageValue;
                    request.sign = pay.sign;
                    IWXAPI api = WXAPIFactory.createWXAPI(context, pay.app_id);
                    // the lowest WeChat API level that PayManager's WeChat payment checks
                    if (api.getWXAppSupportAPI() < 570425345) {
                        Toast.makeText(context, "您的微信版本不太低，请升级到最新版微信", Toast.LENGTH_SHORT).show();
                    } else {
                        // Registered before sendReq so that a success broadcast sent right after
                        // payment is not missed. Below the version check, nothing is sent and
                        // nothing is registered.
                        context.registerReceiver(wechatPaid, new IntentFilter(WXPayEntryActivity.ACTION_PAY_SUCCESS));
                        api.sendReq(request);
                    }
                }
            }
        };
    }

    @Override
    public void paySuccess(String orderCode, String orderAmount, String orderType) {
        // The arguments are never read, which lets the WeChat receiver pass nulls. Both events are
        // posted before the keys are fetched again.
        EventBus.getDefault().post(new TicketActivatedEvent());
        EventBus.getDefault().post(new ActivateSpotEvent());
        KeyManager.getInstance().GetKey();
    }

    @Override
    public void payFail() {
        // Only a toast is shown, and the prompt stays open for another try.
        Toast.makeText(context, R.string.panels_pay_failed, Toast.LENGTH_SHORT).show();
    }
}
