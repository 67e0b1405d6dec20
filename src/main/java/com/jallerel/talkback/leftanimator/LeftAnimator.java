/*
 * Drives a stack of at most three gift banner rows inside a caller-supplied LinearLayout. Each
 * call to startLeftAnimator gets the gifts now on screen plus any newcomer, inflates a row for the
 * newest one, and picks slide-in or push-up animations from the list size. When a row's entrance
 * ends, animatorCenter starts a ContinuousAnimator count on it, stores that animator as the row's
 * tag, and reports completion through LeftAnimatorPalyFinish. A delayed AUTO_ANIMATOR message then
 * fades out the top row on each cycle, dropping it and the matching pool entry, until the layout
 * is empty. The handler binds to the Looper of the thread that first calls getInstance.
 */
package com.jallerel.talkback.leftanimator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.GiveGift;
import com.jallerel.talkback.utils.GiftImageLoaderUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.valmera.anim.ContinuousAnimator;

import java.util.ArrayList;

public class LeftAnimator {

    private static final String TAG = LeftAnimator.class.getSimpleName();
    private Context context;
    protected static final int AUTO_ANIMATOR = 1001;//自动动画效果
    /**
     * Replaced on every startLeftAnimator call and read only when a count finishes, so the most
     * recently registered callback is told about any row's finish.
     */
    private LeftAnimatorPalyFinish leftAnimatorPalyFinish;
    private TextView id_image_count_tv;
    /**
     * Holds only the most recently created count animator; earlier ones stay reachable through
     * their rows' tags.
     */
    private ContinuousAnimator continuousAnimator;
    private LinearLayout linearLayout;
    /**
     * Idle time in milliseconds before the top row starts fading out.
     */
    private static final int AUTO_ANIMATOR_DELAYED = 2000;

    /**
     * Lazy holder idiom: the single instance is built when InnerLeftAnimator is first loaded,
     * which happens on the first call here.
     */
    public static LeftAnimator getInstance(){
        return LeftAnimator.InnerLeftAnimator.leftAnimatorStack;
    }

    /**
     * Only the last gift in the list gets a new row, and existing rows are addressed by index. A
     * two-item list therefore assumes one row is already shown, and a three-item list assumes two.
     * Lists that are empty or longer than three only store the fields.
     */
    public void startLeftAnimator(final Context context, ArrayList<GiveGift> giveGifts, LeftAnimatorPalyFinish leftAnimatorPalyFinish, final LinearLayout linearLayout){
        this.leftAnimatorPalyFinish = leftAnimatorPalyFinish;
        this.linearLayout = linearLayout;
        this.context = context;
        if(giveGifts != null){
            if(giveGifts.size() == 1){

                GiveGift giveGift = giveGifts.get(0);
                final View itemView = getItemView(context, giveGift);

                linearLayout.addView(itemView);
                anim_in(context, itemView, giveGift);

            } else if(giveGifts.size() == 2){

                // Item 0 already has its row from the previous one-item call, so only the second
                // gift is inflated and slid in under it.
                GiveGift giveGift = giveGifts.get(1);
                final View itemView = getItemView(context, giveGift);
                linearLayout.addView(itemView);
                anim_in(context, itemView, giveGift);

            } else if(giveGifts.size() == 3){

                GiveGift giveGift = giveGifts.get(2);
                View itemView = getItemView(context, giveGift);
                linearLayout.addView(itemView);

                // The top row fades, the middle row moves up and the new row enters last; the
                // faded row is removed only when anim_in_last ends.
                anim_out_alpha(context, linearLayout.getChildAt(0));
                anim_out(linearLayout.getChildAt(1));
                anim_in_last(context, linearLayout.getChildAt(2), linearLayout, giveGifts);
            }
        }
    }

