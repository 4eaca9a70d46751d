/*
 * Drives a slide-to-see-details page in a ViewPager. While the user drags from the page before
 * page N toward page N, the adapter's arrow turns from 0 to 180 degrees once the drag passes 0.3,
 * and the hint switches to the release text. When the drag falls back to 0.3 or less, the arrow
 * turns from 180 to 360 degrees and the continue text returns. The Runnable runs when page N is
 * selected, or on the next scroll frame past 0.3 after a release that settles while still on the
 * page before it.
 */
package com.braritor.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;

import com.braritor.base.SlidingBaseAdapter;

public class SlidingPageChangeListener implements ViewPager.OnPageChangeListener {

    private SlidingBaseAdapter adapter;
    /** 触发事件的页数 */
    private int triggerPage;
    /** 当前位于页面 */
    private int currentPage;
    /** 当前是否触发事件 */
    private boolean pendingAction;
    /** 当前是否允许展开 */
    private boolean canExpand = true;
    /** 当前展开状态 */
    private boolean expanded;

    /** 执行事件 */
    private Runnable onTrigger;
    /** 进入详情提示语 */
    private String releaseHintText = "释放滑动查看详情";
    /** 滑动查看详情 */
    private String continueHintText = "继续滑动查看详情";

    /**
     * 构造函数
     * @param adapter 滑动基类适配器
     * @param triggerPage 引起事件的页数
     * @param onTrigger 触发事件
     */
    public SlidingPageChangeListener(SlidingBaseAdapter adapter, int triggerPage, Runnable onTrigger) {
        this.adapter = adapter;
        this.triggerPage = triggerPage;
        // Stored one lower than the given page, so a given 3 becomes 2. Scrolling then checks the
        // page the drag starts from (2), and onPageSelected compares against 2 + 1 = 3.
        this.triggerPage--;

        this.onTrigger = onTrigger;

        // 设置提示文本
        if (adapter != null){
            this.releaseHintText = adapter.releaseText;
            this.continueHintText = adapter.continueText;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (position == triggerPage) {
            if (offset > 0.3) {
                // pendingAction is set by onPageScrollStateChanged during settling. The first
                // frame past 0.3 after that runs onTrigger once and clears the flag.
                if (pendingAction) {
                    onTrigger.run();
                    pendingAction = false;
                }
                // canExpand and expanded change only in the animation end callbacks, so during a
                // 300 ms turn neither branch can start a second animation.
                if (canExpand) {
                    canExpand = false;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(adapter.arrowView, "rotation", 0f, 180f);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            adapter.hintTextView.setText(releaseHintText);
                            expanded = true;

                        }
                    });
                    animator.setDuration(300).start();
                }
            } else if (offset <=  0.3 && offset > 0f){
                if (expanded) {
                    expanded = false;
                    // Turning from 180 to 360 degrees ends at the starting orientation, so the
                    // next 0 to 180 turn starts from the same look.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(adapter.arrowView, "rotation", 180f, 360f);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            adapter.hintTextView.setText(continueHintText);
                            canExpand = true;
                        }
                    });
                    animator.setDuration(300).start();
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if (position == triggerPage + 1) {
            onTrigger.run();
            pendingAction = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Recomputed on every state change, so any state other than settling, or any page other
        // than the one before page N, clears the flag.
        pendingAction = state == ViewPager.SCROLL_STATE_SETTLING && currentPage == triggerPage;
    }

}
