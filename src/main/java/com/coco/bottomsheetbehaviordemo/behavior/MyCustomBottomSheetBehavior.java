/*
 * from() finds this behaviour on a CoordinatorLayout child, or installs it there. An existing
 * instance of this type is returned as is. Otherwise a new one replaces the current behaviour,
 * taking the peek height, hideable flag and skip-collapsed flag from any BottomSheetBehavior it
 * replaces. The sheet is then laid out again.
 */
package com.coco.bottomsheetbehaviordemo.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The bottom sheet behaviour of the hot-violations drawer. from(view) gives the sheet's behaviour;
 * when the layout did not name this class for the sheet, it is installed on the sheet then.
 * States as in BottomSheetBehavior (3 expanded, 4 collapsed).
 */
public class MyCustomBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public MyCustomBottomSheetBehavior() {
        super();
    }

    /**
     * Used when the layout names this class as the child's behaviour; BottomSheetBehavior reads
     * the attributes.
     */
    public MyCustomBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> MyCustomBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
        CoordinatorLayout.Behavior<?> behavior = lp.getBehavior();
        if (behavior instanceof MyCustomBottomSheetBehavior) {
            return (MyCustomBottomSheetBehavior<V>) behavior;
        }
        MyCustomBottomSheetBehavior<V> custom = new MyCustomBottomSheetBehavior<>();
        if (behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior<?> old = (BottomSheetBehavior<?>) behavior;
            custom.setPeekHeight(old.getPeekHeight());
            custom.setHideable(old.isHideable());
            custom.setSkipCollapsed(old.getSkipCollapsed());
        }
        lp.setBehavior(custom);
        // Requests a layout so the new behaviour gets its layout pass and places the sheet.
        view.requestLayout();
        return custom;
    }
}
