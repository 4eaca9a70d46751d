/*
 * Puts AdapterView's selection and click callbacks in one interface, so a single implementer
 * handles a tab being selected, a tab being tapped, and nothing being selected.
 */
package com.braritor.callback;

import android.view.View;
import android.widget.AdapterView;

/**
 * The tabs of the scenic map's head: a selection, a tap and no selection.
 */
public interface ScrollBarListener {

    void onItemSelected(AdapterView<?> parent, View view, int position, long id);

    void onItemClick(AdapterView<?> parent, View view, int position, long id);

    void onNothingSelected(AdapterView<?> parent);
}
