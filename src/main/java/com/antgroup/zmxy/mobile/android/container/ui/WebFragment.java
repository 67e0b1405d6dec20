/*
 * Builds its view in code: a vertical layout with a TitleBar on top and, below it, the web view of
 * a new H5Container. It closes that container when the view is destroyed.
 */
package com.antgroup.zmxy.mobile.android.container.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.antgroup.zmxy.mobile.android.container.core.H5Container;

/**
 * Shows one container page: the title bar above the page's web view. The page is made from
 * the fragment's arguments (url, sessionId, backBehavior, …) when the view is created.
 */
public class WebFragment extends Fragment {
    /**
     * Made in onCreateView and cleared in onDestroyView, so it lives only as long as the view.
     */
    private H5Container container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(new TitleBar(getActivity(), null)); // its own 48dp height
        container = new H5Container(this, getArguments());
        // Height 0 with weight 1 gives the web view all the height left under the title bar.
        root.addView(container.getWebView(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (container != null) {
            // Closing an open page also releases it (through its session); a page that already
            // closed itself has been released then.
            container.close();
            // Cleared so a later onDestroyView cannot close the same container twice.
            container = null;
        }
    }
}
