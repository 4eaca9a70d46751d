/*
 * Builds the tab labels from the head counts and keeps one selected tab whose label can be
 * replaced.
 */
package com.braritor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.braritor.bean.ScenicSpotsHeadInfo;
import com.braritor.enu.ConsumptionType;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the scenic map's head, from what the area offers: play spots, toilets, the
 * must-play list (or the tour lines when there is none), specials, facilities and the first
 * consumption type. A tab whose list offers more (lines, consumption types) takes the name of the
 * entry chosen there.
 */
public class BaiduMapHeadAdapter extends TextListAdapter<String> {

    public BaiduMapHeadAdapter(Context context) {
        super(context);
    }

    public void setScrollBarData(ScenicSpotsHeadInfo info) {
        List<String> tabs = new ArrayList<>();
        tabs.add("游玩点");
        // Each count above zero adds a tab, in a fixed order. The first tab is always present.
        if (info.getToilet() > 0) tabs.add("厕所");
        // The must-play tab wins: a tour-line tab appears only when there are no must-play
        // entries.
        if (info.getPlayRecommend() > 0) tabs.add("必玩清单");
        else if (info.getMapLine() > 0) tabs.add("游览线路");
        if (info.getPreference() > 0) tabs.add("特惠");
        if (info.getAuxiliary() > 0) tabs.add("设施");
        if (info.getConsumptionTypes() != null) {
            // Only the first type with a known name gets a tab. For types [a, b] where only b has
            // a name, b's name is added and the loop stops.
            for (String type : info.getConsumptionTypes()) {
                if (ConsumptionType.nameOf(type) != null) {
                    tabs.add(ConsumptionType.nameOf(type));
                    break;
                }
            }
        }
        setItems(tabs);
    }

    @Override
    String textOf(String item) {
        return item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The Gallery layout params make each tab as wide as its text and as tall as the bar.
        view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void select(int position) {
        setSelectedPosition(position);
    }

    /** The selected tab takes the name of what was chosen in its list. */
    public void updateSelectedStr(String text) {
        // The label in the items list itself changes, so the tab keeps the chosen name until
        // setScrollBarData rebuilds the tabs.
        items.set(getSelectedPosition(), text);
        notifyDataSetChanged();
    }
}
