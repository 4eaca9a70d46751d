package com.braritor.views;

import static com.braritor.TestARoadTourismApp.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braritor.TestARoadTourismApp;
import com.braritor.WithBackend;
import com.braritor.event.ActivateSpotEvent;
import com.braritor.event.TicketActivatedEvent;
import com.braritor.manager.KeyManager;
import com.braritor.network.event.KeyEvents;
import com.braritor.slidemenuframe.R;
import com.braritor.slidemenuframe.jian.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TourPopWindowTest extends WithBackend {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TestARoadTourismApp.Recorder recorder = new TestARoadTourismApp.Recorder();

    @After
    public void unregister() {
        EventBus.getDefault().unregister(recorder);
        KeyManager.getInstance().onDestroy();
        TestARoadTourismApp.clear(KeyManager.class, "instance");
    }

    private boolean activated() {
        return recorder.has(TicketActivatedEvent.class) || recorder.has(ActivateSpotEvent.class);
    }

    private static String text(TourMoneyPopWindow window, int id) {
        return ((TextView) window.getContentView().findViewById(id)).getText().toString();
    }

    private TourMoneyPopWindow shown(TourMoneyPopWindow window) {
        View anchor = new View(activity);
        activity.setContentView(anchor);
        window.showAtLocation(anchor, true);
        assertTrue(window.isShow());
        EventBus.getDefault().register(recorder);
        return window;
    }

    @Test
    public void coinPromptShowsThePricesAndAnAlipayTourPaymentStaysUnpaid() {
        TourCoinPopWindow window = new TourCoinPopWindow(activity);
        window.init(7, "9", "9.9", "P7", "400-800-1234");
        assertEquals("9 旅游币", text(window, R.id.tour_pay_coin));
        assertEquals("¥9.9", text(window, R.id.tour_pay_price));
        assertEquals("客服电话：400-800-1234", text(window, R.id.tour_pay_tel));
        shown(window).getContentView().findViewById(R.id.tour_pay_ali).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activated());
    }

    @Test
    public void moneyPromptHandsAWechatTourPaymentOverAndOnlyItsSuccessActivates() {
        TourMoneyPopWindow window = new TourMoneyPopWindow(activity);
        window.init(7, "9.9", "P7", "400-800-1234");
        assertEquals(View.GONE, window.getContentView().findViewById(R.id.tour_pay_coin).getVisibility());
        shown(window).getContentView().findViewById(R.id.tour_pay_wx).performClick();
        await(() -> shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(WXPayEntryActivity.ACTION_PAY_SUCCESS)));
        assertFalse("WeChat is not installed: nothing paid", activated());
        activity.sendBroadcast(new Intent(WXPayEntryActivity.ACTION_PAY_SUCCESS));
        await(() -> recorder.has(TicketActivatedEvent.class) && recorder.has(ActivateSpotEvent.class)
                && recorder.has(KeyEvents.GetKeysEvent.class));
    }

    @Test
    public void anOrderTheBackendRefusesIsShownAndNothingIsPaid() {
        TourMoneyPopWindow window = shown(new TourMoneyPopWindow(activity));
        window.init(7, "9.9", "P1", "400-800-1234");
        window.getContentView().findViewById(R.id.tour_pay_ali).performClick();
        await(() -> "没有该景点的商品".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activated());
    }
}
