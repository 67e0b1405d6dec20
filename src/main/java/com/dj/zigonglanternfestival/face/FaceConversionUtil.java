/*
 * Holds a table from bracketed face names to drawable resource names and turns matching tokens in
 * text into ImageSpans. parseData fills the table, the panel reads names and resource ids from it,
 * and getExpressionString scans text with a regex and looks each match up. Every method that
 * touches the table is synchronized, so a load on another thread does not run at the same time as
 * a read.
 */
package com.dj.zigonglanternfestival.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：把文字里的 [表情名] 换成对应的表情图片。
 * 表情表来自 assets/emoji，每行 "图片名,[表情名]"（图片为 drawable 资源），
 * 启动时由 getFileText 在后台线程读入。
 */
public class FaceConversionUtil {

    /**
     * Matches "[", then one or more characters that are not brackets, then "]". In "hi[smile]!" it
     * finds "[smile]", while "[]" and the outer part of nested brackets never match.
     */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static FaceConversionUtil mFaceConversionUtil;

    /** [表情名] -> drawable 资源名，按文件顺序 */
    protected final LinkedHashMap<String, String> emojiMap = new LinkedHashMap<String, String>();

    protected FaceConversionUtil() {
    }

    public static synchronized FaceConversionUtil getInstace() {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new FaceConversionUtil();
        }
        return mFaceConversionUtil;
    }

    /**
     * 读取表情配置文件
     */
    public void getFileText(Context context) {
        parseData(FileUtils.getEmojiFile(context));
    }

    /**
     * A null list leaves the current table untouched. Otherwise the table is cleared first, so a
     * reload replaces the old entries rather than merging with them.
     */
    protected synchronized void parseData(List<String> data) {
        if (data == null) {
            return;
        }
        emojiMap.clear();
        for (String line : data) {
            // Lines with fewer than two comma-separated parts are skipped, and anything after the
            // second part is ignored.
            String[] text = line.trim().split(",");
            if (text.length < 2) {
                continue;
            }
            String fileName = text[0].trim();
            // Strips the extension for getIdentifier, so "a.png" becomes "a". A name whose only
            // dot is at index 0 is kept as it is.
            int dot = fileName.lastIndexOf('.');
            if (dot > 0) {
                fileName = fileName.substring(0, dot);
            }
            // A duplicate face name overwrites the earlier file but keeps its first position in
            // the LinkedHashMap order.
            emojiMap.put(text[1].trim(), fileName);
        }
    }

    /** 表情面板用：按顺序的表情名 */
    synchronized List<String> getFaceNames() {
        // Returns a copy, so callers such as the panel may append to it without changing the
        // table.
        return new ArrayList<String>(emojiMap.keySet());
    }

    /** 表情名对应的 drawable 资源 id，没有时为 0 */
    synchronized int getFaceResId(Context context, String faceName) {
        String fileName = emojiMap.get(faceName);
        if (fileName == null) {
            return 0;
        }
        // getIdentifier returns 0 when no drawable has that name, which callers treat the same as
        // an unknown face.
        return context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
    }

    /**
     * 得到一个带表情图片的 SpannableStringBuilder
     *
     * @param str  原文字（可以已带样式）
     * @param type "1" 为标题中的小表情，其它为正文大小
     */
    public SpannableStringBuilder getExpressionString(Context context, CharSequence str, String type) {
        // Null input becomes an empty builder, so callers never get null back. Styled input keeps
        // its spans.
        SpannableStringBuilder builder = new SpannableStringBuilder(str == null ? "" : str);
        if (TextUtils.isEmpty(str)) {
            return builder;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Icon edge in pixels: type "1" gives 16dp and anything else 20dp. At density 3.0 that is
        // 48px or 60px.
        int size = (int) (("1".equals(type) ? 16 : 20) * density);
        // Matching runs on a String copy while spans go on the builder. Spans do not change the
        // characters, so the match offsets stay valid.
        Matcher matcher = FACE_PATTERN.matcher(builder.toString());
        while (matcher.find()) {
            int resId = getFaceResId(context, matcher.group());
            // Unknown names and names without a drawable stay as plain text.
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
