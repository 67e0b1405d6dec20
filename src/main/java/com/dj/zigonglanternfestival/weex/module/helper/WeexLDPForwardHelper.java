/*
 * Serves two Weex requests. action opens an in-app page described by the page's JSON, and
 * action_code encrypts or decrypts a data_json payload; both answer through requestJsMethed.
 * parseData copies the common keys into instance fields, and addQuestionTalk and
 * addIllegalHighTrafficConditions add reward and coordinate fields. action then packs all of these
 * into a GGList for Utils.jumpActivity. A key that is absent leaves its field at the value from an
 * earlier call on the same instance.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.RewardJsonDataEntity;
import com.dj.zigonglanternfestival.network.CheckUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexLDPForwardHelper {
    private String ht_id;
    private String ht_type;
    private String title;
    private String wap_link;
    private String data_json;
    private String img_url;

    public static final String TAG = WeexLDPForwardHelper.class.getSimpleName();
    private Context context;
    private JSCallback callback;

    public WeexLDPForwardHelper(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Any failure, including one inside jumpActivity, is caught, and then JavaScript gets no
     * reply.
     */
    public void action(JSONObject object) {
        try {

            parseData(object);
            addQuestionTalk(object);
            addIllegalHighTrafficConditions(object);
            GGList ggList = new GGList();
            ggList.setHt_type(ht_type);
            ggList.setHt_id(ht_id);
            ggList.setTitle(title);
            ggList.setImg_url(img_url);
            ggList.setWap_link(wap_link);
            ggList.setLatitude(latitude);
            ggList.setLongitude(longitude);
            ggList.setRewardJsonDataEntity(rewardJsonDataEntity);
            L.i(TAG, "--->>>reward_json_data:" + (rewardJsonDataEntity != null ? rewardJsonDataEntity.toString() : "NULL!"));
            L.i(TAG, "--->>>ggList:" + ggList.toString());
            Utils.jumpActivity(context, "", ggList);
            requestJsMethed("1", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String decodeJson;
    private String encodeFinalJson;

    /**
     * The isNull checks skip keys that are absent or JSON null, so those fields keep their earlier
     * values instead of throwing.
     */
    private void parseData(JSONObject object) throws JSONException {
        if (!object.isNull("ht_id")) {
            ht_id = object.getString("ht_id");
        }
        if (!object.isNull("ht_type")) {
            ht_type = object.getString("ht_type");
        }
        L.i(TAG, "---> yb ht_type:" + ht_type);
        if (!object.isNull("title")) {
            title = object.getString("title");
        }
        if (!object.isNull("wap_link")) {
            wap_link = object.getString("wap_link");
        }
        if (!object.isNull("data_json")) {
            data_json = object.getString("data_json");
        }
        if (!object.isNull("img_url")) {
            img_url = object.getString("img_url");
        }
    }

    /**
     * Both result fields are cleared first so that a reply never carries output from a previous
     * call. Type "404" encrypts, "405" decrypts, and any other type replies state "1" with no
     * data_json. If ht_type has never been set, equals throws; the exception is caught and no
     * reply is sent.
     */
    public void action_code(JSONObject object) {
        encodeFinalJson = null;
        decodeJson = null;
        try {
            parseData(object);
            if (ht_type.equals("404")) {//加密 data_json
                String timestamp = Utils.getDjkey();
                L.i(TAG, "---> yb djKey:" + timestamp);
                Map mDataMap = (Map) JSON.parse(data_json);//开始转对象，并且加入公共请求报文
                // data_json is parsed into a map, passed through CheckUtil.dealFormatHttp and
                // addCommonParameter with the key from Utils.getDjkey, serialized, and then
                // encrypted. The next line prefixes the result, giving "djkey=" + key + "post=" +
                // cipher text.
                encodeFinalJson = Utils.getKeyGeneratorEnc1(JSON.toJSONString(CheckUtil.addCommonParameter(CheckUtil.dealFormatHttp(context, mDataMap, 0), timestamp)));
                encodeFinalJson = "djkey=" + timestamp + "post=" + encodeFinalJson;
            } else if (ht_type.equals("405")) {//解密 data_json
                decodeJson = Utils.getKeyGeneratorDec1(data_json);
            }
            requestJsMethed("1", encodeFinalJson, decodeJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String longitude;
    private String latitude;

    /**
     * Each coordinate is read in its own try, so a failure on longitude does not stop latitude
     * from being read.
     */
    private void addIllegalHighTrafficConditions(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("longitude")) {
                longitude = jsonObject.getString("longitude");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!jsonObject.isNull("latitude")) {
                latitude = jsonObject.getString("latitude");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //有奖问答
    private String is_questions_reward;
    private String illegal_common_content;
    private String tag_type;
    private String wztpdz;
    private String is_publish_illegal_img_switch;
    private RewardJsonDataEntity rewardJsonDataEntity;

    /**
     * Each key has its own try, so a missing key only leaves that one field unchanged.
     * rewardJsonDataEntity is set only when is_questions_reward is "1". With no
     * illegal_common_content and a global entity present, the shared ZiGongConfig instance is
     * reused; otherwise a new entity is filled. In every other case the entity keeps its earlier
     * value, which may be null.
     */
    private void addQuestionTalk(JSONObject jsonObject) {
        try {
            is_questions_reward = jsonObject.getString("is_questions_reward");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            illegal_common_content = jsonObject.getString("illegal_common_content");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tag_type = jsonObject.getString("tag_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            wztpdz = jsonObject.getString("wztpdz");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            is_publish_illegal_img_switch = jsonObject.getString("is_publish_illegal_img_switch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(is_questions_reward) && is_questions_reward.equals("1")) {//是有奖问答类型
            if (TextUtils.isEmpty(illegal_common_content) && ZiGongConfig.rewardJsonDataEntity != null) {//没传参数，拿最新的全局的
                rewardJsonDataEntity = ZiGongConfig.rewardJsonDataEntity;
            } else {//传了参数，按传参的来
                rewardJsonDataEntity = new RewardJsonDataEntity();
                // The fallback reads the fresh entity's own getter, so an empty parameter leaves
                // whatever the RewardJsonDataEntity constructor set.
                rewardJsonDataEntity.setIllegal_common_content(!TextUtils.isEmpty(illegal_common_content) ? illegal_common_content : rewardJsonDataEntity.getIllegal_common_content());
                rewardJsonDataEntity.setIs_publish_illegal_img_switch(!TextUtils.isEmpty(is_publish_illegal_img_switch) ? is_publish_illegal_img_switch : rewardJsonDataEntity.getIs_publish_illegal_img_switch());
                rewardJsonDataEntity.setTag_type(!TextUtils.isEmpty(tag_type) ? tag_type : rewardJsonDataEntity.getTag_type());
                rewardJsonDataEntity.setWztpdz(!TextUtils.isEmpty(wztpdz) ? wztpdz : rewardJsonDataEntity.getWztpdz());
                rewardJsonDataEntity.setIs_questions_reward(!TextUtils.isEmpty(is_questions_reward) ? is_questions_reward : rewardJsonDataEntity.getIs_questions_reward());
            }
        }
    }

    /**
     * "true" or "1" maps to state "1", and any other value maps to "2". If both inputs are
     * non-empty, decodeJson wins, because the second put replaces "data_json".
     */
    public void requestJsMethed(String state, String encodeJson, String decodeJson) {
        try {
            JSONObject object = new JSONObject();
            object.put("id_type", "Android");
            if (state.equals("true") || state.equals("1")) {
                object.put("state", "1");
            } else {
                object.put("state", "2");
            }
            if (!TextUtils.isEmpty(encodeJson))
                object.put("data_json", encodeJson);
            if (!TextUtils.isEmpty(decodeJson))
                object.put("data_json", decodeJson);
            if (callback != null) {
                callback.invoke(object.toString());
            }
            Log.i(TAG, "--->>>onEventMainThread r1:" + object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
