/*
 * Queues VIP users as they join a room and plays one sliding banner at a time for each of them in
 * the given container. addOne keeps only entries whose vip type parses to a positive number, adds
 * them to a concurrent queue and calls dealAnimView. dealAnimView uses isDealing as a busy flag
 * and posts a runnable to the container. That runnable polls one entry, fills a single reused
 * banner view and starts a shared ObjectAnimator that slides the banner across the screen over
 * anim_time. The animator's end and cancel callbacks clear the flag and start the next entry while
 * the queue is non-empty. destoery detaches the container and empties the queue, and
 * cancleAnimator tears the banner down.
 */
package com.jallerel.talkback.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.UserData;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.concurrent.ConcurrentLinkedQueue;

public class VipJoinRoomAnimUtil {

    private TextView tv_vip_joinroom_nick;
    private ImageView id_vip_view;
    private ImageView ig_vip_joinroom_head;

    private String TAG = VipJoinRoomAnimUtil.class.getSimpleName();
    private ViewGroup layout_2;
    /**
     * True from the moment a run is posted until the animator's end or cancel callback, an empty
     * poll or a post failure clears it; the stale-time check in dealAnimView can also clear it.
     */
    private boolean isDealing;
    private Context context;

    /**
     * Zero until the first banner starts; the stale-run check is skipped while it is zero.
     */
    private long start_anim_time;
    /**
     * Built once and reused for every later banner; its target view and listener are fixed when it
     * is created.
     */
    private ObjectAnimator objectAnimator;

    private ConcurrentLinkedQueue<UserData> linkeds;
    private View item_view;
    /**
     * Banner duration in milliseconds; it also sets the stale cutoff of anim_time*2, which is
     * 10000 ms.
     */
    private int anim_time = 5000;
    public VipJoinRoomAnimUtil(Context context, ViewGroup layout) {
        linkeds = new ConcurrentLinkedQueue<>();
        isDealing = false;
        this.layout_2 = layout;
        this.context = context;
    }

