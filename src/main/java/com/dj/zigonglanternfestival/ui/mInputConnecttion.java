/*
 * Wraps an input connection so that committed text only passes on when every character falls in
 * the CJK Unified Ideographs range U+4E00 to U+9FA5. Key events and selection changes go through
 * unchanged.
 */
package com.dj.zigonglanternfestival.ui;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

	 class mInputConnecttion extends InputConnectionWrapper implements InputConnection{
	
		
		
		public mInputConnecttion(InputConnection target,
				boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {
			boolean result = false;

			// matches needs the whole string to fit, and + needs at least one character, so empty
			// text is refused too.
			result = text.toString().matches("[\u4e00-\u9fa5]+");
			if (result) {
				return super.commitText(text, newCursorPosition);
			}
			return false;
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			return super.sendKeyEvent(event);
		}

		@Override
		public boolean setSelection(int start, int end) {

			return super.setSelection(start, end);
		}

	}
