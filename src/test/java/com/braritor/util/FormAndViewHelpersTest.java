/*
 * Checks FormValidator's text rules, MaxLengthTextWatcher's weighted limit, ViewHelper's sex and
 * star views, DisabledSeekBar, the show and hide animation listeners and
 * SlidingPageChangeListener, each on plain views built on the Robolectric application context.
 * Only the sliding test runs the main looper, to let the listener's delayed hint text appear.
 */
package com.braritor.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braritor.base.SlidingBaseAdapter;
import com.braritor.listener.HideViewAnimationListener;
import com.braritor.listener.ShowViewAnimationListener;
import com.braritor.listener.SlidingPageChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The form checks, view helpers and view listeners. */
@RunWith(RobolectricTestRunner.class)
public class FormAndViewHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formValidationRules() {
        // Eleven digits pass, but the same length with a different leading digit fails, so the
        // first digit is checked as well as the length; empty fails.
        assertTrue(FormValidator.isPhone("13812345678"));
        assertFalse(FormValidator.isPhone("23812345678"));
        assertFalse(FormValidator.isPhone(""));

        // Six mixed Chinese and Latin characters pass; five characters, a space or seventeen
        // digits fail.
        assertTrue(FormValidator.isPwd("密码abc1"));
        assertFalse(FormValidator.isPwd("abc12"));
        assertFalse(FormValidator.isPwd("abc 123"));
        // Six Chinese characters alone fail, so the rule is not about length only.
        assertFalse(FormValidator.isPwd("一二三四五六"));
        assertFalse(FormValidator.isPwd("12345678901234567"));

        assertTrue(FormValidator.isEmail("a.b-c@mail.example.com"));
        // A fuller address with dots and a hyphen passes; this short one fails.
        assertFalse(FormValidator.isEmail("a@b.c"));

        // Each of the two Chinese characters weighs 2, giving 4.
        assertEquals(4, FormValidator.getStringLength("张三"));
        assertTrue(FormValidator.isNickname("张三"));
        // The same text passes isNickname but fails isNewNickname, so the two rules differ.
        assertFalse(FormValidator.isNewNickname("张三"));
        assertFalse(FormValidator.isNickname("ab!c"));
        // Punctuation fails, and nine Chinese characters, weighing 18, fail too.
        assertFalse(FormValidator.isNickname("一二三四五六七八九"));

        // An empty remark passes, an underscore is allowed, a space is not.
        assertTrue(FormValidator.isRemark(""));
        assertTrue(FormValidator.isRemark("好友_1"));
        assertFalse(FormValidator.isRemark("a b"));

