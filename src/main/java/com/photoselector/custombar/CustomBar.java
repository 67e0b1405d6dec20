/*
 * Wraps an activity's content in a host layout that puts a status view above a content frame. The
 * constructor does the whole swap at once, so only a view set before construction is moved.
 */
package com.photoselector.custombar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.photoselector.R;

public class CustomBar extends RelativeLayout{
    private Activity mActivity;
    private View mStatusView;
    private FrameLayout mContentLayout;

    public CustomBar(Activity activity){
        super(activity);
        mActivity = activity;
        loadView();
        // loadView must come first, because the swap moves content into mContentLayout, which
        // exists only after inflation.
        replaceContentView();
    }

    public void setStatusViewBg(int color){
        mStatusView.setBackgroundColor(color);
    }

    public void setStatusViewBg(Drawable drawable){
        mStatusView.setBackground(drawable);
    }

    private void loadView(){
        inflate(mActivity, R.layout.mycustom_host_layout, this);
        mStatusView=this.findViewById(R.id.status_view);
        mContentLayout=(FrameLayout)this.findViewById(R.id.content);
    }
    
    private void replaceContentView(){
        ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Only the content root's first child is moved, and it keeps its own width and height. If
        // the root is empty, the bar is still added, with an empty frame.
        if(parent.getChildCount() > 0){
            View child = parent.getChildAt(0);
            parent.removeView(child);
            ViewGroup.LayoutParams param = child.getLayoutParams();
            mContentLayout.addView(child,param.width, param.height);
            Log.i("", "--->>>222  3");
        }
        // The bar then fills the content root in place of the view it moved.
        parent.addView(CustomBar.this,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        Log.i("", "--->>>222  4");
    }

}
