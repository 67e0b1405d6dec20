/*
 * A compound button that switches between a normal state and a busy state with an animated icon.
 * The constructors inflate the loading_button layout into this RelativeLayout and keep its text
 * view, its icon and the icon's AnimationDrawable. start and stop then toggle icon visibility,
 * enabled state, label and animation together, and setText picks the two labels they switch
 * between.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvebex.panda.R;

public class LoadingButton extends RelativeLayout {
    private String mStrNormalText = "提交";
    private String mStrLoadingText = "提交…";
    private ImageView mImgvLoadingIcon;
    private TextView mTvLoadingText;
    private RelativeLayout mRlayButton;
    private AnimationDrawable mAnim;

    private int mIntButtonWidth;
    private int mIntButtonHeight;

    public LoadingButton(Context context) {
        super(context);
        initView(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        // Reads the styleable by position: index 0 as a string resource id for the label and index
        // 1 as the text colour, white by default. Without a resource id the label stays the
        // default normal text. Only this two-argument constructor reads attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        int index = a.getResourceId(0, 0);
        String text = mStrNormalText;
        if (index > 0)
            text = (String) a.getResources().getText(index);
        int textColor = a.getColor(1, Color.WHITE);

        mTvLoadingText.setText(text);
        mTvLoadingText.setTextColor(textColor);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * A recorded non-zero width and height overwrite whatever the caller put in params.
     */
    public void setLayoutParams(RelativeLayout.LayoutParams params) {
        // This overloads, rather than overrides, setLayoutParams(ViewGroup.LayoutParams), so it
        // runs only when the argument's static type is RelativeLayout.LayoutParams.
        if (mIntButtonWidth > 0 && mIntButtonHeight > 0) {
            params.width = mIntButtonWidth;
            params.height = mIntButtonHeight;
        }
        super.setLayoutParams(params);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mRlayButton = (RelativeLayout) inflater.inflate(R.layout.loading_button, null);

        // 记录初始宽高，setLayoutParams 时使用
        mIntButtonWidth = mRlayButton.getWidth();
        mIntButtonHeight = mRlayButton.getHeight();

        mTvLoadingText = (TextView) mRlayButton.findViewById(R.id.loading_text);
        mImgvLoadingIcon = (ImageView) mRlayButton.findViewById(R.id.loading_icon);
        // The layout must give the icon an AnimationDrawable background, or this cast throws
        // during construction.
        mAnim = (AnimationDrawable) mImgvLoadingIcon.getBackground();

        this.addView(mRlayButton, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setText(String strNormalText, String strLoadingText) {
        mStrNormalText = strNormalText;
        mStrLoadingText = strLoadingText;

        // Only the normal label is shown, even when called during loading; the new loading label
        // appears on the next start.
        mTvLoadingText.setText(mStrNormalText);
    }

    public void setTextColor(ColorStateList color) {
        mTvLoadingText.setTextColor(color);
    }

    public void setTextColor(int color) {
        mTvLoadingText.setTextColor(color);
    }

    public void stop() {
        mImgvLoadingIcon.setVisibility(View.GONE);
        // setEnabled acts on this outer layout, so while loading the button stops performing its
        // own clicks.
        setEnabled(true);
        mTvLoadingText.setText(mStrNormalText);
        mAnim.stop();
    }

    public void start() {
        mImgvLoadingIcon.setVisibility(View.VISIBLE);
        setEnabled(false);
        mTvLoadingText.setText(mStrLoadingText);
        mAnim.start();
    }

    /**
     * Returns VISIBLE after start and GONE after stop, so callers can use it to tell whether
     * loading is in progress. Before either call it is whatever the layout sets.
     */
    public int getIconVisibility() {
        return mImgvLoadingIcon.getVisibility();
    }
}
