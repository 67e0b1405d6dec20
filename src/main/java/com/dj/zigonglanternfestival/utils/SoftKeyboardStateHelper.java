/*
 * Registers itself as a global layout listener on the given root view and, on each layout pass,
 * compares the root's height with the visible window frame. Listeners hear only changes, tracked
 * in isSoftKeyboardOpened, so many layouts with the keyboard open give one opened call.
 */
package com.dj.zigonglanternfestival.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the soft keyboard opens or closes, judged from how much of the root view
 * the window still shows (more than a sixth of the root hidden counts as an open keyboard).
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<SoftKeyboardStateListener>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this(activityRootView, false);
    }

    /**
     * Lets a caller that knows the keyboard is already up start in the open state, so the first
     * layout does not report an opening.
     */
    public SoftKeyboardStateHelper(View activityRootView, boolean isSoftKeyboardOpened) {
        this.activityRootView = activityRootView;
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
        if (activityRootView != null) {
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        int rootHeight = activityRootView.getRootView().getHeight();
        // With root 1920 px and a visible frame from 72 to 1100, the result is 1920 - 1028 = 892 >
        // 320, so the keyboard counts as open and 892 is reported. With no keyboard, 72 to 1920
        // gives 72, so it counts as closed. The reported height also holds whatever else the frame
        // leaves out, such as the status bar.
        int heightDiff = rootHeight - (r.bottom - r.top);
        // A root height of 0, as before the first layout, never counts as open.
        boolean open = rootHeight > 0 && heightDiff > rootHeight / 6;
        if (!isSoftKeyboardOpened && open) {
            isSoftKeyboardOpened = true;
            // Listeners are copied first, so one may add listeners during the callback without
            // breaking the loop.
            for (SoftKeyboardStateListener l : new ArrayList<SoftKeyboardStateListener>(listeners)) {
                l.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && !open) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener l : new ArrayList<SoftKeyboardStateListener>(listeners)) {
                l.onSoftKeyboardClosed();
            }
        }
    }

    public boolean isSoftKeyboardOpened() {
        return isSoftKeyboardOpened;
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