    public void addOne(UserData userData) {
        try {
            if (layout_2 == null) {
                return;
            }
            if (userData == null) {
                return;
            }
            // For example, "2" is queued, while "0" and "" are dropped; a value that is not a
            // number makes Integer.valueOf throw, the catch below handles it, and the entry is
            // dropped.
            if (!TextUtils.isEmpty(userData.getVip_type()) && Integer.valueOf(userData.getVip_type()) > 0) {
            } else {
                return;
            }
            // The entry is queued before dealAnimView runs, so if a banner is already playing, the
            // entry waits and the listener's chain picks it up later.
            linkeds.offer(userData);
            dealAnimView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destoery() {
        layout_2 = null;
        linkeds.clear();
    }


    private void dealAnimView() {

        Log.i(TAG, "k_test dealAnimView isDealing == " + isDealing + "  layout == " + layout_2 + "  linkeds:" + linkeds.size());
        // Treat a run that has taken more than twice the animation time as finished
        if (start_anim_time > 0) {
            // With anim_time 5000, a run started more than 10000 ms ago counts as finished even if
            // no animator callback ever cleared the flag.
            if (System.currentTimeMillis() - start_anim_time > anim_time*2) {
                isDealing = false;
            }
        }

        if (isDealing) {
            return;
        }
        // The flag is set before the runnable is posted, so addOne calls that arrive before it
        // runs only enqueue.
        isDealing = true;
        if (layout_2 == null) {
            isDealing = false;
            return;
        }

        try {
            Log.i(TAG, "k_test dealAnimView layout.post");
            // The runnable runs on the container's UI thread, so all view and animator work below
            // happens there.
            layout_2.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        UserData userData = linkeds.poll();

                        Log.i(TAG, "k_test dealAnimView userData == " + userData);
                        // An empty poll frees the flag, and the size is checked again in case an
                        // entry was offered meanwhile.
                        if (userData == null) {
                            isDealing = false;
                            if (linkeds.size() > 0) {
                                dealAnimView();
                            }
                            return;
                        }

                        // destoery ran after the post; the polled entry is dropped.
                        if (layout_2 == null) {
                            return;
                        }
                        layout_2.setVisibility(View.VISIBLE);

                        // Records the start time for the stale-run check at the top of
                        // dealAnimView.
                        start_anim_time = System.currentTimeMillis();

                        // The banner is inflated and added to the container only once;
                        // cancleAnimator nulls it so the next run inflates a new one.
                        if (item_view == null) {
                            item_view = LayoutInflater.from(context).inflate(R.layout.item_vip_joinroom, null);
                            tv_vip_joinroom_nick = (TextView) item_view.findViewById(R.id.tv_vip_joinroom_nick);
                            id_vip_view = (ImageView) item_view.findViewById(R.id.id_vip_view);
                            ig_vip_joinroom_head = (ImageView) item_view.findViewById(R.id.ig_vip_joinroom_head);
                            layout_2.addView(item_view);
                        } else {
                            item_view.clearAnimation();
                        }

                        tv_vip_joinroom_nick.setText(userData.getNick());
                        GlideImageLoaderUtils.circlePersonImageLoader(context, userData.getAvatar(), ig_vip_joinroom_head);

                        if (userData != null) {
                            VipViewUtils.setVipViewType( id_vip_view,userData.getVip_type());
                        } else {
                            VipViewUtils.setVipViewType(id_vip_view,null);
                        }

                        // A measure with unspecified specs gives the banner's natural width, which
                        // is only logged.
                        item_view.measure(0,0);
                        int measuredWidth = item_view.getMeasuredWidth();

                        WindowManager wm = (WindowManager)
                                context.getSystemService(Context.WINDOW_SERVICE);
                        // This is the screen width in pixels. On a 1080 px screen the banner moves
                        // linearly from translationX 1080 to -1080 over 5000 ms, so it starts off
                        // the right edge and leaves past the left edge.
                        int width = wm.getDefaultDisplay().getWidth();
                        int[] location=new int[2];
                        int lx = location[0];
                        layout_2.getWidth();
                        int endX = -width;
                        Log.i(TAG,"k_test dealAnimView endX == "+endX+"  lx:"+lx+"  myVIeww:"+measuredWidth);

                        // Both end and cancel free the flag and continue the queue, so a cancelled
                        // banner still lets the next entry play.
                        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                L.i(TAG,"onAnimationStart");
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                L.i(TAG,"onAnimationEnd");
                                isDealing = false;
                                if (linkeds.size() > 0) {
                                    dealAnimView();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                L.i(TAG,"onAnimationCancel");
                                isDealing = false;
                                if (linkeds.size() > 0) {
                                    dealAnimView();
                                }

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                                L.i(TAG,"onAnimationRepeat");
                            }
                        };
                        // The listener is attached only here, so later runs reuse the first
                        // listener; it works because it reads only the shared fields.
                        if (objectAnimator == null) {
                            objectAnimator = ObjectAnimator.ofFloat(item_view, "translationX",width,endX);
                            objectAnimator.setInterpolator(new LinearInterpolator());
                            objectAnimator.addListener(listener);
                            objectAnimator.setDuration(anim_time);
                        }
                        objectAnimator.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            Log.i(TAG, "k_test dealAnimView e == " + e);
            // The post failed, so no runnable or listener will clear the flag; it is reset here.
            isDealing = false;
            e.printStackTrace();
        }
    }

    /**
     * Removes the banner view and drops item_view and objectAnimator so the next entry inflates
     * and animates a fresh banner.
     */
    public void cancleAnimator() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
            if (layout_2 != null) {
                layout_2.removeAllViews();
                layout_2.setVisibility(View.INVISIBLE);
            }
            item_view = null;
            objectAnimator = null;
        }
    }

}
