/*
 * Lets a signed-in user remove their account in two server calls. Tapping bt_ok posts the stored
 * token and an MD5 sign derived from it to the check endpoint. setCheckState then marks each tick
 * image as passed or failed from the returned items, and a confirmation dialog appears only when
 * all three pass. The dialog's removal button posts the same pair to the cancel endpoint. On
 * success the local login is cleared and the login screen replaces this one. startCheck separately
 * opens RemoveAccountCheckActivity.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dalvebex.panda.entity.AvatarEntity;
import com.dalvebex.panda.entity.CancelCheckBean;
import com.dalvebex.panda.entity.CancelCheckData;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.ExitUtil;
import com.dalvebex.panda.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RemoveAccountActivity extends BaseActivity {

    private Context mContext;

    /**
     * 对号
     */
    private ImageView ok_0, ok_1, ok_2;

    /**
     * Filled in initView in the order ok_0, ok_1, ok_2, so index k pairs with the k-th item
     * returned by the check request; its size of three is the number of passes setCheckState
     * demands.
     */
    private List<ImageView> imageViewList = new ArrayList<>();

    /**
     * 确认
     */
    private View bt_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_account);
        mContext = this;
        setTitle("注销账户");
    }

    @Override
    public void initView() {
        super.initView();
        bt_ok = findViewById(R.id.bt_ok);
        ok_0 = findViewById(R.id.ok_0);
        ok_1 = findViewById(R.id.ok_1);
        ok_2 = findViewById(R.id.ok_2);

        bt_ok.setOnClickListener(this);

        imageViewList.add(ok_0);
        imageViewList.add(ok_1);
        imageViewList.add(ok_2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                chackUserCancel();
                break;
        }
    }

    /**
     * Public and taking a View, the signature a layout onClick attribute needs; it opens
     * RemoveAccountCheckActivity, whose only action is a phone call.
     */
    public void startCheck(View view) {
        startActivity(new Intent(mContext, RemoveAccountCheckActivity.class));
    }

    /**
     * Result code 1 carries a JSON body and code 2 carries text that is shown as-is. A state other
     * than "true" shows the server's msg only when it is non-empty, and any parse or runtime
     * failure shows the generic load-failure string.
     */
    private void chackUserCancel() {
        List paras = new ArrayList<NameValuePair>();
        String token = Utils.getToken(mContext);
        paras.add(new BasicNameValuePair("token", token));
        // The sign is the MD5 of the token followed by a fixed suffix, so the server can recompute
        // it from the token alone; removeUserHttp builds the identical pair.
        paras.add(new BasicNameValuePair("sign", Tools.getMD5(token + "SIGN_SALT_PLACEHOLDER")));

        // The op query parameter selects the step: check here, cancel in removeUserHttp, on the
        // same endpoint.
        HttpPostFromServer httpPostFromServer = new HttpPostFromServer(mContext, Config.BASEURL + "/user_api/cancel.php?op=check", true, "检测中...", false, paras);
        httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int stateCode, String state) {
                switch (stateCode) {
                    case 1:
                        try {
                            CancelCheckBean cancelCheckBean = JSON.parseObject(state, CancelCheckBean.class);
                            if (cancelCheckBean.getState() != null && cancelCheckBean.getState().equals("true")) {
                                // Ticks are updated even when a check fails, so the user sees
                                // which conditions are unmet; only a full pass opens the dialog.
                                boolean checksPassed = setCheckState(cancelCheckBean);
                                if (checksPassed) {
                                    showDialogCancel();
                                }
                            } else {
                                if (cancelCheckBean.getMsg() != null && !cancelCheckBean.getMsg().equals("")) {
                                    ToastUtil.makeText(mContext, cancelCheckBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        try {
                            ToastUtil.makeText(mContext, state, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        httpPostFromServer.execute();
    }

    /**
     * Reached only from the dialog's cancelClick. On state "true" it shows the server message,
     * clears the local login through ExitUtil, and only then opens the login screen.
     */
    private void removeUserHttp() {
        List paras = new ArrayList<NameValuePair>();
        String token = Utils.getToken(mContext);
        paras.add(new BasicNameValuePair("token", token));
        paras.add(new BasicNameValuePair("sign", Tools.getMD5(token + "SIGN_SALT_PLACEHOLDER")));

        HttpPostFromServer httpPostFromServer = new HttpPostFromServer(mContext, Config.BASEURL + "/user_api/cancel.php?op=cancel", true, "注销中..", false, paras);
        httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int stateCode, String state) {
                switch (stateCode) {
                    case 1:
                        try {
                            // The reply is parsed as AvatarEntity and only its state and msg
                            // fields are read.
                            AvatarEntity avatarEntity = JSON.parseObject(state, AvatarEntity.class);
                            if (avatarEntity.getState() != null && avatarEntity.getState().equals("true")) {
                                ToastUtil.makeText(mContext, avatarEntity.getMsg(), Toast.LENGTH_SHORT).show();
                                ExitUtil.exitLogin(mContext);
                                backLoaginActivity();
                            } else {
                                if (avatarEntity.getMsg() != null && !avatarEntity.getMsg().equals("")) {
                                    ToastUtil.makeText(mContext, avatarEntity.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        try {
                            ToastUtil.makeText(mContext, state, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        httpPostFromServer.execute();
    }

    /**
     * finish() removes this screen so that Back from the login page does not return to it.
     */
    private void backLoaginActivity() {
        Intent intent = new Intent(context, LoginPanDaAccountActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Labels and callbacks are crossed. The no-button carries the confirm text 确认注销, and its
     * cancelClick starts the removal. The yes-button 再想一想 fires confirmClick, which is empty.
     */
    private void showDialogCancel() {
        CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
        commonDialogEntity.setContext(context);
        commonDialogEntity.setTitleStr("确认注销？");
        commonDialogEntity.setContentStr("您已满足账号注销的条件,点击“确认注销”后会进行注销操作，该账号下的数据将不可恢复");
        commonDialogEntity.setNoStr("确认注销");
        commonDialogEntity.setYesStr("再想一想");
        commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
            }

            @Override
            public void cancelClick() {
                removeUserHttp();
            }
        });
        new CommonDialogFactory(commonDialogEntity).createDialog().show();
    }

    /**
     * 设置检测状态
     */
    private boolean setCheckState(CancelCheckBean bean) {

        // Counts items that pass; compared with the image count at the end.
        int passedCount = 0;
        List<CancelCheckData> list = bean.getData();

        if (list != null && bean.getData().size() > 0) {

            List<?> listVi = new ArrayList<>();
            // The loop covers the shorter of the two lists. With 3 images and 5 items, only the
            // first 3 items are read. With 2 items, only ok_0 and ok_1 are set, passedCount is at
            // most 2, and the method returns false.
            if (bean.getData().size() > imageViewList.size()) {
                listVi = imageViewList;
            } else {
                listVi = bean.getData();
            }

            for (int k = 0; k < listVi.size(); k++) {

                // An item passes when zt is non-null and not "1". A null zt or "1" shows the fail
                // icon plus a long toast with the item's msg, or a default prompt when msg is
                // null.
                if (bean.getData().get(k).getZt() != null && !bean.getData().get(k).getZt().equals("1")) {
                    imageViewList.get(k).setVisibility(View.VISIBLE);
                    imageViewList.get(k).setImageResource(R.drawable.select);
                    passedCount++;
                } else {
                    imageViewList.get(k).setVisibility(View.VISIBLE);
                    imageViewList.get(k).setImageResource(R.drawable.transaction_fail);
                    ToastUtil.makeText(mContext, bean.getData().get(k).getMsg() != null ? bean.getData().get(k).getMsg() : "请检查是否满足条件", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Passing is judged against the image count, not the item count, so a null or empty data
        // list returns false without touching any tick.
        if (passedCount < imageViewList.size()) {
            return false;
        }

        return true;
    }
}
