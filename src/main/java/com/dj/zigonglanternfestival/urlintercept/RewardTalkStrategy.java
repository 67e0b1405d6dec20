/*
 * Starts the reward-question view through Utils.startNearByFragment, filtered by the id that
 * follows "action=faq&id=" in the URL; a URL without that id does nothing.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.Utils;

public class RewardTalkStrategy extends ConcreteUrlInterceptStrategy {

    @Override
    public void urlIntercept(String url, Context context) {
        String talkContent = getTalkContent(url);
        if(!TextUtils.isEmpty(talkContent)){
            GGList ggList = new GGList();
            ggList.setHt_type("106");
            ggList.setTag_type(talkContent);
            Utils.startNearByFragment(context, "", ggList);
        }
    }

    /**
     * 例如 mas://action=faq&id=35
     * 取出 "action=faq&id=" 之后的内容
     *
     * @param url
     */
    private static String getTalkContent(String url) {
        if (url != null) {
            String[] result = url.split("action=faq&id=");
            if (result != null && result.length > 1) {
                return result[1];
            }
        }
        return null;
    }
}
