package com.dalvebex.panda.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.utils.Config;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.SelectSelfDrivingIQueDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.SelfDrivingIQueEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

/**
 * 自驾练习（ht_type 109）：取自驾练习频道列表，用 SelectSelfDrivingIQueDialog 让用户选一个，
 * 确定后进入所选的频道（ht_type 2，ht_id 为频道号），频道页再带上该自驾路线的数据。
 * 应答：{"state":"true","list":[SelfDriving…]}。
 */
public class SelfDrivingIQueHelper {

    public static void selfDrivingIQueOperation(final Context context) {
        String url = Config.BASEURL + "/api50/selfdriving/get_list.php";
        HttpGetFromServer getFromServer = new HttpGetFromServer(context, url, true, null);
        getFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String info) {
                if (state != 1 || TextUtils.isEmpty(info)) {
                    return;
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(info);
                    if (!"true".equals(jsonObject.getString("state"))) {
                        String msg = jsonObject.getString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    SelfDrivingIQueEntity entity = JSON.parseObject(info, SelfDrivingIQueEntity.class);
                    if (entity == null || entity.getList() == null || entity.getList().isEmpty()) {
                        ToastUtil.makeText(context, "暂无自驾练习频道", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showSelectDialog(context, entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(getFromServer);
    }

    private static void showSelectDialog(final Context context, SelfDrivingIQueEntity entity) {
        CommonDialogShowContentEntity content = new CommonDialogShowContentEntity();
        content.setTitleStr("选择自驾练习频道");
        new SelectSelfDrivingIQueDialog(context, content, new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                SelfDriving selfDriving = SelectSelfDrivingIQueDialog.NORMAL_CHANNEL;
                if (selfDriving == null || TextUtils.isEmpty(selfDriving.getChannelid())) {
                    return;
                }
                GGList ggList = new GGList();
                ggList.setHt_type("2");
                ggList.setHt_id(selfDriving.getChannelid());
                AdvertisementJump.jumpActivity(context, null, ggList);
            }

            @Override
            public void cancelClick() {
            }
        }, entity.getList()).show();
    }
}
