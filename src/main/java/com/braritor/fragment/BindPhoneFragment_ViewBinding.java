/*
 * Connects BindPhoneFragment to its views. The constructor finds each view by id and stores it in
 * a fragment field. It sends country and Next taps to one onClick and forwards phone edits through
 * a TextWatcher. unbind clears the fields, detaches the listeners and the watcher, and throws if
 * called twice.
 */
package com.braritor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.slidemenuframe.R;

/**
 * Binds the five fields of BindPhoneFragment, the clicks of the country and Next views and the
 * text watcher of the phone field. @OnTextChanged's default callback is onTextChanged, whose
 * CharSequence (the field's Editable) is handed to afterTextChanged(Editable).
 */
public class BindPhoneFragment_ViewBinding implements Unbinder {
  private BindPhoneFragment target;

  private View bindCountryView;

  private View bindPhoneView;

  /**
   * Kept so unbind can remove this exact watcher. Unlike a click listener, a text watcher cannot
   * be cleared by passing null, only by handing back the same instance.
   */
  private TextWatcher bindPhoneViewTextWatcher;

  private View bindNextView;

  @UiThread
  public BindPhoneFragment_ViewBinding(final BindPhoneFragment target, View source) {
    this.target = target;

    View view;
    // Country and Next both call onClick, so the fragment must tell them apart by v.getId().
    view = Utils.findRequiredView(source, R.id.bind_country, "field 'bindCountry' and method 'onClick'");
    target.bindCountry = Utils.castView(view, R.id.bind_country, "field 'bindCountry'", TextView.class);
    bindCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone, "field 'bindPhone' and method 'afterTextChanged'");
    target.bindPhone = Utils.castView(view, R.id.bind_phone, "field 'bindPhone'", EditText.class);
    bindPhoneView = view;
    bindPhoneViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam casts the text to Editable and throws IllegalStateException if it is not one.
        // An EditText's text is an Editable, so each change to it, typed or set in code, calls
        // afterTextChanged once.
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      // The other two callbacks are left empty; only onTextChanged forwards to the fragment.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(bindPhoneViewTextWatcher);
    target.bindAvatar = Utils.findRequiredViewAsType(source, R.id.bind_avatar, "field 'bindAvatar'", ImageView.class);
    target.bindNickname = Utils.findRequiredViewAsType(source, R.id.bind_nickname, "field 'bindNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_next, "field 'bindNext' and method 'onClick'");
    target.bindNext = Utils.castView(view, R.id.bind_next, "field 'bindNext'", TextView.class);
    bindNextView = view;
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
    BindPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindCountry = null;
    target.bindPhone = null;
    target.bindAvatar = null;
    target.bindNickname = null;
    target.bindNext = null;

    bindCountryView.setOnClickListener(null);
    bindCountryView = null;
    ((TextView) bindPhoneView).removeTextChangedListener(bindPhoneViewTextWatcher);
    bindPhoneViewTextWatcher = null;
    bindPhoneView = null;
    bindNextView.setOnClickListener(null);
    bindNextView = null;
  }
}
