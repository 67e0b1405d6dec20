/*
 * Builds a full-screen popup from a layout with a picture choice, a video choice and a cancel
 * button, and passes each choice to a callback given at construction. The constructor inflates the
 * layout and creates the window at once, so showPopWindow can be called straight away. Each button
 * path first dismisses the window and then, for picture or video, notifies the callback. A tap
 * anywhere on the inflated root also dismisses it.
 */
package com.dj.zigonglanternfestival.report;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dj.zigonglanternfestival.R;

public class TrafficReportPopWindow implements View.OnClickListener {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private View popView;
    /**
     * Receives the picture and video choices; may be null, in which case those buttons only close
     * the popup.
     */
    private onCLickGridLinstener mLinstener;

    public TrafficReportPopWindow(Context mContext, onCLickGridLinstener mLinstener) {
        this.mContext = mContext;
        this.mLinstener = mLinstener;
        initPopWindow();
    }


    private void initPopWindow() {
        popView = LayoutInflater.from(mContext).inflate(R.layout.common_traffic_report_pop, null);
        ImageView scene_vedio = (ImageView) popView.findViewById(R.id.id_scene_vedio);
        ImageView scene_pic = (ImageView) popView.findViewById(R.id.id_scene_pic);
        Button button = (Button) popView.findViewById(R.id.id_common_cancle);

        initPop(popView);

        scene_vedio.setOnClickListener(this);
        scene_pic.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    private void initPop(View v) {
        // The window is as large as the screen, so the root view's own click listener below serves
        // as the tap-to-close area.
        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        });
    }

    public void showPopWindow(View view) {

        if (mPopupWindow != null) {
            // Centred with no offset in the window that holds the given view.
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    public void closePopWindow() {
        // Dismisses only while showing, so a second call, such as a root click after a button
        // click, does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The popup is closed before the callback runs, so anything the callback shows appears
        // with the popup already gone.
        if (id == R.id.id_scene_pic) {   //点击后照拍摄
            closePopWindow();
            if (mLinstener != null) {
                mLinstener.onClickGridPic();
            }

        } else if (id == R.id.id_scene_vedio) {   //点击后视频拍摄
            closePopWindow();
            if (mLinstener != null) {
                mLinstener.onClickGridVedio();
            }

        } else if (id == R.id.id_common_cancle) {   //点击取消
            closePopWindow();
        }
    }


    /**
     * Implemented by the caller to react to the picture and video choices; cancel has no callback.
     */
    public interface onCLickGridLinstener {
        void onClickGridPic();

        void onClickGridVedio();

    }

}
