/*
 * Base activity that keeps its SupportApplication, handles home-as-up by popping fragments first,
 * and shows or hides one lazily created LoadingDialog.
 */
package com.braritor.support.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.braritor.dialog.LoadingDialog;
import com.braritor.support.SupportApplication;

public class SupportActivity extends AppCompatActivity {

    private SupportApplication supportApplication;

    private View progressViews;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportApplication = (SupportApplication) getApplication();
    }

    /**
     * Hook called after onHomeAsUpClick has popped a fragment.
     */
    public void onPopBackStack() {
    }

    /**
     * Pops the top back-stack entry at once. Only when there is nothing to pop does the activity
     * finish, after any shared-element transition.
     */
    public void onHomeAsUpClick() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.popBackStackImmediate()) {
            onPopBackStack();
        } else {
            supportFinishAfterTransition();
        }
    }

    public SupportApplication getSupportApplication() {
        return supportApplication;
    }

    public void setProgressViews(View progressViews) {
        this.progressViews = progressViews;
    }

    public boolean showProgress(boolean show) {
        return showProgress(show, false);
    }

    /**
     * setProgressViews must be called before showing, because that view's window token is used to
     * hide the soft keyboard. The dialog is made on the first call and reused, and show or dismiss
     * is skipped when it is already in that state. Always returns true.
     */
    public boolean showProgress(boolean show, boolean canceledOnTouchOutside) {
        if (show) {
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(progressViews.getWindowToken(), 0);
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showWindow(canceledOnTouchOutside);
        if (show) {
            if (!loadingDialog.isShowing()) {
            	loadingDialog.show();
			}
        } else {
            if (loadingDialog.isShowing()) {
            	loadingDialog.dismiss();
            }
        }
        return true;
    }


}
