/*
 * Connects a ScenicSpotAirMgr.ViewHolder to the views of an inflated layout, and later takes those
 * connections apart. The constructor finds each required view by id and casts it into the holder's
 * field. For six ids it also attaches a debouncing click listener that forwards to the holder's
 * onViewClicked, and it keeps its own reference to each clickable view so unbind can detach them.
 * unbind may succeed only once, because a second call throws.
 */
package com.braritor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.slidemenuframe.R;

public class ScenicSpotAirMgr$ViewHolder_ViewBinding implements Unbinder {

    /**
     * The holder being filled in. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private ScenicSpotAirMgr.ViewHolder target;
    /**
     * The six clickable views are held apart from the holder fields so unbind can clear their
     * listeners. timeView has no matching holder field.
     */
    private View commentView;
    private View vrView;
    private View playerView;
    private View introduceView;
    private View locView;
    private View timeView;

    @UiThread
    public ScenicSpotAirMgr$ViewHolder_ViewBinding(final ScenicSpotAirMgr.ViewHolder target, View source) {
        this.target = target;

        target.airPic = Utils.findRequiredViewAsType(source, R.id.air_pic, "field 'airPic'", ImageView.class);
        target.airTitle = Utils.findRequiredViewAsType(source, R.id.air_title, "field 'airTitle'", TextView.class);
        target.airContent = Utils.findRequiredViewAsType(source, R.id.air_content, "field 'airContent'", TextView.class);
        // The view is looked up as a plain View first, so the same instance can take both the
        // typed field and the click listener. The description string only feeds the error raised
        // when the id is missing or the type does not match.
        View view = Utils.findRequiredView(source, R.id.air_comment, "field 'airComment' and method 'onViewClicked'");
        target.airComment = Utils.castView(view, R.id.air_comment, "field 'airComment'", TextView.class);
        this.commentView = view;
        // The debouncing listener ignores further clicks that arrive in quick succession, so a
        // double tap triggers onViewClicked once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.air_vr, "field 'airVr' and method 'onViewClicked'");
        target.airVr = Utils.castView(view, R.id.air_vr, "field 'airVr'", TextView.class);
        this.vrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.airTimeTv = Utils.findRequiredViewAsType(source, R.id.air_time_tv, "field 'airTimeTv'", TextView.class);
        target.airLocTv = Utils.findRequiredViewAsType(source, R.id.air_loc_tv, "field 'airLocTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.air_player, "field 'airPlayer' and method 'onViewClicked'");
        target.airPlayer = Utils.castView(view, R.id.air_player, "field 'airPlayer'", ImageView.class);
        this.playerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.air_introduce, "field 'airIntroduce' and method 'onViewClicked'");
        target.airIntroduce = Utils.castView(view, R.id.air_introduce, "field 'airIntroduce'", RelativeLayout.class);
        this.introduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.air_loc, "field 'airLoc' and method 'onViewClicked'");
        target.airLoc = Utils.castView(view, R.id.air_loc, "field 'airLoc'", RelativeLayout.class);
        this.locView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // air_time is bound for clicks only, so there is no cast step. The holder's airTimeTv is a
        // different view, air_time_tv.
        view = Utils.findRequiredView(source, R.id.air_time, "method 'onViewClicked'");
        this.timeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken because target is cleared before the holder's fields are nulled.
        ScenicSpotAirMgr.ViewHolder holder = this.target;
        // A null target means unbind has already run on this binding.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            holder.airPic = null;
            holder.airTitle = null;
            holder.airContent = null;
            holder.airComment = null;
            holder.airVr = null;
            holder.airTimeTv = null;
            holder.airLocTv = null;
            holder.airPlayer = null;
            holder.airIntroduce = null;
            holder.airLoc = null;
            // Each anonymous listener captures target, so removing them stops the views from
            // keeping the holder reachable after unbind.
            this.commentView.setOnClickListener(null);
            this.commentView = null;
            this.vrView.setOnClickListener(null);
            this.vrView = null;
            this.playerView.setOnClickListener(null);
            this.playerView = null;
            this.introduceView.setOnClickListener(null);
            this.introduceView = null;
            this.locView.setOnClickListener(null);
            this.locView = null;
            this.timeView.setOnClickListener(null);
            this.timeView = null;
        }
    }
}
