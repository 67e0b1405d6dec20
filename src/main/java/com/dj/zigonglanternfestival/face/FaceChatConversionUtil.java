/*
 * Chat variant of the emoji converter. It has its own singleton, which loads its own table through
 * the inherited parseData and renders through the same regex lookup.
 */
package com.dj.zigonglanternfestival.face;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * 聊天用的表情转换：表情表来自 assets/emoji_chat，用法同 FaceConversionUtil
 */
public class FaceChatConversionUtil extends FaceConversionUtil {

    private static FaceChatConversionUtil mFaceChatConversionUtil;

    private FaceChatConversionUtil() {
    }

    /**
     * A separate instance from the base class singleton, so the chat table and the normal table
     * are each held in their own emojiMap.
     */
    public static synchronized FaceChatConversionUtil getInstace() {
        if (mFaceChatConversionUtil == null) {
            mFaceChatConversionUtil = new FaceChatConversionUtil();
        }
        return mFaceChatConversionUtil;
    }

    /**
     * 读取聊天表情配置文件
     */
    @Override
    public void getFileText(Context context) {
        parseData(FileUtils.getChatEmojiFile(context));
    }

    /**
     * 得到一个带聊天表情图片的 SpannableStringBuilder
     */
    public SpannableStringBuilder getChatExpressionString(Context context, CharSequence str) {
        // Type "2" is not "1", so chat faces always get the 20dp body size.
        return getExpressionString(context, str, "2");
    }
}
