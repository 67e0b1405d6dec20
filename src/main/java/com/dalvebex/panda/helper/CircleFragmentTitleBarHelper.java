/*
 * Runs a drop-down channel editor that is inflated into the caller's container. It has one
 * TagFlowLayout for the user's channels and one for the rest, both filled from JSON lists read
 * from SharedPreferences. A tap on a user tag whose is_default is not "1" puts that tag at the
 * head of the other list and, 50 ms later in a Handler callback, takes it out of the user list; a
 * tap on an other tag goes to the user adapter and leaves the other list the same way. The
 * image_down arrow switches between showAt and dismmissAt, which slide the panel in and out and
 * call the OnClickKeyBackListener. The constructor inflates the views before initData because
 * initData binds adapters and listeners to them.
 */
package com.dalvebex.panda.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.adapter.DragAdapter;
import com.dalvebex.panda.adapter.OtherAdapter;
import com.dalvebex.panda.info.ChannelItem;
import com.dalvebex.panda.utils.AndroidUtil;
import com.dalvebex.panda.views.DragGrid;
import com.dalvebex.panda.views.FlowLayoutNew;
import com.dalvebex.panda.views.TagAdapter;
import com.dalvebex.panda.views.TagFlowLayout;

import java.util.ArrayList;

/**
 * Controls the channel editor panel: the orange tags are the user's channels and the gray tags are
 * the other channels. Tapping a tag moves it to the other list. Both lists are restored from and
 * saved to SharedPreferences under "circle_fragment_json" and "circle_fragment_other_json"
 * (another tab's panel names its own keys).
 */
public class CircleFragmentTitleBarHelper {

    public static String TAG = "ChannelActivity";
    private ViewGroup viewGroup;
    private View view;

    OtherAdapter otherAdapter;
    DragAdapter userAdapter;
    ArrayList<ChannelItem> otherChannelList = new ArrayList<>();
    ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    boolean isMove = false;
    private int windowWith;
    private RelativeLayout root_view;
    private ImageView image_down;
    private TagFlowLayout userGridView;
    private TagFlowLayout otherGridView;

    private TagAdapter mTagAdapter;
    private TagAdapter mOtherAdapter;
    /**
     * Selected index that callers keep through the getter and setter; removing a user tag at or
     * before it lowers it by one.
     */
    private int columnSelectIndex;
    private Context mContext;
    /**
     * Optional: both calls to it are guarded by a null check, so the panel works without a
     * listener.
     */
    private OnClickKeyBackListener mListener;

    /**
     * True from the start of showAt until dismmissAt runs; the arrow click reads it to choose
     * which of the two to call.
     */
    private boolean isShow = false;
    /**
     * Neither showing nor dismissing resets this, so it stays true across later openings until
     * clearIsClickGrid is called.
     */
    private boolean isClickGrid = false;
    /**
     * initData reads the lists under these keys and saveChannel writes them back under the same
     * pair.
     */
    private final String userKey;
    private final String otherKey;

    public CircleFragmentTitleBarHelper(Context context, ViewGroup container) {
        this(context, container, "circle_fragment_json", "circle_fragment_other_json");
    }

    /**
     * The keys are assigned before initData runs, because initData reads both of them.
     */
    protected CircleFragmentTitleBarHelper(Context context, ViewGroup container, String userKey, String otherKey) {
        this.userKey = userKey;
        this.otherKey = otherKey;
        mContext = context;
        initViews(container);
        initData();
    }

    /**
     * This clears the flag. It is set to true only after a tag has really moved
     * between lists, and that value is later sent to doClickBackShow.
     */
    public void clearIsClickGrid() {
        isClickGrid = false;
    }

