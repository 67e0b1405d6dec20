/*
 * Decides whether a one-key move-car request may go ahead: it asks FaceAuthenticationHelper for
 * the user's authentication state and then reports an allow/deny result to the registered
 * IsClickButton listener. When the "open_face_recognition" preference is anything other than "1",
 * the request is allowed straight away. Otherwise the free-area flag, real-name status and
 * driving-licence binding choose the result, and some paths first show a dialog asking the user to
 * authenticate or bind a licence. A separate confirmation dialog charges FIVETEENGOLD gold and
 * reports success only when the entity's gold count covers it. The Context must be an Activity,
 * and results are delivered only after setIsClickButton has been called.
 */
package com.dalvebex.panda.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jallerel.traffic.punish.MainActivity;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.helper.FaceAuthenticationHelper;
import com.dj.zigonglanternfestival.helper.GoldHelper;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.FaceAuthenticationEntity;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.utils.OneKeyMoveCarUtils;

public class  OneKeyMoveCarVerification {
    private Context context;
    /**
     * Receiver of every result; while it is null, dealWithCallBack drops results.
     */
    private IsClickButton clickButton;
    /**
     * Holds the authentication dialog last shown by showIdentityAuthenticationDialog, so that its
     * confirm handler can dismiss it.
     */
    private AbsCommonDialog dialog;
    /**
     * Gold cost that showPayMemberDialog puts into its message and checks against the user's
     * balance.
     */
    public static final int FIVETEENGOLD =50 ;//挪车需要50个金币

    /**
     * Each result is delivered as click(allowed, entity), followed at once by upDataFinish().
     */
    public interface IsClickButton{
        void click(boolean isClick,FaceAuthenticationEntity faceAuthenticationEntity);
        void upDataFinish();
    }
    public void setIsClickButton(IsClickButton clickButton){
        this.clickButton=clickButton;
    }
    /**
     * The context is later cast to Activity in oneKeyMoveCarVerification, so passing any other
     * Context throws ClassCastException there.
     */
    public OneKeyMoveCarVerification(Context context){
        this.context=context;
    }
    /**
     * flag is true inside the free area, as the branch comments below show; the result arrives
     * asynchronously through the listener, not as a return value.
     */
    public void oneKeyMoveCarVerification(final boolean flag, final String phone, final String moveCarMsg){
        new FaceAuthenticationHelper((Activity) context).isFaceAuthentication(new FaceAuthenticationHelper.OnFaceAuthenticationListener() {
            @Override
            public void onIsFaceAuthentication(FaceAuthenticationEntity faceAuthenticationEntity) {
                String open_face_recognition= SharedPreferencesUtil.getString("open_face_recognition");
                // An empty value or any value other than "1" switches the gating off, so the
                // request is allowed without looking at the entity.
                if(TextUtils.isEmpty(open_face_recognition)||(!open_face_recognition.equals("1"))) {
                    dealWithCallBack(true,faceAuthenticationEntity);
                    return;
                }
                // Outside the free area every recognised case reports true, and unverified users
                // may also be prompted; an is_bind value other than empty, "0" or "1" reports
                // nothing.
                if(!flag) {//不在免费区域内
                    if(faceAuthenticationEntity.getIs_authentication().equals("1")) {//是否实名认证
                        if(!faceAuthenticationEntity.getIs_vip().equals("1")) {//是否是VIP
                            dealWithCallBack(true,faceAuthenticationEntity);
                        }else{
                            dealWithCallBack(true,faceAuthenticationEntity);
                        }
                    }else {
                        // An empty is_bind is handled as "nothing known", so the real-name dialog
                        // is shown instead of the licence dialog.
                        if(!TextUtils.isEmpty(faceAuthenticationEntity.getIs_bind())) {
                            if (faceAuthenticationEntity.getIs_bind().equals("0")) {//没绑定驾驶证
                                showBindDriverDialog(faceAuthenticationEntity);
                                // The prompt is shown and the result is still true, so the request
                                // is not held up by the dialog.
                                dealWithCallBack(true,faceAuthenticationEntity);
                            }else if(faceAuthenticationEntity.getIs_bind().equals("1")) {//绑定了驾驶证
                                dealWithCallBack(true,faceAuthenticationEntity);
                            }
                        }else{
                            showIdentityAuthenticationDialog(faceAuthenticationEntity,true);
                            dealWithCallBack(true,faceAuthenticationEntity);
                        }
                    }
                }else{//在免费区域
                    if(!faceAuthenticationEntity.getIs_authentication().equals("1")) {
                        if (!TextUtils.isEmpty(faceAuthenticationEntity.getIs_bind())) {
                            if (faceAuthenticationEntity.getIs_bind().equals("0")) {//没绑定驾驶证
                                showBindDriverDialog(faceAuthenticationEntity);
                                dealWithCallBack(false,faceAuthenticationEntity);//不能免费处理
                            }else if(faceAuthenticationEntity.getIs_bind().equals("1")) {//绑定了驾驶证
                                if (faceAuthenticationEntity.getIs_vip().equals("1")) {
                                    dealWithCallBack(true,faceAuthenticationEntity);
                                }else{
                                    dealWithCallBack(true,faceAuthenticationEntity);
                                }
                            }
                        }else {
                            showIdentityAuthenticationDialog(faceAuthenticationEntity,false);
                            dealWithCallBack(false,faceAuthenticationEntity);
                        }
                    }else{//已实名认证
                        dealWithCallBack(true,faceAuthenticationEntity);
                    }
                }
            }
        });
    }
    /**
     * 是否需要扣取金币
     */
    private boolean isDeductGold(FaceAuthenticationEntity faceAuthenticationEntity) {
        // True only when is_pay_gold is exactly "1".
        if(faceAuthenticationEntity.getIs_pay_gold().equals("1"))return true;
        else return false;
    }

