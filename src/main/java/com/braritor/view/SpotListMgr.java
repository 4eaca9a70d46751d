/*
 * Hosts the expandable spot list, its search field and its switches, and passes every user action
 * on to one OnViewClickListener. The constructor wires each control, and the adapter it creates
 * stays owned here and is exposed through getSpotListAdapter. setData hands the spots and the
 * location to the adapter, and every change of the search text filters it. Both are followed by
 * expanding every group, so children stay visible. initData sets the scenic name and tag, the
 * auto-play state and the drawn-map switch from the scenic spot.
 */
package com.braritor.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.braritor.adapter.SpotListAdapter;
import com.braritor.bean.BaiduFeatureSpot;
import com.braritor.bean.ConsumptionBean;
import com.braritor.slidemenuframe.R;

import java.util.List;

/**
 * The list of spots with their children, a search field, the auto-play switch, the drawn-map
 * switch and the scenic area's name (tagged with the area) that leads back to it.
 */
public class SpotListMgr extends FrameLayout {

    public interface OnViewClickListener {
        /** true when the click was taken (e.g. by a purchase prompt), so the switch stays as it is */
        boolean onTourClick(View view);

        void onDrawClick(View view, boolean checked);

        void onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id);

        void onGroupClick(ExpandableListView parent, View view, int groupPosition, long id);

        void onScenicNameClick(View view);

        void onScenicCloseClick(View view);
    }

    /** The same clicks, as the indoor screen names them. */
    public interface OnSpotListClickListener extends OnViewClickListener {
    }

    private final TextView scenic, tour;
    private final CheckBox draw;
    private final EditText search;
    private final ExpandableListView list;
    private final SpotListAdapter adapter;
    private OnViewClickListener listener;

    public SpotListMgr(Context context) {
        super(context);
        inflate(context, R.layout.view_spot_list_mgr, this);
        scenic = findViewById(R.id.spot_list_scenic);
        tour = findViewById(R.id.spot_list_tour);
        draw = findViewById(R.id.spot_list_draw);
        search = findViewById(R.id.spot_list_search);
        list = findViewById(R.id.spot_list);
        adapter = new SpotListAdapter(context);
        list.setAdapter(adapter);
        scenic.setOnClickListener(v -> {
            if (listener != null) listener.onScenicNameClick(v);
        });
        findViewById(R.id.spot_list_close).setOnClickListener(v -> {
            if (listener != null) listener.onScenicCloseClick(v);
        });
        tour.setOnClickListener(v -> {
            // The tour button flips its own selected state only when a listener exists and returns
            // false. For example, unselected plus a false return becomes selected, and a true
            // return leaves it unselected.
            if (listener != null && !listener.onTourClick(v)) v.setSelected(!v.isSelected());
        });
        // CompoundButton also calls this when setChecked changes the state, so the
        // draw.setChecked(true) in initData reaches onDrawClick when the box was unchecked.
        draw.setOnCheckedChangeListener((v, checked) -> {
            if (listener != null) listener.onDrawClick(v, checked);
        });
        list.setOnGroupClickListener((parent, v, group, id) -> {
            if (listener != null) listener.onGroupClick(parent, v, group, id);
            // Returning true consumes the group click, so the list never collapses or expands a
            // group by itself; groups stay as expandAll left them.
            return true;
        });
        list.setOnChildClickListener((parent, v, group, child, id) -> {
            if (listener != null) listener.onChildClick(parent, v, group, child, id);
            return true;
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering can change which groups the adapter shows, so all of its groups are
                // expanded again afterwards.
                adapter.filter(s.toString());
                expandAll();
            }
        });
    }

    /**
     * indoor: the spots of a floor plan, which has no drawn map to switch. Auto-play starts on
     * only when no key is required.
     */
    public void initData(BaiduFeatureSpot scenicSpot, boolean keyRequired, List<ConsumptionBean> consumptions, boolean indoor) {
        scenic.setText(scenicSpot.getName());
        scenic.setTag(scenicSpot);
        // For example, keyRequired true starts auto-play off and false starts it on.
        tour.setSelected(!keyRequired);
        draw.setChecked(true);
        // The switch is shown only outside a floor plan and only when the area has tiles; it is
        // set checked on every call even while hidden.
        draw.setVisibility(!indoor && scenicSpot.hasTiles() ? VISIBLE : GONE);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<BaiduFeatureSpot> spots, BDLocation location) {
        adapter.setData(spots, location);
        expandAll();
    }

    private void expandAll() {
        // Walks the adapter's current group count, so no groups means no calls.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            list.expandGroup(i);
        }
    }

    public SpotListAdapter getSpotListAdapter() {
        return adapter;
    }

    public void setTourOpenStatus(boolean open) {
        tour.setSelected(open);
    }

    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so it closes the keyboard of the window that holds
        // this view.
        manager.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }
}
