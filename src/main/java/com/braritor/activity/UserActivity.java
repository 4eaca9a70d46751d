/*
 * Registers on EventBus before the login branch, so every path can unregister in onDestroy. A
 * known third-party account is stored through AppDataHelper.bindUser. Because nobody was logged
 * in, that call posts LoginStateEvent, and onEvent then swaps in BindAccountFragment.
 */
package com.braritor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.braritor.AppDataHelper;
import com.braritor.base.BaseActivity;
import com.braritor.bean.ThirdLoginInfo;
import com.braritor.bean.User;
import com.braritor.event.LoginEvent;
import com.braritor.fragment.BindAccountFragment;
import com.braritor.fragment.BindPhoneFragment;
import com.braritor.manager.ShareManager;
import com.braritor.rest.RestClient;
import com.braritor.slidemenuframe.R;
import com.braritor.util.JsonUtil;
import com.braritor.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The account screen. A logged-in user sees BindAccountFragment. Otherwise the QQ, WeChat and Sina
 * logins are offered: a third-party account the backend knows logs its user in, an unknown one
 * goes on to BindPhoneFragment, which registers a phone number for it.
 */
public class UserActivity extends BaseActivity {

    private ShareManager shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        EventBus.getDefault().register(this);
        // A logged-in user returns here, so shareManager stays null and the login buttons are
        // never wired.
        if (AppDataHelper.isLogin()) {
            show(new BindAccountFragment());
            return;
        }
        shareManager = new ShareManager(this);
        shareManager.setThirdLoginListener(new ShareManager.ThirdLoginCallback() {
            @Override
            public void onThirdLoginSuccess(ThirdLoginInfo info) {
                // The backend's answer picks the path. An error above zero shows its message and
                // keeps the login buttons. An empty value means no user is bound to the account
                // yet. Any other value is the user's JSON.
                RestClient.getRestMethod().loginThirdAccount(info.getId(), info.getOpenId(), info.getUnionid(), rst -> {
                    if (rst.getError() > 0) {
                        Toast.makeText(UserActivity.this, rst.getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(rst.getVal())) {
                        show(BindPhoneFragment.newInstance(info));
                    } else {
                        AppDataHelper.bindUser(UserActivity.this, JsonUtil.parseObject(rst.getVal(), User.class));
                    }
                });
            }

            @Override
            public void onThirdLoginFail(int platform) {
                // A failed third-party login is only logged, and the buttons stay available for
                // another try.
                LogUtil.e("onThirdLoginFail: " + platform);
            }
        });
        findViewById(R.id.login_qq).setOnClickListener(v -> shareManager.loginQQ());
        findViewById(R.id.login_wx).setOnClickListener(v -> shareManager.loginWEIXIN());
        findViewById(R.id.login_sina).setOnClickListener(v -> shareManager.loginSina());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Logged in (a known account or a new registration): the bind-account screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent.LoginStateEvent event) {
        if (AppDataHelper.isLogin()) {
            // Pops every back-stack entry, so none of the earlier login steps can be reached with
            // back.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            show(new BindAccountFragment());
        }
    }

    private void show(Fragment fragment) {
        // Hides the login buttons, and replace drops whatever fragment was in the content area.
        findViewById(R.id.user_login).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.user_content, fragment).commit();
    }
}