    private void initData() {
        // The stored JSON under each key is parsed into the ChannelItem lists the two adapters
        // below are built from; the tap handlers index these same lists by the tapped position.
        userChannelList = (ArrayList<ChannelItem>) JSON.parseArray(SharedPreferencesUtil.getString(userKey), ChannelItem.class);
        otherChannelList = (ArrayList<ChannelItem>) JSON.parseArray(SharedPreferencesUtil.getString(otherKey), ChannelItem.class);

        L.d("infos", "---->  onTagClick  userChannelList .size : " + userChannelList.size());
        userGridView.setAdapter(mTagAdapter = new TagAdapter<ChannelItem>(userChannelList) {
            @Override
            public View getView(FlowLayoutNew parent, int position, ChannelItem item) {
                // Each user tag is a new orange TextView from R.layout.tv, inflated with
                // attachToRoot false so the flow layout adds it itself.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, userGridView, false);
                tv.setBackgroundResource(R.drawable.boder_orange);
                tv.setTextColor(mContext.getResources().getColor(R.color.secelt_button_orange));
                tv.setText(item.getTitle());
                return tv;
            }
        });

        userGridView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TagFlowLayout parent) {
                // Tags with is_default "1" cannot move: the handler does nothing else and still
                // returns true.
                if (userChannelList.get(position).getIs_default().equals("1")) {
                } else {
                    int data[] = new int[2];
                    view.getLocationInWindow(data);
                    L.d("infos", "---->  onTagClick : "+userChannelList.get(position));
                    // The tag appears at the head of the other list at once, while its removal
                    // from the user list waits 50 ms in the posted Runnable.
                    mOtherAdapter.addItemToFrist(userChannelList.get(position));
                    // Keeps the selected index in line with the shorter list: with
                    // columnSelectIndex 3, tapping position 2 or 3 makes it 2, tapping position 5
                    // leaves it at 3, and an index of 0 stays 0.
                    if (columnSelectIndex > 0 && columnSelectIndex >= position) {
                        columnSelectIndex -= 1;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The flag is set before the removal, and any exception after it,
                                // such as an index that no longer exists after an earlier removal,
                                // is swallowed, so the flag is still true.
                                isClickGrid = true;
                                mTagAdapter.setRemove(position);
                                L.d("infos", "---->  onTagClick  setRemove : "+position);
                                // remove(Object) drops the first list element equal to the item
                                // read at that position.
                                userChannelList.remove(userChannelList.get(position));//动画之后从数据集合中删除
                                mTagAdapter.notifyDataChanged();
                            } catch (Exception ex) {
                            }
                        }
                    },50);
                }
                return true;
            }
        });

        otherGridView.setAdapter(mOtherAdapter = new TagAdapter<ChannelItem>(otherChannelList) {
            @Override
            public View getView(FlowLayoutNew parent, int position, ChannelItem item) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, otherGridView, false);
                tv.setBackgroundResource(R.drawable.boder_gray_service);
                tv.setText(item.getTitle());
                return tv;
            }
        });

        otherGridView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TagFlowLayout parent) {
                int[] data = new int[2];
                view.getLocationInWindow(data);
                L.d("infos", "---->   onTagClick  other : "+otherChannelList.get(position));
                // Other tags have no default check, so any of them can move: it is passed to
                // mTagAdapter.addItem at once and taken out of the other list after 50 ms, with
                // the same flag and exception handling as above.
                mTagAdapter.addItem(otherChannelList.get(position));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            isClickGrid = true;
                            mOtherAdapter.setRemove(position);
                            L.d("infos", "---->  onTagClick  setRemove other : "+otherChannelList.get(position));
                            otherChannelList.remove(otherChannelList.get(position));
                            mOtherAdapter.notifyDataChanged();
                        } catch (Exception ex) {
                        }
                    }
                },50);
                return true;
            }
        });

        // Chooses the direction from isShow, so the same arrow both opens and closes the panel.
        image_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    dismmissAt();
                } else {
                    showAt();
                }

            }
        });
    }

    private void initViews(ViewGroup container) {

        // mContext must be an Activity for this cast; the layout is inflated without a parent and
        // attached to the container at the end of this method.
        view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.attention_layout, null);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowWith = wm.getDefaultDisplay().getWidth();

        root_view = view.findViewById(R.id.root_view);
        // Setting even a null click listener makes root_view clickable, so taps on blank panel
        // space stop at it instead of reaching the views underneath.
        root_view.setOnClickListener(null);

        image_down = (ImageView) view.findViewById(R.id.image_down);

        userGridView = (TagFlowLayout) view.findViewById(R.id.userGridView);
        otherGridView = (TagFlowLayout) view.findViewById(R.id.otherGridView);

        // The container is kept so that showAt and dismmissAt can change its visibility along with
        // the panel.
        container.addView(view);
        this.viewGroup = container;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Marks the panel shown and tells the listener to hide its own controls before the container
     * becomes visible. The panel then slides on the Y axis from minus the screen height to 0 over
     * 500 ms; for example, on a 1920 px screen it starts at -1920 px, and the
     * AnticipateInterpolator first pulls it slightly further up before it moves down.
     */
    public void showAt() {
        isShow = true;
        if (mListener != null) {
            mListener.doClickBackHide();
        }
        viewGroup.setVisibility(View.VISIBLE);
        root_view.setVisibility(View.VISIBLE);
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                -AndroidUtil.getScreenHeight(mContext), Animation.ABSOLUTE, 0);

        ta.setDuration(500);
        ta.setInterpolator(new AnticipateInterpolator());
        image_down.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate_180));
        view.startAnimation(ta);
    }

    /**
     * Saves both lists first, so the stored JSON is current even before the slide finishes. isShow
     * turns false at once, so an arrow tap during the 500 ms slide from 0 to minus the screen
     * height calls showAt.
     */
    public void dismmissAt() {
        saveChannel();
        isShow = false;
        image_down.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate2_180));
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                -AndroidUtil.getScreenHeight(mContext));
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Only at the end of the slide are the panel and container set to GONE and the
            // listener given mTagAdapter's list together with isClickGrid as it stands.
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                viewGroup.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.doClickBackShow(mTagAdapter.getChannnelLst(), isClickGrid);
                }
            }
        });
        ta.setDuration(500);
        view.startAnimation(ta);
    }

    public View getView() {
        return view;
    }

    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final GridView clickGridView) {
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveViewGroup.removeView(mMoveView);
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                isMove = false;
            }
        });

    }

    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    private ViewGroup getMoveViewGroup() {
        ViewGroup moveViewGroup = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(mContext);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    private ImageView getView(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(mContext);
        iv.setImageBitmap(cache);
        return iv;
    }

    public void setOnClickKeyBackListener(OnClickKeyBackListener listener) {
        this.mListener = listener;
    }

    /**
     * Writes the adapters' current lists, not the lists loaded in initData, under the two keys
     * that initData reads on the next construction.
     */
    private void saveChannel() {
        SharedPreferencesUtil.saveString(userKey, JSON.toJSONString(mTagAdapter.getChannnelLst()));
        SharedPreferencesUtil.saveString(otherKey, JSON.toJSONString(mOtherAdapter.getChannnelLst()));
    }

    /**
     * The value may be lower than what was set, because user-tag taps shift it down.
     */
    public int getColumnSelectIndex() {
        return columnSelectIndex;
    }

    public void setColumnSelectIndex(int columnSelectIndex) {
        this.columnSelectIndex = columnSelectIndex;
    }
}
