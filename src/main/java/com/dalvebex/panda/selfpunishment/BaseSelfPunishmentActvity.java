/*
 * Gives the self-punishment screens a shared frame: a step title bar plus a body area into which
 * each subclass's own layout is inserted. onCreate stores this instance as the context and reads
 * the stored phone and password into userName and password. setContentView builds the frame and
 * uses that context, so it must be called after super.onCreate in the subclass. initView looks up
 * the step titles in the frame, so it has to run after setContentView. setTextColor highlights the
 * current step, and setShareOperation attaches the user id to a share link and shows the share
 * button.
 */
package com.dalvebex.panda.selfpunishment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.helper.CommonShareHelper;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.AjaxBaseActivity;
import com.dalvebex.panda.R;

public abstract class BaseSelfPunishmentActvity extends AjaxBaseActivity {
    String TAG = getClass().getName();
    /**
     * Assigned in onCreate and used by setContentView for inflation.
     */
    private Context                 mContext;
    private LinearLayout                baseLayout;
    protected LinearLayout              mTitleLayout;
    private RelativeLayout              mBaseView;
    private TextView                    mTvInform, mTvPunish, mTvOnlinePayment,id_finish_tv;
    public TextView                     mTvQuiry;
    /**
     * Read from the WEIBO_PHONE and WEIBO_PASSWORD preferences on every onCreate, and used by
     * subclasses to build authenticated requests.
     */
    public String userName, password;
    private String newShareWapLink;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mContext = this;
        Log.i(TAG, "onCreate()");
        userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
        password = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
    }



    @Override
    public void setContentView(int layoutResID) {
        // The frame layout is inflated first. The subclass layout is then inflated separately and
        // added into base_layout, filling it.
        mBaseView  = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.self_punishment, null);
        mTitleLayout = (LinearLayout) mBaseView.findViewById(R.id.publish_title_layout);
        baseLayout = (LinearLayout) mBaseView.findViewById(R.id.base_layout);
        View view = LayoutInflater.from(mContext).inflate(layoutResID, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        baseLayout.addView(view);
        // The frame, not the subclass layout, becomes the real content view, so all view lookups
        // in initView go through mBaseView.
        super.setContentView(mBaseView);
        Log.i(TAG, "setContentView()");
    }

    @Override
    public void initView() {
        super.initView();
        hideToolButton();
        hideToolImageButton();
        showBackButton();
        // Every self-punishment screen starts with the tool buttons hidden, a back button shown
        // and the same default title, which subclasses may override after calling super.
        setTitle("自助处罚");

        mTvQuiry = (TextView) mBaseView.findViewById(R.id.inquiry);
        mTvInform = (TextView) mBaseView.findViewById(R.id.inform);
        mTvPunish = (TextView) mBaseView.findViewById(R.id.punish);
        mTvOnlinePayment = (TextView) mBaseView.findViewById(R.id.online_payment);
        id_finish_tv = (TextView) mBaseView.findViewById(R.id.id_finish_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public abstract void onReload(View v);

    /**
     * Needs setContentView to have run first, because mTitleLayout is assigned there.
     */
    public void hideTitleLayout() {
        mTitleLayout.setVisibility(View.GONE);
    }

    /**
     * 高亮当前步骤对应的标题
     */
    public void setTextColor(int step) {
        // Only the chosen step is coloured and earlier colours are never reset, so calling with 2
        // and then 3 leaves both highlighted. Any value outside 1 to 5 falls back to the inquiry
        // step.
        switch (step) {
            case 1:
                mTvQuiry.setTextColor(getResources().getColor(R.color.step_color));
                break;
            case 2:
                mTvInform.setTextColor(getResources().getColor(R.color.step_color));
                break;
            case 3:
                mTvPunish.setTextColor(getResources().getColor(R.color.step_color));
                break;
            case 4:
                mTvOnlinePayment.setTextColor(getResources().getColor(R.color.step_color));
                break;
            case 5:
                id_finish_tv.setTextColor(getResources().getColor(R.color.step_color));
                break;
            default:
                mTvQuiry.setTextColor(getResources().getColor(R.color.step_color));
                break;
        }
    }

    /**
     * 实现分享，分享链接附带用户 id
     */
    protected void setShareOperation(final ShareContentEntity shareOperation, final String shareImgUrl, final String shareUrl) {
        // The user id is read at call time, so the link carries whichever id is stored when the
        // share is set up.
        String xmyjh = SharedPreferencesUtil.getString("PREF_USER_ID");
        newShareWapLink = shareUrl;
        // Picks the separator from whether the URL already has a query. A link ending in "page"
        // becomes "page?xmyjh=<id>", while "page?a=1" becomes "page?a=1&xmyjh=<id>".
        if(!shareUrl.contains("?")){
            newShareWapLink += "?xmyjh=" + xmyjh;
        }else{
            newShareWapLink += "&xmyjh=" + xmyjh;
        }
        L.i(TAG,"--->>>setShareOperation newShareWapLink:"+newShareWapLink +",shareImgUrl:"+shareImgUrl);
        //显示右上角的分享按钮,并将点击事件注册
        id_map_share_rl.setVisibility(View.VISIBLE);
        id_map_share_rl.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The click reads the newShareWapLink field, so it shares the link built by the
                 // most recent call.
                 CommonShareHelper.showCommonShareDialog(context, shareOperation,shareImgUrl,newShareWapLink);
             }
        });
    }
}
