/*
 * Full-screen popup that lets the user pick the front or back camera, stop, or close. The
 * constructor inflates and binds the layout, registers the click handlers and sets the prompt,
 * then wraps the view in a PopupWindow; showAtLocation centres it on screen, using the anchor view
 * to reach its window. setLiveView marks the camera in use, and the click handlers compare against
 * that mark. Choosing an unmarked option reports the new state to OnLiveOpenPopWindowListener
 * together with liveInvitePerson; choosing the marked option just closes. Every dismissal is
 * passed to the optional OnDismissListener.
 */
package com.dj.zigonglanternfestival.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

/**
 * 打开相机popwindow
 */

public class OpenPhotoPopWindow {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private View photoPopWindowGridView;
    private boolean beformSelectState = false;//前摄像头是否已经选择,默认是false
    private boolean backSelectState = false;//后摄像头是否已经选择,默认是false

    private LinearLayout photo_root;
    private TextView tv_select_photo;
    private LinearLayout before_camera_ll;
    private LinearLayout back_camera_ll;
    private LinearLayout stop_camera_ll;
    private ImageView close;

    private ImageView before_camera_iv;
    private ImageView back_camera_iv;
    private ImageView stop_camera_iv;

    private TextView before_camera_tv;
    private TextView back_camera_tv;
    private TextView stop_camera_tv;

    private View view;
    /**
     * Each click handler overwrites this with 1 for front, 2 for back or 0 for stop before
     * callBack reports it; setLiveView does not change it.
     */
    private int liveState;

    /**
     * Passed through unchanged as the second argument of every onLive call.
     */
    private int liveInvitePerson;

    private OnLiveOpenPopWindowListener onLiveOpenPopWindowListener;
    private OnDismissListener onDismissListener;
    /**
     * Chooses the prompt text, so it must be assigned before initPopWindow runs, as the
     * constructor does.
     */
    private boolean isHideOnlinePerson;


    public void setOnLiveOpenPopWindowListener(OnLiveOpenPopWindowListener onLiveOpenPopWindowListener) {
        this.onLiveOpenPopWindowListener = onLiveOpenPopWindowListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }


    public OpenPhotoPopWindow(Context context, View view, int liveState, boolean isHideOnlinePerson, int liveInvitePerson) {
        this.mContext = context;
        this.view = view;
        this.liveState = liveState;
        this.isHideOnlinePerson = isHideOnlinePerson;
        this.liveInvitePerson = liveInvitePerson;
        // initPopWindow must come first, because init builds the PopupWindow around the view that
        // initPopWindow inflates.
        initPopWindow();
        init(view);
    }


    /**
     * 设置Popwindow正常显示
     */
    public void showAtLocation() {
        // Centres the popup with no offset over the window that holds the anchor view.
        if (mPopupWindow != null && view != null) {
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    private void init(View view) {
        //设置PopupWindow
        mPopupWindow = new PopupWindow(photoPopWindowGridView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        // Because the popup is focusable and has a background drawable, the system can close it,
        // for example with the back key. That dismissal also reaches onDismissListener through the
        // hook below.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });

        int[] location = new int[2];
        view.getLocationOnScreen(location);

    }


    private void initPopWindow() {
        //加载弹窗布局
        photoPopWindowGridView = View.inflate(mContext, R.layout.item_photo_popwindow, null);
        initPopView(photoPopWindowGridView);
        getMeasuMsgSpecSize(photoPopWindowGridView);
    }

    private void getMeasuMsgSpecSize(View view) {
        // Measures with no size limit, so the view reports its natural size before any window
        // holds it.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initPopView(View view) {
        photo_root = (LinearLayout) view.findViewById(R.id.photo_root);
        tv_select_photo = (TextView) view.findViewById(R.id.tv_select_photo);
        back_camera_ll = (LinearLayout) view.findViewById(R.id.back_camera_ll);
        before_camera_ll = (LinearLayout) view.findViewById(R.id.before_camera_ll);
        stop_camera_ll = (LinearLayout) view.findViewById(R.id.stop_camera_ll);

        close = (ImageView) view.findViewById(R.id.close);

        // The stop option starts hidden; only setLiveView with a nonzero state shows it.
        stop_camera_ll.setVisibility(View.GONE);

        before_camera_iv = (ImageView) view.findViewById(R.id.before_camera_iv);
        back_camera_iv = (ImageView) view.findViewById(R.id.back_camera_iv);
        stop_camera_iv = (ImageView) view.findViewById(R.id.stop_camera_iv);
        before_camera_tv = (TextView) view.findViewById(R.id.before_camera_tv);
        back_camera_tv = (TextView) view.findViewById(R.id.back_camera_tv);
        stop_camera_tv = (TextView) view.findViewById(R.id.stop_camera_tv);
        registerClick();
        setTextViewText(tv_select_photo);
    }

    private void setTextViewText(TextView tv_select_photo) {
        // false gives the camera choice prompt; true gives the prompt used when the host invites
        // the user.
        if (!isHideOnlinePerson) {
            tv_select_photo.setText("请选择摄像头:");
        } else {//主持人邀请时的提示
            tv_select_photo.setText("主持人邀请你打开动态场景:");
        }
    }


    /**
     * 初始化当前的操作状态
     *
     * @param liveState :1则为前置，2则为后置，0则为停止直播
     */
    public void setLiveView(int liveState) {

        // For example, setLiveView(1) colours the front option orange, marks it selected and shows
        // stop. A later tap on front then only closes, while a tap on back calls onLive(2,
        // liveInvitePerson). A nonzero state other than 1 or 2 shows stop without marking a
        // camera.
        if (liveState == 0) {//停止直播
            stop_camera_ll.setVisibility(View.GONE);
        } else {
            if (liveState == 1) {
                beforeCameraSelect();
            } else if (liveState == 2) {
                backCameraSelect();
            }
            stop_camera_ll.setVisibility(View.VISIBLE);
        }

    }


    private void registerClick() {
        before_camera_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveState = 1;
                // Reports only if the front camera is not already marked; otherwise it just
                // closes.
                if (!beformSelectState) {
                    callBack();
                } else {
                    dismiss();
                }
            }
        });
        back_camera_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveState = 2;
                boolean isPressed = back_camera_tv.isPressed();
                if (!backSelectState) {
                    callBack();
                } else {
                    dismiss();
                }
            }
        });
        stop_camera_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveState = 0;
                // Stop always reports state 0, whatever camera is marked.
                callBack();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void callBack() {
        if (null != onLiveOpenPopWindowListener) {
            onLiveOpenPopWindowListener.onLive(liveState, liveInvitePerson);
        }
        dismiss();
    }

    /**
     * 关闭控件
     */
    private void dismiss() {
        // The guard makes repeated calls, or calls before showAtLocation, do nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void beforeCameraSelect() {
        before_camera_tv.setTextColor(mContext.getResources().getColor(R.color.orange));
        before_camera_iv.setPressed(true);
        // Nothing here clears the mark, so within one popup both cameras can end up marked.
        beformSelectState = true;
    }

    public void backCameraSelect() {
        back_camera_tv.setTextColor(mContext.getResources().getColor(R.color.orange));
        back_camera_iv.setPressed(true);
        backSelectState = true;
    }


    public interface OnLiveOpenPopWindowListener {
        void onLive(int livestate, int liveInvitePerson);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
