/*
 * Binds the views of a ScenicSpotsMapHead.ViewHolder found under a given root view, and sends
 * clicks on the offline map icon, the progress ring and the back button to the holder's onClick.
 * The constructor looks up each required id, casts it into the holder's fields and keeps the
 * clicked views so that unbind can detach their listeners. unbind clears everything and may run
 * only once.
 */
package com.braritor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.slidemenuframe.R;
import com.braritor.views.RoundProgressBar;

public class ScenicSpotsMapHead$ViewHolder_ViewBinding implements Unbinder {
  private ScenicSpotsMapHead.ViewHolder target;

  private View offlineMapView;

  private View progressView;

  private View backView;

  @UiThread
  public ScenicSpotsMapHead$ViewHolder_ViewBinding(final ScenicSpotsMapHead.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the id is missing or the
    // view has the wrong type.
    target.scrollBarFrame = Utils.findRequiredViewAsType(source, R.id.scrollBar_frame, "field 'scrollBarFrame'", Gallery.class);
    view = Utils.findRequiredView(source, R.id.offline_map, "field 'offlineMap' and method 'onClick'");
    target.offlineMap = Utils.castView(view, R.id.offline_map, "field 'offlineMap'", ImageView.class);
    offlineMapView = view;
    // The debouncing listener ignores rapid repeat clicks before passing one on to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.progress, "field 'progress' and method 'onClick'");
    target.progress = Utils.castView(view, R.id.progress, "field 'progress'", RoundProgressBar.class);
    progressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.offlineMapContral = Utils.findRequiredViewAsType(source, R.id.offline_map_contral, "field 'offlineMapContral'", RelativeLayout.class);
    // The back button has no holder field, so backView is kept only to clear its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenicSpotsMapHead.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollBarFrame = null;
    target.offlineMap = null;
    target.progress = null;
    target.offlineMapContral = null;

    // Clearing the listeners drops the views' references to the holder before the saved views are
    // released.
    offlineMapView.setOnClickListener(null);
    offlineMapView = null;
    progressView.setOnClickListener(null);
    progressView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