    /**
     * Inflates one banner row. It also points id_image_count_tv at this row's count text; the
     * count animation itself looks up the text inside the row it is given.
     */
    private View getItemView(Context context, GiveGift giveGift) {

        LayoutInflater bottomLayout = LayoutInflater.from(context);
        View item_give_gift = bottomLayout.inflate(R.layout.layout_give_gift, null);

        ImageView iv_head = (ImageView) item_give_gift.findViewById(R.id.iv_head);
        ImageView iv_gift = (ImageView) item_give_gift.findViewById(R.id.iv_gift);
        TextView tv_gift_indicate = (TextView) item_give_gift.findViewById(R.id.tv_give_gift);
        TextView tv_title = (TextView) item_give_gift.findViewById(R.id.tv_give_title);
        final LinearLayout ll_give_gift = (LinearLayout) item_give_gift.findViewById(R.id.ll_give_gift);
        id_image_count_tv = (TextView) item_give_gift.findViewById(R.id.id_image_count_tv);

        try {
            // A numeric VIP type above zero gets the animated background. A non-numeric value
            // makes Integer.valueOf throw NumberFormatException, which the catch absorbs, leaving
            // the background untouched.
            if(giveGift.getFrom_vip_type() != null && !"".equals(giveGift.getFrom_vip_type())){
                if(Integer.valueOf(giveGift.getFrom_vip_type()) > 0){
                    ll_give_gift.setBackgroundResource(R.drawable.give_gift_anim_bg);
                    // AnimationDrawable.start is posted so it runs once the freshly inflated row
                    // has been attached, not before.
                    ll_give_gift.post(new Runnable() {
                        @Override
                        public void run() {
                            final AnimationDrawable animationDrawable = (AnimationDrawable) ll_give_gift.getBackground();
                            animationDrawable.start();
                        }
                    });
                } else {
                    ll_give_gift.setBackgroundResource(R.drawable.give_gift_bg);
                }
            } else {
                ll_give_gift.setBackgroundResource(R.drawable.give_gift_bg);
            }
        }catch (Exception e){ e.printStackTrace(); }

        tv_gift_indicate.setText(giveGift.getGift_name());

        String tvVlaue;
        String from_name = giveGift.getFrom_name();
        // Names longer than four characters are cut to their first four plus "...", so "Alexander"
        // shows as "Alex...". Shorter names are kept whole, and the two names are joined by the
        // fixed separator text.
        if(from_name.length() > 4){
            String substring = from_name.substring(0, 4);
            tvVlaue = substring + "..." + " 送给 ";
        } else {
            tvVlaue = from_name + " 送给 ";
        }

        String to_name = giveGift.getTo_name();
        if(to_name.length() > 4){
            String substring = to_name.substring(0, 4);
            tvVlaue = tvVlaue + substring + "...";
        } else {
            tvVlaue = tvVlaue + to_name;
        }
        tv_title.setText(tvVlaue);

        GlideImageLoaderUtils.squarePandaImageLoader(context, giveGift.getFrom_user_head(), iv_head);

        GiftImageLoaderUtil.getInstance(context).displayImage(giveGift.getGift_url(), iv_gift);

        ImageView id_vip_view = (ImageView) item_give_gift.findViewById(R.id.id_vip_view);//初始化
        VipViewUtils.setVipViewType(id_vip_view, giveGift.getFrom_vip_type());
        return item_give_gift;
    }


