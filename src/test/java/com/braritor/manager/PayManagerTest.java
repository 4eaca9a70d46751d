package com.braritor.manager;

import static com.braritor.TestARoadTourismApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.braritor.ARoadTourismApp;
import com.braritor.WithBackend;
import com.braritor.bean.WeiXinPay;
import com.braritor.event.PayEvents;
import com.braritor.rest.response.RestResult;
import com.braritor.slidemenuframe.jian.wxapi.WXPayEntryActivity;
import com.braritor.util.JsonUtil;
import com.michaelchou.okrest.OnRestCompletedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest extends WithBackend {

    private static final String CARD = "6222020200112233446", ID_CARD = "11010519491231002X";
    /** The orders of each kind the stand-in knows, in the order of the entry points below. */
    private static final String[] ORDERS = {"X9", "L1001", "T2001", "A3001", "H4001", "R5001", "C6001"};

    private final List<String> heard = new ArrayList<>();
    private final PayManager pay = PayManager.getInstance();

    @Subscribe
    public void on(PayEvents.PayFailedEvent e) { heard.add("failed event"); }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        pay.setPayListener(new PayManager.PayListener() {
            public void paySuccess(String orderId, String orderCode, String paymentLink) { heard.add("paid"); }
            public void payFail() { heard.add("payFail"); }
        });
        pay.setUnionPayStatusListener(new PayManager.UnionPayListener() {
            public void paySuccess(String resultCode, String reslutMsg, String orderId, String orderNuber, String sdkPayParam) {
                heard.add(resultCode + " " + orderId + " " + sdkPayParam.contains(orderNuber));
            }
            public void payFail(String msg) { heard.add("unionFail " + msg); }
        });
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void everyWechatCallKeepsTheOrdersPagesAndTypeAndAsksToUpgradeWechat() {
        List<Consumer<String>> entries = Arrays.asList(id -> pay.wechatPay(id, "12.50"), pay::payWX, pay::payTicketOrGood,
                pay::payAH, pay::payHotel, pay::payRestaurant, pay::payTicket);
        for (int i = 0; i < ORDERS.length; i++) {
            int toasts = ShadowToast.shownToastCount();
            entries.get(i).accept(ORDERS[i]);
            await(() -> ShadowToast.shownToastCount() == toasts + 2);
            assertEquals("您的微信版本不太低，请升级到最新版微信", ShadowToast.getTextOfLatestToast());
            assertEquals(i, pay.getType());
            assertTrue(pay.getSuccessUrl().endsWith("pay/success?orderId=" + ORDERS[i]));
            assertTrue(pay.getDetailURL().endsWith("order/detail?orderId=" + ORDERS[i]));
        }
        assertTrue(heard.isEmpty());
    }

    @Test
    public void alipayAnswersUnpaidAndServerErrorsPostPayFailedEvent() {
        List<Consumer<String>> entries = Arrays.asList(id -> pay.alipay(id, "12.50"), pay::aliPayLine,
                pay::aliPayTicketOrGood, pay::aliPayAH, pay::aliPayHotel, pay::aliPayRestaurant, pay::alipayTicket);
        for (int i = 0; i < ORDERS.length; i++) {
            int n = i + 1;
            entries.get(i).accept(ORDERS[i]);
            await(() -> heard.size() == n);
        }
        assertEquals(Collections.nCopies(7, "payFail"), heard);

        heard.clear();
        pay.payHotel("L1001");
        pay.aliPayLine("");
        await(() -> heard.size() == 2);
        assertEquals("[failed event, failed event]", heard.toString());
    }

    @Test
    public void unionPayReportsSuccessOrShowsTheServersMessage() {
        pay.unionPayApplyForH5("H4001", CARD, "张三", ID_CARD, "1");
        await(() -> !heard.isEmpty());
        assertEquals("200 H4001 true", heard.get(0));

        pay.unionPayApplyForH5("H4001", "6222020200112233445", "张三", ID_CARD, "1");
        await(() -> "银行卡号有误".equals(ShadowToast.getTextOfLatestToast()));
        pay.unionPayApplyForH5("nope", CARD, "张三", ID_CARD, "1");
        await(() -> heard.size() == 2);
        assertTrue(heard.get(1), heard.get(1).startsWith("unionFail "));
    }

    @Test
    public void tourPaymentsAnswerTheCallersListener() {
        List<RestResult> answers = new ArrayList<>();
        OnRestCompletedListener<RestResult> listener = answers::add;
        pay.wxPayTour("K7001", listener);
        await(() -> answers.size() == 1);
        pay.aliPayTour("K7001", listener);
        await(() -> answers.size() == 2);
        assertEquals(7, JsonUtil.parseObject(answers.get(0).getVal(), WeiXinPay.class).orderType);
        assertTrue(answers.get(1).getVal().contains("out_trade_no=\"K7001\""));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void wechatPayResultClosesTheScreenWithItsBroadcastOrToast() {
        Object[][] cases = {{0, WXPayEntryActivity.ACTION_PAY_SUCCESS, null},
                {-2, null, "支付取消"}, {-1, WXPayEntryActivity.ACTION_PAY_FAIL, "支付失败"}};
        for (Object[] c : cases) {
            ShadowToast.reset();
            shadowOf(ARoadTourismApp.getInstance()).clearBroadcastIntents();
            assertTrue(result(new Intent().putExtra("type", 5).putExtra("errCode", (int) c[0])).isFinishing());
            List<Intent> sent = shadowOf(ARoadTourismApp.getInstance()).getBroadcastIntents();
            assertEquals(c[1] == null ? 0 : 1, sent.size());
            if (c[1] != null) {
                assertEquals(c[1], sent.get(0).getAction());
            }
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(result(new Intent().putExtra("type", 1)).isFinishing());
    }

    private static WXPayEntryActivity result(Intent extras) {
        return Robolectric.buildActivity(WXPayEntryActivity.class,
                extras.setClass(ARoadTourismApp.getInstance(), WXPayEntryActivity.class)).setup().get();
    }
}
