/*
 * Builds ViewPager pages from a list plus one trailing "more" page. Positions below the item count
 * inflate a picture-and-name page from the subclass's nameOf and picPathOf; the last position
 * inflates the more page. Building the more page stores its arrow and hint views in the inherited
 * public fields, where a page-change listener can reach them. Pages are added to and removed from
 * the container directly, and each page object is its own view.
 */
package com.braritor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritor.ARoadTourismApp;
import com.braritor.base.SlidingBaseAdapter;
import com.braritor.slidemenuframe.R;
import com.netease.nim.uikit.yilule_util.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a list of items (picture and name), then the "slide to see more" page whose arrow
 * and hint SlidingPageChangeListener turns.
 */
abstract class SlidingItemPagerAdapter<T> extends SlidingBaseAdapter {

    private final Context context;
    private List<T> items = new ArrayList<>();

    SlidingItemPagerAdapter(Context context) {
        this.context = context;
    }

    abstract String nameOf(T item);

    abstract String picPathOf(T item);

    /**
     * The list is kept as given and must not be null, because getCount reads its size.
     */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra page means an empty list still shows one page, the more page.
        return items.size() + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View page;
        // With three items, positions 0 to 2 are item pages and position 3 is the more page.
        if (position < items.size()) {
            T item = items.get(position);
            page = inflater.inflate(R.layout.item_sliding_page, container, false);
            ((TextView) page.findViewById(R.id.tv_page_name)).setText(nameOf(item));
            ImageLoadManager.displayImage(ARoadTourismApp.getImageServer(picPathOf(item), 0, 0, 1),
                    (ImageView) page.findViewById(R.id.iv_page_pic), ImageLoadManager.getOptions());
        } else {
            page = inflater.inflate(R.layout.item_sliding_more, container, false);
            // These shared fields are overwritten each time the more page is inflated, so they
            // point at the newest one. Its hint starts with continueText.
            arrowView = page.findViewById(R.id.iv_more_arrow);
            hintTextView = (TextView) page.findViewById(R.id.tv_more_hint);
            hintTextView.setText(continueText);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Matches instantiateItem, which returns the view itself as the page object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
