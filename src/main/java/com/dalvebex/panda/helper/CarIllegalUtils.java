package com.dalvebex.panda.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.IllegalInfoEntity;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.UrlVauleUtils;
import com.dj.zigonglanternfestival.utils.WebViewUtils;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.selfpunishment.CommisionAgreement;
import com.dalvebex.panda.utils.ClassNameUtil;

/**
 * 车辆违章需要用到的方法
 */
public class CarIllegalUtils {

    /**
     * 设置违法图片
     *
     * @param context
     * @param container
     * @param wftpdz
     * @param illegalInfoEntity
     * @param cxkkdz
     * @param appPv
     * @param wztpmsg
     */
    public static void setWftpdz(final Context context,View container,final String wftpdz, final IllegalInfoEntity illegalInfoEntity, final String cxkkdz, TextView appPv,String wztpmsg){
        Log.i("", "--->>>wftpdz:" + wftpdz);
        Log.i("", "--->>>wztpmsg:" + wztpmsg);
        if (!TextUtils.isEmpty(wftpdz)){
            container.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(wztpmsg)){
                appPv.setText(wztpmsg);
            }else {
                container.setVisibility(View.GONE);
            }
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassNameUtil.judgeClassNameForAdapterCKWFTP(context);
                    saveLocalIllegalInfoEntity(wftpdz,illegalInfoEntity );
                    BaseWebViewUtils.startBaseWebViewActivity(context, wftpdz);
                }
            });
        }else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 显示绑定提示框
     *
     * @param mContext
     */
    private static void showBindMessage(Context mContext) {
        String contentStr = SharedPreferencesUtil.getString("BIND_DIALOG_CONTENT");
        String yesCommon = SharedPreferencesUtil.getString("BIND_DIALOG_SUBMIT");

        CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
        commonDialogEntity.setContext(mContext);
        commonDialogEntity.setContentStr(contentStr);
        commonDialogEntity.setYesStr(yesCommon);
        commonDialogEntity.setTitleStr("温馨提示");
        commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                                         @Override
                                         public void cancelClick() {

                                         }

                                         @Override
                                         public void confirmClick() {
                                             //跳转到认证车辆
                                             GGList ggList = new GGList();
                                             ggList.setHt_type("10008");
                                             AdvertisementJump.jumpActivity(mContext, "", ggList);
                                         }
                                     }
        );
        CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);
        commonDialogFactory.createDialog().show();
    }

    /**
     * 保存本地的违法详情对象
     *
     * @param wftpdz
     * @param illegalInfoEntity
     */
    private static void saveLocalIllegalInfoEntity(String wftpdz, IllegalInfoEntity illegalInfoEntity) {
        String hpzl = UrlVauleUtils.getParmerValueByKey(wftpdz, "a");
        String ccxd = UrlVauleUtils.getParmerValueByKey(wftpdz, "b");
        illegalInfoEntity.setA(hpzl);
        illegalInfoEntity.setB(ccxd);
        WebViewUtils.illegalInfoEntity = illegalInfoEntity;
    }

    /**
     * 设置订阅操作
     *
     * @param cardNumberTip
     * @param subscribeTip
     * @param subscribeWapUrl
     */
    public static void setSubscribeOperation(Context context,TextView cardNumberTip, final String subscribeTip, String subscribeWapUrl) {
        if (cardNumberTip != null) {
            if (!TextUtils.isEmpty(subscribeWapUrl) && !TextUtils.isEmpty(subscribeTip)) {
                cardNumberTip.setVisibility(View.VISIBLE);
                cardNumberTip.setText(subscribeTip);
                cardNumberTip.setBackgroundResource(R.drawable.shape_message_list_nick_master_bg_hollow);
                cardNumberTip.setTextColor(Color.parseColor("#fc823f"));

                cardNumberTip.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClassNameUtil.judgeClassNameForAdapterXXDY(context);
                                BaseWebViewUtils.startBaseWebViewActivity(context,subscribeWapUrl, null, false, null);
                            }
                        });
            } else {
                cardNumberTip.setVisibility(View.GONE);
                cardNumberTip.setOnClickListener(null);
            }
        }
    }

    /**
     * 判断该条帖子状态是否完结，未完结时打开对应页面
     *
     * @param mContext
     * @param isFinsh  为0时为未完结
     * @return
     */
    public static boolean isDoFinishTopic(Context mContext, String isFinsh,String wztpdz) {
        if (!TextUtils.isEmpty(isFinsh) && isFinsh.equals("0")) {
            BaseWebViewUtils.startBaseWebViewActivity(mContext,addXH(wztpdz), "", false, null);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 拼接xh参数
     *
     * @param wztpdz
     * @return
     */
    private static String addXH(String wztpdz) {
        String xh = SharedPreferencesUtil.getString("xh");
        StringBuffer stringBuffer = new StringBuffer(wztpdz);
        if (!wztpdz.contains("xh")) {
            if (stringBuffer.toString().contains("?")) {
                stringBuffer.append("&xh=" + xh);
            } else {
                stringBuffer.append("?xh=" + xh);
            }
        }
        return stringBuffer.toString();
    }
    /**
     * 启动自处罚证明签约页面
     *
     * @param mContext
     */
    public static void startCommisionAgreement(Context mContext) {
        Intent intent = new Intent(mContext, CommisionAgreement.class);
        intent.putExtra("skip_captcha", "1");
        mContext.startActivity(intent);
    }
}
