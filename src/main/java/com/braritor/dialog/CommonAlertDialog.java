/*
 * A two-button question dialog. The constructor loads the layout and wires both buttons, and init
 * fills the texts and shows the dialog. Each button dismisses the dialog before calling the
 * listener, which may be absent.
 */
package com.braritor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.braritor.slidemenuframe.R;

/**
 * A question with an OK and a cancel button; init shows it.
 */
public class CommonAlertDialog extends Dialog {

    public interface OnOptionClickListener {
        void OK();

        void cancel();
    }

    private OnOptionClickListener listener;

    public CommonAlertDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_common_alert);
        findViewById(R.id.alert_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.OK();
        });
        findViewById(R.id.alert_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.cancel();
        });
    }

    /**
     * Sets all three texts on every call, so one instance can be reused for different questions.
     * With no listener set, both buttons only close the dialog.
     */
    public void init(String msg, String okText, String cancelText) {
        ((TextView) findViewById(R.id.alert_msg)).setText(msg);
        ((Button) findViewById(R.id.alert_ok)).setText(okText);
        ((Button) findViewById(R.id.alert_cancel)).setText(cancelText);
        show();
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }
}
