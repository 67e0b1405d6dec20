/*
 * Only the title differs. The protected parent constructor builds the same picker and buttons, and
 * setDateListener stores the listener through setBirthdayListener, so the future-date cap applies
 * here too.
 */
package com.dorrolix.pickaddress;

import android.content.Context;

/**
 * Date picker dialog: ChangeBirthDialog under the title "选择日期". The listener gets the year as
 * four digits and month and day as two digits each ("1990", "05", "07").
 */
public class ChangeDateDialog extends ChangeBirthDialog {

    public interface OnDateListener extends OnBirthListener {
    }

    public ChangeDateDialog(Context context) {
        super(context, "选择日期");
    }

    public void setDateListener(OnDateListener listener) {
        setBirthdayListener(listener);
    }
}
