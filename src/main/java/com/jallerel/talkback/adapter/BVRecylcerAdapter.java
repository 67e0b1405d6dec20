/*
 * Binds a list of DialogEntity items to PopButton rows in a RecyclerView and reports taps back to
 * the caller by position. For each row, convert takes the entity's text and compares it with one
 * localized string resource after another. The first label that matches picks the button's normal
 * and pressed images. Praise and complain rows also get a countdown from getCountDown, which reads
 * two static timing fields on Command. The entity's show flag drives the red dot, and a click
 * forwards the bound position to whatever CallItemClickListener is set at the moment of the click.
 */
package com.jallerel.talkback.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.jallerel.talkback.R;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.DialogEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.valmera.view.PopButton;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * Adapter for PopButton rows; CommonAdapter inflates layoutId for each row and calls convert with
 * that row's DialogEntity and position.
 */
public class BVRecylcerAdapter extends CommonAdapter<DialogEntity> {
    /**
     * Optional receiver for row clicks; it may stay null, and each click checks it before use.
     */
    private CallItemClickListener callItemClickListener;

    /**
     * Can be set before or after rows are bound, because the click handler reads the field when
     * the click happens, not when the row is bound.
     */
    public void setCallItemClickListener(CallItemClickListener callItemClickListener) {
        this.callItemClickListener = callItemClickListener;
    }

    /**
     * Shared by the android Log call and the L.i call in convert.
     */
    private String TAG = "BVAdapter";
    /**
     * Used in convert to resolve the string resources that each row label is compared against.
     */
    private Context context;
    /**
     * Keeps a reference to the same list handed to the superclass.
     */
    private ArrayList<DialogEntity> alss;

    /**
     * The list is passed to CommonAdapter as the data source, so item count and per-row entities
     * come from it.
     */
    public BVRecylcerAdapter(Context context, int layoutId, ArrayList<DialogEntity> list) {
        super(context, layoutId, list);
        this.context = context;
        this.alss = list;
    }

    /**
     * Returns Command.canPraiseTime minus the whole seconds elapsed since Command.joinChannelTime.
     * joinChannelTime is compared with System.currentTimeMillis, so it is in milliseconds, and the
     * division by 1000 truncates. Example: canPraiseTime 60 and joined 25,400 ms ago gives 25
     * elapsed seconds and a result of 35. Once more than canPraiseTime seconds have passed, the
     * result is negative, and the long is narrowed to int by the cast.
     */
    public int getCountDown() {
        long seccond = (Command.canPraiseTime - ((System.currentTimeMillis() - Command.joinChannelTime) / 1000));

        return (int) seccond;

    }

    /**
     * Callback that receives the row position captured when convert bound the row.
     */
    public interface CallItemClickListener {
        void onCallItemClick(int position);
    }


