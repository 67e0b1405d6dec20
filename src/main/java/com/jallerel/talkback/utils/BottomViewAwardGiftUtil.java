/*
 * Builds and runs a bottom-sheet gift picker. The gifts are split into pages of eight, each a grid
 * inside a ViewPager, with a row of dots marking the current page. A quantity area offers plus and
 * minus buttons, a popup list of preset amounts, and a typed-amount mode, and the send button
 * passes the selected gift and amount to an AwardGiftlistener. The shared state is the selected
 * `gift`, the amount string `listNumber` and the typed-mode `flag`. A self-reposting one-second
 * Runnable refreshes free-gift cooldown labels from a static map of last-send times, and
 * dismissing the sheet stops it.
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

public class BottomViewAwardGiftUtil implements View.OnClickListener {
    private static final String TAG =BottomViewAwardGiftUtil.class.getSimpleName();
    private Context context;
    Handler handler;
    /**
     * Preset quantity entries for the popup list, where row 0 is a fixed "other quantity" row and
     * row n shows entry n-1; when null the list is neither shown nor given an adapter.
     */
    private List<GiftViewEntity.GiftVieItemwEntity> viewList;
    BottomView bottomView;

    TextView tv_integal;
    TextView tv_give_gift;
    LinearLayout ll_point;
    private LinearLayout ll_number_gift;
    /**
     * One dot indicator per page, in page order, so the same index addresses `list`,
     * `list_adapter` and this list.
     */
    ArrayList<LinearLayout> image_list = new ArrayList<LinearLayout>();
    private ImageView id_gift_add_iv;
    private ImageView id_gift_subtract_iv;
    private TextView id_gift_number_tv;
    private EditText id_gift_number_et;



    //循环视图
    WrapContentHeightViewPager viewpager;
    LayoutInflater inflater;
    /**
     * Page views, one inflated grid per group of up to eight gifts; this list is handed to
     * MyPagerAdapter.
     */
    ArrayList<View> list = new ArrayList<View>();
    ArrayList<GiftItemAdapter> list_adapter = new   ArrayList<GiftItemAdapter>();
    /**
     * Currently selected gift; it starts as the first gift passed to getGiftBottomView and is
     * replaced whenever a grid item is tapped.
     */
    Gift gift;
    private AwardGiftlistener giftlistener;

    private View bottomPopWindowListView;
    private PopupWindow popupWindow;
    private int myMsgHeight, myMsgWidth;
    private int myNumberHeight, myNumberWidth;
    private int screenHeight;
    private int screenWidth;
    /**
     * True while the typed-amount EditText is in use; the send branch closes the keyboard only
     * when it is set.
     */
    private boolean flag = false;

    public BottomViewAwardGiftUtil() {
    }

    /**
     * The context must be an Activity, because getScreenSize casts it. getGiftBottomView has to
     * run before initPopWindow, because creating the popup reads `ll_number_gift`, which only
     * exists once the sheet is built.
     */
    public BottomViewAwardGiftUtil(Context context, Handler handler, List<GiftViewEntity.GiftVieItemwEntity> viewList, List<Gift> gift, AwardGiftlistener giftlistener) {
        this.context = context;
        this.handler =handler;
        this.viewList = viewList;
        getGiftBottomView(context, gift, giftlistener);
        initPopWindow(context);
    }


    /**
     * Shows the sheet, wires the quantity controls in their disabled gray state, builds one grid
     * page and one dot per eight gifts, and starts the countdown refresh. When room data exists it
     * overwrites the static `free_gift_interval`, which every instance shares.
     */
    public void getGiftBottomView(Context context, List<Gift> gifts, AwardGiftlistener giftlistener) {
        this.giftlistener = giftlistener;

        if (TalkOP.getInstance(context.getApplicationContext()).getRoomData() != null){
            free_gift_interval = TalkOP.getInstance(context.getApplicationContext()).getRoomData().getFree_gift_interval();
        }
        // Preselects the first gift; an empty list throws here before any view is built.
        gift = gifts.get(0);
        bottomView = new BottomView(context, R.style.BottomViewTheme_Defalut, R.layout.bottom_view_gift);
        bottomView.setAnimation(R.style.BottomToTopAnim);
        bottomView.showBottomView(true);
        // Removing the Runnable on dismiss stops the loop; without it run() would keep reposting
        // itself every second after the sheet is gone.
        bottomView.setOnDismissListenrer(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(runnable);
            }
        });
        tv_integal = (TextView) bottomView.getView().findViewById(R.id.tv_integal);
        tv_integal.setVisibility(View.GONE);

        id_gift_number_tv = (TextView) bottomView.getView().findViewById(R.id.id_gift_number_tv);
        id_gift_subtract_iv = (ImageView) bottomView.getView().findViewById(R.id.id_gift_subtract_iv);
        ll_number_gift = (LinearLayout) bottomView.getView().findViewById(R.id.ll_number_gift);

        //加减号初始化
        id_gift_subtract_iv.setOnClickListener(null);
        id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract_gray);
        id_gift_number_et = (EditText) bottomView.getView().findViewById(R.id.id_gift_number_et);
        id_gift_number_et.setVisibility(View.GONE);
        id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.gary));

        ll_number_gift.setOnClickListener(null);

        // Measures the number area with UNSPECIFIED specs so its natural size lands in
        // myNumberHeight and myNumberWidth.
        getMeasuNumberSpecSize(ll_number_gift);
        id_gift_add_iv = (ImageView) bottomView.getView().findViewById(R.id.id_gift_add_iv);
        id_gift_add_iv.setOnClickListener(null);
        id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add_gray);
        tv_give_gift = (TextView) bottomView.getView().findViewById(R.id.tv_give_gift);
        tv_give_gift.setText("求打赏");
        tv_give_gift.setOnClickListener(this);


        ll_point = (LinearLayout) bottomView.getView().findViewById(R.id.ll_print);
        viewpager = (WrapContentHeightViewPager) bottomView.getView().findViewById(R.id.viewpager);
        viewpager.setLineNum(2);

        inflater = LayoutInflater.from(context);



        // The page-change callback is attached before any page exists, but it only indexes
        // `list_adapter` and `image_list` after the loop below has filled them.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears the new page's leftover highlight if the selected gift is not on that
                // page, then moves the active dot. `pageItem` is updated last because it still
                // holds the old page index when its dot is reset.
                list_adapter.get(position).changebackground();
                image_list.get(pageItem).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_100);
                image_list.get(position).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_110);

                pageItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Number of gifts per page.
        int n = 8;

        ll_point.removeAllViews();
        list.clear();

        // Ceiling division for the page count, e.g. 17 gifts give 16/8+1 = 3 pages and 8 gifts
        // give 7/8+1 = 1 page.
        for (int i = 0; i < (gifts.size() - 1) / n  + 1; i++) {
            LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_point, null);
            ImageView iv = (ImageView) ll.findViewById(R.id.iv);
            // Only the first dot starts highlighted, matching `pageItem` starting at 0.
            if (i == 0) {
                iv.setBackgroundResource(R.drawable.icon_print_110);
            } else {
                iv.setBackgroundResource(R.drawable.icon_print_100);
            }
            ll_point.addView(ll);
            image_list.add(ll);
            View gridView = inflater.inflate(R.layout.gridview_gift_view, null);

            // Page i covers gifts [i*8, min(i*8+8, size)), e.g. with 17 gifts page 2 has start 16
            // and 24 > 17, so the end is 17 and the page holds one gift.
            int start = i * n;
            int ens_size;
            if ((start + n) > gifts.size()) {
                ens_size = gifts.size();
            } else {
                ens_size = start + n;
            }
            // subList is a view backed by the caller's list, which the page adapter keeps.
            initViewGridadapter(context, gridView, gifts.subList((start), ens_size), giftlistener);
            list.add(gridView);

        }

        viewpager.setAdapter(new MyPagerAdapter(list));
        // First cooldown refresh comes after one second, and the Runnable then reschedules itself.
        handler.postDelayed(runnable, 1000);

    }

    /**
     * Creates the page's adapter and appends it to `list_adapter`, so the adapter's index equals
     * the page index that onPageSelected receives.
     */
    private void initViewGridadapter(Context context, final View gridView, List<Gift> gifts, AwardGiftlistener giftlistener) {
        GridView viewpager_first_gridview = (GridView) gridView.findViewById(R.id.gridview);

        GiftItemAdapter myGridAdapter_2 = new GiftItemAdapter(context, gifts, giftlistener);
        list_adapter.add(myGridAdapter_2);

        viewpager_first_gridview.setAdapter(myGridAdapter_2);
    }

    /**
     * Index of the page whose dot is currently highlighted.
     */
    int pageItem = 0;

    /**
     * Reads screen size first, then builds the popup from the `context` field set by the
     * constructor; the parameter itself is not used.
     */
    public void initPopWindow(Context context) {
        getScreenSize();
        initPopWindow();
    }


    /**
     * Amount to send, kept as a decimal string. It defaults to "1" and is updated by plus and
     * minus, by a preset pick, by the free-gift reset and, at send time, from the EditText.
     */
    private String listNumber = "1";

    /**
     * Inflates the popup layout, wires its buttons, measures it into myMsgHeight and myMsgWidth,
     * then fills the list and creates the PopupWindow.
     */
    private void initPopWindow() {

        bottomPopWindowListView = View.inflate(context, R.layout.dialog_mycard, null);
        initPopView(bottomPopWindowListView);
        getMeasuMsgSpecSize(bottomPopWindowListView);
        initViews(bottomPopWindowListView);

    }


    /**
     * The list is shown only for a non-null viewList; the PopupWindow is created either way.
     */
    private void initViews(View bottomPopWindowListView) {

        ListView gift_listview = (ListView) bottomPopWindowListView.findViewById(R.id.gift_list);

        if (viewList != null) {
            gift_listview.setVisibility(View.VISIBLE);
            gift_listview.setAdapter(new GiftNumberAdapter());
            setItemClick(gift_listview);
        }

        createGiftNumberChoosePopWindow();
    }

    /**
     * Focusable, with a background drawable and outside-touchable, so a tap outside the popup
     * dismisses it.
     */
    private PopupWindow createGiftNumberChoosePopWindow() {
        popupWindow = new PopupWindow(bottomPopWindowListView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];

        ll_number_gift.getLocationOnScreen(location);

        return popupWindow;
    }

    class GiftNumberHolder {
        TextView tv_gift_number_josn;
        TextView tv_gift_implication_josn;
        View view_line;
    }

    /**
     * Adapter for the popup's quantity list; row 0 is the "other quantity" row and row n renders
     * viewList entry n-1.
     */
    private class GiftNumberAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            // Always one more row than viewList has entries; an empty list yields only the "other
            // quantity" row.
            int size = 1;
            if (viewList.size() != 0) {
                size = 1 + viewList.size();
            } else {
                size = 1;
            }
            return size;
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
            // Reuses the holder stored in the recycled row's tag and inflates a new row only when
            // none is given.
            if (convertView != null) {
                holder = (GiftNumberHolder) convertView.getTag();

            } else {
                holder = new GiftNumberHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.gift_number_item, null);
                holder.tv_gift_number_josn = (TextView) convertView.findViewById(R.id.tv_gift_number_josn);
                holder.tv_gift_implication_josn = (TextView) convertView.findViewById(R.id.tv_gift_implication_josn);
                holder.view_line = convertView.findViewById(R.id.view_line);
                convertView.setTag(holder);
            }

            if (position == 0) {
                holder.tv_gift_number_josn.setText("");
                holder.tv_gift_implication_josn.setText("其他数量");
            } else {
                GiftViewEntity.GiftVieItemwEntity josn = viewList.get(position - 1);
                holder.tv_gift_number_josn.setText(josn.getNum());
                holder.tv_gift_implication_josn.setText(josn.getContent());
                // Hides the divider on the last preset row only.
                if ((position - 1) == viewList.size() - 1) {
                    holder.view_line.setVisibility(View.GONE);
                } else {
                    holder.view_line.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Both measure helpers use UNSPECIFIED width and height, so the stored size is the view's
     * natural wrap size.
     */
    private void getMeasuMsgSpecSize(View bottomPopWindowListView) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bottomPopWindowListView.measure(widthMeasureSpec, heightMeasureSpec);
        myMsgHeight = bottomPopWindowListView.getMeasuredHeight();
        myMsgWidth = bottomPopWindowListView.getMeasuredWidth();
    }

    private void getMeasuNumberSpecSize(View bottomPopWindowListView) {

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bottomPopWindowListView.measure(widthMeasureSpec, heightMeasureSpec);
        myNumberHeight = bottomPopWindowListView.getMeasuredHeight();
        myNumberWidth = bottomPopWindowListView.getMeasuredWidth();
    }

    //弹窗位置的偏移量
    private static final int EXTRA_HEIGHT = 30;
    private static final int EXTRA_WIDTH = 40;

    /**
     * Casts the context to Activity, so any other Context type throws ClassCastException here.
     */
    private void getScreenSize() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    /**
     * Sends clicks on every preset button in the popup layout to this class's onClick.
     */
    private void initPopView(View bottomPopWindowListView) {
        bottomPopWindowListView.findViewById(R.id.other_numer).setOnClickListener(this);
        bottomPopWindowListView.findViewById(R.id.dialog_number_1314).setOnClickListener(this);
        bottomPopWindowListView.findViewById(R.id.dialog_number_520).setOnClickListener(this);
        bottomPopWindowListView.findViewById(R.id.dialog_number_188).setOnClickListener(this);
        bottomPopWindowListView.findViewById(R.id.dialog_number_66).setOnClickListener(this);
        bottomPopWindowListView.findViewById(R.id.dialog_number_30).setOnClickListener(this);
        bottomPopWindowListView.findViewById(R.id.dialog_number_10).setOnClickListener(this);
        bottomPopWindowListView.findViewById(R.id.dialog_number_1).setOnClickListener(this);
    }

    /**
     * The null check covers calls made before getGiftBottomView has found the view.
     */
    public void setIntegal(int integal) {
        if (tv_integal != null){
            tv_integal.setText(integal + "金币");
        }

    }

    /**
     * Adapter for one grid page. Each instance tracks its own highlighted row in `ll_item_temp`,
     * while the selected gift is shared through the outer `gift` field.
     */
    public class GiftItemAdapter extends BaseAdapter {
        List<Gift> list;
        AwardGiftlistener giftlistener;
        Context context;
        int mCount = 0;

        public GiftItemAdapter(Context context, List<Gift> list, AwardGiftlistener giftlistener) {
            this.context = context;
            this.list = list;
            Log.i("ttt","htmk-==json:"+JSON.toJSONString(list));
            this.giftlistener = giftlistener;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid.
            return (list == null) ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            Log.i("ttt","htmk-=paramInt="+position+"  paramViewGroup.getChildCount() "+parent.getChildCount());
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_give_gift, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_url) ;
                holder.count_down_time = (TextView) convertView.findViewById(R.id.count_down_time);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_coin);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.iv_coin = (ImageButton) convertView.findViewById(R.id.iv_coin);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // This local `gift` is the row's own gift; the selected one is reached as
            // BottomViewAwardGiftUtil.this.gift.
            final Gift gift = list.get(position);

            GlideImageLoaderUtils.squarePandaImageLoader(context,gift.getPic_url(),holder.iv);
            holder.tv_name.setText(gift.getName());
            // Gifts with integral zero or below are shown as free, with the coin icon hidden.
            if (gift.getIntegral() <= 0) {
                holder.tv_number.setText("免费");
                holder.iv_coin.setVisibility(View.GONE);
            } else {
                holder.tv_number.setText(gift.getIntegral()+"");
                holder.iv_coin.setVisibility(View.VISIBLE);
            }
            //免费礼物倒计时
            dealCountDown(holder.count_down_time,gift);
            final ViewHolder clickHolder = holder;
            // On tap the row is highlighted, the popup closed, the gift made current, the quantity
            // controls set for its price, and the previous highlight on this page cleared if it
            // was a different row.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    view.setBackgroundResource(R.drawable.background_item_give_gift);

                    closePopWindow();
                    BottomViewAwardGiftUtil.this.gift = gift;

                    // Must run after the assignment above, because it reads the new `gift` to
                    // decide between the free and the priced setup.
                    coinLessYhanZreo();
                    if (ll_item_temp != null) {
                        if(ll_item_temp!=view){
                            Log.i("ttt","k_test -==ll_item_temp:"+ll_item_temp);
                            ll_item_temp.setBackgroundColor(Color.parseColor("#00000000"));
                        }

                    }

                    ll_item_temp = clickHolder.ll_item;

                }
            });

            // The selected-gift highlight is set or cleared only when the position equals the
            // parent's current child count, as when rows are appended one after another; other
            // calls leave the recycled row's background unchanged.
            if(parent.getChildCount()==position){
                if (BottomViewAwardGiftUtil.this.gift != null
                        && BottomViewAwardGiftUtil.this.gift.getGift_id() == gift.getGift_id()) {
                    ll_item_temp = holder.ll_item;
                    holder.ll_item.setBackgroundResource(R.drawable.background_item_give_gift);
                }else{
                    holder.ll_item.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }



            return convertView;
        }

        /**
         * Uses the outer selected `gift`; if this page's list does not contain it, the page's last
         * highlighted row is cleared.
         */
        void changebackground() {
            if (!list.contains(gift)) {
                if (ll_item_temp != null) {
                    ll_item_temp.setBackgroundColor(Color.parseColor("#00000000"));
                }

            }
        }

        /**
         * Row most recently highlighted on this page, or null.
         */
        LinearLayout ll_item_temp;

        class ViewHolder {
            ImageView iv;
            TextView count_down_time;
            TextView tv_name;
            TextView tv_number;

            ImageButton iv_coin;
            LinearLayout ll_item;
        }

    }

    /**
     * Dispatches on view id between plus, minus, send and the number area, each of which is wired
     * to this listener elsewhere.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.id_gift_add_iv) {
            // In typed mode the EditText holds the amount, so plus increments that text, moves the
            // cursor to the end and mirrors the value into listNumber; empty text is left alone.
            if (id_gift_number_et.getVisibility() == View.VISIBLE) {
                String text = id_gift_number_et.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    int gift_number = Integer.parseInt(text);
                    gift_number += 1;
                    id_gift_number_et.setText(gift_number + "");
                    id_gift_number_et.setSelection(id_gift_number_et.length());
                    listNumber = gift_number + "";
                }
            } else {
                if (!TextUtils.isEmpty(listNumber)) {
                    int gift_number = Integer.parseInt(listNumber);
                    gift_number += 1;
                    id_gift_number_tv.setText(gift_number + "");
                    listNumber = gift_number + "";
                }
            }
        } else if (id == R.id.id_gift_subtract_iv) {
            if (id_gift_number_et.getVisibility() == View.VISIBLE) {
                String text = id_gift_number_et.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    int gift_number = Integer.parseInt(text);
                    if (gift_number > 1) {
                        gift_number -= 1;
                        id_gift_number_et.setText(gift_number + "");
                        id_gift_number_et.setSelection(id_gift_number_et.length());
                        listNumber = gift_number + "";
                    }
                }
            } else {
                if (!TextUtils.isEmpty(listNumber)) {
                    int gift_number = Integer.parseInt(listNumber);
                    if (gift_number > 1) {
                        gift_number -= 1;
                        id_gift_number_tv.setText(gift_number + "");
                        listNumber = gift_number + "";
                    }
                }
            }
        } else if (id == R.id.tv_give_gift) {
            // Nothing is sent without a selected gift. A hidden TextView marks typed mode, so the
            // amount is taken from the EditText.
            if (gift != null) {
                if (this.id_gift_number_tv.getVisibility() == View.GONE) {
                    listNumber = this.id_gift_number_et.getText().toString();
                    // A typed value of zero or less, or one too large to parse, is rejected here.
                    // Preset and stepped values are at least 1 already.
                    try {
                        if (!TextUtils.isEmpty(listNumber) && (Integer.parseInt(listNumber) <= 0)) {
                            ToastUtil.makeText(context, "礼品数至少为1！",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (NumberFormatException e) {
                        ToastUtil.makeText(context, "礼品数无效",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Empty text sends nothing; otherwise the listener gets the gift, the parsed
                // amount and the sheet.
                if (!TextUtils.isEmpty(listNumber)) {
                    int number = Integer.parseInt(listNumber);
                    giftlistener.onclickItemAwardGive(gift, number, bottomView);
                }


            }
            if (flag) {
                KeyBoardUtils.closeKeybord(id_gift_number_et, context);
            }
        } else if (id == R.id.ll_number_gift) {
            showPopMyMessage();
        }
    }

    /**
     * Returns "" for empty input; in typed mode it returns the EditText text, otherwise the given
     * number. The preset branch hides the EditText first, so there it returns the preset value.
     */
    private String getGiftNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            if (this.id_gift_number_tv.getVisibility() == View.GONE) {
                number = id_gift_number_et.getText().toString();
            }
        } else {
            return "";
        }
        return number;

    }

    /**
     * Dismisses the popup only if it exists and is currently showing.
     */
    private void closePopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Toggles the popup. The x offset is dp(40/2.f) = dp(20) and the y offset is dp(30), measured
     * from the window's bottom-left corner.
     */
    private void showPopMyMessage() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {

                int y = AndroidUtil.dip2px(context, EXTRA_HEIGHT);
                int x = AndroidUtil.dip2px(context, EXTRA_WIDTH / 2.f);
                popupWindow.showAtLocation(ll_number_gift, Gravity.LEFT | Gravity.BOTTOM, x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row 0 switches to typed mode with the keyboard open; any later row sets the matching preset
     * amount and leaves typed mode.
     */
    private void setItemClick(ListView listView) {
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                if (position == 0) {
                    // Plus and minus are enabled here while the EditText is still hidden, so its
                    // text is not reset yet; the explicit "1" below does that.
                    jedgeAdd_subtract_Pic(false);
                    closePopWindow();
                    flag = true;
                    id_gift_number_et.setVisibility(View.VISIBLE);
                    id_gift_number_tv.setVisibility(View.GONE);
                    id_gift_number_et.setText("1");
                    id_gift_number_et.setSelection(id_gift_number_et.getText().length());
                    // Taking the listener off the number area keeps the popup from reopening in
                    // typed mode until coinLessYhanZreo wires it again.
                    ll_number_gift.setOnClickListener(null);
                    openKeyBord(id_gift_number_et);

                } else {
                    jedgeAdd_subtract_Pic(false);
                    // The EditText is hidden before getGiftNumber runs, so that call returns the
                    // preset value rather than the typed text.
                    id_gift_number_et.setVisibility(View.GONE);
                    id_gift_number_tv.setVisibility(View.VISIBLE);
                    listNumber = getGiftNumber(viewList.get(position - 1).getNum());
                    id_gift_number_tv.setText(listNumber);
                    closePopWindow();
                    KeyBoardUtils.closeKeybord(id_gift_number_et, context);
                    flag = false;
                }
            }
        });
    }

    /**
     * Shows the soft keyboard with both showSoftInput and toggleSoftInput, then requests focus on
     * the field.
     */
    private void openKeyBord(EditText id_gift_number_et) {

        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(id_gift_number_et, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        id_gift_number_et.requestFocus(id_gift_number_et.getText().length());

        Log.i("infos", "KeyBoardUtils.openKeyBord  --- >");
    }

    /**
     * Pages are views built ahead of time; each view is its own key, so isViewFromObject is an
     * identity check.
     */
    public class MyPagerAdapter extends PagerAdapter {

        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;// 构造方法，参数是页面的一组视图
        }

        public int getCount() {
            return mListViews.size();// 返回页面的个数
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));// 删除页面
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(mListViews.get(position));
            return mListViews.get(position);

            // 返回该view对象，作为key
        }

    }

    /**
     * Called from the send branch with the selected gift, the parsed amount and the sheet.
     */
    public interface AwardGiftlistener {
        public void onclickItemAwardGive(Gift gift, int num, BottomView bottomView);
    }

    /**
     * A free gift is fixed at amount 1, with the number area and plus and minus disabled and the
     * text gray. A priced gift enables them and turns the text orange; enabling also resets a
     * visible EditText to "1".
     */
    private void coinLessYhanZreo(){
        if (gift.getIntegral() <= 0) {
            KeyBoardUtils.closeKeybord(id_gift_number_et, context);
            id_gift_number_et.setVisibility(View.GONE);
            id_gift_number_tv.setVisibility(View.VISIBLE);
            ll_number_gift.setOnClickListener(null);
            jedgeAdd_subtract_Pic(true);

            if (id_gift_number_tv.getVisibility() == View.GONE) {
                id_gift_number_et.setText("1");
            }else{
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
     * true removes both button listeners; false attaches them and first resets a visible EditText
     * to "1".
     */
    private void jedgeAdd_subtract_Pic(boolean flag){
        if (flag) {
            id_gift_add_iv.setOnClickListener(null);
            id_gift_subtract_iv.setOnClickListener(null);
        }else{
            if (id_gift_number_et.getVisibility() == View.VISIBLE) {
                id_gift_number_et.setText("1");
            }
            id_gift_add_iv.setOnClickListener(this);
            id_gift_subtract_iv.setOnClickListener(this);
        }
    }
    
    
    ///////////////////////////////////就是处理免费计时的/////////////////////////////////////////

    static Map<Integer,Long > free_gift_last_send_map = new HashMap< Integer,Long >();//上次发送的时间
    /**
     * Free-gift cooldown in seconds, defaulting to 40 and replaced from room data in
     * getGiftBottomView.
     */
    static int free_gift_interval = 40;
    /**
     * Countdown labels mapped to their gift id, locked on itself when accessed; a recycled label
     * reused for another gift replaces its entry because the TextView is the key.
     */
    Map<TextView,Integer> textViews = new HashMap<>();
    //更新免费倒计时的时间
    private Runnable runnable = new Runnable(){

        @Override
        public void run() {
            synchronized (textViews){
                for (Map.Entry<TextView,Integer> entry : textViews.entrySet()){
                    entry.getKey().setText(dealTime(free_gift_last_send_map.get(entry.getValue())));
                }
            }

            handler.postDelayed(this,1000);
        }

    };

    //免费礼物倒计时显示
    public void dealCountDown(TextView tv,Gift gift){
        if (gift.getIntegral() <= 0){
            if (free_gift_last_send_map.get(gift.getGift_id()) == null || free_gift_last_send_map.get(gift.getGift_id()) <Command.joinChannelTime ){
                free_gift_last_send_map.put(gift.getGift_id(), Command.joinChannelTime);
            }

            synchronized (textViews){
                textViews.put(tv,gift.getGift_id());
            }

            tv.setText(dealTime(free_gift_last_send_map.get(gift.getGift_id())));

        }else{
            synchronized (textViews){
                textViews.remove(tv);
            }
        }
    }

    /**
     * Shows the remaining cooldown as interval minus whole elapsed seconds, e.g. interval 40 and
     * 12.5 s elapsed gives 12500/1000 = 12, so "28s". It returns "" for a null time, when no time
     * has elapsed, or once 40 s or more have passed.
     */
    private String dealTime(Long time_last_send) {
        if (time_last_send == null){
            return "";
        }
        String time_sx = "";
        long time_now = System.currentTimeMillis();
        if ((time_now - time_last_send) > 0){
            if ((time_now - time_last_send) < free_gift_interval * 1000 ){

                time_sx = (free_gift_interval - ((time_now - time_last_send) / 1000 ))+"s";
            }
        }

        return time_sx;
    }



    //更新免费倒计时的时间Map
    public static void updateLastTime(int giftId , long time){
        free_gift_last_send_map.put(giftId,time);
    }


    //判断能否赠送免费礼物，能就返回0，返回N是告诉要等N秒钟才行
    public int canGiveFreeGift(Gift gift){
        int time_sx = 0;

        if (gift.getIntegral() > 0){
            return time_sx;
        }

        long time_last_send = 0;
        if (free_gift_last_send_map.get(gift.getGift_id()) == null || free_gift_last_send_map.get(gift.getGift_id()) <Command.joinChannelTime ){
            time_last_send = Command.joinChannelTime;
        }else{
            time_last_send =  free_gift_last_send_map.get(gift.getGift_id());
        }

        long time_now = System.currentTimeMillis();
        if ((time_now - time_last_send) > 0){
            if ((time_now - time_last_send) < free_gift_interval*1000 ){
                time_sx = free_gift_interval - ((int)((time_now - time_last_send) / 1000 ));
            }
        }

        return time_sx;
    }
}
