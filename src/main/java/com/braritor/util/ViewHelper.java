/*
 * Static helpers that style sex and star views from an int sex code, using visibility, text,
 * enabled and selected state.
 */
package com.braritor.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ViewHelper {

    public static void setSex(TextView textView, int sex, String sexAge) {
        if (TextUtils.isEmpty(sexAge)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(sexAge);
            // Code 1 gives disabled and unselected, 2 gives enabled and selected, and anything
            // else gives enabled and unselected.
            textView.setEnabled(sex != 1);
            textView.setSelected(sex == 2);
        }
    }

    public static void setStar(View starImageView, int sex, boolean isStar) {
        starImageView.setVisibility(isStar ? View.VISIBLE : View.GONE);
        if (isStar) {
            // Enabled state is set only when the view is shown; a hidden view keeps its old state.
            starImageView.setEnabled(sex == 1);
        }
    }

    public static void setSex(TextView sexView, int sex) {
        switch (sex) {
            case 1:
                sexView.setVisibility(View.VISIBLE);
                sexView.setText("男");
                break;
            case 2:
                sexView.setVisibility(View.VISIBLE);
                sexView.setText("女");
                break;
            case 0:
            default:
                sexView.setVisibility(View.GONE);
                // Returns before the state lines, so 0 and unknown codes only hide the view.
                return;
        }
        sexView.setEnabled(sex != 1);
        sexView.setSelected(sex == 2);
    }
}
