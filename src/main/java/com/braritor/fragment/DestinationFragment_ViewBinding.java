/*
 * Connects DestinationFragment to its layout. The constructor looks up each view by id in source
 * and stores it in the fragment's field. It gives 11 views a click listener that forwards to the
 * fragment's single onClick; the remaining views are stored for display only. unbind runs once: it
 * nulls every field, then removes each click listener, and a second call throws
 * IllegalStateException. The constructor is marked @UiThread, so it must run on the main thread,
 * where views are touched.
 */
package com.braritor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.slidemenuframe.R;
import com.braritor.views.CustomViewPager;
import com.braritor.widget.CycleIconPageIndicator;
import com.braritor.widget.InterceptTouchFrameLayout;
import com.braritor.widget.PullToRefreshScrollView;

/**
 * Binds the 55 fields of DestinationFragment and sends the clicks of its 11 clickable views to
 * onClick.
 */
public class DestinationFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null here means the bindings are gone.
   */
  private DestinationFragment target;

  /**
   * The clickable views are kept here as well as in the fragment, so unbind can still detach their
   * listeners after the fragment's fields are nulled. lvMasterContentView has no fragment field at
   * all.
   */
  private View tvSearchHitView;

  private View ivPlaySearchView;

  private View ivPlayScanView;

  private View tvMustPlayView;

  private View tvPreferentialView;

  private View tvListenView;

  private View tvKnowLocalView;

  private View tvRecommendPlayView;

  private View tvNewPlayView;

  private View tvLineView;

  private View lvMasterContentView;

  @UiThread
  public DestinationFragment_ViewBinding(final DestinationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when tv_search_hit is missing from source. The
    // description string names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_search_hit, "field 'tvSearchHit' and method 'onClick'");
    // castView throws if the view is not a TextView. Changing the view's type in the layout
    // therefore fails here, at binding, rather than later in the fragment.
    target.tvSearchHit = Utils.castView(view, R.id.tv_search_hit, "field 'tvSearchHit'", TextView.class);
    tvSearchHitView = view;
    // All eleven listeners call the same onClick, so the fragment must branch on v.getId(). A new
    // clickable view needs a case there as well as a binding here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_search, "field 'ivPlaySearch' and method 'onClick'");
    target.ivPlaySearch = Utils.castView(view, R.id.iv_play_search, "field 'ivPlaySearch'", ImageView.class);
    ivPlaySearchView = view;
    // DebouncingOnClickListener shares one static flag across all instances. A click disables
    // every bound view until a task posted to the view re-enables them, so a quick second tap on
    // this view or any other is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_scan, "field 'ivPlayScan' and method 'onClick'");
    target.ivPlayScan = Utils.castView(view, R.id.iv_play_scan, "field 'ivPlayScan'", ImageView.class);
    ivPlayScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType finds and casts in one step, throwing IllegalStateException if the id
    // is missing or the view has another type. These views get no listener, so unbind only nulls
    // them.
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // For these custom view classes, the layout must declare this class or a subclass of it for
    // the cast to pass.
    target.pullRefreshScrollview = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'pullRefreshScrollview'", PullToRefreshScrollView.class);
    // viewpager is one of four CustomViewPager fields, along with recommendPlayPager, newPlayPager
    // and linePager.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'tvCityName'", TextView.class);
    // tvMustPlay is bound like the three views above: found, cast, kept for unbind and sent to
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_must_play, "field 'tvMustPlay' and method 'onClick'");
    target.tvMustPlay = Utils.castView(view, R.id.tv_must_play, "field 'tvMustPlay'", TextView.class);
    tvMustPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The master card's question, answer and status views are only stored; the card's clicks come
    // through lv_master_content, bound last.
    target.lvMasterShow = Utils.findRequiredViewAsType(source, R.id.lv_master_show, "field 'lvMasterShow'", LinearLayout.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.ivMasterStatus = Utils.findRequiredViewAsType(source, R.id.iv_master_status, "field 'ivMasterStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_preferential, "field 'tvPreferential' and method 'onClick'");
    target.tvPreferential = Utils.castView(view, R.id.tv_preferential, "field 'tvPreferential'", TextView.class);
    tvPreferentialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvListen and tvKnowLocal follow the same pattern. Each listener object is separate even
    // though they all call onClick, so each one can be removed on its own.
    view = Utils.findRequiredView(source, R.id.tv_listen, "field 'tvListen' and method 'onClick'");
    target.tvListen = Utils.castView(view, R.id.tv_listen, "field 'tvListen'", TextView.class);
    tvListenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_know_local, "field 'tvKnowLocal' and method 'onClick'");
    target.tvKnowLocal = Utils.castView(view, R.id.tv_know_local, "field 'tvKnowLocal'", TextView.class);
    tvKnowLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend_play, "field 'tvRecommendPlay' and method 'onClick'");
    target.tvRecommendPlay = Utils.castView(view, R.id.tv_recommend_play, "field 'tvRecommendPlay'", TextView.class);
    tvRecommendPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The new-play block has a container, which is only stored, and a clickable title, tvNewPlay.
    // The recommend and line blocks follow the same split.
    target.lvNewPlay = Utils.findRequiredViewAsType(source, R.id.lv_new_play, "field 'lvNewPlay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_new_play, "field 'tvNewPlay' and method 'onClick'");
    target.tvNewPlay = Utils.castView(view, R.id.tv_new_play, "field 'tvNewPlay'", TextView.class);
    tvNewPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the stored references to the indicator and the pagers are set here; no adapters or
    // listeners are attached to them.
    target.iconPageIndicator = Utils.findRequiredViewAsType(source, R.id.icon_page_indicator, "field 'iconPageIndicator'", CycleIconPageIndicator.class);
    target.recommendPlayPager = Utils.findRequiredViewAsType(source, R.id.recommend_play_pager, "field 'recommendPlayPager'", CustomViewPager.class);
    target.newPlayPager = Utils.findRequiredViewAsType(source, R.id.new_play_pager, "field 'newPlayPager'", CustomViewPager.class);
    target.lvRecommendPlay = Utils.findRequiredViewAsType(source, R.id.lv_recommend_play, "field 'lvRecommendPlay'", LinearLayout.class);
    target.rlPlayTitle = Utils.findRequiredViewAsType(source, R.id.rl_play_title, "field 'rlPlayTitle'", RelativeLayout.class);
    target.lvSeasonRecommend = Utils.findRequiredViewAsType(source, R.id.lv_season_recommend, "field 'lvSeasonRecommend'", LinearLayout.class);
    // flMaster is an InterceptTouchFrameLayout and statusBar is a plain View; both are display
    // fields with no click binding.
    target.flMaster = Utils.findRequiredViewAsType(source, R.id.fl_master, "field 'flMaster'", InterceptTouchFrameLayout.class);
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.statusBar, "field 'statusBar'", View.class);
    // Six fixed spot slots, each a frame, image, subtitle and title with its own field. There is
    // no list, so a seventh slot needs new ids in the layout and new fields and lines here.
    target.flSpot1 = Utils.findRequiredViewAsType(source, R.id.fl_spot1, "field 'flSpot1'", FrameLayout.class);
    target.ivSpot1 = Utils.findRequiredViewAsType(source, R.id.iv_spot1, "field 'ivSpot1'", ImageView.class);
    target.tvSpot1Subtitle = Utils.findRequiredViewAsType(source, R.id.tv_spot1_subtitle, "field 'tvSpot1Subtitle'", TextView.class);
    target.tvSpot1Title = Utils.findRequiredViewAsType(source, R.id.tv_spot1_title, "field 'tvSpot1Title'", TextView.class);
    target.flSpot2 = Utils.findRequiredViewAsType(source, R.id.fl_spot2, "field 'flSpot2'", FrameLayout.class);
    target.ivSpot2 = Utils.findRequiredViewAsType(source, R.id.iv_spot2, "field 'ivSpot2'", ImageView.class);
    target.tvSpot2Subtitle = Utils.findRequiredViewAsType(source, R.id.tv_spot2_subtitle, "field 'tvSpot2Subtitle'", TextView.class);
    target.tvSpot2Title = Utils.findRequiredViewAsType(source, R.id.tv_spot2_title, "field 'tvSpot2Title'", TextView.class);
    target.flSpot3 = Utils.findRequiredViewAsType(source, R.id.fl_spot3, "field 'flSpot3'", FrameLayout.class);
    target.ivSpot3 = Utils.findRequiredViewAsType(source, R.id.iv_spot3, "field 'ivSpot3'", ImageView.class);
    target.tvSpot3Subtitle = Utils.findRequiredViewAsType(source, R.id.tv_spot3_subtitle, "field 'tvSpot3Subtitle'", TextView.class);
    target.tvSpot3Title = Utils.findRequiredViewAsType(source, R.id.tv_spot3_title, "field 'tvSpot3Title'", TextView.class);
    target.flSpot4 = Utils.findRequiredViewAsType(source, R.id.fl_spot4, "field 'flSpot4'", FrameLayout.class);
    target.ivSpot4 = Utils.findRequiredViewAsType(source, R.id.iv_spot4, "field 'ivSpot4'", ImageView.class);
    target.tvSpot4Subtitle = Utils.findRequiredViewAsType(source, R.id.tv_spot4_subtitle, "field 'tvSpot4Subtitle'", TextView.class);
    target.tvSpot4Title = Utils.findRequiredViewAsType(source, R.id.tv_spot4_title, "field 'tvSpot4Title'", TextView.class);
    target.flSpot5 = Utils.findRequiredViewAsType(source, R.id.fl_spot5, "field 'flSpot5'", FrameLayout.class);
    target.ivSpot5 = Utils.findRequiredViewAsType(source, R.id.iv_spot5, "field 'ivSpot5'", ImageView.class);
    target.tvSpot5Subtitle = Utils.findRequiredViewAsType(source, R.id.tv_spot5_subtitle, "field 'tvSpot5Subtitle'", TextView.class);
    target.tvSpot5Title = Utils.findRequiredViewAsType(source, R.id.tv_spot5_title, "field 'tvSpot5Title'", TextView.class);
    target.flSpot6 = Utils.findRequiredViewAsType(source, R.id.fl_spot6, "field 'flSpot6'", FrameLayout.class);
    target.ivSpot6 = Utils.findRequiredViewAsType(source, R.id.iv_spot6, "field 'ivSpot6'", ImageView.class);
    target.tvSpot6Subtitle = Utils.findRequiredViewAsType(source, R.id.tv_spot6_subtitle, "field 'tvSpot6Subtitle'", TextView.class);
    target.tvSpot6Title = Utils.findRequiredViewAsType(source, R.id.tv_spot6_title, "field 'tvSpot6Title'", TextView.class);
    target.lvMaster = Utils.findRequiredViewAsType(source, R.id.lv_master, "field 'lvMaster'", LinearLayout.class);
    target.lvAdv = Utils.findRequiredViewAsType(source, R.id.lv_adv, "field 'lvAdv'", FrameLayout.class);
    // The ids tv_Line and lv_Line use a capital L. Resource ids are case-sensitive, so the layout
    // must spell them the same way.
    view = Utils.findRequiredView(source, R.id.tv_Line, "field 'tvLine' and method 'onClick'");
    target.tvLine = Utils.castView(view, R.id.tv_Line, "field 'tvLine'", TextView.class);
    tvLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // lvLine and linePager are only stored; the line block's clicks come through tvLine above.
    target.lvLine = Utils.findRequiredViewAsType(source, R.id.lv_Line, "field 'lvLine'", LinearLayout.class);
    target.linePager = Utils.findRequiredViewAsType(source, R.id.line_pager, "field 'linePager'", CustomViewPager.class);
    // The description names a method but no field, so the fragment gets no reference to this view;
    // only lvMasterContentView keeps one, for unbind.
    view = Utils.findRequiredView(source, R.id.lv_master_content, "method 'onClick'");
    lvMasterContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target, then nulls the field, so a repeated unbind finds null and throws.
    // @CallSuper obliges any override to call this method.
    DestinationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 55 fields, so the fragment holds no views after unbind. Fragment code that may run
    // later must check them for null.
    target.tvSearchHit = null;
    target.ivPlaySearch = null;
    target.ivPlayScan = null;
    target.tvLocation = null;
    target.pullRefreshScrollview = null;
    target.viewpager = null;
    target.tvCityName = null;
    target.tvMustPlay = null;
    target.lvMasterShow = null;
    target.tvQuestion = null;
    target.tvAnswer = null;
    target.ivMasterStatus = null;
    target.tvPreferential = null;
    target.tvListen = null;
    target.tvKnowLocal = null;
    target.tvRecommendPlay = null;
    target.lvNewPlay = null;
    target.tvNewPlay = null;
    target.iconPageIndicator = null;
    target.recommendPlayPager = null;
    target.newPlayPager = null;
    target.lvRecommendPlay = null;
    target.rlPlayTitle = null;
    target.lvSeasonRecommend = null;
    target.flMaster = null;
    target.statusBar = null;
    target.flSpot1 = null;
    target.ivSpot1 = null;
    target.tvSpot1Subtitle = null;
    target.tvSpot1Title = null;
    target.flSpot2 = null;
    target.ivSpot2 = null;
    target.tvSpot2Subtitle = null;
    target.tvSpot2Title = null;
    target.flSpot3 = null;
    target.ivSpot3 = null;
    target.tvSpot3Subtitle = null;
    target.tvSpot3Title = null;
    target.flSpot4 = null;
    target.ivSpot4 = null;
    target.tvSpot4Subtitle = null;
    target.tvSpot4Title = null;
    target.flSpot5 = null;
    target.ivSpot5 = null;
    target.tvSpot5Subtitle = null;
    target.tvSpot5Title = null;
    target.flSpot6 = null;
    target.ivSpot6 = null;
    target.tvSpot6Subtitle = null;
    target.tvSpot6Title = null;
    target.lvMaster = null;
    target.lvAdv = null;
    target.tvLine = null;
    target.lvLine = null;
    target.linePager = null;

    // Detaches each listener in the order it was bound, then drops the view, so a tap arriving
    // after unbind no longer calls onClick.
    tvSearchHitView.setOnClickListener(null);
    tvSearchHitView = null;
    ivPlaySearchView.setOnClickListener(null);
    ivPlaySearchView = null;
    ivPlayScanView.setOnClickListener(null);
    ivPlayScanView = null;
    tvMustPlayView.setOnClickListener(null);
    tvMustPlayView = null;
    tvPreferentialView.setOnClickListener(null);
    tvPreferentialView = null;
    tvListenView.setOnClickListener(null);
    tvListenView = null;
    tvKnowLocalView.setOnClickListener(null);
    tvKnowLocalView = null;
    tvRecommendPlayView.setOnClickListener(null);
    tvRecommendPlayView = null;
    tvNewPlayView.setOnClickListener(null);
    tvNewPlayView = null;
    tvLineView.setOnClickListener(null);
    tvLineView = null;
    lvMasterContentView.setOnClickListener(null);
    lvMasterContentView = null;
  }
}
