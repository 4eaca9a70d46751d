/*
 * Base for lists of one-line rows with one selected row. Subclasses turn an item into text and
 * pass a new list to setItems, which selects row 0 again and redraws. The selection is a bare
 * index that is never checked against the list size; a row shows as selected when its position
 * equals it.
 */
package com.braritor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items shown as one line of text each, one of them selected (shown selected).
 */
abstract class TextListAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Kept as given, not copied; subclasses can read it directly.
     */
    protected List<T> items = new ArrayList<>();
    private int selected;

    TextListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    abstract String textOf(T item);

    void setItems(List<T> items) {
        this.items = items;
        // Reset so an old index cannot point into the new list, for example row 5 of an earlier
        // list when the new list has three rows.
        selected = 0;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selected;
    }

    public void setSelectedPosition(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(textOf(getItem(position)));
        // Set on every row, recycled ones too, so a reused view drops a stale selected state.
        view.setSelected(position == selected);
        return view;
    }
}
