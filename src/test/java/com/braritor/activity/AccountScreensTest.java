package com.braritor.activity;

import static com.braritor.TestARoadTourismApp.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braritor.AppDataHelper;
import com.braritor.WithBackend;
import com.braritor.bean.User;
import com.braritor.fragment.BindAccountFragment;
import com.braritor.fragment.BindPhoneFragment;
import com.braritor.fragment.PasswordConfirmFragment;
import com.braritor.slidemenuframe.R;
import com.braritor.util.ClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends WithBackend {

    /**
     * Controllers in start order; recreate() uses the last one, and tearDown ends all of them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void freshClicks() {
        // Resets ClickUtil's static last-click time, so a click early in this test is not judged
        // against a time left by an earlier test.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
    }

    @After
    public void tearDown() {
        // The properties are process-wide, so they are cleared and the next test starts without an
        // account chosen for it.
        System.clearProperty("stub.umeng.openid");
        System.clearProperty("stub.umeng.name");
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void knownAccountLogsInAndLinksAnUnlinkedPlatformButNotAnotherUsersAccount() {
        UserActivity activity = start(UserActivity.class, null);
        assertFalse(AppDataHelper.isLogin(activity));
        // Without a login, opening UserActivity starts UserActivity again, as the next started
        // intent shows.
        assertEquals(UserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View screen = signIn(activity, R.id.login_qq, "qq-openid-1001", BindAccountFragment.class);
        assertEquals("1001", AppDataHelper.getCurrentAccountId());
        assertRow(screen, R.id.lv_qq, R.id.tv_qq_bind, true);
        assertRow(screen, R.id.lv_wx, R.id.tv_wx_bind, false);
        assertRow(screen, R.id.lv_sina, R.id.tv_sina_bind, false);

        // A second of looper time passes between clicks before each later click in this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.lv_sina).performClick();
        // The sign-in's account, whose openid is still qq-openid-1001, also gets Weibo linked.
        await(() -> AppDataHelper.getCurrentUser(activity).getThirdAccount().isWeiBo());
        assertRow(screen, R.id.lv_sina, R.id.tv_sina_bind, true);

        System.setProperty("stub.umeng.openid", "wx-openid-1002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.lv_wx).performClick();
        await(() -> "this account is linked to another user".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppDataHelper.getCurrentUser(activity).getThirdAccount().isWeiXin());
        assertRow(screen, R.id.lv_wx, R.id.tv_wx_bind, false);

        // logged in, the account screen opens on the bind-account screen
        assertTrue(shown(start(UserActivity.class, null)) instanceof BindAccountFragment);
    }

    @Test
    public void unknownAccountEntersAPhoneNumberOfTheChosenCountry() {
        UserActivity activity = start(UserActivity.class, null);
        // The nickname the sign-in stub returns, shown on the phone screen.
        System.setProperty("stub.umeng.name", "旅行者");
        View screen = signIn(activity, R.id.login_wx, "wx-new-1", BindPhoneFragment.class);
        TextView country = screen.findViewById(R.id.bind_country);
        EditText phone = screen.findViewById(R.id.bind_phone);
        View next = screen.findViewById(R.id.bind_next);
        assertEquals("旅行者", ((TextView) screen.findViewById(R.id.bind_nickname)).getText().toString());
        assertEquals("中国 +86", country.getText().toString());
        // Next is enabled from 6 digits up: 5 digits leave it disabled and 6 enable it.
        phone.setText("12345");
        assertFalse(next.isEnabled());
        phone.setText("123456");
        assertTrue(next.isEnabled());

        country.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryActivity.class.getName(), intent.getComponent().getClassName());
        CountryActivity countries = start(CountryActivity.class, intent);
        ListView list = (ListView) ((ViewGroup) countries.findViewById(android.R.id.content)).getChildAt(0);
        // Row 4 of the country list is the one expected to read "日本 +81"; tapping it finishes
        // CountryActivity and writes the choice back into the phone screen.
        shadowOf(list).performItemClick(4);
        assertTrue(countries.isFinishing());
        assertEquals("日本 +81", country.getText().toString());
        // The choice is also stored as the latest country.
        assertEquals("JP", AppDataHelper.getLatestCountry(activity).getCca2());

        shadowOf(Looper.getMainLooper()).idle();
        next.performClick();
        // Six digits are enough to enable the button but not to pass the server's check for the
        // country chosen, so the screen stays on BindPhoneFragment.
        await(() -> "invalid phone number 123456".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(activity) instanceof BindPhoneFragment);

        phone.setText("9012345678");
        next.performClick();
        await(() -> shown(activity) instanceof PasswordConfirmFragment);
        // The server records the code under the country code joined to the number: +81 and
        // 9012345678 give +819012345678.
        assertNotNull(server.smsCode("+819012345678"));
    }

    @Test
    public void passwordConfirmRefusesAWeakPasswordAndAWrongCodeThenRegisters() {
        signIn(start(UserActivity.class, null), R.id.login_sina, "sina-new-1", BindPhoneFragment.class);
        // the system recreates the screen at each step: the steps keep the sign-in and the number
        UserActivity bind = recreate();
        View screen = shown(bind).getView();
        ((EditText) screen.findViewById(R.id.bind_phone)).setText("13900000004");
        screen.findViewById(R.id.bind_next).performClick();
        await(() -> shown(bind) instanceof PasswordConfirmFragment);
        UserActivity activity = recreate();
        screen = shown(activity).getView();
        EditText code = screen.findViewById(R.id.confirm_sms_code);
        EditText password = screen.findViewById(R.id.confirm_password);
        View submit = screen.findViewById(R.id.confirm_submit);
        // With the default country, +86 and 13900000004 give the key +8613900000004.
        String sent = server.smsCode("+8613900000004");

        // An empty code and a 3-letter password both fail the check on the screen, so errors are
        // set on both fields.
        password.setText("abc");
        submit.performClick();
        assertNotNull(code.getError());
        assertNotNull(password.getError());

        // Chooses a code that can never equal the one sent: 111111 if the sent code is 000000, and
        // 000000 otherwise.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        password.setText("abc123");
        submit.performClick();
        await(() -> "wrong SMS code".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves no one logged in.
        assertFalse(AppDataHelper.isLogin());

        code.setText(sent);
        submit.performClick();
        await(() -> shown(activity) instanceof BindAccountFragment);
        // The right code registers the user, and the platform used at sign-in (Weibo) ends up
        // linked.
        User user = AppDataHelper.getCurrentUser(activity);
        assertTrue(user.getThirdAccount().isWeiBo());
        assertRow(shown(activity).getView(), R.id.lv_sina, R.id.tv_sina_bind, true);
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and the first layout, so the views can be clicked at
        // once.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private UserActivity recreate() {
        // Recreates the most recent controller; the new instance replaces the old one and is cast
        // back to UserActivity.
        return (UserActivity) started.get(started.size() - 1).recreate().get();
    }

    /** Signs in on a platform of the account screen with the given account; the screen that follows. */
    private static View signIn(UserActivity activity, int button, String openId, Class<? extends Fragment> next) {
        // The stub reads this property when the button is clicked, so it must be set before
        // performClick.
        System.setProperty("stub.umeng.openid", openId);
        activity.findViewById(button).performClick();
        await(() -> next.isInstance(shown(activity)));
        return shown(activity).getView();
    }

    private static Fragment shown(UserActivity activity) {
        // Whichever fragment currently fills the user_content container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.user_content);
    }

    /** A linked row: grey "linked" text without arrow, disabled; an unlinked one: arrow, enabled. */
    private static void assertRow(View screen, int row, int text, boolean linked) {
        TextView label = screen.findViewById(text);
        assertEquals(!linked, screen.findViewById(row).isEnabled());
        assertEquals(screen.getContext().getString(linked ? R.string.binded : R.string.bind_promptly), label.getText().toString());
        assertEquals(screen.getContext().getColor(linked ? R.color.register_gray : R.color.binded_text), label.getCurrentTextColor());
        // Compound drawable index 2 is the right-hand drawable, which holds the arrow.
        assertEquals(linked, label.getCompoundDrawables()[2] == null);
    }
}