    /**
     * Called for every bind, including views the RecyclerView recycles from other rows, so each
     * piece of per-row state set here must be set again on each call.
     */
    @Override
    protected void convert(ViewHolder holder, DialogEntity dialogEntity, final int position) {
        // The label is both the displayed text and the key that selects the images; content must
        // be non-null, because content.equals is called on it below.
        String content = dialogEntity.getContent();

        boolean show = dialogEntity.isShow();
        // The layout must contain item_pop_popbutton as a PopButton, or this cast fails.
        PopButton pb = (PopButton) holder.getView(R.id.item_pop_popbutton);

        pb.setText(content);
        // Logs every bound label, which shows whether a label matched any resource string below.
        Log.i(TAG, "string == " + content);
        // Resets the time to -1 on every bind, so a recycled view does not keep a countdown from
        // another row; only the praise and complain branches overwrite it.
        pb.setTime(-1);
        // Matching is exact and against the localized resource text, so a label that differs by
        // case or whitespace falls through to the final else. The first match wins, and some
        // labels share the same image pair.
        if (content.equals(context.getResources().getString(R.string.invite))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_invite_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_invite_press);
        } else if (content.equals(context.getResources().getString(R.string.request_other_talk))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_invite_up_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_invite_up_click);
        } else if (content.equals(context.getResources().getString(R.string.praise))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_praise_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_praise_press);
            // The praise button shows the seconds left from getCountDown, computed once at bind
            // time.
            pb.setTime(getCountDown());
        } else if (content.equals(context.getResources().getString(R.string.join_other_channal))) {
            pb.setNormalSrcDrawable(R.drawable.export_nomal);
            pb.setPressSrcDrawable(R.drawable.export_click);
        } else if (content.equals(context.getResources().getString(R.string.attention))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_attention_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_attention_press);
        } else if (content.equals(context.getResources().getString(R.string.disattention))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_disattention_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_disattention_press);
        } else if (content.equals(context.getResources().getString(R.string.complain))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_complain_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_complain_press);
            // Complain uses the same countdown value as praise.
            pb.setTime(getCountDown());
        } else if (content.equals(context.getResources().getString(R.string.invite_wechat_friend))) {
            pb.setNormalSrcDrawable(R.drawable.wechat);
            pb.setPressSrcDrawable(R.drawable.wechat);
        } else if (content.equals(context.getResources().getString(R.string.friend_circle))) {
            pb.setNormalSrcDrawable(R.drawable.friend_circle);
            pb.setPressSrcDrawable(R.drawable.friend_circle);
        } else if (content.equals(context.getResources().getString(R.string.invite_qq_friend))) {
            pb.setNormalSrcDrawable(R.drawable.qq);
            pb.setPressSrcDrawable(R.drawable.qq);
        } else if (content.equals(context.getResources().getString(R.string.qq_zone))) {
            pb.setNormalSrcDrawable(R.drawable.qq_zone);
            pb.setPressSrcDrawable(R.drawable.qq_zone);
        } else if (content.equals(context.getResources().getString(R.string.microblog))) {
            pb.setNormalSrcDrawable(R.drawable.microblog);
            pb.setPressSrcDrawable(R.drawable.microblog);
        } else if (content.equals(context.getResources().getString(R.string.invite_my_friend))) {
            pb.setNormalSrcDrawable(R.drawable.invite_my_friend);
            pb.setPressSrcDrawable(R.drawable.invite_my_friend);
        } else if (content.equals(context.getResources().getString(R.string.invite_random))) {
            pb.setNormalSrcDrawable(R.drawable.invite_random);
            pb.setPressSrcDrawable(R.drawable.invite_random);
        } else if (content.equals(context.getResources().getString(R.string.gift))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_gift_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_gift_press);
        } else if (content.equals(context.getResources().getString(R.string.down_mic_self))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_down_mic_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_down_mic_press);
        } else if (content.equals(context.getResources().getString(R.string.go_out))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_go_out_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_go_out_press);
        } else if (content.equals(context.getResources().getString(R.string.ban_seat))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_ban_seat_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_ban_seat_press);
        } else if (content.equals(context.getResources().getString(R.string.relieve_ban_seat))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_relieve_ban_seat_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_relieve_ban_seat_press);
        } else if (content.equals(context.getResources().getString(R.string.down_mic))) {
            // Uses the same drawable pair as down_mic_self and take_seat.
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_down_mic_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_down_mic_press);
        } else if (content.equals(context.getResources().getString(R.string.ban_speak)) || content.equals(context.getResources().getString(R.string.relieve_ban_speak))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_ban_speak_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_ban_speak_press);
        } else if (content.equals(context.getResources().getString(R.string.channel_apply))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_channel_apply_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_channel_apply_press);
        } else if (content.equals(context.getResources().getString(R.string.time_limit_speack))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_time_limit_speack_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_time_limit_speack_press);
        } else if (content.equals(context.getResources().getString(R.string.music))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_music_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_music_press);
        } else if (content.equals(context.getResources().getString(R.string.exit))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_exit_0);
            pb.setPressSrcDrawable(R.drawable.channel_talk_exit_1);
        } else if (content.equals(context.getResources().getString(R.string.materials))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_materials_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_materials_press);
        } else if (content.equals(context.getResources().getString(R.string.take_seat))) {
            pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_down_mic_normal);
            pb.setPressSrcDrawable(R.drawable.channel_talk_pop_down_mic_press);
        } else if (content.equals(context.getResources().getString(R.string.channel_setting))) {
            pb.setNormalSrcDrawable(R.drawable.channel_setting0);
            pb.setPressSrcDrawable(R.drawable.channel_setting1);
        } else if (content.equals(context.getResources().getString(R.string.input_barrage))) {
            pb.setNormalSrcDrawable(R.drawable.input_barrage_0);
            pb.setPressSrcDrawable(R.drawable.input_barrage_1);
        } else if (content.equals(context.getResources().getString(R.string.take_photo))) {
            pb.setNormalSrcDrawable(R.drawable.take_photo0);
            pb.setPressSrcDrawable(R.drawable.take_photo1);
        } else if (content.equals(context.getResources().getString(R.string.open_picture))) {
            pb.setNormalSrcDrawable(R.drawable.open_picture0);
            pb.setPressSrcDrawable(R.drawable.open_picture1);
        } else if (content.equals(context.getResources().getString(R.string.enter_into_chat))) {
            pb.setNormalSrcDrawable(R.drawable.mean_ic1_normal);
            pb.setPressSrcDrawable(R.drawable.mean_ic1);
            // Logs a second time through L, only for the enter_into_chat label.
            L.i(TAG, "--->>>string:" + content);
        } else if (content.equals(context.getResources().getString(R.string.string_delete_image))) {
            // Delete-image uses the same images as update-image below.
            pb.setNormalSrcDrawable(R.drawable.ic_image_update_default);
            pb.setPressSrcDrawable(R.drawable.ic_image_update_click);
        } else if (content.equals(context.getResources().getString(R.string.string_delete_talk))) {
            pb.setNormalSrcDrawable(R.drawable.ic_talk_update_default);
            pb.setPressSrcDrawable(R.drawable.ic_talk_update_click);
        } else if (content.equals(context.getResources().getString(R.string.string_update_image))) {
            pb.setNormalSrcDrawable(R.drawable.ic_image_update_default);
            pb.setPressSrcDrawable(R.drawable.ic_image_update_click);
        }
        else if (content.equals(context.getResources().getString(R.string.refresh_channel))) {
            pb.setNormalSrcDrawable(R.drawable.refresh_channel_normal);
            pb.setPressSrcDrawable(R.drawable.refresh_channel_press);
        } else if (content.equals(context.getResources().getString(R.string.start_live))) {

            // start_live, invite_video and stop_video all use the ic_live images.
            pb.setNormalSrcDrawable(R.drawable.ic_live_default);
            pb.setPressSrcDrawable(R.drawable.ic_live_click);
        } else if (content.equals(context.getResources().getString(R.string.invite_video))) {

            pb.setNormalSrcDrawable(R.drawable.ic_live_default);
            pb.setPressSrcDrawable(R.drawable.ic_live_click);
        } else if (content.equals(context.getResources().getString(R.string.stop_video))) {

            pb.setNormalSrcDrawable(R.drawable.ic_live_default);
            pb.setPressSrcDrawable(R.drawable.ic_live_click);
        } else if (content.equals(context.getResources().getString(R.string.beauty_video))) {
            pb.setNormalSrcDrawable(R.drawable.ic_beauty_video_default);
            pb.setPressSrcDrawable(R.drawable.ic_beauty_video_click);
        } else if (content.equals(context.getResources().getString(R.string.sms_move_car))) {
            // The three move-car labels set a left margin of 70 on the pop. Other branches never
            // set this, so a recycled view keeps whatever margin it last had.
            pb.setMaginLeftPop(70);
            pb.setNormalSrcDrawable(R.drawable.move_car_sms_normal);
            pb.setPressSrcDrawable(R.drawable.move_car_sms_click);
        } else if (content.equals(context.getResources().getString(R.string.voice_move_car))) {
            pb.setMaginLeftPop(70);
            pb.setNormalSrcDrawable(R.drawable.move_car_voice_normal);
            pb.setPressSrcDrawable(R.drawable.move_car_voice_click);
        } else if (content.equals(context.getResources().getString(R.string.telephone_move_car))) {
            pb.setMaginLeftPop(70);
            pb.setNormalSrcDrawable(R.drawable.move_car_phone_normal);
            pb.setPressSrcDrawable(R.drawable.move_car_phone_click);
        } else if (content.equals(context.getResources().getString(R.string.string_guests_position))) {
            pb.setNormalSrcDrawable(R.drawable.ic_invite_guests_position_default);
            pb.setPressSrcDrawable(R.drawable.ic_invite_guests_position__click);
        } else if (content.equals(context.getResources().getString(R.string.string_cancle_guests_position))) {
            pb.setNormalSrcDrawable(R.drawable.ic_cancle_invite_guests_position_default);
            pb.setPressSrcDrawable(R.drawable.ic_cancle_invite_guests_position_click);
        }else if (content.equals(context.getResources().getString(R.string.talk_reward))) {
            pb.setNormalSrcDrawable(R.drawable.talk_reward_normal);
            pb.setPressSrcDrawable(R.drawable.talk_reward_click);
        }else {
            // Any unmatched label gets null for both the normal and pressed images.
            pb.setNormalSrcDrawable(null);
            pb.setPressSrcDrawable(null);
        }
        // The entity's show flag maps directly to the red dot on every bind, which clears a dot
        // left over from a recycled row.
        if (show) {
            pb.setRedPointState(true);
        } else {
            pb.setRedPointState(false);
        }
        // A new listener is attached on each bind, replacing the one from the view's previous row.
        pb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads callItemClickListener at click time, so a null listener makes the tap do
                // nothing.
                if (callItemClickListener != null) {
                    // Reports the position captured when the row was bound; if items are inserted
                    // or removed without a rebind, this may no longer match the item's current
                    // index.
                    callItemClickListener.onCallItemClick(position);
                }
            }
        });
    }

    /**
     * Holds a single PopButton field; convert gets its button through the library ViewHolder
     * instead.
     */
    class Hoder {
        PopButton pb;
    }


}
