/*
 * Base fragment that stays on the default EventBus for its lifetime and wraps calls to its host
 * activity, the application and the REST client. The helpers cast the host to SupportActivity and
 * the application to ARoadTourismApp, so they need the fragment attached to such an activity.
 * setActionBarAlpha, requestServer and onBackPressed are hooks for subclasses. By default the
 * first two do nothing and back is left to the activity.
 */
package com.braritor.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;
import android.widget.Toast;

import com.braritor.ARoadTourismApp;
import com.braritor.rest.RestClient;
import com.braritor.rest.RestMethod;
import com.braritor.support.app.SupportActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's fragments: each is registered on EventBus from onCreate to onDestroy (so each has a
 * subscriber) and reaches its activity, the backend and the progress dialog through these helpers.
 */
public class BaseEventFragment extends Fragment {

    /** The content style that fills the whole screen (no status bar). */
    public static final int STYLE_FULL_SCREEN = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate, not onStart, means events still arrive while the fragment is
        // stopped, until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Fragments with their own title bar fade it in by the given alpha (0 to 255). */
    public void setActionBarAlpha(int alpha) {
    }

    /** Fragments that load their content from the backend request it here. */
    public void requestServer() {
    }

    public SupportActivity getSupportActivity() {
        // getActivity is null once the fragment is detached, and the cast fails if the host is not
        // a SupportActivity.
        return (SupportActivity) getActivity();
    }

    public ARoadTourismApp getApp() {
        return (ARoadTourismApp) getActivity().getApplication();
    }

    public RestMethod getRestMethod() {
        return RestClient.getRestMethod();
    }

    public boolean showProgress(boolean show) {
        // Uses a dialog that a touch outside does not cancel.
        return showProgress(show, false);
    }

    public boolean showProgress(boolean show, boolean canceledOnTouchOutside) {
        // Runs before every show or hide and passes the host window's decor view. The result is
        // whatever the activity's showProgress returns.
        getSupportActivity().setProgressViews(getActivity().getWindow().getDecorView());
        return getSupportActivity().showProgress(show, canceledOnTouchOutside);
    }

    /** A request has finished: the progress dialog goes. */
    public void requestDone() {
        showProgress(false);
    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void setTitle(CharSequence title) {
        getActivity().setTitle(title);
    }

    /** Shows the fragment in this one's place; back returns to this one. */
    public void toNewFragment(Fragment fragment) {
        // getId is the container this fragment sits in, so the new fragment takes that container.
        // The unnamed back-stack entry lets back restore this fragment.
        getFragmentManager().beginTransaction().replace(getId(), fragment).addToBackStack(null).commit();
    }

    /** True when the activity may handle back; false when the fragment used the press itself. */
    public boolean onBackPressed() {
        return true;
    }

    public void setContentViewStyle(int style) {
        // The mask limits the change to FLAG_FULLSCREEN: STYLE_FULL_SCREEN sets it and any other
        // style clears it.
        getActivity().getWindow().setFlags(style == STYLE_FULL_SCREEN ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActivity().getSupportActionBar();
        // With no support action bar there is nothing to hide.
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void onHomeAsUpClick() {
        getSupportActivity().onHomeAsUpClick();
    }
}
