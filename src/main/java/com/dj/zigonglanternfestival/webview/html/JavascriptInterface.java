/*
 * Exposes openImage to page JavaScript: it finds the clicked image's index in the given list and
 * opens an image preview of that list at that index.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.content.Context;
import android.util.Log;

import com.dj.zigonglanternfestival.utils.Utils;

public class JavascriptInterface {

    private Context context;

    public JavascriptInterface(Context context){
        this.context=context;
    }

    @android.webkit.JavascriptInterface
    public void openImage(String img,String[]imgs){
        int i = 0;
        if(imgs != null && imgs.length > 0){
            for(int x = 0;x < imgs.length;x++){
                Log.i("","--->>>imgStr:" + imgs[x]);
                // If img appears more than once, the last match wins; no match, or a null or empty
                // list, leaves the index at 0.
                if(imgs[x].equals(img)){
                    i = x;
                }
            }
        }
        Utils.startPandaPreViewActivity(context, imgs, i);
    }
}
