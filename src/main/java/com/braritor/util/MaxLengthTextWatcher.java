package com.braritor.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthTextWatcher implements TextWatcher {
    /** Maximum input length as counted by getCharLength; non-ASCII characters count twice */
    private int maxLength = 20;
    private int selectionStart;
    private int selectionEnd;
    EditText editText;

    /**
     * Constructor
     * @param editText the editText
     */
    public MaxLengthTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //Nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();
        // The listener is detached while it edits and replaces the text, so its own changes do not
        // call afterTextChanged again.
        editText.removeTextChangedListener(this);
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.getText().toString().trim();
            // Characters are deleted one at a time just before the cursor, moving the cursor back
            // each time, until the weighted length is at most maxLength. With nothing before the
            // cursor, the last character goes.
            while (getCharLength(s.toString()) > maxLength) {
                if (selectionStart > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    selectionStart--;
                    selectionEnd--;
                } else {
                    s.delete(s.length() - 1, s.length());
                }
            }
        }
        editText.setText(s);
        editText.setSelection(selectionStart);
        editText.addTextChangedListener(this);
    }

    private int getCharLength(String s) {
        int length = 0;
        for (int i = 0, l = s.toCharArray().length; i < l; i++) {
            // Every char at or above 0x80 counts 2 and ASCII counts 1; the narrower ranges already
            // fall inside >= 0x80. A surrogate pair therefore counts 4.
            if ((s.toCharArray()[i] >= 0x2E80 && s.toCharArray()[i] <= 0xFE4F) ||
                    (s.toCharArray()[i] >= 0xA13F && s.toCharArray()[i] <= 0xAA40) || s.toCharArray()[i] >= 0x80) { // 中文及其他非ASCII字符
                length += 2;
            } else {
                length++;
            }
        }
        return length;
    }

}
