/*
 * Cancel only closes the dialog. Download closes it and then hands the tapped view to the
 * listener, if one is set. setData writes the message but does not show the dialog.
 */
package com.braritor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braritor.slidemenuframe.R;

/**
 * Offers the offline map of a scenic area with its size; download reports to the listener.
 */
public class OfflineMapDownDialog extends Dialog {

    public interface OnDownloadClickListener {
        void click(View view);
    }

    private OnDownloadClickListener listener;

    public OfflineMapDownDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_offline_map_down);
        findViewById(R.id.offline_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.offline_download).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.click(v);
        });
    }

    public void setDownloadListener(OnDownloadClickListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the size string through unchanged, e.g. "12.5M", into the format along with the
     * scenic name. Call it before show() so the text is current.
     */
    public void setData(String scenicName, String size) {
        ((TextView) findViewById(R.id.offline_text)).setText(getContext().getString(R.string.panels_offline_map, scenicName, size));
    }
}
