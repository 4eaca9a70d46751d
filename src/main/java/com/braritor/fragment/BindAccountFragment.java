/*
 * Shows whether the current user has a Sina Weibo, WeChat and QQ account bound, and lets the user
 * bind one that is not. Tapping a row starts that provider's login through ShareManager. A
 * successful login sends its ids to a bind request. The server's answer arrives on the main thread
 * as a BindResultEvent. A success stores the returned user and redraws the three rows from it. The
 * row handlers depend on thirdLoginManager, which is only created in onActivityCreated.
 */
package com.braritor.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.AppDataHelper;
import com.braritor.base.BaseEventFragment;
import com.braritor.bean.ThirdLoginInfo;
import com.braritor.bean.User;
import com.braritor.rest.event.BindResultEvent;
import com.braritor.manager.ShareManager;
import com.braritor.slidemenuframe.R;
import com.braritor.util.JsonUtil;
import com.braritor.util.ToastManager;
import com.braritor.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindAccountFragment extends BaseEventFragment {
  @BindView(R.id.lv_qq) RelativeLayout lvQq;
  @BindView(R.id.lv_wx) RelativeLayout lvWx;
  @BindView(R.id.lv_sina) RelativeLayout lvSina;
  @BindView(R.id.iv_qq) ImageView ivQQ;
  @BindView(R.id.iv_wx) ImageView ivWx;
  @BindView(R.id.iv_sina) ImageView ivSina;
  @BindView(R.id.tv_qq_bind) TextView txQQBind;
  @BindView(R.id.tv_wx_bind) TextView txWxBind;
  @BindView(R.id.tv_sina_bind) TextView txSinaBind;
  /**
   * Created in onActivityCreated. All three click handlers start their login through it.
   */
  ShareManager thirdLoginManager;
  /**
   * Reloaded from AppDataHelper on every refreshBindStatus, so it reflects the last stored user.
   */
  User user;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_bind_account, container, false);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitle(getString(R.string.bind_account));
    // Runs before the login manager is set up. It only reads the stored user and updates views.
    refreshBindStatus();
    thirdLoginManager = new ShareManager(getActivity());
    thirdLoginManager.setThirdLoginListener(new ShareManager.ThirdLoginCallback() {
      @Override public void onThirdLoginSuccess(ThirdLoginInfo thirdLoginInfo) {
        LogUtil.d(thirdLoginInfo.getId());
        LogUtil.d(thirdLoginInfo.getOpenId());
        // The request is given BindResultEvent's class name. onEvent below is the subscriber for
        // that event type. The id, openId and unionid all come from the same login result.
        getRestMethod().bindPhoneThirdAccount(getActivity(), BindResultEvent.class.getName(),
            thirdLoginInfo.getId(), thirdLoginInfo.getOpenId(), thirdLoginInfo.getUnionid());
      }

      @Override public void onThirdLoginFail(int errorCode) {
        // A failed login is only logged. No request is sent and the rows stay as they were.
        LogUtil.e("onThirdLoginFail: " + errorCode);
      }
    });
  }

  /**
   * 设置文本框上 drawableRight
   *
   * @param tv textview
   * @param id 要设置为 drawableRight 的资源id
   */
  public void setCompoundDrawablesRight(TextView tv, int id) {
    // An id of 0 means no icon. It clears all four compound drawables, not just the right one.
    if (id != 0) {
      Drawable nav_up = getResources().getDrawable(id);
      // setCompoundDrawables draws nothing for a drawable without bounds. The bounds are set to
      // the drawable's minimum size.
      nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
      tv.setCompoundDrawables(null, null, nav_up, null);
    } else {
      tv.setCompoundDrawables(null, null, null, null);
    }
  }

  @OnClick(R.id.lv_sina) public void clickLvSina(View view) {
    MobclickAgent.onEvent(getActivity(), "SinaLogin");
    thirdLoginManager.loginSina();
  }

  @OnClick(R.id.lv_wx) public void clickLvWx(View view) {
    MobclickAgent.onEvent(getActivity(), "WXLogin");
    thirdLoginManager.loginWEIXIN();
  }

  @OnClick(R.id.lv_qq) public void clickLvQQ(View view) {
    MobclickAgent.onEvent(getActivity(), "QQLogin");
    thirdLoginManager.loginQQ();
  }

  private void refreshBindStatus() {
    user = AppDataHelper.getCurrentUser(getActivity());
    // With no third account, nothing is changed and the rows keep their layout defaults.
    if (user.getThirdAccount() != null) {
      // Each provider gets one of two states. Bound: bound icon, "binded" text in gray, no arrow,
      // row disabled, so it cannot start a second bind. Unbound: unbound icon, prompt text, right
      // arrow, row enabled.
      if (user.getThirdAccount().isWeiBo()) {
        ivSina.setImageResource(R.drawable.iv_bind_sina);
        txSinaBind.setText(getString(R.string.binded));
        txSinaBind.setTextColor(getResources().getColor(R.color.register_gray));
        setCompoundDrawablesRight(txSinaBind, 0);
        lvSina.setEnabled(false);
      } else {
        ivSina.setImageResource(R.drawable.iv_unbind_sina);
        txSinaBind.setText(getString(R.string.bind_promptly));
        txSinaBind.setTextColor(getResources().getColor(R.color.binded_text));
        setCompoundDrawablesRight(txSinaBind, R.drawable.arrow_right);
        lvSina.setEnabled(true);
      }
      if (user.getThirdAccount().isWeiXin()) {
        ivWx.setImageResource(R.drawable.iv_bind_wx);
        txWxBind.setText(getString(R.string.binded));
        txWxBind.setTextColor(getResources().getColor(R.color.register_gray));
        setCompoundDrawablesRight(txWxBind, 0);
        lvWx.setEnabled(false);
      } else {
        ivWx.setImageResource(R.drawable.iv_unbind_wx);
        txWxBind.setText(getString(R.string.bind_promptly));
        txWxBind.setTextColor(getResources().getColor(R.color.binded_text));
        setCompoundDrawablesRight(txWxBind, R.drawable.arrow_right);
        lvWx.setEnabled(true);
      }
      if (user.getThirdAccount().isQQ()) {
        ivQQ.setImageResource(R.drawable.iv_bind_qq);
        txQQBind.setText(getString(R.string.binded));
        txQQBind.setTextColor(getResources().getColor(R.color.register_gray));
        setCompoundDrawablesRight(txQQBind, 0);
        lvQq.setEnabled(false);
      } else {
        ivQQ.setImageResource(R.drawable.iv_unbind_qq);
        txQQBind.setText(getString(R.string.bind_promptly));
        txQQBind.setTextColor(getResources().getColor(R.color.binded_text));
        setCompoundDrawablesRight(txQQBind, R.drawable.arrow_right);
        lvQq.setEnabled(true);
      }
    }
  }

  /**
   * 绑定完成 拿到 更新结果或错误信息
   *
   * @param event  事件event
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(BindResultEvent event) {
    // Any positive error code shows the server message as a toast for 3000 ms. Otherwise val holds
    // the updated user as JSON.
    if (event.getError() > 0) {
      ToastManager.getInstance().show("" + event.getMessage(), 3000L);
    } else {
      User user = JsonUtil.parseObject(event.getVal(), User.class);
      // The user is stored before the refresh, because refreshBindStatus reads the user back from
      // AppDataHelper, not from this local variable.
      AppDataHelper.bindUser(getActivity(), user);
      refreshBindStatus();
    }
  }
}
