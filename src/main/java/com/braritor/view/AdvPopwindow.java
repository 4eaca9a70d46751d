/*
 * A PopupWindow whose whole content is one full-screen ImageView: init stores the advertisements
 * and loads the first one's picture, and showAtLocation only shows the window when init got at
 * least one. init therefore has to come before showAtLocation.
 */
package com.braritor.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.braritor.bean.Advs;
import com.netease.nim.uikit.yilule_util.ImageLoadManager;

import java.util.List;

/**
 * The scenic area's advertisement over the map, shown only when it has one; a tap closes it.
 */
public class AdvPopwindow extends PopupWindow {

    private List<Advs> advs;

    public AdvPopwindow(Context context) {
        // The window and its image fill the parent in both directions.
        super(new ImageView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The listener is set on the image, which is the whole content, so a tap anywhere on it
        // closes the window.
        getContentView().setOnClickListener(v -> dismiss());
    }

    public void init(List<Advs> advs) {
        this.advs = advs;
        if (advs != null && !advs.isEmpty()) {
            // Only the first advertisement's picture is loaded; any others are kept but not shown.
            ImageLoadManager.displayImage(advs.get(0).PicPath, (ImageView) getContentView(), ImageLoadManager.getOptions());
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // With no advertisements the call is dropped, so callers can always call it.
        if (advs != null && !advs.isEmpty()) {
            super.showAtLocation(parent, gravity, x, y);
        }
    }
}
