/*
 * Keeps the Context given at construction until onDestory clears the reference.
 */
package com.dj.zigonglanternfestival.question.reward.holder;

import android.content.Context;

public class RechargeGold {
    private Context context ;
    /**
     * 充值金币
     */
    public RechargeGold(Context context){
        this.context = context ;
    }
    public void onDestory(){
        context = null;
    }

}
