/*
 * Shows and hides the soft keyboard through the system InputMethodManager. Each method quietly
 * does nothing when its field, context, activity or the manager is null, so callers need no checks
 * of their own. Opening gives the field the focus first. Closing uses the field's window token,
 * and hintKeyBoard uses the token of whichever view in the activity holds the focus.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens and closes the soft keyboard.
 */
public class KeyBoardUtils {

    public static void openKeybord(EditText mEditText, Context mContext) {
        if (mEditText == null || mContext == null) return;
        // The field takes the focus first, because showSoftInput acts for the view that the input
        // method is serving.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
            // The forced toggle follows showSoftInput, for views where showSoftInput alone has no
            // effect.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void closeKeybord(EditText mEditText, Context mContext) {
        if (mEditText == null || mContext == null) return;
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of whatever view of the activity has the focus. */
    public static void hintKeyBoard(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null && focus != null) {
            // HIDE_NOT_ALWAYS leaves up a keyboard that was shown with SHOW_FORCED, which is how
            // openKeybord shows it.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
