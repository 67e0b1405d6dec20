/*
 * Fragment navigation contract of the SDK activity: openFragment shows a fragment built from its
 * arguments, removeFragment drops the loading screen, and closeFragment defaults to popFragment.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui;

import android.os.Bundle;

import com.antgroup.zmxy.mobile.android.container.ui.WebFragment;

/**
 * Opens and closes the SDK activity's fragments (loading screen, web pages).
 */
public interface Navigator {

    void openFragment(Bundle args);

    boolean popFragment(WebFragment fragment);

    void removeFragment(LoadingFragment fragment);

    /** Closes a web page; false when it is the last one (the activity should end). */
    default boolean closeFragment(WebFragment fragment) {
        return popFragment(fragment);
    }
}
