/*
 * Fills a list with one PopButton per DialogEntity. It picks the button's normal and pressed icons
 * from the entry's text and shows a red point when the entry's isShow flag is true. getView
 * compares that text with a long chain of string resources, and the first match sets the icons.
 * The praise and complain rows also get a countdown from getCountDown, which reads the static
 * Command.joinChannelTime and Command.canPraiseTime. Rows reuse inflated views through a Hoder
 * stored as the view tag, and a tap reports the row position to the CallItemClickListener given to
 * setCallItemClickListener, if one is set.
 */
package com.jallerel.talkback.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jallerel.talkback.R;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.DialogEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.valmera.view.PopButton;

import java.util.ArrayList;

public class BVAdapter extends BaseAdapter {

    /**
     * Used both to inflate each row's layout and to load the string resources that every row's
     * text is compared against.
     */
    private Context context;

    /**
     * The caller's own list is stored by reference, not copied, so later changes made through that
     * reference show up the next time the list view asks this adapter for rows.
     */
    private ArrayList<DialogEntity> alss;

    /**
     * May stay null; in that case taps on buttons are ignored, because onClick checks for null
     * before forwarding.
     */
    private CallItemClickListener callItemClickListener;

    private String TAG = "BVAdapter";

    /**
     * Can be called before or after rows exist: each click handler reads this field when the tap
     * happens, not when the row was built.
     */
    public void setCallItemClickListener(CallItemClickListener callItemClickListener) {
        this.callItemClickListener = callItemClickListener;
    }

    //参数是上下文和存放数据的list集合
    public BVAdapter(Context context, ArrayList<DialogEntity> alss) {
        // Neither argument is checked here; a null list would only fail later, when getCount or
        // getView first touches it.
        this.context = context;
        this.alss = alss;
    }

    //填充的视图的条数
    @Override
    public int getCount() {
        // An empty list gives zero rows, so getView is never asked for a position.
        return alss.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions must lie in 0 to size minus one; anything else throws from ArrayList.get.
        return alss.get(position);
    }

    public int getCountDown() {
        // Subtracts whole elapsed seconds since Command.joinChannelTime from
        // Command.canPraiseTime, and the division truncates. For example, with canPraiseTime 60
        // and 25,400 ms elapsed, 25,400 / 1000 is 25, so the result is 35. Once the elapsed
        // seconds pass canPraiseTime the value goes negative, and nothing here clamps it.
        return (int) (Command.canPraiseTime - (System.currentTimeMillis() - Command.joinChannelTime) / 1000);
    }

    @Override//position代表listview的第几行
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Binds one row. It fetches or builds the holder, sets the text, resets and then chooses
        // the icons and countdown, sets the red point, and attaches a fresh click handler. The
        // entry's content must not be null, because equals is called on it below.
        DialogEntity logo = alss.get(position);

        String content = logo.getContent();

        boolean flag = logo.isShow();

        Hoder h;

        View v;

        if (convertView == null) {//这样是为了不用每次都对Tag进行初始化
            h = new Hoder();
            // Passing null as the root means the layout_ attributes on the item layout's root are
            // not resolved against the parent list.
            v = LayoutInflater.from(context).inflate(R.layout.item_pop_button_channel, null);
            h.popButton = (PopButton) v.findViewById(R.id.item_pop_popbutton);
            v.setTag(h);
        } else {
            // A recycled row still holds whatever the previous row set on its PopButton, so every
            // property that any branch sets has to be set again below.
            h = (Hoder) convertView.getTag();
            v = convertView;
        }

