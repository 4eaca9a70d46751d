/*
 * Binds BaiduMapFragment's 21 view fields from an inflated layout and routes six of those views'
 * clicks to the fragment's handler methods. unbind later nulls the same 21 fields and removes
 * those six listeners. Each clickable view is looked up once. The result is both stored in a
 * fragment field and kept here, so its listener can be detached. The constructor needs every id to
 * be present in source. unbind throws if it is called a second time.
 */
package com.braritor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.slidemenuframe.R;
import com.braritor.views.CustomViewPager;
import com.braritor.widget.VerticalListView;

public class BaiduMapFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. unbind uses the null value to reject a
   * repeat call.
   */
  private BaiduMapFragment target;

  /**
   * This and the following five fields hold the six views that get click listeners. They exist
   * only so unbind can call setOnClickListener(null) on each one.
   */
  private View locationBtnView;

  private View mustPlayListView;

  private View spotFeedbackView;

  private View quitNaviBtnView;

  private View returnScenicView;

  private View mapGpsView;

  @UiThread
  public BaiduMapFragment_ViewBinding(final BaiduMapFragment target, View source) {
    this.target = target;

    View view;
    // Every findRequiredViewAsType call throws if the id is absent or the view has a different
    // class. So a layout missing any of these views fails here, not later in the fragment.
    target.headFrame = Utils.findRequiredViewAsType(source, R.id.head_frame, "field 'headFrame'", FrameLayout.class);
    target.mapLineList = Utils.findRequiredViewAsType(source, R.id.map_line_list, "field 'mapLineList'", VerticalListView.class);
    target.mustPlayLineFrame = Utils.findRequiredViewAsType(source, R.id.must_play_line_frame, "field 'mustPlayLineFrame'", FrameLayout.class);
    target.playSpotBottomMgrFrame = Utils.findRequiredViewAsType(source, R.id.play_spot_bottom_mgr_frame, "field 'playSpotBottomMgrFrame'", FrameLayout.class);
    target.spotAirMgrFrame = Utils.findRequiredViewAsType(source, R.id.spot_air_mgr_frame, "field 'spotAirMgrFrame'", FrameLayout.class);
    target.deviceAirMgrFrame = Utils.findRequiredViewAsType(source, R.id.device_air_mgr_frame, "field 'deviceAirMgrFrame'", FrameLayout.class);
    // For a view bound both as a field and as a click target, the raw View is found once. castView
    // then checks that it is an ImageView before assigning the field. The quoted descriptions name
    // the field and method in any error.
    view = Utils.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'locationClick'");
    target.locationBtn = Utils.castView(view, R.id.location_btn, "field 'locationBtn'", ImageView.class);
    locationBtnView = view;
    // The debounced listener forwards the clicked view to locationClick. A second click that
    // arrives before the first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the view that was clicked, the same object as locationBtnView.
        target.locationClick(v);
      }
    });
    // Same pattern as the location button: field, stored view, then a debounced listener calling
    // mustPlayListClick.
    view = Utils.findRequiredView(source, R.id.must_play_list, "field 'mustPlayList' and method 'mustPlayListClick'");
    target.mustPlayList = Utils.castView(view, R.id.must_play_list, "field 'mustPlayList'", ImageView.class);
    mustPlayListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mustPlayListClick(v);
      }
    });
    target.deviceBottomMgrFrame = Utils.findRequiredViewAsType(source, R.id.device_bottom_mgr_frame, "field 'deviceBottomMgrFrame'", FrameLayout.class);
    target.deviceListMgrFrame = Utils.findRequiredViewAsType(source, R.id.device_list_mgr_frame, "field 'deviceListMgrFrame'", FrameLayout.class);
    target.spotListMgrFrame = Utils.findRequiredViewAsType(source, R.id.spot_list_mgr_frame, "field 'spotListMgrFrame'", FrameLayout.class);
    // The map GPS view follows the same steps, with clicks going to mapGpsClick.
    view = Utils.findRequiredView(source, R.id.map_gps, "field 'mapGps' and method 'mapGpsClick'");
    target.mapGps = Utils.castView(view, R.id.map_gps, "field 'mapGps'", ImageView.class);
    mapGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mapGpsClick(v);
      }
    });
    target.childMapFrame = Utils.findRequiredViewAsType(source, R.id.child_map_frame, "field 'childMapFrame'", FrameLayout.class);
    target.mapFrame = Utils.findRequiredViewAsType(source, R.id.map_frame, "field 'mapFrame'", FrameLayout.class);
    target.consumptionList = Utils.findRequiredViewAsType(source, R.id.consumption_list, "field 'consumptionList'", GridView.class);
    target.consumptionFrame = Utils.findRequiredViewAsType(source, R.id.consumption_frame, "field 'consumptionFrame'", FrameLayout.class);
    target.consumptionPager = Utils.findRequiredViewAsType(source, R.id.consumption_pager, "field 'consumptionPager'", CustomViewPager.class);
    // The quit-navigation button is cast to ImageView and its clicks go to quitNaviClick.
    view = Utils.findRequiredView(source, R.id.quit_navi_btn, "field 'quitNaviBtn' and method 'quitNaviClick'");
    target.quitNaviBtn = Utils.castView(view, R.id.quit_navi_btn, "field 'quitNaviBtn'", ImageView.class);
    quitNaviBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.quitNaviClick(v);
      }
    });
    target.scenicSpotAirMgrFrame = Utils.findRequiredViewAsType(source, R.id.scenic_spot_air_mgr_frame, "field 'scenicSpotAirMgrFrame'", FrameLayout.class);
    // The return-scenic view follows the same pattern, with clicks going to returnScenicClick.
    view = Utils.findRequiredView(source, R.id.return_scenic, "field 'returnScenic' and method 'returnScenicClick'");
    target.returnScenic = Utils.castView(view, R.id.return_scenic, "field 'returnScenic'", ImageView.class);
    returnScenicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.returnScenicClick(v);
      }
    });
    // Unlike the other five clickable views, this one is cast to TextView. Its clicks go to
    // feedbackClick.
    view = Utils.findRequiredView(source, R.id.spot_feedback, "field 'spotFeedback' and method 'feedbackClick'");
    target.spotFeedback = Utils.castView(view, R.id.spot_feedback, "field 'spotFeedback'", TextView.class);
    spotFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feedbackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduMapFragment target = this.target;
    // A second unbind finds target already null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means no later call can reach the fragment through this
    // binding.
    this.target = null;

    target.headFrame = null;
    target.mapLineList = null;
    target.mustPlayLineFrame = null;
    target.playSpotBottomMgrFrame = null;
    target.spotAirMgrFrame = null;
    target.deviceAirMgrFrame = null;
    target.locationBtn = null;
    target.mustPlayList = null;
    target.deviceBottomMgrFrame = null;
    target.deviceListMgrFrame = null;
    target.spotListMgrFrame = null;
    target.mapGps = null;
    target.childMapFrame = null;
    target.mapFrame = null;
    target.consumptionList = null;
    target.consumptionFrame = null;
    target.consumptionPager = null;
    target.quitNaviBtn = null;
    target.scenicSpotAirMgrFrame = null;
    target.returnScenic = null;
    target.spotFeedback = null;

    // Each clickable view loses its listener, which drops the anonymous class's hold on the
    // fragment. The stored view is then released.
    locationBtnView.setOnClickListener(null);
    locationBtnView = null;
    mustPlayListView.setOnClickListener(null);
    mustPlayListView = null;
    mapGpsView.setOnClickListener(null);
    mapGpsView = null;
    quitNaviBtnView.setOnClickListener(null);
    quitNaviBtnView = null;
    returnScenicView.setOnClickListener(null);
    returnScenicView = null;
    spotFeedbackView.setOnClickListener(null);
    spotFeedbackView = null;
  }
}
