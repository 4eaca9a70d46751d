/*
 * Shows spots as expandable groups, each with a name and a distance from a given location; a group
 * expands to its child spots by name. setData stores the full list and the location, then
 * reapplies the current keyword. filter rebuilds the shown list from the full list by matching
 * names and redraws. Every group and child position the list view passes indexes the filtered
 * list, not the full one.
 */
package com.braritor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.braritor.GeoUtil;
import com.braritor.bean.BaiduFeatureSpot;

import java.util.ArrayList;
import java.util.List;

/**
 * Spots with their distance, and their children; filtered by a search word in the names.
 */
public class SpotListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private List<BaiduFeatureSpot> spots = new ArrayList<>();
    /**
     * The filtered spots, refilled in place on every filter call; the caller's list is never
     * changed.
     */
    private final List<BaiduFeatureSpot> shown = new ArrayList<>();
    private BDLocation location;
    /**
     * The keyword of the last filter call, applied again when setData brings new spots.
     */
    private String keyword = "";

    public SpotListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<BaiduFeatureSpot> spots, BDLocation location) {
        // A null list becomes an empty one so filter can loop over it. A non-null list is kept as
        // it is, not copied.
        this.spots = spots == null ? new ArrayList<>() : spots;
        this.location = location;
        filter(keyword);
    }

    /**
     * Expects a non-null keyword, because the keyword is passed to String.contains.
     */
    public void filter(String keyword) {
        this.keyword = keyword;
        shown.clear();
        for (BaiduFeatureSpot spot : spots) {
            // Spots without a name never show. The match is case-sensitive and can be anywhere in
            // the name: "Lake" matches "West Lake" and "Lakeside", while "lake" matches neither.
            if (spot.getName() != null && spot.getName().contains(keyword)) {
                shown.add(spot);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return shown.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<BaiduFeatureSpot> childs = shown.get(groupPosition).getChilds();
        // A spot with null children counts as having none, so it has no child rows.
        return childs == null ? 0 : childs.size();
    }

    @Override
    public BaiduFeatureSpot getGroup(int groupPosition) {
        return shown.get(groupPosition);
    }

    @Override
    public BaiduFeatureSpot getChild(int groupPosition, int childPosition) {
        // Only called for child positions below getChildrenCount. That count is 0 when the
        // children are null, so the list is non-null here.
        return shown.get(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are positions, which change on every filter, so hasStableIds returns
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        BaiduFeatureSpot spot = getGroup(groupPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(spot.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(GeoUtil.getDistanceText(location, spot.getPosition()));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The one-line layout's root is a TextView, so both the cast and reuse of a recycled child
        // view hold.
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getChild(groupPosition, childPosition).getName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
