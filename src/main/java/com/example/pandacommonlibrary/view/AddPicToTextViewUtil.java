/*
 * Puts an icon in front of text in a TextView: the text is prefixed with a five-character
 * placeholder, and an ImageSpan drawing a 29 by 17 dp drawable is laid over its first four
 * characters.
 */
package com.example.pandacommonlibrary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.di.common_lib.Utils;
import com.example.pandacommonlibrary.R;

/**
 * AddPicToTextViewUtil:在TextView文字前添加图片
 *
 */
public class AddPicToTextViewUtil {

    public static void addPic(String time, TextView textView, Context context) {
        //此处为添加图片的部分
        String simbol = "icon ";
        String content = simbol + time;//前4个字符作为图片的占位
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_talk_top);
        drawable.setBounds(0, 0, Utils.dip2px(context,29), Utils.dip2px(context,17));//这里设置图片的大小
        //用ImageSpan对象替换你指定的字符串,这样就达到了表情和文字同时显示的目的
        ImageSpan imageSpan = new ImageSpan(drawable, 80);
        SpannableString spannableString = new SpannableString(content);
        //替换下标0到3的字符
        spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }
}
