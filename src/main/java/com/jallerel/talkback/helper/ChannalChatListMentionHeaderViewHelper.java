/*
 * Drives a header in the activity's layout that shows one message mentioning users, taken from the
 * TalkOP mention list or passed in directly, together with the size of that list. The views are
 * looked up in the activity, so its content view must already hold these ids when the constructor
 * runs. Clicking the summary toggles the full text, and clicking close removes the shown message
 * from TalkOP and shows the next one. Each update rereads the count from TalkOP.
 */
package com.jallerel.talkback.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;

/**
 * 频道聊天列表记录里面的新消息条目
 */

public class ChannalChatListMentionHeaderViewHelper implements View.OnClickListener {


    private static final String TAG = ChannalChatListMentionHeaderViewHelper.class.getSimpleName();


    private Activity activity;


    private View id_mention_father_ll;
    private View id_mention_summary_father_ll;
    private ImageView id_mention_user_head_iv;
    private View id_mention_close_ll;
    private TextView id_mention_content_tv;
    private TextView id_mention_all_content_tv;
    private TextView id_mention_nici_tv;
    private TextView id_message_num_tv;


    /**
     * Message currently on screen; the close click removes exactly this one from TalkOP.
     */
    private ChannelMessageInfo channelMessageInfo;


    public ChannalChatListMentionHeaderViewHelper(Activity activity) {
        this.activity = activity;
        // Views must be found before setListener attaches click handlers to them.
        initView();

        setListener();
    }

    private void setViewData(ChannelMessageInfo channelMessageInfo) {
      // A null argument means "show whatever TalkOP now has first", which is how the header
      // advances after a removal.
      if (channelMessageInfo == null) {
          this.channelMessageInfo = TalkOP.getInstance(activity).getFirstMentionUsersMessage();
      } else {
          this.channelMessageInfo = channelMessageInfo;
      }
        if (this.channelMessageInfo != null) {
            id_mention_father_ll.setVisibility(View.VISIBLE);
            setAvatar(this.channelMessageInfo);
            id_mention_content_tv.setText(this.channelMessageInfo.getMessage());
            id_mention_all_content_tv.setText(this.channelMessageInfo.getMessage());
            // The nick gets a trailing colon, so a nick "abc" shows as "abc:" before the message
            // text.
            id_mention_nici_tv.setText(this.channelMessageInfo.getUserData().getNick() + ":");
        }else{
            id_mention_father_ll.setVisibility(View.GONE);
        }
    }

    private void setAvatar(ChannelMessageInfo messageInfo) {

        if (messageInfo != null) {
            String avatar_url = messageInfo.getUserData().getAvatar();
            // With an empty avatar URL nothing is loaded, so the image view keeps whatever it last
            // showed.
            if (!TextUtils.isEmpty(avatar_url)) {
                GlideImageLoaderUtils.circlePandaImageLoader(activity, avatar_url, id_mention_user_head_iv);
            }
        }

    }

    private void setListener() {
        id_mention_summary_father_ll.setOnClickListener(this);
        id_mention_close_ll.setOnClickListener(this);
    }

    private void initView() {
        id_mention_father_ll = activity.findViewById(R.id.id_mention_father_ll);
        id_mention_summary_father_ll = activity.findViewById(R.id.id_mention_summary_father_ll);
        id_mention_user_head_iv = (ImageView) activity.findViewById(R.id.id_mention_user_head_iv);
        id_mention_close_ll = activity.findViewById(R.id.id_mention_close_ll);
        id_mention_content_tv = (TextView) activity.findViewById(R.id.id_mention_content_tv);
        id_mention_all_content_tv = (TextView) activity.findViewById(R.id.id_mention_all_content_tv);
        id_mention_nici_tv = (TextView) activity.findViewById(R.id.id_mention_nici_tv);


        id_message_num_tv = (TextView) activity.findViewById(R.id.id_message_num_tv);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_mention_summary_father_ll) {

              // The full-text view flips between visible and gone on each summary click.
              if (id_mention_all_content_tv.getVisibility() == View.VISIBLE) {
                   id_mention_all_content_tv.setVisibility(View.GONE);
              } else {
                  id_mention_all_content_tv.setVisibility(View.VISIBLE);
              }

        } else if (id == R.id.id_mention_close_ll) {

                // After removing the shown message, updateViewData rereads the first message and
                // the count, hiding the header if the list is now empty; the result is only
                // logged.
                boolean isSuccess = TalkOP.getInstance(activity).removeMentionUsersMessageBySelectChannelMessageInfo(this.channelMessageInfo);
                updateViewData();
            L.i(TAG, "--->>>isSuccess:" + isSuccess);
        }
    }


    public void updateViewData() {
        setViewData(null);

        updateUnReadTotalNumber();

    }

    /**
     * The given message is shown first and then put at the front of the TalkOP list, so the count
     * read afterwards already includes it.
     */
    public void updateViewDataByChannelMessageInfo(ChannelMessageInfo messageInfo) {
       setViewData(messageInfo);

     TalkOP.getInstance(activity).addMentionUserMessageToFirstList(messageInfo);

        updateUnReadTotalNumber();

    }


    private void updateUnReadTotalNumber(){
       int total = TalkOP.getInstance(activity).getMentionUsersMessageListCount();

       // The int is turned into a string because TextView.setText(int) would treat it as a
       // resource id.
       id_message_num_tv.setText("" + total);
    }


}
