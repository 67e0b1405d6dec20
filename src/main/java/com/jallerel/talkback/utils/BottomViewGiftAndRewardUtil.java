/*
 * Builds and runs a bottom panel for sending a gift with a typed remark. Gifts are split eight per
 * page into a ViewPager of grids, each page with an indicator dot, and a popup list lets the user
 * pick a preset quantity or type one. Clicking a gift stores it in the shared gift field and
 * enables or locks the quantity controls depending on whether it costs coins. The send button
 * checks the remark and the count, then passes gift, count, panel and remark to a Giftlistener.
 * For free gifts, a static map of last-send times per gift id drives countdown labels that the
 * supplied Handler refreshes every second until the panel is dismissed.
 */
package com.jallerel.talkback.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.R;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.Gift;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.view.BottomView;
import com.jallerel.talkback.view.WrapContentHeightViewPager;
import com.dj.zigonglanternfestival.info.GiftViewEntity;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomViewGiftAndRewardUtil implements View.OnClickListener {

    /**
     * The panel dialog whose root view holds every widget looked up below; it is also handed to
     * the listener on send so the caller can act on it.
     */
    BottomView bottomView;
    private ImageView id_gift_add_iv;
    private ImageView id_gift_subtract_iv;

    /**
     * Recharge entry; its click goes to Giftlistener.onclickItemGoto.
     */
    private ViewGroup tv_rechange;

    // Initialize the View pager
    WrapContentHeightViewPager viewpager;
    LinearLayout ll_point;

    // Data source
    ArrayList<LinearLayout> image_list = new ArrayList<>();
    /**
     * Pre-inflated grid pages, one per eight gifts, in page order; MyPagerAdapter serves them by
     * index.
     */
    ArrayList<View> list = new ArrayList<>();
    /**
     * One GiftItemAdapter per page, added in the same order as the pages and the dots, so a page
     * index from onPageSelected selects the matching adapter and dot.
     */
    ArrayList<GiftItemAdapter> list_adapter = new ArrayList<>();
    private static final String TAG = BottomViewGiftAndRewardUtil.class.getSimpleName();
    TextView tv_integal;

    private EditText id_gift_number_et;
    private TextView id_gift_number_tv;
    TextView tv_give_gift;
    private EditText id_reward_edittext;

    /**
     * Index of the page whose dot is currently highlighted; onPageSelected uses it to dim the old
     * dot before lighting the new one.
     */
    int pageItem = 0;
    LayoutInflater inflater;
    /**
     * Currently selected gift, shared by every page adapter: it starts as the first gift, is
     * replaced on each item click, and is what the send button passes on.
     */
    Gift gift;
    /**
     * When false, free gifts show a countdown label in their grid cell.
     */
    private boolean isMaster = true;
    private Giftlistener giftlistener;
    private LinearLayout ll_number_gift;
    private PopupWindow popupWindow;
    private int screenWidth;
    private int screenHeight;
    private int myMsgWidth;
    private int myMsgHeight;
    private int myNumberWidth;
    private int myNumberHeight;
    /**
     * Quantity as text, sent when the preset label is showing; it is kept in step with the label
     * by the plus and minus buttons and the preset list.
     */
    private String listNumber = "1";
    private View bottomPopWindowListView;
    /**
     * True while the typed-quantity field is in use, so a send click also closes the keyboard.
     */
    private boolean flag = false;

    /**
     * Preset quantities for the popup list; when null, the list gets no adapter and no click
     * handling.
     */
    private List<GiftViewEntity.GiftVieItemwEntity> viewList;
    private Context context;
    private static final int EXTRA_WIDTH = 40;
    private static final int EXTRA_HEIGHT = 30;

    Handler handler;

    /**
     * Countdown labels mapped to the gift id they display; a recycled label is re-keyed by put,
     * and access is wrapped in synchronized blocks on this map.
     */
    Map<TextView, Integer> textViews = new HashMap<>();
    /**
     * Static, so the last-send time in milliseconds per gift id is shared by every instance and by
     * updateLastTime.
     */
    static Map<Integer, Long> free_gift_last_send_map = new HashMap<>();//记录最后一次发送免费礼物时间
    /**
     * Countdown length in seconds, replaced by the room's value when room data exists.
     */
    static int free_gift_interval = 40;//默认免费拍免费时间间隔为 40s

    /**
     * Rewrites every registered countdown label each second and reposts itself; it stops only when
     * removed from the handler, which the dismiss listener does.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            synchronized (textViews) {
                for (Map.Entry<TextView, Integer> entry : textViews.entrySet()) {
                    // A gift id with no stored time yields null, which dealTime turns into empty
                    // text.
                    entry.getKey().setText(dealTime(free_gift_last_send_map.get(entry.getValue())));
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Leaves views and handler unset; canGiveFreeGift still works on such an instance because it
     * reads only static fields and Command.
     */
    public BottomViewGiftAndRewardUtil() {
    }


    /**
     * The context must be an Activity, since getScreenSize casts it. The panel is built before the
     * popup because popup creation reads ll_number_gift.
     */
    public BottomViewGiftAndRewardUtil(Context context, Handler handler, List<GiftViewEntity.GiftVieItemwEntity> viewList, List<Gift> gifts, int integal, Giftlistener giftlistener, boolean isShow, boolean isMaster) {
        this.context = context;
        this.handler = handler;
        this.viewList = viewList;
        this.isMaster = isMaster;
        getGiftBottomView(context, gifts, integal, giftlistener, isShow);
        initPopWindow(context);
    }

    /**
     * gifts must hold at least one entry, because the first one becomes the default selection.
     */
    public void getGiftBottomView(Context context, List<Gift> gifts, int integal, Giftlistener giftlistener, boolean isShow) {
        this.giftlistener = giftlistener;
        if (TalkOP.getInstance(context.getApplicationContext()).getRoomData() != null) {
            free_gift_interval = TalkOP.getInstance(context.getApplicationContext()).getRoomData().getFree_gift_interval();
        }
        gift = gifts.get(0);

        bottomView = new BottomView(context, R.style.BottomViewTheme_Defalut, R.layout.bottom_view_gift_and_reward);
        bottomView.setAnimation(R.style.BottomToTopAnim);

        // When isShow is false the panel is neither shown here nor given the dismiss listener, so
        // the countdown runnable is not removed on dismiss.
        if (isShow) {
            bottomView.showBottomView(true);
        }
        if (isShow) {
            bottomView.setOnDismissListenrer(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(runnable);
                }
            });
        }

        tv_integal = (TextView) bottomView.getView().findViewById(R.id.tv_integal);

        id_gift_number_tv = (TextView) bottomView.getView().findViewById(R.id.id_gift_number_tv);

        id_gift_subtract_iv = (ImageView) bottomView.getView().findViewById(R.id.id_gift_subtract_iv);
        this.ll_number_gift = (LinearLayout) bottomView.getView().findViewById(R.id.ll_number_gift);
        // Quantity controls start greyed and without click handling; coinLessYhanZreo enables them
        // once a gift that costs coins is clicked.
        id_gift_subtract_iv.setOnClickListener(null);
        id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract_gray);

        this.id_gift_number_et = (EditText) bottomView.getView().findViewById(R.id.id_gift_number_et);//输入框
        id_reward_edittext = (EditText) bottomView.getView().findViewById(R.id.id_reward_edittext);
        this.id_gift_number_et.setVisibility(View.GONE);
        this.id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.gary));
        ll_number_gift.setOnClickListener(null);
        // Measured with UNSPECIFIED specs to record the quantity box's natural size.
        getMeasuNumberSpecSize(ll_number_gift);

        id_gift_add_iv = (ImageView) bottomView.getView().findViewById(R.id.id_gift_add_iv);
        id_gift_add_iv.setOnClickListener(null);
        id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add_gray);//个数加号

        tv_rechange = (ViewGroup) bottomView.getView().findViewById(R.id.tv_rechange);
        // Dismisses the panel only if this code showed it, then hands off to the recharge
        // callback.
        tv_rechange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShow) {
                    bottomView.dismissBottomView();
                }
                giftlistener.onclickItemGoto();
            }
        });


        tv_give_gift = (TextView) bottomView.getView().findViewById(R.id.tv_give_gift);
        tv_give_gift.setOnClickListener(this);


        ll_point = (LinearLayout) bottomView.getView().findViewById(R.id.ll_print);

        viewpager = (WrapContentHeightViewPager) bottomView.getView().findViewById(R.id.viewpager);
        viewpager.setLineNum(2);

        //Using the LayoutInflater dynamically add one indicator point per page
        inflater = LayoutInflater.from(context);

        // On a page change, the new page's adapter clears its highlight if the selected gift is
        // not on that page, and the indicator dot moves from pageItem to the new page.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                //Change point position
                list_adapter.get(arg0).changebackground();
                ImageView iv0 = (ImageView) image_list.get(pageItem).findViewById(R.id.iv);
                iv0.setBackgroundResource(R.drawable.icon_print_100);

                ImageView iv1 = (ImageView) image_list.get(arg0).findViewById(R.id.iv);
                iv1.setBackgroundResource(R.drawable.icon_print_110);
                pageItem = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


        tv_integal.setText("我的金币:  " + integal);
        ll_point.removeAllViews();
        list.clear();
        // Page count is the ceiling of gifts/8: 17 gifts give (17-1)/8+1 = 3 pages covering
        // indices 0-8, 8-16 and 16-17; 8 gifts give 7/8+1 = 1 page.
        for (int i = 0; i < (gifts.size() - 1) / 8 + 1; i++) {
            LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_point, null);
            ImageView iv = (ImageView) ll.findViewById(R.id.iv);

            // Only the first dot starts lit, matching the pager's initial page.
            if (i == 0) {
                iv.setBackgroundResource(R.drawable.icon_print_110);
            } else {
                iv.setBackgroundResource(R.drawable.icon_print_100);
            }
            ll_point.addView(ll);
            image_list.add(ll);
            View view = inflater.inflate(R.layout.gridview_gift_view, null);
            // End index clamped to the list size so the last page takes only the leftover gifts.
            int size = (i + 1) * 8;
            if (size > gifts.size()) {
                size = gifts.size();
            }
            initViewGridadapter(context, view, gifts.subList(i * 8, size), giftlistener);
            list.add(view);
        }

        viewpager.setAdapter(new MyPagerAdapter(list));

        // First countdown refresh runs one second after the panel is built.
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Serves the pre-inflated pages: instantiateItem adds the page view to the container and
     * returns it as the key, which isViewFromObject matches by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position));
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Appends the page's adapter to list_adapter, so calls must follow page order to keep indices
     * aligned.
     */
    private void initViewGridadapter(Context context, View view, List<Gift> subList, Giftlistener giftlistener) {
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        GiftItemAdapter adapter = new GiftItemAdapter(context, subList, giftlistener);
        list_adapter.add(adapter);
        gridView.setAdapter(adapter);
    }

    /**
     * Reads the screen size first, then builds the quantity popup.
     */
    public void initPopWindow(Context context) {

        getScreenSize();     //Access to the screen width and height
        initPopWindow();

    }

    /**
     * Inflates the popup content, routes its preset buttons to onClick, records its measured size,
     * then fills the list and creates the PopupWindow.
     */
    private void initPopWindow() {


        bottomPopWindowListView = View.inflate(context, R.layout.dialog_mycard, null);
        initPopView(bottomPopWindowListView);
        getMeasuMsgSpecSize(bottomPopWindowListView);


        initViews(bottomPopWindowListView);
    }

    private void initViews(View v) {

        ListView listView = (ListView) v.findViewById(R.id.gift_list);

        // With viewList null the list gets no adapter or click handling, but the popup is still
        // created.
        if (viewList != null) {
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new GiftNumberAdapter());
            setItemClick(listView);
        }
        createGiftNumberChoosePopWindow();
    }


    /**
     * Focusable with a background drawable and outside-touchable, so a tap outside the popup
     * closes it.
     */
    private PopupWindow createGiftNumberChoosePopWindow() {
        popupWindow = new PopupWindow(bottomPopWindowListView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        ll_number_gift.getLocationOnScreen(location);
        return popupWindow;
    }

    /**
     * Measured with UNSPECIFIED specs to record the popup content's natural size.
     */
    private void getMeasuMsgSpecSize(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        myMsgHeight = v.getMeasuredHeight();
        myMsgWidth = v.getMeasuredWidth();
    }

    private void getMeasuNumberSpecSize(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        myNumberHeight = v.getMeasuredHeight();
        myNumberWidth = v.getMeasuredWidth();
    }

    /**
     * Casts context to Activity; another Context type throws ClassCastException here.
     */
    private void getScreenSize() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    /**
     * Routes each preset-number button in the popup to this class's onClick.
     */
    private void initPopView(View view) {
        view.findViewById(R.id.other_numer).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_1314).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_520).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_188).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_66).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_30).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_10).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_1).setOnClickListener(this);

    }

    /**
     * Grid adapter for one page. ll_item_temp remembers this page's highlighted cell, so only one
     * cell per page is highlighted at a time.
     */
    public class GiftItemAdapter extends BaseAdapter {
        List<Gift> list;
        Context context;
        int mCount = 0;
        LinearLayout ll_item_temp;
        Giftlistener giftlistener;

        public GiftItemAdapter(Context context, List<Gift> list, Giftlistener giftlistener) {
            this.context = context;
            this.list = list;
            Log.i("ttt", "htmk-==json:" + JSON.toJSONString(list));
            this.giftlistener = giftlistener;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses the cell through a ViewHolder stored as the view's tag; each call rebinds image,
         * name, price, countdown and click handler for the current position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.i("ttt", "htmk-=paramInt=" + position + "  paramViewGroup.getChildCount() " + parent.getChildCount());
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_give_gift, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_url);
                holder.count_down_time = (TextView) convertView.findViewById(R.id.count_down_time);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_coin);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.iv_coin = (ImageButton) convertView.findViewById(R.id.iv_coin);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Gift currentGift = list.get(position);
            GlideImageLoaderUtils.squarePandaImageLoader(context, currentGift.getPic_url(), holder.iv);
            holder.tv_name.setText(currentGift.getName());
            // A price of zero or less marks a free gift: a text label replaces the number and the
            // coin icon is hidden.
            if (currentGift.getIntegral() <= 0) {
                holder.tv_number.setText("免费");
                holder.iv_coin.setVisibility(View.GONE);
            } else {
                holder.tv_number.setText("" + currentGift.getIntegral());
                holder.iv_coin.setVisibility(View.VISIBLE);
            }
            // Registers or unregisters the countdown label; for recycled cells this re-keys the
            // label to the current gift.
            if (!isMaster) {
                dealCountDown(holder.count_down_time, currentGift);
            }

            final ViewHolder clickHolder = holder;

            //Highlight the clicked item and clear the previously selected one
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Highlights the clicked cell, closes the quantity popup, makes this gift the
                    // shared selection, then switches the quantity controls for free or paid.
                    v.setBackgroundResource(R.drawable.background_item_give_gift);
                    closePopWindow();
                    gift = currentGift;
                    coinLessYhanZreo();

                    // Clears only the previous highlight on this page; highlights on other pages
                    // are cleared by changebackground when the page changes.
                    if (ll_item_temp != null && ll_item_temp != v) {
                        Log.i("ttt", "k_test -==ll_item_temp:" + ll_item_temp);
                        ll_item_temp.setBackgroundColor(Color.parseColor("#00000000"));
                    }

                    ll_item_temp = clickHolder.ll_item;
                }
            });
            // The stored selection is applied only when the position equals the grid's current
            // child count; other getView calls leave the background as it is.
            if (parent.getChildCount() == position) {
                // Selection is matched by gift id, so an equal id on another Gift object still
                // counts as selected.
                if (gift != null && gift.getGift_id() == currentGift.getGift_id()) {
                    ll_item_temp = holder.ll_item;
                    holder.ll_item.setBackgroundResource(R.drawable.background_item_give_gift);
                } else {
                    holder.ll_item.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }
            return convertView;
        }

        /**
         * Uses List.contains, so the match depends on Gift.equals rather than on the gift id used
         * in getView.
         */
        void changebackground() {
            if (!list.contains(gift)) {
                if (ll_item_temp != null) {
                    ll_item_temp.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }
        }

        class ViewHolder {
            ImageView iv;
            TextView tv_name;
            TextView tv_number;
            LinearLayout ll_item;
            TextView count_down_time;
            ImageButton iv_coin;
        }
    }


    /**
     * Callbacks for the gift panel actions
     */
    public interface Giftlistener {
        /**
         * The coins charging page callback
         */
        void onclickItemGoto();

        /**
         * Present gift callback
         *
         * @param gift
         * @param number
         * @param bottomView
         */
        void onclickItemGive(Gift gift, int number, BottomView bottomView, String audio_remark);
    }


    /**
     * Set the current coin
     *
     * @param integral
     */
    public void setIntegal(int integral) {
        // tv_integal is null until the panel has been built, so earlier calls do nothing.
        if (tv_integal != null) {
            tv_integal.setText("我的金币:  " + integral);
        }
    }


    /**
     * Empty input gives "". Otherwise, when the label is hidden (typed mode), the typed text is
     * returned; when the label shows, the given text is returned.
     */
    private String getGiftNumber(String isText) {
        if (!TextUtils.isEmpty(isText)) {
            return (id_gift_number_tv.getVisibility() == View.GONE) ? id_gift_number_et.getText().toString() : isText;
        } else {
            return "";
        }
    }

    /**
     * Row 0 of the preset list is the extra "other quantity" row that switches to typed entry; row
     * n maps to viewList entry n-1.
     */
    private void setItemClick(ListView listView_gift) {
        listView_gift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Typed entry: enables plus and minus, shows the field seeded with "1", moves the
                // cursor to the end, detaches the popup toggle and opens the keyboard.
                if (position == 0) {
                    jedgeAdd_subtract_Pic(false);
                    closePopWindow();
                    flag = true;
                    id_gift_number_et.setVisibility(View.VISIBLE);
                    id_gift_number_tv.setVisibility(View.GONE);
                    id_gift_number_et.setText("1");
                    id_gift_number_et.setSelection(id_gift_number_et.getText().length());
                    ll_number_gift.setOnClickListener(null);
                    openKeyBord(id_gift_number_et);
                } else {
                    // The field is hidden before getGiftNumber runs, so it returns the preset's
                    // number, which becomes listNumber and the label text.
                    id_gift_number_et.setVisibility(View.GONE);
                    id_gift_number_tv.setVisibility(View.VISIBLE);
                    jedgeAdd_subtract_Pic(false);
                    listNumber = getGiftNumber(viewList.get(position - 1).getNum());
                    id_gift_number_tv.setText(listNumber);//Replacement dialog number widget
                    closePopWindow();
                    KeyBoardUtils.closeKeybord(id_gift_number_et, context);
                    flag = false;
                }

            }
        });
    }

    /**
     * Shows the soft keyboard for the field and then requests focus on it.
     */
    private void openKeyBord(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN);
        imm.toggleSoftInput(InputMethodManager.RESULT_SHOWN, InputMethodManager.HIDE_IMPLICIT_ONLY);
        mEditText.requestFocus(id_gift_number_et.getText().length());
        Log.i("infos", "KeyBoardUtils.openKeyBord  --- >");
    }

    /**
     * Dispatches on the clicked view's id; the plus, minus and quantity-box ids only reach here
     * after coinLessYhanZreo or jedgeAdd_subtract_Pic attach this listener.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.id_gift_add_iv) {
            // The typed field is the quantity source when visible, otherwise listNumber; in both
            // cases the new value is copied into listNumber.
            if (this.id_gift_number_et.getVisibility() == View.VISIBLE) {
                String text = this.id_gift_number_et.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    int number = Integer.parseInt(text) + 1;
                    id_gift_number_et.setText("" + number);
                    id_gift_number_et.setSelection(id_gift_number_et.length());
                    listNumber = "" + number;
                }
            } else {
                if (!TextUtils.isEmpty(listNumber)) {
                    int number = Integer.parseInt(listNumber) + 1;
                    id_gift_number_tv.setText("" + number);
                    listNumber = "" + number;
                }
            }
        } else if (viewId == R.id.id_gift_subtract_iv) {
            if (this.id_gift_number_et.getVisibility() == View.VISIBLE) {
                String text = this.id_gift_number_et.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    int number = Integer.parseInt(text);
                    // Decrement stops at 1: 3 becomes 2, while 1 stays 1.
                    if (number > 1) {
                        number -= 1;
                        id_gift_number_et.setText("" + number);
                        id_gift_number_et.setSelection(id_gift_number_et.length());
                        listNumber = "" + number;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(listNumber)) {
                    int number = Integer.parseInt(listNumber);
                    if (number > 1) {
                        number = number - 1;
                        id_gift_number_tv.setText("" + number);
                        listNumber = "" + number;
                    }
                }
            }
        } else if (viewId == R.id.tv_give_gift) {
            // A remark that is empty after trimming blocks the send and shows a toast.
            if (!TextUtils.isEmpty(id_reward_edittext.getText().toString().trim())) {

                String remark=id_reward_edittext.getText().toString().trim();
                if (gift != null) {
                    // In typed mode the field's text becomes listNumber; a count of zero or less,
                    // or text that does not parse, shows a toast and returns.
                    if (id_gift_number_tv.getVisibility() == View.GONE) {
                        listNumber = this.id_gift_number_et.getText().toString();
                        try {
                            if (!TextUtils.isEmpty(listNumber) && Integer.parseInt(listNumber) <= 0) {
                                ToastUtil.makeText(context, "礼品数至少为1！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (NumberFormatException e) {
                            ToastUtil.makeText(context, "礼品数无效", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // An empty quantity sends nothing and shows no message.
                    if (!TextUtils.isEmpty(listNumber)) {
                        int num = Integer.parseInt(listNumber);
                        giftlistener.onclickItemGive(gift, num, bottomView, remark);
                    }

                }
            } else {
                ToastUtil.makeText(context, "话术内容不能为空", Toast.LENGTH_SHORT).show();
            }
            // Runs after every send attempt in typed mode, including a blocked one.
            if (flag == true) {
                KeyBoardUtils.closeKeybord(id_gift_number_et, context);
            }
        } else if (viewId == R.id.ll_number_gift) {
            showPopMyMessage();
        }
    }

    //判断个数加减是否为灰色
    private void jedgeAdd_subtract_Pic(boolean isGif) {
        if (isGif) {
            id_gift_add_iv.setOnClickListener(null);
            id_gift_subtract_iv.setOnClickListener(null);
            id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract_gray);
            id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add_gray);
        } else {
            if (id_gift_number_et.getVisibility() == View.VISIBLE) {
                id_gift_number_et.setText("1");
            }
            id_gift_add_iv.setOnClickListener(this);
            id_gift_subtract_iv.setOnClickListener(this);
            id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract);
            id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add);
        }
    }


    private void closePopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Toggles the popup: it closes it when it is showing, otherwise shows it at the bottom-left of
     * the window, offset 20dp right and 30dp up. Any exception is printed and the popup is left as
     * it was.
     */
    private void showPopMyMessage() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                int yoff = AndroidUtil.dip2px(context, 30);
                int xoff = AndroidUtil.dip2px(context, 20);
                popupWindow.showAtLocation(ll_number_gift, Gravity.LEFT | Gravity.BOTTOM, xoff, yoff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A free gift forces quantity 1: it closes the keyboard, shows the greyed label, detaches the
     * popup toggle and locks plus and minus. A paid gift enables the toggle and buttons and turns
     * the label orange.
     */
    private void coinLessYhanZreo() {
        if (gift.getIntegral() <= 0) {
            KeyBoardUtils.closeKeybord(id_gift_number_et, context);
            this.id_gift_number_et.setVisibility(View.GONE);
            id_gift_number_tv.setVisibility(View.VISIBLE);
            ll_number_gift.setOnClickListener(null);
            jedgeAdd_subtract_Pic(true);
            // The label was just made visible, so the else branch runs and the label gets "1".
            if (id_gift_number_tv.getVisibility() == View.GONE) {
                id_gift_number_et.setText("1");
            } else {
                id_gift_number_tv.setText("1");
            }
            listNumber = "1";
            id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.gary));
        } else {
            ll_number_gift.setOnClickListener(this);
            jedgeAdd_subtract_Pic(false);
            id_gift_number_tv.setTextColor(context.getResources().getColor(R.color._orange));
        }
    }

    /**
     * Seeds a free gift's last-send time to at least Command.joinChannelTime, registers the label
     * for ticking and shows the current value. A paid gift's label is unregistered so a recycled
     * cell stops ticking.
     */
    public void dealCountDown(TextView textView, Gift currentGift) {
        if (currentGift.getIntegral() <= 0) {
            if (free_gift_last_send_map.get(currentGift.getGift_id()) == null || free_gift_last_send_map.get(currentGift.getGift_id()) < Command.joinChannelTime) {
                free_gift_last_send_map.put(currentGift.getGift_id(), Command.joinChannelTime);
            }
            synchronized (textViews) {
                textViews.put(textView, currentGift.getGift_id());
            }
            textView.setText(dealTime(free_gift_last_send_map.get(currentGift.getGift_id())));
        } else {
            synchronized (textViews) {
                textViews.remove(textView);
            }
        }
    }

    /**
     * Returns the seconds left in the interval, or "" when the time is null or the elapsed time is
     * not strictly between 0 and the interval. Example: interval 40, sent 12.5s ago gives
     * 12500/1000 = 12, so "28s".
     */
    private String dealTime(Long last_time) {
        if (last_time == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        if (now - last_time > 0 && now - last_time < 1000 * free_gift_interval) {
            return free_gift_interval - ((now - last_time) / 1000) + "s";
        }
        return "";
    }

    /**
     * Static, so a send recorded here shows up in every panel's countdown on its next tick.
     */
    public static void updateLastTime(int gift_id, long time) {
        free_gift_last_send_map.put(gift_id, time);
    }

    /**
     * Returns the seconds still to wait before this free gift can be sent, or 0 for a paid gift or
     * once the interval has passed. The start time is the later of the stored time and
     * Command.joinChannelTime, and nothing is written back. Example: interval 40, 39.2s elapsed
     * gives 40-39 = 1.
     */
    public int canGiveFreeGift(Gift current_gift) {
        if (current_gift.getIntegral() > 0) {
            return 0;
        }
        long last_time = free_gift_last_send_map.get(current_gift.getGift_id()) == null || free_gift_last_send_map.get(current_gift.getGift_id()) < Command.joinChannelTime ? Command.joinChannelTime : free_gift_last_send_map.get(current_gift.getGift_id());
        long now = System.currentTimeMillis();
        if (now - last_time > 0 && now - last_time < 1000 * free_gift_interval) {
            return free_gift_interval - (int) ((now - last_time) / 1000);
        }
        return 0;

    }

    /**
     * Lists the presets after an extra first row for typed entry, so the count is
     * viewList.size()+1; an empty viewList gives only that row.
     */
    private class GiftNumberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count=1;
            if(viewList.size()!=0){
                count+=viewList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return viewList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftNumberHolder holder = null;
            if (convertView == null) {
                holder = new GiftNumberHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.gift_number_item, null);
                holder.tv_gift_number_josn = (TextView) convertView.findViewById(R.id.tv_gift_number_josn);
                holder.tv_gift_implication_josn = (TextView) convertView.findViewById(R.id.tv_gift_implication_josn);
                holder.view_line = (View) convertView.findViewById(R.id.view_line);
                convertView.setTag(holder);
            } else {
                holder = (GiftNumberHolder) convertView.getTag();
            }
            // Row 0 has no number, only the label for entering another quantity.
            if(position==0){
                holder.tv_gift_number_josn.setText("");
                holder.tv_gift_implication_josn.setText("其他数量");
            }else{
                GiftViewEntity.GiftVieItemwEntity gift = viewList.get(position - 1);
                holder.tv_gift_number_josn.setText(gift.getNum());
                holder.tv_gift_implication_josn.setText(gift.getContent());
                // The divider is hidden under the last preset row only.
                if (position-1 == viewList.size() - 1) {
                    holder.view_line.setVisibility(View.GONE);
                } else {
                    holder.view_line.setVisibility(View.VISIBLE);
                }
            }

        return convertView;
        }
    }

    /**
     * View holder for the preset rows, kept as each row view's tag.
     */
    class GiftNumberHolder {
        TextView tv_gift_number_josn;
        TextView tv_gift_implication_josn;
        View view_line;
    }
}