    /**
     * 显示认证dialog
     */
    public  void showIdentityAuthenticationDialog(final FaceAuthenticationEntity faceAuthenticationEntity, boolean isWithin){
        CommonDialogEntity dialogEntity=new CommonDialogEntity();
        dialogEntity.setContext(context);
        dialogEntity.setContentStr("实名制会员免费使用，非会员用户需使用积分。");
        dialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
               dialog.dismiss();
               OneKeyMoveCarUtils.showIdentityAuthenticationDialog(context,faceAuthenticationEntity);
            }
            @Override
            public void cancelClick() { }
        });
        // The field is assigned before show(), so when confirm is clicked it refers to this dialog
        // unless a newer one has replaced it.
        dialog= new CommonDialogFactory(dialogEntity).createDialog("取消","去认证");
        dialog.show();
    }
    /**
     * 显示绑定驾驶证dialog
     */
    public  void showBindDriverDialog(FaceAuthenticationEntity faceAuthenticationEntity) {
        CommonDialogEntity dialogEntity=new CommonDialogEntity();
        dialogEntity.setContext(context);
        dialogEntity.setContentStr("实名制会员免费使用，非会员用户需使用积分。");
        dialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                Intent intent=new Intent(context, MainActivity.class);
                intent.putExtra("IS_WHO","IS_BIND_DRIVING");
                context.startActivity(intent);
            }
            @Override
            public void cancelClick() { }
        });
        AbsCommonDialog dialog= new CommonDialogFactory(dialogEntity).createDialog("取消","去绑定");
        dialog.show();
    }
    /**
     * 是否扣款处理
     */
    private void dealWithCallBack(boolean flag,FaceAuthenticationEntity faceAuthenticationEntity){
        // Both callbacks fire, in this order, only when a listener is set.
        if(clickButton!=null) {
            clickButton.click(flag,faceAuthenticationEntity);
            clickButton.upDataFinish();
        }
    }

    /**
     * Worked example: gold_number "60" gives 60 >= 50, so the result is true; "30" or an empty
     * value leads to the buy-gold dialog instead; a non-numeric value makes parseInt throw.
     */
    public void showPayMemberDialog(String carNumber, String phone, final FaceAuthenticationEntity faceAuthenticationEntity){
        CommonDialogEntity dialogEntity=new CommonDialogEntity();
        dialogEntity.setContext(context);
        dialogEntity.setContentStr("确认花费"+FIVETEENGOLD+"金币向"+carNumber+"（"+phone+"）发起挪车请求吗？");
        dialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                boolean usable_gold=false;
                if(!TextUtils.isEmpty(faceAuthenticationEntity.getGold_number())) {
                    int gold_number = Integer.parseInt(faceAuthenticationEntity.getGold_number());
                    usable_gold=judgeGoldNumber(gold_number,FIVETEENGOLD);
                }
                if(usable_gold)dealWithCallBack(true,faceAuthenticationEntity);
                else GoldHelper.showPayGoldDialog(context);
            }
            @Override
            public void cancelClick() {

            }
        });
        new CommonDialogFactory(dialogEntity).createDialog("取消","确定").show();
    }

    /**
     * The check is inclusive, so a balance of exactly 50 passes.
     */
    private boolean judgeGoldNumber(long gold,int number){
        return gold>=number;
    }
}
