/*
 * Attaches one shared text watcher to each given field. After every edit it rechecks all the
 * fields and sets the button's enabled state. The first check runs right away, so the button
 * starts in the right state before any typing.
 */
package com.dalvebex.panda.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Watches a group of input fields and enables the given button only while every field holds
 * some text.
 */
public class SomeMonitorEditText {
	private View button;
	private EditText[] editTexts;

	public void SetMonitorEditText(View button, EditText... editTexts) {
		this.button = button;
		this.editTexts = editTexts;
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				check();
			}
		};
		for (EditText et : editTexts) {
			if (et != null) {
				et.addTextChangedListener(watcher);
			}
		}
		check();
	}

	private void check() {
		// With no fields given, the loop never runs and the button is enabled.
		boolean allFilled = true;
		for (EditText et : editTexts) {
			// Text that is only whitespace counts as empty, and a null entry in the array keeps
			// the button disabled.
			if (et == null || TextUtils.isEmpty(et.getText().toString().trim())) {
				allFilled = false;
				break;
			}
		}
		if (button != null) {
			button.setEnabled(allFilled);
		}
	}
}