        h.popButton.setText(content);
        Log.i(TAG, "string == " + content);
        // Clears the countdown first, because only the praise and complain branches set a real
        // time; without this, a recycled praise row would show its countdown on an unrelated
        // button.
        h.popButton.setTime(-1);
        // Branches are tried in order, and the first text that matches wins. Each test loads the
        // resource string again, so a row whose text matches nothing makes one comparison per
        // resource in the chain.
        if (content.equals(context.getResources().getString(R.string.invite))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_invite_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_invite_press);
        } else if (content.equals(context.getResources().getString(R.string.request_other_talk))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_invite_up_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_invite_up_click);
        } else if (content.equals(context.getResources().getString(R.string.praise))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_praise_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_praise_press);
            // Computed once, when the row is bound; the value does not change until getView runs
            // again for this row.
            h.popButton.setTime(getCountDown());
        } else if (content.equals(context.getResources().getString(R.string.join_other_channal))) {
            h.popButton.setNormalSrcDrawable(R.drawable.export_nomal);
            h.popButton.setPressSrcDrawable(R.drawable.export_click);
        } else if (content.equals(context.getResources().getString(R.string.attention))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_attention_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_attention_press);
        } else if (content.equals(context.getResources().getString(R.string.disattention))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_disattention_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_disattention_press);
        } else if (content.equals(context.getResources().getString(R.string.complain))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_complain_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_complain_press);
            // Complain uses the same getCountDown value as praise, so both rows show the same
            // remaining seconds.
            h.popButton.setTime(getCountDown());
        } else if (content.equals(context.getResources().getString(R.string.invite_wechat_friend))) {
            h.popButton.setNormalSrcDrawable(R.drawable.wechat);
            h.popButton.setPressSrcDrawable(R.drawable.wechat);
        } else if (content.equals(context.getResources().getString(R.string.friend_circle))) {
            h.popButton.setNormalSrcDrawable(R.drawable.friend_circle);
            h.popButton.setPressSrcDrawable(R.drawable.friend_circle);
        } else if (content.equals(context.getResources().getString(R.string.invite_qq_friend))) {
            h.popButton.setNormalSrcDrawable(R.drawable.qq);
            h.popButton.setPressSrcDrawable(R.drawable.qq);
        } else if (content.equals(context.getResources().getString(R.string.qq_zone))) {
            h.popButton.setNormalSrcDrawable(R.drawable.qq_zone);
            h.popButton.setPressSrcDrawable(R.drawable.qq_zone);
        } else if (content.equals(context.getResources().getString(R.string.microblog))) {
            h.popButton.setNormalSrcDrawable(R.drawable.microblog);
            h.popButton.setPressSrcDrawable(R.drawable.microblog);
        } else if (content.equals(context.getResources().getString(R.string.invite_my_friend))) {
            h.popButton.setNormalSrcDrawable(R.drawable.invite_my_friend);
            h.popButton.setPressSrcDrawable(R.drawable.invite_my_friend);
        } else if (content.equals(context.getResources().getString(R.string.invite_random))) {
            h.popButton.setNormalSrcDrawable(R.drawable.invite_random);
            h.popButton.setPressSrcDrawable(R.drawable.invite_random);
        } else if (content.equals(context.getResources().getString(R.string.gift))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_gift_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_gift_press);
        } else if (content.equals(context.getResources().getString(R.string.down_mic_self))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_down_mic_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_down_mic_press);
        } else if (content.equals(context.getResources().getString(R.string.go_out))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_go_out_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_go_out_press);
        } else if (content.equals(context.getResources().getString(R.string.ban_seat))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_ban_seat_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_ban_seat_press);
        } else if (content.equals(context.getResources().getString(R.string.relieve_ban_seat))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_relieve_ban_seat_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_relieve_ban_seat_press);
        } else if (content.equals(context.getResources().getString(R.string.down_mic))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_down_mic_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_down_mic_press);
        } else if (content.equals(context.getResources().getString(R.string.ban_speak)) || content
                .equals(context.getResources().getString(R.string.relieve_ban_speak))) {
            // Both the ban and the lift-ban text share one icon pair, so this branch alone cannot
            // tell the two states apart.
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_ban_speak_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_ban_speak_press);
        } else if (content.equals(context.getResources().getString(R.string.channel_apply))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_channel_apply_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_channel_apply_press);
        } else if (content.equals(context.getResources().getString(R.string.time_limit_speack))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_time_limit_speack_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_time_limit_speack_press);
        } else if (content.equals(context.getResources().getString(R.string.music))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_music_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_music_press);
        } else if (content.equals(context.getResources().getString(R.string.exit))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_exit_0);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_exit_1);
        } else if (content.equals(context.getResources().getString(R.string.materials))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_materials_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_materials_press);
        } else if (content.equals(context.getResources().getString(R.string.take_seat))) {
            // take_seat shares the down-mic icon pair with down_mic and down_mic_self.
            h.popButton.setNormalSrcDrawable(R.drawable.channel_talk_pop_down_mic_normal);
            h.popButton.setPressSrcDrawable(R.drawable.channel_talk_pop_down_mic_press);
        } else if (content.equals(context.getResources().getString(R.string.channel_setting))) {
            h.popButton.setNormalSrcDrawable(R.drawable.channel_setting0);
            h.popButton.setPressSrcDrawable(R.drawable.channel_setting1);
        } else if (content.equals(context.getResources().getString(R.string.input_barrage))) {
            h.popButton.setNormalSrcDrawable(R.drawable.input_barrage_0);
            h.popButton.setPressSrcDrawable(R.drawable.input_barrage_1);
        } else if (content.equals(context.getResources().getString(R.string.take_photo))) {
            h.popButton.setNormalSrcDrawable(R.drawable.take_photo0);
            h.popButton.setPressSrcDrawable(R.drawable.take_photo1);
        } else if (content.equals(context.getResources().getString(R.string.open_picture))) {
            h.popButton.setNormalSrcDrawable(R.drawable.open_picture0);
            h.popButton.setPressSrcDrawable(R.drawable.open_picture1);
        } else if (content.equals(context.getResources().getString(R.string.enter_into_chat))) {
            h.popButton.setNormalSrcDrawable(R.drawable.mean_ic1_normal);
            h.popButton.setPressSrcDrawable(R.drawable.mean_ic1);
            L.i(TAG, "--->>>string:" + content);
        } else if (content.equals(context.getResources().getString(R.string.string_delete_image))) {
            h.popButton.setNormalSrcDrawable(R.drawable.ic_image_update_default);
            h.popButton.setPressSrcDrawable(R.drawable.ic_image_update_click);
        } else if (content.equals(context.getResources().getString(R.string.string_delete_talk))) {
            h.popButton.setNormalSrcDrawable(R.drawable.ic_talk_update_default);
            h.popButton.setPressSrcDrawable(R.drawable.ic_talk_update_click);
        } else if (content.equals(context.getResources().getString(R.string.string_update_image))) {
            h.popButton.setNormalSrcDrawable(R.drawable.ic_image_update_default);
            h.popButton.setPressSrcDrawable(R.drawable.ic_image_update_click);
        } else if (content.equals(context.getResources().getString(R.string.refresh_channel))) {
            h.popButton.setNormalSrcDrawable(R.drawable.refresh_channel_normal);
            h.popButton.setPressSrcDrawable(R.drawable.refresh_channel_press);
        } else if (content.equals(context.getResources().getString(R.string.start_live))) {
            h.popButton.setNormalSrcDrawable(R.drawable.ic_live_default);
            h.popButton.setPressSrcDrawable(R.drawable.ic_live_click);
        } else if (content.equals(context.getResources().getString(R.string.invite_video))) {
            h.popButton.setNormalSrcDrawable(R.drawable.ic_live_default);
            h.popButton.setPressSrcDrawable(R.drawable.ic_live_click);
        } else if (content.equals(context.getResources().getString(R.string.stop_video))) {
            h.popButton.setNormalSrcDrawable(R.drawable.ic_live_default);
            h.popButton.setPressSrcDrawable(R.drawable.ic_live_click);
        } else if (content.equals(context.getResources().getString(R.string.beauty_video))) {
            h.popButton.setNormalSrcDrawable(R.drawable.ic_beauty_video_default);
            h.popButton.setPressSrcDrawable(R.drawable.ic_beauty_video_click);
        } else if (content.equals(context.getResources().getString(R.string.sms_move_car))) {
            // The three move-car rows also pass 70 to setMaginLeftPop before their icons are set;
            // no other branch calls it.
            h.popButton.setMaginLeftPop(70);
            h.popButton.setNormalSrcDrawable(R.drawable.move_car_sms_normal);
            h.popButton.setPressSrcDrawable(R.drawable.move_car_sms_click);
        } else if (content.equals(context.getResources().getString(R.string.voice_move_car))) {
            h.popButton.setMaginLeftPop(70);
            h.popButton.setNormalSrcDrawable(R.drawable.move_car_voice_normal);
            h.popButton.setPressSrcDrawable(R.drawable.move_car_voice_click);
        } else if (content.equals(context.getResources().getString(R.string.telephone_move_car))) {
            h.popButton.setMaginLeftPop(70);
            h.popButton.setNormalSrcDrawable(R.drawable.move_car_phone_normal);
            h.popButton.setPressSrcDrawable(R.drawable.move_car_phone_click);
        } else if (content.equals(context.getResources().getString(R.string.string_guests_position))) {
            h.popButton.setNormalSrcDrawable(R.drawable.ic_invite_guests_position_default);
            h.popButton.setPressSrcDrawable(R.drawable.ic_invite_guests_position__click);
        } else if (content.equals(context.getResources().getString(R.string.string_cancle_guests_position))) {
            h.popButton.setNormalSrcDrawable(R.drawable.ic_cancle_invite_guests_position_default);
            h.popButton.setPressSrcDrawable(R.drawable.ic_cancle_invite_guests_position_click);
        } else if (content.equals(context.getResources().getString(R.string.talk_reward))) {
            h.popButton.setNormalSrcDrawable(R.drawable.talk_reward_normal);
            h.popButton.setPressSrcDrawable(R.drawable.talk_reward_click);
        } else {
            // Text that matches no resource gets null for both drawables, which clears any icon
            // left on a recycled view.
            h.popButton.setNormalSrcDrawable(null);
            h.popButton.setPressSrcDrawable(null);
        }

        // isShow from the entity decides whether the red point is visible, and it is set on both
        // paths so that recycled views are updated.
        if (flag) {
            h.popButton.setRedPointState(true);
        } else {
            h.popButton.setRedPointState(false);
        }

        // A new listener is attached on every bind, so it captures this call's final position and
        // a recycled button never reports its old row.
        h.popButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callItemClickListener != null) {
                    callItemClickListener.onCallItemClick(position);
                }
            }
        });
        return v;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list is reordered or
        // changed.
        return position;
    }

    /**
     * Keeps the PopButton found once per inflated view, so rebinding a recycled row skips
     * findViewById.
     */
    class Hoder {
        PopButton popButton;
    }

    /**
     * Receives the adapter position of the tapped row, which can be passed to getItem to fetch its
     * DialogEntity.
     */
    public interface CallItemClickListener {
        void onCallItemClick(int position);
    }
}
