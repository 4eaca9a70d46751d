/*
 * Builds a dialog from a Builder that only gathers button texts and listeners. The dialog keeps
 * the Builder itself and reads it in onCreate, where the layout is set and both buttons are wired
 * through the same helper. Because each listener runs before dismiss, a listener can still read
 * isCheck.
 */
package com.braritor.game.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.braritor.slidemenuframe.R;

/**
 * Asks to switch GPS on: a message, a "don't ask again" check box and two buttons. Each button
 * runs its listener with this dialog and closes it; a button given no text keeps its default.
 */
public class GPSPromptDialog extends Dialog {

    private final Builder builder;
    private CheckBox checkBox;

    private GPSPromptDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gps_prompt);
        // checkBox stays null until onCreate runs, which is why isCheck tests for null and answers
        // false before the dialog is shown.
        checkBox = (CheckBox) findViewById(R.id.gps_prompt_check);
        button(R.id.gps_prompt_ok, builder.positiveText, builder.positiveListener, BUTTON_POSITIVE);
        button(R.id.gps_prompt_cancel, builder.negativeText, builder.negativeListener, BUTTON_NEGATIVE);
    }

    /**
     * which is passed on to the listener as BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener
     * can tell the two buttons apart.
     */
    private void button(int id, String text, final OnClickListener listener, final int which) {
        Button button = (Button) findViewById(id);
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still closes the dialog; a set one runs first, while the check
                // box can still be read.
                if (listener != null) {
                    listener.onClick(GPSPromptDialog.this, which);
                }
                dismiss();
            }
        });
    }

    /** Whether "don't ask again" is ticked. */
    public boolean isCheck() {
        return checkBox != null && checkBox.isChecked();
    }

    /**
     * create hands this same Builder to the dialog, so changes made after create but before the
     * first show are still picked up in onCreate.
     */
    public static class Builder {

        private final Context context;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public GPSPromptDialog create() {
            return new GPSPromptDialog(this);
        }
    }
}
