/*
 * A dialog whose only content is a ProgressBar built in code, so no layout resource is needed.
 * showWindow sets only whether a touch outside the dialog cancels it.
 */
package com.braritor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The progress shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }

    public void showWindow(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
}
