/*
 * Opens the profile page of the user whose id follows "yjhmak=" in the URL.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;

public class PersonInfoStrategy extends UrlInterceptStrategy {

    @Override
    public void urlIntercept(String url, Context context) {
        StringBuilder urlBuilder = new StringBuilder(url);
        String userId = getUserId(url,urlBuilder);

        // An id of "0" opens nothing.
        if (userId != null && !userId.equals("0")) {
            Utils.startPersonInformationActivity(context,userId);
        }
    }

    private static String  getUserId(String url, StringBuilder urlBuilder) {
        L.d("","--->>>appendTokenByUrl url:"+url);
        if(!TextUtils.isEmpty(url)){
            String[] result = url.split("yjhmak=");
            if(result != null && result.length > 1){
                return result[1];
            }
        }
        return "";
    }


}
