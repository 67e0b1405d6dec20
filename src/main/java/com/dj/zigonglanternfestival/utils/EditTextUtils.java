/*
 * Gives an input focus, even if it was not focusable before, and moves the cursor behind its last
 * character; a null input is ignored.
 */
package com.dj.zigonglanternfestival.utils;

import android.widget.EditText;

/**
 * Puts the cursor into an input (focus, cursor at the end).
 */
public class EditTextUtils {

    public static void forceGetFocus(EditText editText) {
        if (editText == null) return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }
}
