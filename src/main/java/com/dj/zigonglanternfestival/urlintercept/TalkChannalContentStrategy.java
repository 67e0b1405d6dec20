/*
 * Opens topic details for the id that follows "htxx&id=" in the URL, passing a GGList of type "1"
 * to Utils.jumpActivity.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.Utils;

public class TalkChannalContentStrategy extends ConcreteUrlInterceptStrategy {

    @Override
    public void urlIntercept(String url, Context context) {
        String talkContent = getTalkContent(url);
        if(!TextUtils.isEmpty(talkContent)){
            GGList ggList = new GGList();
            ggList.setHt_type("1");
            ggList.setHt_id(talkContent);
            Utils.jumpActivity(context, "", ggList);
        }
    }

    /**
     * 例如 mas://action=htxx&id=35
     * 取出 "htxx&id=" 之后的内容
     * @param url
     */
    private static String getTalkContent(String url) {
        if (url != null) {
            String[] result = url.split("htxx&id=");
            if (result != null && result.length > 1) {
                return result[1];
            }
        }
        return null;
    }
}
