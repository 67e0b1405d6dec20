/*
 * Compound view that inflates its layout into itself and shows an avatar, a user name, a count
 * with the "人" suffix and a follow button. Each constructor first inflates the layout with init,
 * then wires the click handlers. The XML constructor also applies the head_portrait and amount
 * attributes. Clicks on the follow button and the avatar go to a CircleButtonListener. Hiding the
 * follow button widens the name's right margin to 25 dp, and showing it sets the margin to 5 dp.
 */
package com.jallerel.talkback.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.dj.zigonglanternfestival.info.MasterUserInfo;
import com.dj.zigonglanternfestival.ui.CircleImageView;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;

public class CircleButton extends LinearLayout {
    private CircleImageView civ_user_head_portrait;
    private TextView tv_circle_button_username;
    private TextView tv_circle_button_amount;
    private Button bt_circle_button_attention;
    private boolean flag = true;

    /**
     * The code-only constructor reads no attributes, so the avatar and count stay as the layout
     * defines them.
     */
    public CircleButton(Context context) {
        super(context);
        init(context);
        setAttentionClick();
        setImageClick();
    }

    public CircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        // When head_portrait is not set, it defaults to 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleButton, defStyleAttr, 0);
        int head_portrait = typedArray.getInt(R.styleable.CircleButton_head_portrait, 1);
        String username = typedArray.getString(R.styleable.CircleButton_username);
        String amount = typedArray.getString(R.styleable.CircleButton_amount);

        setHeadPortrait(head_portrait);
        setRoomAmount(amount);
        setAttentionClick();
        setImageClick();
        // The TypedArray is recycled only after every attribute has been read from it.
        typedArray.recycle();
    }

    /**
     * masterUserInfo must be non-null, because its nick and avatar are read directly.
     */
    public void setUserData(MasterUserInfo masterUserInfo) {
        tv_circle_button_username.setText(masterUserInfo.getNick());
        GlideImageLoaderUtils.circlePandaImageLoader(getContext(),masterUserInfo.getAvatar(),civ_user_head_portrait);
    }

    public void buttonDis(){
        attentionButtonDis();
        setMargin(25);
    }
    public void buttonAppear(){
        bt_circle_button_attention.setVisibility(VISIBLE);
        setMargin(5);
    }

    public void setAttentionClick() {
        bt_circle_button_attention.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // circleButtonListener must be set before the button can be clicked, because it is
                // called without a null check; the button hides itself only after the listener
                // returns.
                circleButtonListener.onCircleButtonAttention();
                attentionButtonDis();
                setMargin(25);
            }
        });
    }

    public void attentionButtonDis() {
        bt_circle_button_attention.setVisibility(GONE);
        setMargin(25);
    }

    /**
     * Converts dp to pixels. The cast works only while the name TextView is a direct child of a
     * LinearLayout, because LayoutParams here resolves to LinearLayout.LayoutParams.
     */
    private void setMargin(int i) {
        LayoutParams layoutParams = (LayoutParams) tv_circle_button_username.getLayoutParams();
        layoutParams.rightMargin = AndroidUtil.dip2px(getContext(), i);
        tv_circle_button_username.setLayoutParams(layoutParams);
    }

    private void setImageClick() {
        civ_user_head_portrait.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the follow button, this requires a listener to have been set first.
                circleButtonListener.OnClickButton(v);
            }
        });
    }

    public void setRoomAmount(String amount) {
        // For example, "12" shows as "12人", and a null amount shows as "null人" through string
        // concatenation.
        tv_circle_button_amount.setText(amount + "人");
    }

    public void setHeadPortrait(int position) {
        // The int goes to the loader as a string, so position 1 becomes "1".
        GlideImageLoaderUtils.circlePandaImageLoader(getContext(), position + "", civ_user_head_portrait);
    }

    public interface CircleButtonListener {
        void OnClickButton(View v);

        void onCircleButtonAttention();
    }

    private CircleButtonListener circleButtonListener;

    public void setCircleButtonListener(CircleButtonListener circleButtonListener) {
        this.circleButtonListener = circleButtonListener;
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this LinearLayout, and
        // the lookups below search them.
        View view = LayoutInflater.from(context).inflate(R.layout.circle_button, this, true);
        civ_user_head_portrait = (CircleImageView) view.findViewById(R.id.civ_user_head_portrait);
        tv_circle_button_username = (TextView) view.findViewById(R.id.tv_circle_button_username);
        tv_circle_button_amount = (TextView) view.findViewById(R.id.tv_circle_button_amount);
        bt_circle_button_attention = (Button) view.findViewById(R.id.bt_circle_button_attention);
    }
}
