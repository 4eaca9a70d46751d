package com.braritor.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritor.base.SlidingBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewListenersTest {

    @Test
    public void showAndHideListenersSetTagAndVisibility() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setVisibility(View.GONE);
        ShowViewAnimationListener show = new ShowViewAnimationListener(view);
        show.onAnimationStart(null);
        assertEquals(true, view.getTag());
        assertEquals(View.VISIBLE, view.getVisibility());
        show.onAnimationEnd(null);
        assertEquals(false, view.getTag());
        assertEquals(View.VISIBLE, view.getVisibility());

        HideViewAnimationListener hide = new HideViewAnimationListener(view);
        hide.onAnimationStart(null);
        assertEquals(true, view.getTag());
        hide.onAnimationEnd(null);
        assertEquals(false, view.getTag());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void slidingListenerFiresOnceAndSwapsHint() {
        SlidingBaseAdapter adapter = new SlidingBaseAdapter() {
            public int getCount() { return 4; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) { return null; }
        };
        adapter.arrowView = new View(RuntimeEnvironment.getApplication());
        adapter.hintTextView = new TextView(RuntimeEnvironment.getApplication());
        int[] fired = {0};
        SlidingPageChangeListener listener = new SlidingPageChangeListener(adapter, 3, () -> fired[0]++);

        listener.onPageSelected(2);
        listener.onPageScrolled(2, 0.5f, 100);
        assertEquals("dragging past 30% alone does not fire", 0, fired[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(adapter.releaseText, adapter.hintTextView.getText().toString());

        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        listener.onPageScrolled(2, 0.6f, 120);
        listener.onPageScrolled(2, 0.8f, 160);
        assertEquals(1, fired[0]);
        listener.onPageScrolled(2, 0.2f, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(adapter.continueText, adapter.hintTextView.getText().toString());

        listener.onPageSelected(3);
        assertEquals("reaching the last page fires", 2, fired[0]);
        listener.onPageScrolled(2, 0.9f, 180);
        assertEquals(2, fired[0]);
    }
}
