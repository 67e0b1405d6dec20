/*
 * Groups static helpers for the talk and channel screens. The publish flow starts in
 * jumpPublishTalkActivityFromChannal, which launches a publish activity with
 * TALKPANDA_TALK_REQUEST_CODE, and jumpPublishTalkActivityFromResult turns the returned new_talk
 * list into a share dialog. The setImage pair builds a pressed/normal StateListDrawable; the URL
 * variant first tries the disc cache and otherwise downloads on a worker thread. Other helpers
 * send the stored location, keep gift data in SharedPreferences, and insert a user into a member
 * list ordered by role and VIP level.
 */
package com.jallerel.talkback.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.PublishCommonTalkActivity;
import com.dj.zigonglanternfestival.PublishTalkActivity;
import com.dj.zigonglanternfestival.info.RewardList;
import com.dj.zigonglanternfestival.question.reward.holder.RewardLocationUpdate;
import com.dj.zigonglanternfestival.utils.PrivacySettingUtils;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Util {

    public static final String ATTENTION_ON = "attention_on";
    public static final String ATTENTION_OFF = "attention_off";

    public static String TAG = Util.class.getName();
    public static final int TALKPANDA_TALK_REQUEST_CODE = 1077;

    public static void jumpPublishTalkActivityFromResult(Intent data, Context context) {

        // Expects 3 entries (title, declaration, url) or 4 (title, declaration, share icon, url).
        // One or two entries throw on get.
        List<String> newTalks = data.getStringArrayListExtra("new_talk");
        Log.i(TAG, "data --->  " + newTalks);

        // A missing or empty list shows nothing.
        if (newTalks != null && newTalks.size() > 0) {
            String title = newTalks.get(0);
            String declaration = newTalks.get(1);
            String url;
            String shareIcon = null;
            if (newTalks.size() == 4) {
                shareIcon = newTalks.get(2);
                url = newTalks.get(3);
            } else {
                url = newTalks.get(2);
            }

            // shareIcon stays null when only three entries were returned.
            ShardSDKUtil.showShare(context, title, declaration, shareIcon, url, "快把话题分享到微信，可在钱包中赚取更多积分");
        }

    }

    /**
     * A can_question_reward of "0" opens the common publish screen and any other value opens the
     * reward one. The value must be non-null, and context must be an Activity because it is cast
     * for startActivityForResult.
     */
    public static void jumpPublishTalkActivityFromChannal(RewardList clickReward, String theActivity, Context context, String can_question_reward) {

        Intent intent;

        if (can_question_reward.equals("0")) {
            intent = new Intent(context, PublishCommonTalkActivity.class);

        } else {
            intent = new Intent(context, PublishTalkActivity.class);

        }
        // 必答位置参考标志
        if (RewardLocationUpdate.isMustPositionUpdate(clickReward, theActivity)) {
            intent.putExtra("must_position", "1");
        } else {
            intent.putExtra("must_position", "0");
        }

        intent.putExtra("pageid", clickReward.getPageid());
        // The channel id is sent as a string.
        intent.putExtra("channalId", "" + TalkOP.getInstance(context).getChannelId());
        intent.putExtra("can_question_reward", can_question_reward);
        ((Activity) context).startActivityForResult(intent, TALKPANDA_TALK_REQUEST_CODE);
    }

    /**
     * Builds a pressed/normal selector when at least one drawable is given; setImageDrawable is
     * posted to the view so the method can be called from the worker thread in the URL variant.
     */
    public static void setImage(final ImageView view, Drawable normal, Drawable press) {
        if (view == null || (normal == null && press == null)) return;
        final StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state is added before the empty state set, because StateListDrawable uses
        // the first matching entry and the empty set matches every state.
        if (press != null) stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, press);
        if (normal != null) stateListDrawable.addState(new int[]{}, normal);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setImageDrawable(stateListDrawable);
            }
        });
    }

    /**
     * When both images are cached, both drawables come from disc cache files and are applied at
     * once. Otherwise, for example when the normal image is cached but the pressed one is not,
     * both URLs are fetched directly over the network on a new thread. The selector is then
     * applied only if every non-empty URL decoded.
     */
    public static void setImage(final ImageView view, final String normalUrl, final String pressUrl) {
        if (view == null || (normalUrl == null && pressUrl == null)) return;

        Drawable normal = null;
        File normalFile = ImageLoader.getInstance().getDiscCache().get(normalUrl);
        if (normalFile != null) {
            // createFromPath gives null when the file can't be decoded, which is treated as a
            // cache miss below.
            normal = BitmapDrawable.createFromPath(normalFile.getAbsolutePath());
        }
        Drawable press = null;
        File pressFile = ImageLoader.getInstance().getDiscCache().get(pressUrl);
        if (pressFile != null) {
            press = BitmapDrawable.createFromPath(pressFile.getAbsolutePath());
        }
        if ((press == null && !isEmpty(pressUrl)) || (normal == null && !isEmpty(normalUrl))) {
            if (normal == null && !isEmpty(normalUrl)) {
                // Also asks the image loader to fetch the missing image, which fills its cache for
                // a later call; the result is not used here.
                ImageLoader.getInstance().loadImage(normalUrl, null);
            }
            if (press == null && !isEmpty(pressUrl)) {
                ImageLoader.getInstance().loadImage(pressUrl, null);
            }

            // url.openStream blocks on network I/O, so downloading runs off the main thread.
            new Thread() {
                @Override
                public void run() {
                    Drawable normal = null;
                    if (!isEmpty(normalUrl)) {
                        try {
                            URL url = new URL(normalUrl);
                            normal = Drawable.createFromStream(url.openStream(), "normal.png");
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Drawable press = null;
                    if (!isEmpty(pressUrl)) {
                        try {
                            URL url = new URL(pressUrl);
                            press = Drawable.createFromStream(url.openStream(), "press.png");
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // If any requested image failed, the view keeps its current drawable.
                    if ((press == null && !isEmpty(pressUrl)) || (normal == null && !isEmpty(normalUrl)))
                        return;
                    setImage(view, normal, press);
                }
            }.start();
        } else {
            setImage(view, normal, press);
        }
    }

    /**
     * Only null and "" count as empty; whitespace does not.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.equals("");
    }

    /**
     * Does nothing unless TalkOP reports a connection. Empty stored values become 0, and the speed
     * is multiplied by 3600 / 1000, so a stored "10" is sent as "36.0". A parse failure in any of
     * the three values skips sending entirely.
     */
    public static void privacySetting(Context context) {
        // 隐私设置
        if (TalkOP.getInstance(context).isConnected()) {
            String sd = SharedPreferencesUtil.getString("sd");
            String latitude = SharedPreferencesUtil.getString("latitude");
            String longitude = SharedPreferencesUtil.getString("longitude");


            double lat = 0, lon = 0;
            float speed = 0;
            try {
                if (!TextUtils.isEmpty(latitude))
                    lat = Double.parseDouble(latitude);
                if (!TextUtils.isEmpty(longitude))
                    lon = Double.parseDouble(longitude);
                if (!TextUtils.isEmpty(sd))
                    speed = Float.parseFloat(sd);
                TalkOP.getInstance(context).sendLocation(lat, lon, "" + (speed * 3600/ 1000), PrivacySettingUtils.isLocationUpdate());
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * The setter and getter share the gift_data preferences file and key; commit writes
     * synchronously, and getGiftData returns "" when nothing was stored.
     */
    public static void setGiftData(Context con, String data) {
        SharedPreferences sharedPreferences = con.getSharedPreferences("gift_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("gift_data", data).commit();
    }
    public static String getGiftData(Context con) {
        String str = "";
        SharedPreferences sharedPreferences = con.getSharedPreferences("gift_data", Context.MODE_PRIVATE);
            str = sharedPreferences.getString("gift_data", "");
        return str;
    }

    /**json解析错误提示*/
    public static void toastJsonError(Context context){
        // A null context shows no toast.
        if (null!=context){
            ToastUtil.makeText(context,context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts userData into userDatas by role. A service user goes to index 0. A master goes
     * before the first entry that is not a service user, or to the end if there is none.
     * listMasters and listServices must be non-null whenever userDatas has entries, and an empty
     * list simply gets the user appended.
     */
    public static void addUser(UserData userData, List<UserData> userDatas, List<Integer> listMasters, List<Integer> listServices) {
        if (userDatas != null && userDatas.size() > 0) {
            if (listMasters.contains(userData.getUid())) {
                boolean isOk = false;
                for (int i = 0; i < userDatas.size(); i++) {
                    if (!listServices.contains(userDatas.get(i).getUid())) {
                        userDatas.add(i, userData);
                        isOk = true;
                        break;
                    }
                }
                if (!isOk) {
                    userDatas.add(userData);
                }
                return;
            }
            if (listServices.contains(userData.getUid())) {
                userDatas.add(0,userData);
                return;
            }

            int vip = 0;
            try {
                if (userData.getVip_type() != null && !userData.getVip_type().equals("")) {
                    // An unparseable VIP type is caught and leaves vip at 0.
                    vip = Integer.valueOf(userData.getVip_type());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An ordinary user with VIP above 0 goes before the first entry that is neither
            // service nor master. A VIP of 0 or less goes before the first such entry whose own
            // VIP is 0 or less. Example: for [S, M, U(vip 2), U(vip 0)], a new user with vip "0"
            // is inserted at index 3.
            boolean isOk = false;
            for (int i = 0; i < userDatas.size(); i++) {
                if (!listServices.contains(userDatas.get(i).getUid())&&!listMasters.contains(userDatas.get(i).getUid())) {
                    // A null or empty VIP type never matches in this loop, so that user is
                    // appended at the end.
                    if (userData.getVip_type() != null && !userData.getVip_type().equals("")) {
                        if (vip > 0) {
                            userDatas.add(i, userData);
                            isOk = true;
                            break;
                        }else{
                            int vipd = 0;
                            try {
                                if (userDatas.get(i).getVip_type() != null && !userDatas.get(i).getVip_type().equals("")) {
                                    vipd = Integer.valueOf(userDatas.get(i).getVip_type());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(vipd<=0){
                                userDatas.add(i, userData);
                                isOk = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (!isOk) {
                userDatas.add(userData);
            }


        } else {
            // Only the local variable is replaced, so for a null list the caller never
            // sees the user.
            if (userDatas == null) {
                userDatas = new ArrayList<UserData>();
            }
            userDatas.add(userData);
        }

    }
}
