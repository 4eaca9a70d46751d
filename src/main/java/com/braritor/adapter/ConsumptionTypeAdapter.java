/*
 * Maps the scenic area's consumption type codes to display names for a text list; calling setData
 * replaces the rows and moves the selection back to the first row.
 */
package com.braritor.adapter;

import android.content.Context;

import com.braritor.bean.ScenicSpotsHeadInfo;
import com.braritor.enu.ConsumptionType;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the consumption types the scenic area offers.
 */
public class ConsumptionTypeAdapter extends TextListAdapter<String> {

    public ConsumptionTypeAdapter(Context context) {
        super(context);
    }

    public void setData(ScenicSpotsHeadInfo info) {
        List<String> names = new ArrayList<>();
        if (info.getConsumptionTypes() != null) {
            for (String type : info.getConsumptionTypes()) {
                // A code whose ConsumptionType.nameOf is null is dropped, so the list can be
                // shorter than the codes given.
                if (ConsumptionType.nameOf(type) != null) names.add(ConsumptionType.nameOf(type));
            }
        }
        setItems(names);
    }

    @Override
    String textOf(String item) {
        return item;
    }
}
