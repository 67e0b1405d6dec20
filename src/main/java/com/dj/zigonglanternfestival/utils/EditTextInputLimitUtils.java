/*
 * Cuts an input back to maxLength characters and toasts the limit whenever a change has pushed it
 * past.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Keeps an input at no more than maxLength characters: text typed beyond it is cut off again and
 * the user is told.
 */
public class EditTextInputLimitUtils {

    /** Call from onTextChanged with its text and count. */
    public static void inPutLimit(EditText editText, int maxLength, CharSequence s, int count) {
        // The delete below changes the text and calls back in; the text is then at maxLength, so
        // this check returns and there is no loop.
        if (editText == null || s == null || s.length() <= maxLength) return;
        Editable editable = editText.getText();
        // Example: with maxLength 10, a paste that makes 14 characters with the cursor at 14
        // removes characters 10–13, and the cursor lands on 10.
        int selection = Math.min(editText.getSelectionEnd(), maxLength);
        editable.delete(maxLength, editable.length());
        editText.setSelection(Math.max(0, Math.min(selection, editable.length())));
        ToastUtil.makeText(editText.getContext(), "最多输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
    }
}
