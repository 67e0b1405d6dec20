/*
 * Uses the same host layout as CustomBar, but the constructor only inflates it. The activity's
 * content moves into the bar the first time either status-background setter is called, so the
 * constructor alone never attaches the bar.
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

public class CustomBarByNewsPage extends RelativeLayout{
    private Activity mActivity;
    private View mStatusView;
    private FrameLayout mContentLayout;

    public CustomBarByNewsPage(Activity activity){
        super(activity);
        mActivity = activity;
        loadView();
    }

    /**
     * Only the first call runs the swap; later calls only change the status background.
     */
    public void setStatusViewBg(int color){
        mStatusView.setBackgroundColor(color);
        replaceContentView();
    }

    public void setStatusViewBg(Drawable drawable){
        mStatusView.setBackground(drawable);
        // The Drawable form takes the same path into the one-time swap as the color setter.
        replaceContentView();
    }

    private void loadView(){
        inflate(mActivity, R.layout.mycustom_host_layout, this);
        mStatusView=this.findViewById(R.id.status_view);
        mContentLayout=(FrameLayout)this.findViewById(R.id.content);
    }
    
    private void replaceContentView(){
        ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        // When the bar is already the content root's direct child, returning here stops the moved
        // view from being wrapped again and stops the bar from being added a second time.
        if(getParent() == parent){
            return;
        }
        // Otherwise the root's first child moves into the content frame with its original width
        // and height, and then the bar is added to fill the root.
        if(parent.getChildCount() > 0){
            View child = parent.getChildAt(0);
            parent.removeView(child);
            ViewGroup.LayoutParams param = child.getLayoutParams();
            mContentLayout.addView(child,param.width, param.height);
            Log.i("", "--->>>222  3");
        }
        parent.addView(CustomBarByNewsPage.this,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        Log.i("", "--->>>222  4");
    }

}