        assertTrue(FormValidator.isSmsCode("1"));
        assertFalse(FormValidator.isSmsCode(""));
        // isNumeric accepts empty text, while isSmsCode rejects it.
        assertTrue(FormValidator.isNumeric(""));
        assertFalse(FormValidator.isNumeric("12a"));
    }

    @Test
    public void maxLengthWatcherTrimsToWeightedTwenty() {
        EditText editText = new EditText(context);
        editText.addTextChangedListener(new MaxLengthTextWatcher(editText));
        // Twelve Chinese characters weigh 24; the watcher keeps the first ten, weighing exactly
        // 20.
        editText.getText().append("一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十", editText.getText().toString());
        editText.setText("");
        editText.getText().append("abcdefghijklmnopqrstuvwxyz");
        // Twenty-six letters weigh 26 and are cut to twenty, with the cursor left at the end of
        // the kept text.
        assertEquals("abcdefghijklmnopqrst", editText.getText().toString());
        assertEquals(20, editText.getSelectionStart());
        // Text set in one go is trimmed the same way although the cursor sits at 0.
        editText.setText("abcdefghijklmnopqrstuvwxyz");
        assertEquals("set with the cursor at 0", "abcdefghijklmnopqrst", editText.getText().toString());
    }

    @Test
    public void viewHelperShowsSexAndStar() {
        TextView sex = new TextView(context);
        // Sex 1 with empty text hides the view.
        ViewHelper.setSex(sex, 1, "");
        assertEquals(View.GONE, sex.getVisibility());
        // Sex 2 with text shows that text, and the view is both enabled and selected.
        ViewHelper.setSex(sex, 2, "女 20");
        assertEquals("女 20", sex.getText().toString());
        assertTrue(sex.isEnabled() && sex.isSelected());
        // The two-argument form writes its own label, and sex 1 clears both enabled and selected.
        ViewHelper.setSex(sex, 1);
        assertEquals("男", sex.getText().toString());
        assertFalse(sex.isEnabled() || sex.isSelected());
        // Sex 0 hides the view.
        ViewHelper.setSex(sex, 0);
        assertEquals(View.GONE, sex.getVisibility());

        View star = new View(context);
        // Star 2 with true shows the view but disables it; star 1 with false hides it.
        ViewHelper.setStar(star, 2, true);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertFalse(star.isEnabled());
        ViewHelper.setStar(star, 1, false);
        assertEquals(View.GONE, star.getVisibility());
    }

    @Test
    public void disabledSeekBarIgnoresTouchesButTakesProgress() {
        DisabledSeekBar bar = new DisabledSeekBar(context);
        bar.setMax(100);
        // The touch at x 50 is refused: dispatch returns false and progress stays 0.
        assertFalse(bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0)));
        assertEquals(0, bar.getProgress());
        // Progress set in code still applies.
        bar.setProgress(40);
        assertEquals(40, bar.getProgress());
    }

    @Test
    public void showAndHideListenersSetTagAndVisibility() {
        View view = new View(context);
        view.setVisibility(View.GONE);
        ShowViewAnimationListener show = new ShowViewAnimationListener(view);
        // The tag is true from start to end; the show listener makes the view visible at start,
        // while the hide listener hides it only at end.
        show.onAnimationStart(null);
        assertEquals(true, view.getTag());
        assertEquals(View.VISIBLE, view.getVisibility());
        show.onAnimationEnd(null);
        assertEquals(false, view.getTag());

        HideViewAnimationListener hide = new HideViewAnimationListener(view);
        hide.onAnimationStart(null);
        assertEquals(true, view.getTag());
        hide.onAnimationEnd(null);
        assertEquals(false, view.getTag());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void slidingListenerFiresOnceAndSwapsHint() {
        // A four-page adapter; the test hands it the arrow and hint views that the listener
        // updates.
        SlidingBaseAdapter adapter = new SlidingBaseAdapter() {
            public int getCount() { return 4; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) { return null; }
        };
        adapter.arrowView = new View(context);
        adapter.hintTextView = new TextView(context);
        int[] fired = {0};
        // Counts the callback's firings.
        SlidingPageChangeListener listener = new SlidingPageChangeListener(adapter, 3, () -> fired[0]++);

        // Page 2 is selected and dragged half way, which alone does not fire.
        listener.onPageSelected(2);
        listener.onPageScrolled(2, 0.5f, 100);
        assertEquals("dragging past 30% alone does not fire", 0, fired[0]);
        // 400 ms lets the delayed hint change to releaseText.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(adapter.releaseText, adapter.hintTextView.getText().toString());

        // Once settling, offsets 0.6 and 0.8 fire once, not twice.
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        listener.onPageScrolled(2, 0.6f, 120);
        listener.onPageScrolled(2, 0.8f, 160);
        assertEquals(1, fired[0]);
        // Scrolling back to 0.2 turns the hint to continueText after the delay.
        listener.onPageScrolled(2, 0.2f, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(adapter.continueText, adapter.hintTextView.getText().toString());

        // Selecting page 3, the last of the four, fires again, and a later drag does not fire a
        // third time.
        listener.onPageSelected(3);
        assertEquals("reaching the last page fires", 2, fired[0]);
        listener.onPageScrolled(2, 0.9f, 180);
        assertEquals(2, fired[0]);
    }
}
