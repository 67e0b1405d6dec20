/*
 * Opens PublishTalkActivity, for a result with TALKPANDA_TALK_REQUEST_CODE when the context is an
 * activity, and reads the "new_talk" list that comes back. jumpPublishTalkActivityToIllegal picks
 * the branch by the first entry. With "1" the marker is dropped, the share of the rest is offered
 * and the voice channel opens; anything else goes straight to the share. share reads the list by
 * position, and the share icon is there only when the list has four or more entries.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.PublishTalkActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the publish screen and handles what it answers. The publish screen ends with result code
 * 2 and the extra "new_talk": [title, declaration, share icon, url], or, for a talk that belongs
 * to a voice channel, ["1", title, declaration, share icon, url].
 */
public class JumpPublishTalkActivityUtil {
    private static final String TAG = JumpPublishTalkActivityUtil.class.getSimpleName();
    /**
     * Request code of the publish screen; a result comes back only when the screen was started
     * from an activity.
     */
    public static final int TALKPANDA_TALK_REQUEST_CODE = 1077;
    private static final String SHARE_HINT = "快把话题分享到微信，可在钱包中赚取更多积分";

    /**
     * Opens the reward/report publish screen with the text to start with, the tag type, the
     * picture address of a reported violation and the server's switch for publishing violation
     * pictures.
     */
    public static void jumpPublishRewardTalk(Context context, String content, int tagType, String wztpdz,
                                             String is_publish_illegal_img_switch) {
        jumpPublishRewardTalk(context, content, tagType, wztpdz, is_publish_illegal_img_switch, false);
    }

    /** isIllegal: a violation report (the reward part then starts from the report's saved settings). */
    public static void jumpPublishRewardTalk(Context context, String content, int tagType, String wztpdz,
                                             String is_publish_illegal_img_switch, boolean isIllegal) {
        if (context == null) return;
        Intent intent = new Intent(context, PublishTalkActivity.class);
        intent.putExtra("content", content == null ? "" : content);
        // The tag type travels as a string extra, not an int.
        intent.putExtra("tag_type", "" + tagType);
        intent.putExtra("wztpdz", wztpdz == null ? "" : wztpdz);
        intent.putExtra("is_publish_illegal_img_switch", is_publish_illegal_img_switch == null ? "" : is_publish_illegal_img_switch);
        intent.putExtra("can_question_reward", "1");
        intent.putExtra("must_position", "0");
        intent.putExtra("is_illegal", isIllegal);
        // Only an activity can receive a result. From any other context the screen starts in a new
        // task and no answer returns, so none of the handlers below runs.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, TALKPANDA_TALK_REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Offers to share the talk just published. */
    public static void jumpPublishTalkActivityFromResult(Intent data, Context context) {
        if (data == null || context == null) return;
        List<String> newTalks = data.getStringArrayListExtra("new_talk");
        L.i(TAG, "--->>>jumpPublishTalkActivityFromResult new_talk:" + newTalks);
        // Fewer than three entries cannot hold a title, a declaration and a url, so no share is
        // offered.
        if (newTalks == null || newTalks.size() < 3) return;
        share(context, newTalks);
    }

    /**
     * For a talk of a voice channel ("new_talk" starts with "1"): offers the share of the rest of
     * the list and opens the channel yypdid.
     */
    public static void jumpPublishTalkActivityFromResultToTalkActivity(Intent data, Context context, String yypdid, String yypd_title) {
        if (data == null || context == null) return;
        List<String> newTalks = data.getStringArrayListExtra("new_talk");
        L.i(TAG, "--->>>FromResultToTalkActivity yypdid:" + yypdid + ",yypd_title:" + yypd_title + ",new_talk:" + newTalks);
        if (newTalks == null || newTalks.isEmpty()) return;
        // Drops the first entry without checking it; for example, ["1", t, d, icon, url] leaves
        // [t, d, icon, url].
        List<String> rest = new ArrayList<String>(newTalks.subList(1, newTalks.size()));
        if (rest.size() >= 3) {
            share(context, rest);
        }
        // Only an all-digit channel id opens the room. An empty or non-numeric one skips it, but
        // the share has already been offered.
        if (!TextUtils.isEmpty(yypdid) && TextUtils.isDigitsOnly(yypdid)) {
            // into the room as every channel entry goes (ht_type 2: the room's address and the user's data, or its password)
            com.dj.zigonglanternfestival.info.GGList room = new com.dj.zigonglanternfestival.info.GGList();
            room.setHt_type("2");
            room.setHt_id(yypdid);
            Utils.jumpActivity(context, "", room);
        }
    }

    /** After a violation report was published: channel talks go to the channel, others to the share. */
    public static void jumpPublishTalkActivityToIllegal(Intent data, Context context) {
        if (data == null || context == null) return;
        List<String> newTalks = data.getStringArrayListExtra("new_talk");
        if (newTalks == null || newTalks.isEmpty()) return;
        // The channel id and title come from the same result intent, in the extras "yypdid" and
        // "yypd_title".
        if ("1".equals(newTalks.get(0))) {
            jumpPublishTalkActivityFromResultToTalkActivity(data, context, data.getStringExtra("yypdid"), data.getStringExtra("yypd_title"));
        } else {
            jumpPublishTalkActivityFromResult(data, context);
        }
    }

    private static void share(Context context, List<String> talk) {
        String title = talk.get(0);
        String declaration = talk.get(1);
        String shareIcon = null;
        String url;
        // Four entries are [title, declaration, icon, url]; three are [title, declaration, url],
        // so ["t","d","u"] shares with a null icon.
        if (talk.size() >= 4) {
            shareIcon = talk.get(2);
            url = talk.get(3);
        } else {
            url = talk.get(2);
        }
        ShardSDKUtil.showShare(context, title, declaration, shareIcon, url, SHARE_HINT);
    }
}
