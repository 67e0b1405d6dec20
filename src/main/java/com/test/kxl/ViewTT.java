/*
 * Pools inflated image_item LinearLayouts in one static queue shared by all callers:
 * getLinearLayout reuses a queued layout, or inflates a new one when the queue is empty, and
 * addLinearLayout hands a layout back for reuse.
 */
package com.test.kxl;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jallerel.talkback.R;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ViewTT {

    private static ConcurrentLinkedQueue querue = new ConcurrentLinkedQueue<>();


    public static LinearLayout getLinearLayout(Context context){

        if(querue.isEmpty()){
            return (LinearLayout) LayoutInflater.from(context).inflate(R.layout.image_item,null);
        }else{
            return (LinearLayout) querue.remove();
        }


    }

    public static void addLinearLayout(LinearLayout linearLayout){
        querue.offer(linearLayout);

    }
}
