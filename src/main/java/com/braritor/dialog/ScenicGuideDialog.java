/*
 * setData writes four labelled lines, each through set, which formats one string resource with one
 * value into one TextView.
 */
package com.braritor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.braritor.slidemenuframe.R;

/**
 * The visitor's guide of a scenic area: opening time, tickets, kinds of tour and high season.
 */
public class ScenicGuideDialog extends Dialog {

    public ScenicGuideDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_scenic_guide);
    }

    public void setData(String openTime, String ticketsPrice, String tourTypeNames, String hotSeason) {
        set(R.id.guide_open_time, R.string.panels_open_time, openTime);
        set(R.id.guide_tickets, R.string.panels_tickets, ticketsPrice);
        set(R.id.guide_tour_types, R.string.panels_tour_types, tourTypeNames);
        set(R.id.guide_hot_season, R.string.panels_hot_season, hotSeason);
    }

    /**
     * A null value becomes an empty string, so the label shows with nothing after it instead of
     * the text "null" that formatting a null would give.
     */
    private void set(int id, int format, String value) {
        ((TextView) findViewById(id)).setText(getContext().getString(format, value == null ? "" : value));
    }
}
