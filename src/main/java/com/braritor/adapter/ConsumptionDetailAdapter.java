/*
 * initData keeps the full list, and updateData filters it by a type name from
 * ConsumptionType.nameOf, the same names the head tabs use. show builds the page list with the
 * wrap-round copies. getPositionForItem maps a consumption back to its original page.
 */
package com.braritor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.braritor.GeoUtil;
import com.braritor.bean.ConsumptionBean;
import com.braritor.enu.ConsumptionType;
import com.braritor.slidemenuframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the consumptions of one type: name, distance and the way there (tagged with the
 * consumption). More than one page wrap round: a copy of the last page comes first and a copy of
 * the first page last, and the pager jumps from a copy to its original.
 */
public class ConsumptionDetailAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private List<ConsumptionBean> all = new ArrayList<>();
    private List<ConsumptionBean> pages = new ArrayList<>();
    private BDLocation location;
    private View.OnClickListener naviListener;

    public ConsumptionDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnNaviClickListener(View.OnClickListener listener) {
        naviListener = listener;
    }

    public void initData(List<ConsumptionBean> consumptions, BDLocation location) {
        // Null becomes an empty list. A non-null list is kept itself, not copied, so later
        // updateData calls see the caller's changes.
        all = consumptions == null ? new ArrayList<>() : consumptions;
        show(all, location);
    }

    /** Shows the consumptions of the type of this tab name. */
    public void updateData(String typeName, BDLocation location) {
        List<ConsumptionBean> ofType = new ArrayList<>();
        for (ConsumptionBean bean : all) {
            // A bean whose type has no name never matches; typeName must not be null.
            if (typeName.equals(ConsumptionType.nameOf(bean.getType()))) {
                ofType.add(bean);
            }
        }
        show(ofType, location);
    }

    private void show(List<ConsumptionBean> items, BDLocation location) {
        this.location = location;
        pages = new ArrayList<>(items);
        // With items A, B, C the pages become C, A, B, C, A. One item gets no copies, and zero
        // items give no pages.
        if (items.size() > 1) {
            pages.add(0, items.get(items.size() - 1));
            pages.add(items.get(0));
        }
        notifyDataSetChanged();
    }

    public ConsumptionBean getItem(int position) {
        return pages.get(position);
    }

    /** The page of a consumption (not one of the copies), or -1. */
    public int getPositionForItem(ConsumptionBean bean) {
        int position = pages.indexOf(bean);
        // indexOf finds the first equal page, so the last item is found at the leading copy. For
        // pages C, A, B, C, A, item C gives 0, which maps to 3, its original page. A single page
        // stays 0, and a missing bean gives -1.
        return position == 0 && pages.size() > 1 ? pages.size() - 2 : position;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ConsumptionBean bean = getItem(position);
        View view = inflater.inflate(R.layout.item_consumption_page, container, false);
        ((TextView) view.findViewById(R.id.consumption_name)).setText(bean.getName());
        ConsumptionBean.PointBean point = bean.getPoint();
        ((TextView) view.findViewById(R.id.consumption_distance)).setText(
                point == null ? "" : GeoUtil.getDistanceText(location, new LatLng(point.getLat(), point.getLng())));
        View navi = view.findViewById(R.id.consumption_navi);
        // The tag lets the shared click listener tell from the view which consumption was tapped.
        navi.setTag(bean);
        navi.setOnClickListener(naviListener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // show replaces the whole page list, so POSITION_NONE makes the pager rebuild every page
        // on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
