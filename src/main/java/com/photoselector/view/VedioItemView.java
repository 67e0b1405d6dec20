package com.photoselector.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.photoselector.model.Vedio;

/**
 * One cell of the video picker's grid: the video's thumbnail, its name and a check box that
 * reports to the listener.
 */
public class VedioItemView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    public interface OnVedioItemCheckedListener {
        void OnVedioCheckedChange(Vedio vedio, CompoundButton buttonView, boolean isChecked);
    }

    private final ImageView ivThumb;
    private final TextView tvName;
    private final CheckBox cbCheck;
    private Vedio vedio;
    private OnVedioItemCheckedListener listener;

    public VedioItemView(Context context, OnVedioItemCheckedListener listener) {
        super(context);
        this.listener = listener;
        ivThumb = new ImageView(context);
        ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivThumb.setBackgroundColor(Color.DKGRAY);
        addView(ivThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvName = new TextView(context);
        tvName.setTextColor(Color.WHITE);
        tvName.setBackgroundColor(0x80000000);
        tvName.setSingleLine(true);
        addView(tvName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        cbCheck = new CheckBox(context);
        addView(cbCheck, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        cbCheck.setOnCheckedChangeListener(this);
    }

    public void setItemWidth(int width) {
        setLayoutParams(new android.widget.AbsListView.LayoutParams(width, width));
    }

    public void setVedio(Vedio vedio, boolean checked) {
        this.vedio = vedio;
        tvName.setText(vedio.getName());
        cbCheck.setOnCheckedChangeListener(null);
        cbCheck.setChecked(checked);
        cbCheck.setOnCheckedChangeListener(this);
        String pic = vedio.getPicPath() != null ? vedio.getPicPath() : vedio.getVedioPath();
        Glide.with(getContext()).load(pic).into(ivThumb);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null && vedio != null) {
            listener.OnVedioCheckedChange(vedio, buttonView, isChecked);
        }
    }
}
