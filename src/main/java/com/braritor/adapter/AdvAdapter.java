/*
 * Supplies a pager with one ImageView per advertisement, creating and removing the pages on
 * demand.
 */
package com.braritor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braritor.ARoadTourismApp;
import com.braritor.bean.Advs;
import com.netease.nim.uikit.yilule_util.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the advertisements, one a page.
 */
public class AdvAdapter extends PagerAdapter {

    private final Context context;
    private List<Advs> advs = new ArrayList<>();

    public AdvAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Advs> advs) {
        // The list is kept as given, not copied. It must not be null, since getCount reads its
        // size.
        this.advs = advs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return advs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder background stays visible until the loaded picture covers it.
        image.setBackgroundResource(com.braritor.slidemenuframe.R.drawable.bg_adv_placeholder);
        // The picture's address is built from the advertisement's PicPath by the app's
        // image-server helper.
        ImageLoadManager.displayImage(ARoadTourismApp.getImageServer(advs.get(position).PicPath, 0, 0, 1), image,
                ImageLoadManager.getOptions());
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a page matches only its
        // own view.
        return view == object;
    }
}
