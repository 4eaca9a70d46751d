/*
 * Reads its phone number and third-party account from the fragment arguments each time the view is
 * built, and checks both fields locally when submit is pressed. Only when both pass does it send a
 * single registration request tagged with RegisterResultEvent's class name. The answer comes back
 * through the event bus to onEvent on the main thread, which ends the request and then either
 * toasts the server's message or binds the parsed user.
 */
package com.braritor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.braritor.AppDataHelper;
import com.braritor.base.BaseEventFragment;
import com.braritor.bean.ThirdLoginInfo;
import com.braritor.bean.User;
import com.braritor.rest.event.RegisterResultEvent;
import com.braritor.slidemenuframe.R;
import com.braritor.util.FormValidator;
import com.braritor.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The last step of linking a third-party login to a phone number: the user types the SMS code
 * sent to regphone and a password. The backend registers the number with the third-party account;
 * the user it returns (a RegisterResultEvent) is stored, which logs them in.
 */
public class PasswordConfirmFragment extends BaseEventFragment {

    private String regphone;
    private ThirdLoginInfo thirdLoginInfo;
    private EditText smsCode;
    private EditText password;

    /** Both are kept in the arguments, so a fragment that the system recreates has them again. */
    public static PasswordConfirmFragment newInstance(String regphone, ThirdLoginInfo thirdLoginInfo) {
        PasswordConfirmFragment fragment = new PasswordConfirmFragment();
        Bundle args = new Bundle();
        args.putString("regphone", regphone);
        args.putSerializable("third_login_info", thirdLoginInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read here, not in onCreate, so they are loaded again whenever the view
        // is rebuilt; this needs the bundle that newInstance sets.
        regphone = getArguments().getString("regphone");
        thirdLoginInfo = (ThirdLoginInfo) getArguments().getSerializable("third_login_info");
        View rootView = inflater.inflate(R.layout.fragment_password_confirm, container, false);
        smsCode = rootView.findViewById(R.id.confirm_sms_code);
        password = rootView.findViewById(R.id.confirm_password);
        rootView.findViewById(R.id.confirm_submit).setOnClickListener(v -> submit());
        return rootView;
    }

    private void submit() {
        String code = smsCode.getText().toString();
        String pwd = password.getText().toString();
        // Both fields are checked before any return, so each one shows its own error at once; a
        // null error clears an error left from an earlier try.
        smsCode.setError(FormValidator.isSmsCode(code) ? null : getString(R.string.sms_code_error));
        password.setError(FormValidator.isPwd(pwd) ? null : getString(R.string.password_error));
        // The errors just set decide the outcome, so one failing field is enough to stop the
        // request.
        if (smsCode.getError() != null || password.getError() != null) {
            return;
        }
        ThirdLoginInfo info = thirdLoginInfo;
        // The event class name tells the rest layer which event to post when the server answers;
        // onEvent below receives it.
        getRestMethod().registerPhoneThirdAccount(getActivity(), RegisterResultEvent.class.getName(), regphone, code,
                pwd, info.getId(), info.getOpenId(), info.getUnionid(), info.getScreenName(), info.getProfileImageUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegisterResultEvent event) {
        requestDone();
        // Any error above zero counts as a failure; zero or less counts as success, and the value
        // is then parsed as a User.
        if (event.getError() > 0) {
            showToast(event.getMessage());
        } else {
            AppDataHelper.bindUser(getActivity(), JsonUtil.parseObject(event.getVal(), User.class));
        }
    }
}