    /**
     * Slides a new row in and starts its count only after the slide ends, so the number never runs
     * while the row is still moving.
     */
    private void anim_in(Context context, final View view_item, final GiveGift giveGift) {

        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.gift_anim_in);
        view_item.setAnimation(animation);
        animation.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                animatorCenter(giveGift, view_item);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * No listener here; the faded row is removed later by removeTopViewAndCleanAnimator when the
     * entering row's animation ends.
     */
    private void anim_out_alpha(Context context, View childAt) {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.gift_anim_out_alpha);
        childAt.setAnimation(animation);
        animation.start();
    }

    /**
     * Uses the context field stored by startLeftAnimator rather than a parameter, so that call
     * must come first.
     */
    private void anim_out(View childAt) {

        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.gift_anim_out);
        childAt.setAnimation(animation);
        animation.start();
    }


    /**
     * Fades the top row out. After that, the layout's first child and the pool's first entry are
     * dropped together, so rows and pool stay in the same order. The fade then re-arms
     * autoAnimator, which removes one row per cycle. Example: with two rows, one cycle removes the
     * top and the moved-up row becomes child 0, the next cycle sees one child and removes it, and
     * a cycle with zero children does nothing, ending the loop.
     */
    private void topViewAnimator(View topView) throws Resources.NotFoundException {
        final Animation topAnimation = AnimationUtils.loadAnimation(context, R.anim.gift_anim_out_alpha);
        topAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                try{
                    // Posted so the row is removed after the animation callback returns, not while
                    // the view tree is still dispatching it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(linearLayout.getChildCount() > 0){
                                linearLayout.removeViewAt(0);
                            }
                            LeftAnimatorCachePool.getInstance().removeGiveGift(0);
                            int cacheSize = LeftAnimatorCachePool.getInstance().getCacheGiveGiftSize();
                            L.i(TAG, "--->>>cacheSize2:" + cacheSize + "linearLayout childCount:" + linearLayout.getChildCount());
                            autoAnimator();
                        }
                    });
                }catch (Exception e){ e.printStackTrace(); }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topView.startAnimation(topAnimation);
    }

    /**
     * The end listener reads giveGifts.get(2) only when the animation finishes, so the list passed
     * in must keep its three items until then.
     */
    private void anim_in_last(Context context, final View view_item, final LinearLayout linearLayout, final ArrayList<GiveGift> giveGifts) {

        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.gift_anim_in_last);
        view_item.setAnimation(animation);
        animation.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Dropping the faded top row first brings the layout back to two rows before the
                // new row's count begins.
                removeTopViewAndCleanAnimator();
                animatorCenter(giveGifts.get(2), view_item);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Removes the first row only when it carries a tag, which is set once animatorCenter has run
     * for it. Its count animator is cleared first so it stops touching the removed view; an
     * untagged first row is left in place.
     */
    private void removeTopViewAndCleanAnimator() {

        if(linearLayout.getChildCount() > 0){
            final View childAt = linearLayout.getChildAt(0);
            if(childAt.getTag() != null){
                try {
                    ((ContinuousAnimator) childAt.getTag()).clearCenterAnimator();
                }catch (Exception e){
                    e.printStackTrace();
                }
                L.i(TAG, "--->>>clearAnimation2");
                linearLayout.removeView(childAt);
            }
        }
    }

    /**
     * Also sets the shared flag saying a row has fully come out. The count text is looked up
     * inside the given row, so each row's own number is driven, whatever the field points at.
     */
    private void animatorCenter(final GiveGift giveGift, View view) {

        ConfigInfo.isLeftAnimatorItemFullyComeOut = true;
        TextView id_image_count_tv = (TextView) view.findViewById(R.id.id_image_count_tv);
        id_image_count_tv.setVisibility(View.VISIBLE);

        // The animator is built from the gift's total count, and each reported number is written
        // back into the gift. The pool checks that stored value to tell finished gifts from
        // unfinished ones.
        continuousAnimator = new ContinuousAnimator(giveGift.getGift_num());
        continuousAnimator.setOnContinuousAnimatorFinishListener(new ContinuousAnimator.OnContinuousAnimatorFinishListener() {
            @Override
            public void OnContinuousAnimatorFinish() {
                if(leftAnimatorPalyFinish != null){
                    leftAnimatorPalyFinish.palyFinish();
                }
            }

            @Override
            public void OnContinuousAnimatorPlayNumber(int startPlayNumber) {
                L.i(TAG, "--->>>startPlayNumber:" + startPlayNumber);
                giveGift.setGift_residue_play_num(startPlayNumber);

            }
        });

        // Counting starts from the stored value, so a requeued gift resumes. Example: a gift with
        // getGift_num 10 that had stored 4 when pushed off is requeued by LeftAnimatorHelper and
        // gets 4 here when shown again.
        continuousAnimator.centerAnimatorIn(giveGift.getGift_residue_play_num(), id_image_count_tv);
        // The tag lets removeTopViewAndCleanAnimator reach and clear this row's animator later.
        view.setTag(continuousAnimator);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTO_ANIMATOR://自动播放动画
                    int childCount = linearLayout.getChildCount();
                    L.i(TAG, "--->>>AUTO_ANIMATOR0 childCount:" + childCount);
                    if(childCount > 0){
                        L.i(TAG, "--->>>AUTO_ANIMATOR1");
                        final View topView = linearLayout.getChildAt(0);
                        if(topView != null){
                            // With one row only the top fades. With two, the top fades while the
                            // second moves up into its place. Any other count does nothing.
                            switch (childCount){
                                case 1:
                                    topViewAnimator(topView);
                                    break;
                                case 2:
                                    topViewAnimator(topView);

                                    final View childAt = linearLayout.getChildAt(1);
                                    anim_out(childAt);
                                    break;
                            }
                        }
                        L.i(TAG, "--->>>AUTO_ANIMATOR2");
                    }
                    break;
            }
        }
    };

    /**
     * When the first pooled gift has finished and the pool is full, drops that entry at once and
     * posts removal of the first row, keeping pool and layout aligned.
     */
    private void judgeCacheFirstAnimatorPlayFinish_New() {
        L.i(TAG, "--->>>judgeCacheFirstAnimatorPlayFinish_New");
        GiveGift cacheGiveGiftByPosition = LeftAnimatorCachePool.getInstance().getCacheGiveGiftByPosition(0);
        boolean isPlayFinish = LeftAnimatorCachePool.getInstance().giveGiftIsPlayFinish(cacheGiveGiftByPosition);
        if(isPlayFinish){
            if(LeftAnimatorCachePool.getInstance().getCacheGiveGiftSize() == LeftAnimatorHelper.MAX_CACHE){
                LeftAnimatorCachePool.getInstance().removeGiveGift(0);
                L.i(TAG, "--->>>judgeCacheFirstAnimatorPlayFinish_New getCacheGiveGiftSize" + LeftAnimatorCachePool.getInstance().getCacheGiveGiftSize());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        linearLayout.removeViewAt(0);
                        L.i(TAG, "--->>>judgeCacheFirstAnimatorPlayFinish_New getChildCount:" + linearLayout.getChildCount());
                    }
                });
            }
        }
    }

    /**
     * Restarts the idle timer: pending messages and posted runnables are all dropped first, so
     * repeated calls leave one fade-out due two seconds after the latest call.
     */
    public void autoAnimator(){
        removeHandler();
        handler.sendEmptyMessageDelayed(AUTO_ANIMATOR, AUTO_ANIMATOR_DELAYED);
    }

    /**
     * Cancels every pending message and posted runnable on this handler. LeftAnimatorHelper calls
     * it before each new gift so an arriving gift postpones the fade-out.
     */
    public void removeHandler(){

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Tears down in order: pending handler work, then every row's animation and the rows
     * themselves, then the latest count animator. The context is dropped last.
     */
    public void stopLeftAnimator() {
        handler.removeCallbacksAndMessages(null);
        try{
            clearLinearLayoutChildAnimator();
            if(continuousAnimator != null){
                continuousAnimator.clearCenterAnimator();
            }
            context = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Animations are cleared on each child before removeAllViews so none keeps running on a
     * detached row.
     */
    private void clearLinearLayoutChildAnimator() {
        if(linearLayout != null){
            int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = linearLayout.getChildAt(i);
                childAt.clearAnimation();
            }
            linearLayout.removeAllViews();
        }
    }

    /**
     * Called when a row's count animation finishes.
     */
    public interface LeftAnimatorPalyFinish{
        void palyFinish();
    }

    public static class InnerLeftAnimator {
        static final LeftAnimator leftAnimatorStack = new LeftAnimator();
    }
}
