/*
 * Manages the SDK's fragments inside container view 1987 of the hosting SDKActivity; the context
 * must be that activity because it is cast on each use. WebFragments form a stack whose top is the
 * visible page: opening a page hides the old top and pushes the new one, and popping removes a
 * page and shows the new top. A LoadingFragment is added outside the stack and later removed
 * through removeFragment.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.moblie.zmxy.antgroup.creditsdk.app.SDKActivity;
import com.antgroup.zmxy.mobile.android.container.ui.WebFragment;

import java.util.Stack;

public class FragmentNavigator implements Navigator{

    private Context context;
    private Stack<WebFragment> fragmentStack;

    public FragmentNavigator(Context ctx) {
        super();
        context = ctx;
        fragmentStack = new Stack<WebFragment>();
    }

    private void hideFragment(Fragment fragment) {
        if(fragment != null && !fragment.isHidden()) {
            FragmentManager manager = ((SDKActivity)context).getSupportFragmentManager();
            manager.beginTransaction().hide(fragment).commit();
            fragment.onPause();
        }
    }

    private void showFragment(Fragment fragment) {
        if(fragment != null && !fragment.isVisible()) {
            FragmentManager manager = ((SDKActivity)context).getSupportFragmentManager();
            manager.beginTransaction().show(fragment).commit();
            fragment.onResume();
        }
    }

    @Override
    public void openFragment(Bundle args) {

        FragmentTransaction transaction;
        Fragment frag;
        // A non-empty coder_name means the URL still has to be resolved, so a LoadingFragment is
        // shown instead. LoadingFragment removes coder_name before calling back here, and that
        // second call takes the WebFragment branch.
        if (!TextUtils.isEmpty(args.getString("coder_name"))) {
            frag = new LoadingFragment();
            ((LoadingFragment)frag).setArguments(args);
            transaction = ((SDKActivity)context).getSupportFragmentManager().beginTransaction();
        } else {
            frag = new WebFragment();
            ((WebFragment)frag).setArguments(args);
            transaction = ((SDKActivity)context).getSupportFragmentManager().beginTransaction();

            if (!fragmentStack.isEmpty()) {
                hideFragment(fragmentStack.peek());
            }
            fragmentStack.push((WebFragment)frag);
        }
        transaction.add(1987, frag);
        transaction.commit();
    }

    @Override
    public boolean popFragment(WebFragment fragment) {
        if(fragment != null && fragmentStack.contains(fragment)) {

            // The last page is never popped: the call returns false and leaves the stack and the
            // screen as they are.
            if(fragmentStack.size() <= 1) {
                return false;
            }else{
                fragmentStack.remove(fragment);

                FragmentManager manager = ((SDKActivity)context).getSupportFragmentManager();
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where commit would throw.
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();

                if(!fragmentStack.isEmpty()) {
                    // If the removed page was not the top, the top is already visible and
                    // showFragment does nothing.
                    showFragment(fragmentStack.peek());
                }
                return true;
            }

        }
        return false;
    }

    @Override
    public void removeFragment(LoadingFragment fragment) {
        FragmentManager manager = ((SDKActivity)context).getSupportFragmentManager();
        manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

}
