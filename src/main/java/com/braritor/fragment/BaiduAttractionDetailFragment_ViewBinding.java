/*
 * Fills BaiduAttractionDetailFragment's view fields from an inflated layout and sends back-button
 * clicks to the fragment's onClick. unbind then reverses every step. The constructor needs the
 * layout's views to exist already, because each lookup is required. unbind may run only once:
 * after the first call target is null, and a second call throws.
 */
package com.braritor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.slidemenuframe.R;
import com.braritor.view.BaiduIndoorMapView;

public class BaiduAttractionDetailFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields. unbind sets it to null, which marks the
   * bindings as released.
   */
  private BaiduAttractionDetailFragment target;

  /**
   * Kept only so unbind can detach the back button's listener. No fragment field holds this view.
   */
  private View btnBackView;

  @UiThread
  public BaiduAttractionDetailFragment_ViewBinding(final BaiduAttractionDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if source has no view with the id, or if the view is not of the
    // given class. The quoted text names the field in that error.
    target.indoorMapView = Utils.findRequiredViewAsType(source, R.id.indoorMap, "field 'indoorMapView'", BaiduIndoorMapView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.floor = Utils.findRequiredViewAsType(source, R.id.floor, "field 'floor'", LinearLayout.class);
    target.playSpotBottomMgrFrame = Utils.findRequiredViewAsType(source, R.id.play_spot_bottom_mgr_frame, "field 'playSpotBottomMgrFrame'", FrameLayout.class);
    target.spotAirMgrFrame = Utils.findRequiredViewAsType(source, R.id.spot_air_mgr_frame, "field 'spotAirMgrFrame'", FrameLayout.class);
    target.deviceAirMgrFrame = Utils.findRequiredViewAsType(source, R.id.device_air_mgr_frame, "field 'deviceAirMgrFrame'", FrameLayout.class);
    target.spotListMgrFrame = Utils.findRequiredViewAsType(source, R.id.spot_list_mgr_frame, "field 'spotListMgrFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduAttractionDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indoorMapView = null;
    target.title = null;
    target.floor = null;
    target.playSpotBottomMgrFrame = null;
    target.spotAirMgrFrame = null;
    target.deviceAirMgrFrame = null;
    target.spotListMgrFrame = null;

    // Removing the listener drops the anonymous class's reference to the fragment that is still
    // held by the view.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
