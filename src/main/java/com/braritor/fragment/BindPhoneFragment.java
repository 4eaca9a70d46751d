/*
 * Links a third-party login to a phone number. It shows the third-party avatar and nickname and
 * lets the user pick a country and enter a phone number. On Next, it asks the server to validate
 * the number, requests a registration SMS, then opens PasswordConfirmFragment. The country field
 * is shared by onActivityCreated, the CountrySelectedEvent handler and submitPhone. submitPhone
 * reads it, so one of the first two must have set it before Next is tapped. Both server replies go
 * to callbacks that call requestDone first and show the message on any positive error code.
 */
package com.braritor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.michaelchou.okrest.OnRestCompletedListener;
import com.netease.nim.uikit.yilule_util.ImageLoadManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.braritor.activity.CountryActivity;
import com.braritor.AppDataHelper;
import com.braritor.event.CountrySelectedEvent;
import com.braritor.base.BaseEventFragment;
import com.braritor.bean.Country;
import com.braritor.bean.ThirdLoginInfo;
import com.braritor.rest.response.RestResult;
import com.braritor.slidemenuframe.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneFragment extends BaseEventFragment {

  @BindView(R.id.bind_country) TextView bindCountry;
  @BindView(R.id.bind_phone) EditText bindPhone;
  @BindView(R.id.bind_avatar) ImageView bindAvatar;
  @BindView(R.id.bind_nickname) TextView bindNickname;
  @BindView(R.id.bind_next) TextView bindNext;

  /**
   * Read from the arguments in onActivityCreated. Passed on to PasswordConfirmFragment after the
   * SMS is sent.
   */
  private ThirdLoginInfo thirdLoginInfo;
  /**
   * Set here only when thirdLoginInfo is present, and then again on each country selection.
   */
  private Country country;

  /**
   * thirdLoginInfo is kept in the arguments, so a fragment that the system recreates has it again.
   */
  public static BindPhoneFragment newInstance(ThirdLoginInfo thirdLoginInfo) {
    BindPhoneFragment fragment = new BindPhoneFragment();
    Bundle args = new Bundle();
    args.putSerializable("third_login_info", thirdLoginInfo);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_bind_phone, container, false);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Without info in the arguments the title, country, avatar and nickname are all left unset.
    thirdLoginInfo = (ThirdLoginInfo) getArguments().getSerializable("third_login_info");
    if (thirdLoginInfo != null) {
      setTitle("绑定账号");
      country = AppDataHelper.getLatestCountry(getActivity());
      // The label is the country name, one space, then its calling code. A later
      // CountrySelectedEvent rewrites it in the same format.
      bindCountry.setText(country.getName() + " " + country.getCallingcode());

      // The avatar is scaled exactly to the view and drawn as a circle. It is cached in memory and
      // on disk, and EXIF orientation is applied.
      DisplayImageOptions options =
          new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).displayer(new CircleBitmapDisplayer())
              .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
      ImageLoadManager.displayImage(thirdLoginInfo.getProfileImageUrl(), bindAvatar, options);
      bindNickname.setText(thirdLoginInfo.getScreenName());
    }
  }

  @OnTextChanged(R.id.bind_phone) public void afterTextChanged(Editable s) {
    // The check reads the field, not the argument. For example, "12345" has length 5 and leaves
    // Next disabled, while "123456" enables it.
    if (bindPhone.getText().length() > 5) {
      bindNext.setEnabled(true);
    } else {
      bindNext.setEnabled(false);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(CountrySelectedEvent event) {
    country = event.getCountry();
    bindCountry.setText(country.getName() + " " + country.getCallingcode());
  }

  @OnClick({ R.id.bind_country, R.id.bind_next }) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bind_country:
        // Starts the country list without waiting for a result. The selection comes back through
        // onEvent(CountrySelectedEvent).
        getActivity().startActivity(new Intent(getActivity(), CountryActivity.class));
        break;
      case R.id.bind_next:
        submitPhone();
        break;
    }
  }

  private void submitPhone() {
    // Clears any earlier error mark on the phone field before a new submission.
    bindPhone.setError(null);
    String phone = bindPhone.getText().toString();
    // Sends the country's two-letter code, its calling code and the raw entered text. On success,
    // the reply's val is passed unchanged to sendRegSMS.
    getRestMethod().validataPhone(country.getCca2(), country.getCallingcode(), phone,
        new OnRestCompletedListener<RestResult>() {
          @Override public void onCompleted(RestResult rst) {
            requestDone();
            if (rst.getError() > 0) {
              showToast(rst.getMessage());
            } else {
              getRestMethod().sendRegSMS(rst.getVal(), sendSmsListener);
            }
          }
        });
  }

  /**
   * Created with the fragment and reused for every SMS request.
   */
  private OnRestCompletedListener<RestResult> sendSmsListener =
      new OnRestCompletedListener<RestResult>() {
        @Override public void onCompleted(RestResult rst) {
          requestDone();
          if (rst.getError() > 0) {
            showToast(rst.getMessage());
          } else {
            // The phone number is read from the reply's "regphone" parameter, not from the input
            // field. It is passed on with the same thirdLoginInfo.
            toNewFragment(PasswordConfirmFragment.newInstance(rst.getParamByName("regphone"),
                thirdLoginInfo));
          }
        }
      };
}
