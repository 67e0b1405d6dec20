/*
 * Wires up views and navigation on a traffic-violation screen: views are shown or hidden depending
 * on whether a url or label is empty, and clicks open a web page through BaseWebViewUtils.
 * setWftpdz copies the url's "a" and "b" parameters into the given entity and publishes it through
 * the static WebViewUtils.illegalInfoEntity before launching. isDoFinishTopic tells the caller
 * whether to finish, and it opens the topic page with the stored "xh" value appended by addXH.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dj.zigonglanternfestival.info.IllegalInfoEntity;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.UrlVauleUtils;
import com.dj.zigonglanternfestival.utils.WebViewUtils;
import com.dalvebex.panda.R;
import com.dalvebex.panda.selfpunishment.CommisionAgreement;

public class CarIllegalUtils {


    /**
     * Hides the view when wftpdz is null or empty; otherwise each click parses "a" and "b" from
     * wftpdz, e.g. "…?a=7&b=9" gives 7 and 9.
     */
    public static void setWftpdz(final Context context, final View id_wftudz_view, final String wftpdz, final IllegalInfoEntity illegalInfoEntity) {
        Log.i("", "--->>>wftpdz:" + wftpdz);
        if (!TextUtils.isEmpty(wftpdz)) {
            id_wftudz_view.setVisibility(View.VISIBLE);
            id_wftudz_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String a = UrlVauleUtils.getParmerValueByKey(wftpdz, "a");
                    String b = UrlVauleUtils.getParmerValueByKey(wftpdz, "b");
                    illegalInfoEntity.setA(a);
                    illegalInfoEntity.setB(b);
                    // The static field holds the same entity object, not a copy, and it is
                    // assigned before the activity starts.
                    WebViewUtils.illegalInfoEntity = illegalInfoEntity;
                    BaseWebViewUtils.startBaseWebViewActivity(context, wftpdz, "TYPE_ILLEGAL_IMAGE_SHOW");
                }
            });
        } else {
            id_wftudz_view.setVisibility(View.GONE);
        }
    }


    public static void setSubscribeOperation(final Context context, TextView subscribeTv, final String subscribe_button_name, final String subscribe_wap_url) {
        if (subscribeTv != null) {
            // The button needs both the url and the name; clearing the listener drops any handler
            // left on this view by an earlier call.
            if (TextUtils.isEmpty(subscribe_wap_url) || TextUtils.isEmpty(subscribe_button_name)) {
                subscribeTv.setVisibility(View.GONE);
                subscribeTv.setOnClickListener(null);
            } else {
                subscribeTv.setVisibility(View.VISIBLE);
                subscribeTv.setText(subscribe_button_name);
                subscribeTv.setBackgroundResource(R.drawable.shape_message_list_nick_master_bg_hollow);
                subscribeTv.setTextColor(Color.parseColor("#fc823f"));
                subscribeTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaseWebViewUtils.startBaseWebViewActivity(context, subscribe_wap_url, null,
                                false, null);
                    }
                });
            }
        }
    }

    /**
     * Returns true, meaning the caller may finish, unless sfzwt is exactly "0"; in that case it
     * opens zt_url with "xh" added and returns false.
     */
    public static boolean isDoFinishTopic(Context context, String sfzwt, String zt_url) {
        boolean isDoFinish = true;
        if (!TextUtils.isEmpty(sfzwt) && sfzwt.equals("0")) {
            BaseWebViewUtils.startBaseWebViewActivity(context, addXH(zt_url), "",
                    false, null);
            isDoFinish = false;
        }
        return isDoFinish;
    }


    // Appends the stored "xh" value as a query parameter unless the url already carries it
    private static String addXH(String zt_url) {
        String xh = SharedPreferencesUtil.getString("xh");
        StringBuffer sf = new StringBuffer(zt_url);
        // The check matches "xh" anywhere in the url, not only as a parameter name; with a stored
        // xh of 5, "h/p" becomes "h/p?xh=5" and "h/p?a=1" becomes "h/p?a=1&xh=5".
        if (!zt_url.contains("xh")) {
            if (sf.toString().contains("?")) {
                sf.append("&xh=" + xh);
            } else {
                sf.append("?xh=" + xh);
            }

        }
        return sf.toString();
    }

    public static void startCommisionAgreement(Context context) {
        Intent intent = new Intent(context, CommisionAgreement.class);
        // The extra is the string "1", not a boolean.
        intent.putExtra("skip_captcha", "1");
        context.startActivity(intent);

    }
}
