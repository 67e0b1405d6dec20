/*
 * Lets links and tappable images inside a TextView respond to touch, as one shared MovementMethod.
 * getInstance creates the instance lazily on first use. onTouchEvent turns the touch point into a
 * text offset, then looks for a ClickableSpan and otherwise a ClickableImageSpan at that offset. A
 * down highlights a link and an up clicks it. Touching plain text clears the selection.
 */
package com.dalvebex.panda.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * @类描述: 类的描述: 处理Html中图片点击事件
 */
public class ClickableMovementMethod extends BaseMovementMethod {
	private static final String TAG = ClickableMovementMethod.class.getSimpleName();
	private static ClickableMovementMethod sInstance;

	public static ClickableMovementMethod getInstance() {
		if (sInstance == null) {
			sInstance = new ClickableMovementMethod();
		}
		return sInstance;
	}
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			// The view coordinates become layout coordinates by subtracting padding and adding
			// scroll. For example, x 120 with left padding 20 and no scroll gives 100.
			int x = (int) event.getX();
			int y = (int) event.getY();
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			// A ClickableSpan is looked up first, then a ClickableImageSpan (an image in the HTML).
			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
			ClickableImageSpan[] imageSpans = buffer.getSpans(off, off, ClickableImageSpan.class);
			// A link takes precedence over an image at the same offset. A down returns true after
			// selecting the link's span range.
			if (link.length > 0) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].onClick(widget);
				} else {
					Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
				}
				return true;
			} else if (imageSpans.length > 0) {
				// Images react only on up. The down is still reported as handled, but nothing is
				// selected.
				if (action == MotionEvent.ACTION_UP) {
					imageSpans[0].onClick(widget);
				}
				return true;
			} else {
				Selection.removeSelection(buffer);
			}
		}
		// Moves, cancels and touches on plain text return false, leaving them unhandled here.
		return false;
	}
	@Override
	public void initialize(TextView widget, Spannable text) {
		// Any selection is cleared when this method is attached to a TextView.
		Selection.removeSelection(text);
	}
}
