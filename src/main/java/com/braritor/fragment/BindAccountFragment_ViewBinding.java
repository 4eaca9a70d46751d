/*
 * Connects BindAccountFragment to its views. The constructor finds each view by id in source and
 * stores it in the fragment's field. It also gives the three rows click listeners that call the
 * fragment's handlers. unbind undoes all this exactly once, clearing the fields and listeners; a
 * second call throws IllegalStateException.
 */
package com.braritor.fragment;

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

/**
 * Binds the nine fields of BindAccountFragment and the click handlers of its three rows.
 */
public class BindAccountFragment_ViewBinding implements Unbinder {
  private BindAccountFragment target;

  /**
   * The row views are kept here as well as in the fragment, so unbind can still remove their
   * listeners after it nulls the fragment's fields.
   */
  private View lvQqView;

  private View lvWxView;

  private View lvSinaView;

  @UiThread
  public BindAccountFragment_ViewBinding(final BindAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if lv_qq is missing from source, and castView
    // throws if the view is not a RelativeLayout. The description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.lv_qq, "field 'lvQq' and method 'clickLvQQ'");
    target.lvQq = Utils.castView(view, R.id.lv_qq, "field 'lvQq'", RelativeLayout.class);
    lvQqView = view;
    // DebouncingOnClickListener shares one flag across all its instances. A click disables every
    // bound view until a posted task re-enables them, so a fast double tap calls clickLvQQ once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLvQQ(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_wx, "field 'lvWx' and method 'clickLvWx'");
    target.lvWx = Utils.castView(view, R.id.lv_wx, "field 'lvWx'", RelativeLayout.class);
    lvWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLvWx(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_sina, "field 'lvSina' and method 'clickLvSina'");
    target.lvSina = Utils.castView(view, R.id.lv_sina, "field 'lvSina'", RelativeLayout.class);
    lvSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLvSina(v);
      }
    });
    target.ivQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQQ'", ImageView.class);
    target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    target.ivSina = Utils.findRequiredViewAsType(source, R.id.iv_sina, "field 'ivSina'", ImageView.class);
    target.txQQBind = Utils.findRequiredViewAsType(source, R.id.tv_qq_bind, "field 'txQQBind'", TextView.class);
    target.txWxBind = Utils.findRequiredViewAsType(source, R.id.tv_wx_bind, "field 'txWxBind'", TextView.class);
    target.txSinaBind = Utils.findRequiredViewAsType(source, R.id.tv_sina_bind, "field 'txSinaBind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target, then nulls the field, so a repeated unbind finds null and throws.
    // @CallSuper obliges any override to call this method.
    BindAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvQq = null;
    target.lvWx = null;
    target.lvSina = null;
    target.ivQQ = null;
    target.ivWx = null;
    target.ivSina = null;
    target.txQQBind = null;
    target.txWxBind = null;
    target.txSinaBind = null;

    lvQqView.setOnClickListener(null);
    lvQqView = null;
    lvWxView.setOnClickListener(null);
    lvWxView = null;
    lvSinaView.setOnClickListener(null);
    lvSinaView = null;
  }
}
