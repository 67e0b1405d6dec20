/*
 * Typed lookup of a view by tag.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.view.View;

/**
 * Finds a view by its tag (the SDK's asset layouts mark views with tags, not ids).
 */
public class ViewFinder {

    public static <T extends View> T findViewByTag(View root, String tag, Class<T> type) {
        if (root == null) {
            return null;
        }
        View view = root.findViewWithTag(tag);
        // isInstance is false for null, so a missing view and a view of the wrong class both give
        // null.
        return type.isInstance(view) ? type.cast(view) : null;
    }
}
