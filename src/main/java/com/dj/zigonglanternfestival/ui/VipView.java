/*
 * A RelativeLayout, GONE from the start, that inflates layout_vip_type once in its constructor and
 * keeps that layout's badge ImageView in id_vip_iv. setVipViewType then only changes that image.
 * The container itself stays GONE until other code makes it visible.
 */
package com.dj.zigonglanternfestival.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.L;

public class VipView extends RelativeLayout {

    public static  final String VIP_TYPE_COMMON = "1";
    public static  final String VIP_TYPE_SILVER = "2";
    public static  final String VIP_TYPE_GLOD = "3";
    private static final String TAG = VipView.class.getSimpleName();

    private ImageView id_vip_iv;



    /**
     * Both shorter constructors chain into the three-argument one, so every path inflates the
     * badge layout exactly once.
     */
    public VipView(Context context) {
        this(context,null);
    }

    public VipView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVisibility(GONE);
        // No measure pass has run yet during construction, so both sizes passed here are 0.
        View vipTypeView=  getVipTypeView(getContext(),getMeasuredWidth(),getMeasuredHeight());
        addView(vipTypeView);

    }


    private View getVipTypeView(Context context, int measuredWidth, int measuredHeight) {
        LayoutInflater inflater=(LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Inflating with a null parent means the root's own layout attributes are not applied, and
        // addView then gives it RelativeLayout's default params.
        View cityGuideView=  inflater.inflate(R.layout.layout_vip_type, null);
         id_vip_iv = (ImageView) cityGuideView.findViewById(R.id.id_vip_iv);
        RelativeLayout id_vip_type_rl = (RelativeLayout) cityGuideView.findViewById(R.id.id_vip_type_rl);
        RelativeLayout.LayoutParams lp= (LayoutParams)id_vip_type_rl.getLayoutParams();
        // If the inner layout has params, its width and height are set to the given sizes, which
        // are 0 when called from the constructor.
        if(lp!=null){
            L.i(TAG,"--->>>lp:"+lp);
            lp.width=measuredWidth;
            lp.height = measuredHeight;
            id_vip_type_rl.setLayoutParams(lp);
        }else{
            L.i(TAG,"--->>>lp NULL");
        }

        return cityGuideView;

    }


    /**
     * VIP_TYPE_GLOD, VIP_TYPE_SILVER and VIP_TYPE_COMMON show the image with ic_vip_hj, ic_vip_bj
     * or ic_vip_pt as its background, and any other non-empty code hides it. A null or empty code
     * leaves the image as it was.
     */
    public void setVipViewType(String vipType) {
        L.i(TAG,"--->>>vipType:"+vipType);
        if(!TextUtils.isEmpty(vipType)&&id_vip_iv!=null) {
            if(vipType.equals(VipView.VIP_TYPE_GLOD)){
                id_vip_iv.setVisibility(VISIBLE);
                id_vip_iv.setBackgroundResource(R.drawable.ic_vip_hj);
            }else if(vipType.equals(VipView.VIP_TYPE_SILVER)){
                id_vip_iv.setVisibility(VISIBLE);
                id_vip_iv.setBackgroundResource(R.drawable.ic_vip_bj);
            }else if(vipType.equals(VipView.VIP_TYPE_COMMON)){
                id_vip_iv.setVisibility(VISIBLE);
                id_vip_iv.setBackgroundResource(R.drawable.ic_vip_pt);
            }else{
                id_vip_iv.setVisibility(GONE);
            }
        }

    }
}
