/*
 * Full-screen popup that shows a user's profile card with follow and private-chat actions. The
 * constructor inflates the content view, then setPopupWindow installs it with a translucent
 * backdrop, binds the views and registers this class as the click handler. setUserData fills in
 * the card and decides the follow state and whether the chat entry is shown. onClick handles all
 * of them: follow updates the label, calls TalkOP and reports "1" to the listener. Close and the
 * backdrop dismiss the popup, and private chat dismisses it and then forwards the view.
 */
package com.jallerel.talkback.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.info.MasterUserInfo;
import com.dj.zigonglanternfestival.ui.CircleImageView;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

public class PowWindow extends PopupWindow implements View.OnClickListener {
    private LinearLayout ll_popwindow;
    private LinearLayout ll_popwindow_father;
    private CircleImageView iv_popwindow_head_photo;
    private TextView tv_popwindow_username;
    private TextView tv_popwindow_userid;
    private TextView tv_popwindow_attention;
    private TextView tv_popwindow_signature;
    private TextView tv_popwindow_attention_amonut;
    private TextView tv_popwindow_fans_amount;
    private TextView tv_popwindow_private_chat;
    private ImageView tv_popwindow_close;
    private View mContentView;
    private Context mContext;
    private OnItemClickListener mListener;
    private boolean flag = false;
    private MasterUserInfo masterUserInfo;

    public interface OnItemClickListener {
        void setOnItemClick(View v);

        void setOnPopWindowAttention(String attention);
    }

    public PowWindow(Context context) {
        super(context);
        mContext = context;
        // init must run first, because setPopupWindow reads mContentView.
        init(context);
        setPopupWindow();
    }

    private LinearLayout popwindow_ll_chat_root;
    private View view_line;
    public void setUserData(MasterUserInfo masterUserInfo, String attention) {
        this.masterUserInfo = masterUserInfo;
        GlideImageLoaderUtils.circlePandaImageLoader(mContext,masterUserInfo.getAvatar(),iv_popwindow_head_photo);
        tv_popwindow_username.setText(masterUserInfo.getNick());
        tv_popwindow_userid.setText("云驾号:"+masterUserInfo.getUserid());
        tv_popwindow_signature.setText(masterUserInfo.getSignature());
        tv_popwindow_attention_amonut.setText(masterUserInfo.getGzzs());
        tv_popwindow_fans_amount.setText(masterUserInfo.getFs());
        // Only "0" counts as not followed; any other value, including null, shows the followed
        // label.
        if ("0".equals(attention)){
            tv_popwindow_attention.setText("关注");
            tv_popwindow_attention.setOnClickListener(this);
        }else {
            tv_popwindow_attention.setText("已关注");
            // Removing the listener means a user who is already followed cannot be followed again
            // from this card.
            tv_popwindow_attention.setOnClickListener(null);
            tv_popwindow_attention.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

        // Hide the private chat entry when viewing one's own profile
        String user_id = SharedPreferencesUtil.getString("PREF_USER_ID");
        // The stored user id must be non-null here, because equals is called on it; a match hides
        // both the chat entry and its divider line.
        popwindow_ll_chat_root.setVisibility(user_id.equals(masterUserInfo.getUserid())?View.GONE:View.VISIBLE);
        view_line.setVisibility( user_id.equals(masterUserInfo.getUserid())?View.GONE:View.VISIBLE);
    }


    private void setPopupWindow() {
        this.setContentView(mContentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // The ARGB value is semi-transparent black, so the screen behind stays visible under the
        // card.
        ColorDrawable dw = new ColorDrawable(0x66000000);
        this.setBackgroundDrawable(dw);
        // Together with the focusable setting and the background drawable, this lets touches
        // outside the content reach the popup.
        this.setOutsideTouchable(true);
        tv_popwindow_close = (ImageView) mContentView.findViewById(R.id.tv_popwindow_close);
        iv_popwindow_head_photo = (CircleImageView) mContentView.findViewById(R.id.iv_popwindow_head_photo);
        tv_popwindow_username = (TextView) mContentView.findViewById(R.id.tv_popwindow_username);
        tv_popwindow_userid = (TextView) mContentView.findViewById(R.id.tv_popwindow_userid);
        tv_popwindow_signature = (TextView) mContentView.findViewById(R.id.tv_popwindow_signature);
        tv_popwindow_attention_amonut = (TextView) mContentView.findViewById(R.id.tv_popwindow_attention_amonut);
        tv_popwindow_fans_amount = (TextView) mContentView.findViewById(R.id.tv_popwindow_fans_amount);
        tv_popwindow_attention = (TextView) mContentView.findViewById(R.id.tv_popwindow_attention);
        tv_popwindow_private_chat = (TextView) mContentView.findViewById(R.id.tv_popwindow_private_chat);
        ll_popwindow_father = (LinearLayout) mContentView.findViewById(R.id.ll_popwindow_father);
        ll_popwindow = (LinearLayout) mContentView.findViewById(R.id.ll_popwindow);
        view_line = mContentView.findViewById(R.id.view_line);
        popwindow_ll_chat_root = (LinearLayout) mContentView.findViewById(R.id.popwindow_ll_chat_root);
        // ll_popwindow_father is the backdrop that dismisses on click; ll_popwindow is the card
        // and takes its own clicks.
        ll_popwindow_father.setOnClickListener(this);
        ll_popwindow.setOnClickListener(this);
        // This listener is registered here for every popup; setUserData removes it for users who
        // are already followed.
        tv_popwindow_attention.setOnClickListener(this);
        tv_popwindow_private_chat.setOnClickListener(this);
        tv_popwindow_close.setOnClickListener(this);
    }

    private void init(Context context) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.popwindow, null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_popwindow_attention) {
            setAttentionButton();
        } else if (v.getId() == R.id.tv_popwindow_close) {
            dismiss();
        } else if (v.getId() == R.id.ll_popwindow_father) {
            dismiss();
        } else if (v.getId() == R.id.ll_popwindow) {
            // Clicks on the content area must not reach the dismissing parent
            isShowing();
        } else if (v.getId() == R.id.tv_popwindow_private_chat) {
            // The popup dismisses before the listener runs, so the listener sees it already
            // closed.
            dismiss();
            if (mListener != null) {
                mListener.setOnItemClick(v);
            }
        }
    }

    private void setAttentionButton() {
        // The label and color change first, then TalkOP is called with both flags true, and then
        // the listener gets "1", the same non-"0" value setUserData treats as followed.
        tv_popwindow_attention.setText("已关注");
        tv_popwindow_attention.setTextColor(mContext.getResources().getColor(R.color.gray));
        TalkOP.getInstance(mContext).attentionChannel(true,true);
        if (mListener!=null){
            mListener.setOnPopWindowAttention("1");
        }
    }
}
