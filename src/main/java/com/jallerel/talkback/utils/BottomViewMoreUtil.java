/*
 * Builds a full-screen popup menu of TalkMorePopViewEntity items, split into pages of eight in a
 * ViewPager with a row of indicator dots. The constructor does all setup in a fixed order: it
 * measures the inflated layout, creates the PopupWindow, then builds one grid page and one dot for
 * each page; showAtLocation only displays the window that is already prepared. pageItem is shared
 * by the page listener and the click handler, so an item click is routed by the page that is
 * selected. Items on the first page open fixed screens by position, other items go to
 * Utils.jumpActivity, and every click closes the popup.
 */
package com.jallerel.talkback.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallerel.talkback.ChannelChatListActivity;
import com.jallerel.talkback.R;
import com.jallerel.talkback.RoomUserListActivity;
import com.jallerel.talkback.UserMapActivity;
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.TalkMorePopViewEntity;
import com.dj.zigonglanternfestival.ui.MyViewPager;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class BottomViewMoreUtil {
    private static final String TAG = BottomViewMoreUtil.class.getSimpleName();
    private Context mContext;
    private int screenWidth;
    private int screenHeight;

    /**
     * 弹窗内容的测量尺寸
     */
    private int myMsgWidth;
    /**
     * Filled by getMeasuMsgSpecSize from an unconstrained measure of the popup layout.
     */
    private int myMsgHeight;


    private View vMyCard;


    private PopupWindow popupWindow;
    /**
     * One inflated dot layout per page, in page order, so onPageSelected can switch dots by page
     * index.
     */
    private ArrayList<LinearLayout> image_list = new ArrayList<LinearLayout>();

    private LayoutInflater inflater;
    private List<View> views = new ArrayList<View>();
    private LinearLayout ll_flag;
    /**
     * Index of the selected page; it starts at 0, the page listener updates it, and dealItemClick
     * reads it to tell first-page items from later ones.
     */
    private int pageItem = 0;
    /**
     * 每页放多少
     */
    private static final int MARGIN_SPACE = 8;
    private static final int POINT_WIDTH = 7;
    private MyViewPager viewpager;

    private List<MoreItemAdapter> adapters = new ArrayList<MoreItemAdapter>();
    private List<TalkMorePopViewEntity> list;
    private View parent;
    private boolean isHideOnlinePerson;
    private SelfDriving selfDriving;


    /**
     * All setup happens here, so the popup exists as soon as construction ends; the context must
     * be an Activity because getScreenSize casts it.
     */
    public BottomViewMoreUtil(Context context, List<TalkMorePopViewEntity> list, View parent, boolean isHideOnlinePerson, SelfDriving selfDriving) {
        this.mContext = context;
        this.list = list;
        this.isHideOnlinePerson = isHideOnlinePerson;
        this.parent = parent;
        this.selfDriving = selfDriving;
        L.i("infos", "url   -- > 111  showPopMyMessage() selfDriving：" + (selfDriving != null ? selfDriving.getAnno_url() : "NULL"));
        initPopWindow(context, parent);
    }

    private void initPopWindow(Context context, View parent) {
        getScreenSize();
        initPopWindow(parent);
    }

    /**
     * 获取屏幕尺寸
     */
    private void getScreenSize() {
        WindowManager wm = ((Activity) mContext).getWindowManager();
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    /**
     * Order matters: the window is created around vMyCard, and initViews then fills the pager and
     * dot row that belong to that same layout.
     */
    private void initPopWindow(View parent) {
        vMyCard = View.inflate(mContext, R.layout.layout_more_popwindow, null);
        getMeasuMsgSpecSize(vMyCard);
        showPopMyMessage(parent, vMyCard);
        initViews(vMyCard);
    }

    private void setViewPagerHeight() {

        viewpager.setLineNum(2);
    }


    private void initViews(View parent) {
        viewpager = (MyViewPager) parent.findViewById(R.id.viewpager);
        setViewPagerHeight();
        ll_flag = (LinearLayout) parent.findViewById(R.id.ll_flag);
        inflater = LayoutInflater.from(mContext);
        setViewPagerPageClick(viewpager);
        // Page count is (size - 1) / 8 + 1 with integer division: 17 items give 16 / 8 + 1 = 3
        // pages, holding items 0-7, 8-15 and 16. An empty list gives -1 / 8 + 1 = 1 page, because
        // Java division truncates toward zero, and that page shows an empty sublist.
        for (int i = 0; i < (list.size() - 1) / MARGIN_SPACE + 1; i++) {
            LinearLayout pointLayout = (LinearLayout) inflater.inflate(R.layout.layout_point, null);
            ImageView iv = (ImageView) pointLayout.findViewById(R.id.iv);
            // Dots are visible only when there is more than one page; with eight items or fewer
            // the dot layout is still added, but its image is hidden.
            if (list.size() > MARGIN_SPACE) {
                iv.setVisibility(View.VISIBLE);
                // Dot size is converted from 7 dp to pixels, while the margin of 8 is applied as
                // plain pixels.
                int pointWidth = AndroidUtil.dip2px(mContext, POINT_WIDTH);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointWidth, pointWidth);
                params.setMargins(MARGIN_SPACE, MARGIN_SPACE, MARGIN_SPACE, MARGIN_SPACE);
                iv.setLayoutParams(params);
                // The first page's dot starts selected, which matches the initial pageItem of 0.
                if (i == 0) {
                    iv.setBackgroundResource(R.drawable.icon_print_110);
                } else {
                    iv.setBackgroundResource(R.drawable.icon_print_100);
                }
            } else {
                iv.setVisibility(View.GONE);
            }
            ll_flag.addView(pointLayout);
            image_list.add(pointLayout);
            View gridview_view = inflater.inflate(R.layout.gridview_gift_view, null);
            // The end index is clamped to the list size, so the last page takes whatever remains:
            // with 17 items, page 2 is subList(16, 17).
            initViewGridAdapter(mContext, gridview_view, list.subList(i * MARGIN_SPACE, ((i * MARGIN_SPACE + MARGIN_SPACE) > list.size() ? list.size() : (i * MARGIN_SPACE + MARGIN_SPACE))));
            views.add(gridview_view);
        }
        // views and image_list are filled in the same loop, so page i and dot i share an index.
        viewpager.setAdapter(new MyPagerAdapter(views));
    }

    private void setViewPagerPageClick(MyViewPager viewpager) {

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // 取消圆点选中
                image_list.get(pageItem).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_100);
                // 圆点选中
                image_list.get(i).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_110);
                // Kept so the next selection can clear this dot, and so item clicks know which
                // page they came from.
                pageItem = i;
                Log.i("infos", "url   -- > 33  showPopMyMessage()   " + i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Each page gets its own adapter over its sublist, so the positions its rows report restart at
     * 0 on every page.
     */
    private void initViewGridAdapter(Context context, View parent, List<TalkMorePopViewEntity> list) {
        Log.i("infos", "url   -- > 22  showPopMyMessage()   " + list.size());
        GridView gView = (GridView) parent.findViewById(R.id.gridview);
        gView.setBackgroundColor(0xFFffffff);
        MoreItemAdapter adapter = new MoreItemAdapter(context, R.layout.item_more_popwidow, list);
        adapters.add(adapter);
        gView.setAdapter(adapter);
    }

    /**
     * 点击操作
     */
    private void dealItemClick(int position, TalkMorePopViewEntity popViewEntity) {
        // position is the index within the selected page's sublist, so only page 0 maps positions
        // to the fixed map, online-user and chat screens; items on later pages always go through
        // jumpPandaUtilActivity.
        if (pageItem == 0) {
            // With the online-user entry present, positions 0, 1 and 2 are map, online users and
            // chat; in the hidden case chat moves to position 1, and other functions start at 2.
            if (!isHideOnlinePerson) {
                if (position == 0) {//地图
                    Intent intent = new Intent(mContext, UserMapActivity.class);
                    // Carries the isHideOnlinePerson value under the key isShowOnlinePerson.
                    intent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
                    Bundle bundle = new Bundle();
                    // selfDriving is stored as it is; it may be null, as the constructor's log
                    // allows.
                    bundle.putSerializable("SELF_DRIVING_DATA_KEY", selfDriving); //自驾的数据
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    closePopWindow();
                }
                else if (position == 1) {//在线人员
                    Intent intent = new Intent(mContext, RoomUserListActivity.class);
                    intent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
                    mContext.startActivity(intent);
                    closePopWindow();
                } else if (position == 2) {//聊天
                    Intent intent = new Intent(mContext, ChannelChatListActivity.class);
                    intent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
                    mContext.startActivity(intent);
                    closePopWindow();
                } else {//其他功能
                    jumpPandaUtilActivity(popViewEntity);
                    closePopWindow();
                }
            } else {
                // 隐藏在线人员时没有在线人员入口
                if (position == 0) {//地图
                    Intent intent = new Intent(mContext, UserMapActivity.class);
                    intent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SELF_DRIVING_DATA_KEY", selfDriving); //自驾的数据
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    closePopWindow();
                }
                else if (position == 1) {//聊天
                    Intent intent = new Intent(mContext, ChannelChatListActivity.class);
                    intent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
                    mContext.startActivity(intent);
                    closePopWindow();
                } else {//其他功能
                    jumpPandaUtilActivity(popViewEntity);
                    closePopWindow();
                }
            }

        } else {
            jumpPandaUtilActivity(popViewEntity);
            closePopWindow();
        }
    }


    /**
     * 跳转功能页面
     */
    private void jumpPandaUtilActivity(TalkMorePopViewEntity entity) {
        // Passes the phone number stored under WEIBO_PHONE in shared preferences together with the
        // clicked entity.
        Utils.jumpActivity(mContext, SharedPreferencesUtil.getString("WEIBO_PHONE"), entity);
    }

    /**
     * 测量弹窗内容尺寸
     */
    private void getMeasuMsgSpecSize(View tripView) {
        // UNSPECIFIED specs let the layout report its natural size with no limit from a parent.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tripView.measure(w, h);
        myMsgHeight = tripView.getMeasuredHeight();
        myMsgWidth = tripView.getMeasuredWidth();
    }

    /**
     * 创建弹窗
     */
    private void showPopMyMessage(View parent, View contentView) {

        double mapShowOnlinePersonHeight = AndroidUtil.getScreenHeight(mContext) * 0.30;
        int s = (int) mapShowOnlinePersonHeight;
        L.i(TAG, "---> showPopMyMessage htish:" + AndroidUtil.getScreenHeight(mContext) + ",height:" + mapShowOnlinePersonHeight + ",int:" + s);
        // The window covers the whole screen, and its content view closes it when tapped, so a
        // touch on the layout's background dismisses the menu.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        });
        // Focusable, so the window takes key input while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
    }

    /**
     * The popup is placed at bottom-center of the parent passed to the constructor and lifted by
     * half the screen height; the constructor has already created the window, so it can be shown
     * right away.
     */
    public void showAtLocation(View v) {
        L.i(TAG, "--->>>showAtLocation");
        int distance = AndroidUtil.dip2px(mContext,70f);
        double mapShowOnlinePersonHeight = AndroidUtil.getScreenHeight(mContext) * 0.50;
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) mapShowOnlinePersonHeight);

    }

    /**
     * 关闭popupwindow
     */
    public void closePopWindow() {
        // Every item click ends here, whichever screen it opened.
        L.i(TAG, "--->>>closePopWindow");
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }


    /**
     * 界面中的条目Adapter
     */
    class MoreItemAdapter extends QuickAdapter<TalkMorePopViewEntity> {
        public MoreItemAdapter(Context context, int res, List<TalkMorePopViewEntity> data) {
            super(context, res, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, TalkMorePopViewEntity item) {
            // The row's position is captured when the row is bound, so its click reports that
            // row's index within this page.
            final int position = helper.getPosition();
            ImageView imgItem = helper.getView(R.id.item_image);
            TextView textItem = helper.getView(R.id.item_text);
            LinearLayout llItem = helper.getView(R.id.ll_item);
            // A local image URL takes precedence; img_url is used only when the local one is null
            // or empty.
            if (!TextUtils.isEmpty(item.getLocal_ima_url())) {
                GlideImageLoaderUtils.squarePandaImageLoader(context, item.getLocal_ima_url(), imgItem);
            } else {
                GlideImageLoaderUtils.squarePandaImageLoader(context, item.getImg_url(), imgItem);
            }
            // An empty title leaves the label's current text unchanged.
            if (!TextUtils.isEmpty(item.getTitle())) {
                textItem.setText(item.getTitle());
            }
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealItemClick(position, item);
                }
            });
        }
    }


    /**
     * ViewPager适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the same View objects held in mListViews; they are only added to and
            // removed from the container, never inflated here.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position));
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // its key.
            return arg0 == arg1;
        }
    }

    public boolean isShow() {
        // True only while the window exists and is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return true;
        }
        return false;
    }


}
