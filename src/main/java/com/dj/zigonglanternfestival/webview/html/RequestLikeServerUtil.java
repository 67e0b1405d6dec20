/*
 * Sends a like or unlike request for a comment or for a reply. Once the server confirms it, the
 * entity's like flag and count are flipped and the given icon and count view are updated. Both
 * request methods send a status opposite to the entity's current is_like, add "&is_circle=1" when
 * is_circle is "1", and post through HttpPostFromServer. A state-1 response with "state":"true"
 * leads to changeLikeViewState, and a state-2 response shows the server's "msg" as a toast. The
 * entity and the views change only after a confirmed response.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;

import org.json.JSONObject;

public class RequestLikeServerUtil {
    /**
     * 给评论点赞
     */
    public static void requestLikeServer(final Context context, final ConvertCommentsEntity entity, final TextView headAdmireText, final ImageView headAdmireImage, String is_circle) {
        // is_like must not be null, because equals is called on it here outside any try block.
        String is_like = entity.getIs_like();
        String status = "0";
        // For example, is_like "0" sends status "1", a like. "1" or any other value sends "0", an
        // unlike.
        if (is_like.equals("0"))
            status = "1";

        String url = ZiGongConfig.BASEURL + "/api50/headline/like_comment.php" + "?commentid=" + entity.getCommentId() + "&status=" + status;

        if (!TextUtils.isEmpty(is_circle) && is_circle.equals("1")) {
            url = ZiGongConfig.BASEURL + "/api50/headline/like_comment.php" + "?commentid=" + entity.getCommentId() + "&status=" + status + "&is_circle=1";
        }

        HttpPostFromServer http = new HttpPostFromServer(context, url, true, null);
        http.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String retjson) {
                // Only states 1 and 2 are handled; any other state does nothing.
                switch (state) {
                    case 1:
                        try {
                            JSONObject obj = new JSONObject(retjson);
                            // A response without "state" makes getString throw, which is caught
                            // here, so the views stay as they were.
                            if (obj.getString("state").equals("true")) {
                                changeLikeViewState(headAdmireText, entity, headAdmireImage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            JSONObject obj = new JSONObject(retjson);
                            // A response without "msg" throws here and is caught, so no toast is
                            // shown.
                            Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        http.execute();
    }

    /**
     * 回复详情页面-给回复点赞
     */
    public static void requestReplyLikeServer(final Context context, String replyId, final ConvertCommentsEntity entity, final TextView headAdmireText, final ImageView headAdmireImage, String is_circle) {
        // Same flow as requestLikeServer, but it targets like_reply.php with the replyId passed in
        // instead of the entity's comment id.
        String is_like = entity.getIs_like();
        String status = "0";
        if (is_like.equals("0"))
            status = "1";

        String url = ZiGongConfig.BASEURL + "/api50/headline/like_reply.php" + "?replyid=" + replyId + "&status=" + status;

        if (!TextUtils.isEmpty(is_circle) && is_circle.equals("1")) {
            url = ZiGongConfig.BASEURL + "/api50/headline/like_reply.php" + "?replyid=" + replyId + "&status=" + status + "&is_circle=1";
        }

        HttpPostFromServer http = new HttpPostFromServer(context, url, true, null);
        http.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String retjson) {
                switch (state) {
                    case 1:
                        try {
                            JSONObject obj = new JSONObject(retjson);
                            if (obj.getString("state").equals("true")) {
                                // The entity and views passed in are those of the tapped reply
                                // row, so only that row changes.
                                changeLikeViewState(headAdmireText, entity, headAdmireImage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            JSONObject obj = new JSONObject(retjson);
                            Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        http.execute();
    }

    /**
     * This flips is_like and moves the count by one. For example, a like count of 3 becomes 4 and
     * is shown. A count of 1 becomes 0 and the number is hidden. An empty count counts as 0; other
     * non-numeric text throws inside the caller's try block.
     */
    private static void changeLikeViewState(TextView headAdmireText, ConvertCommentsEntity entity, ImageView headAdmireImage) {
        int likeNum = 0;
        int currentLike = TextUtils.isEmpty(entity.getLike()) ? 0 : Integer.parseInt(entity.getLike());
        // Any is_like other than "0" counts as liked, so it moves to unliked and the count goes
        // down.
        if (entity.getIs_like().equals("0")) {
            likeNum = currentLike + 1;
            headAdmireImage.setBackgroundResource(R.drawable.menu_bookmark_ok);
            entity.setIs_like("1");
        } else {
            likeNum = currentLike - 1;
            headAdmireImage.setBackgroundResource(R.drawable.menu_bookmark);
            entity.setIs_like("0");
        }
        entity.setLike("" + likeNum);
        if (likeNum > 0) {
            headAdmireText.setText("" + likeNum);
            headAdmireText.setVisibility(View.VISIBLE);
        } else {
            headAdmireText.setVisibility(View.INVISIBLE);
        }
    }
}
