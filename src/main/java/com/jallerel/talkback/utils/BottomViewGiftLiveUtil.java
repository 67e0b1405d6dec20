/*
 * Builds and runs a bottom-sheet gift panel for a live room. It shows gifts eight to a page in a
 * ViewPager with a dot indicator, a quantity selector with plus and minus buttons, a popup of
 * preset quantities with an "other quantity" row for typed input, and a send button that hands the
 * selected gift and quantity to a Giftlistener. The constructor must call getGiftBottomView before
 * initPopWindow, because the popup setup reads ll_number_gift, which the sheet binds. Instance
 * fields shared by clicks, list taps and page changes hold the current gift and quantity. A static
 * map of last free-gift send times drives countdown labels, which a Runnable refreshes every
 * second until the sheet is dismissed.
 */
package com.jallerel.talkback.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class BottomViewGiftLiveUtil implements View.OnClickListener {
    private static final String TAG = BottomViewGiftLiveUtil.class.getSimpleName();
    private static final int EXTRA_WIDTH = 40;//popwindow 具体占用的x的数值
    /**
     * Converted to pixels in showPopMyMessage and passed as the vertical offset of the quantity
     * popup from the bottom of the window.
     */
    private static final int EXTRA_HEIGHT = 30;//popwindow 具体占用的y的数值

    private Context context;
    private List<GiftViewEntity.GiftVieItemwEntity> viewList;   /*---赠送礼物---*/

    /**
     * One dot layout per gift page, in page order, so a page index from the ViewPager picks its
     * dot directly.
     */
    ArrayList<LinearLayout> image_list = new ArrayList<>();     //底部点的列表
    LinearLayout ll_point;                                      //底部点点
    LayoutInflater inflater;
    WrapContentHeightViewPager viewpager;                       //礼物item的view pager

    /**
     * One inflated GridView page per group of eight gifts, handed as-is to MyPagerAdapter.
     */
    ArrayList<View> list = new ArrayList<>();
    /**
     * Page adapters in the same order as the pages, so onPageSelected can reach the adapter of the
     * page just shown.
     */
    ArrayList<GiftItemAdapter> list_adapter = new ArrayList<>();
    /**
     * Holds the index of the page whose dot is currently filled; onPageSelected resets that dot to
     * a ring before filling the new one.
     */
    int pageItem = 0;                                           //以选中礼物item

    /**
     * Starts as the first gift of the list given to getGiftBottomView and is replaced whenever a
     * grid cell is tapped; the send button always sends this gift.
     */
    Gift gift;                                                  //用户现在选中是那个gift
    TextView tv_give_gift;                                      //赠送礼物
    TextView tv_integal;                                        //积分余额
    private TextView id_gift_number_tv;         //礼物数量（TextView显示）
    private EditText id_gift_number_et;         //礼物数量 （对应于输入框连接）
    private ImageView id_gift_add_iv;          //礼物数量加号
    private ImageView id_gift_subtract_iv;     //礼物数量总量的减号
    private LinearLayout ll_number_gift; //礼物数量的总的布局
    private PopupWindow popupWindow;                 //礼物个数的弹出框
    private View bottomPopWindowListView;            //礼物个数的弹出框对应的view
    private ViewGroup tv_rechange;                   //去充值的点击事件
    /**
     * Quantity as a string, kept in sync by the plus/minus buttons and preset rows; it is parsed
     * with Integer.parseInt when the gift is sent.
     */
    private String listNumber = "1";                 //用户popwindow 选择的数量

    /**
     * Set to true when the typed-quantity field was chosen and false when a preset row was chosen;
     * sending closes the keyboard only when it is true.
     */
    private boolean flag = false;                    //判断用户最后选择的方式是弹出框，还是editext页面
    /**
     * Measuring with UNSPECIFIED on both axes gives the view's natural size before it is laid out,
     * so it can be read right after inflation.
     */
    private void getMeasuNumberSpecSize(View number_view) {
        number_view.measure( View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        myNumberHeight = number_view.getMeasuredHeight();
        myNumberWidth = number_view.getMeasuredWidth();
    }
    private int myNumberWidth;
    private int myNumberHeight;

    /**
     * Same unconstrained measure as above, applied to the popup content so its size is known
     * before the PopupWindow is ever shown.
     */
    private void getMeasuMsgSpecSize(View bottomPopWindowListView) {
        bottomPopWindowListView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        myMsgHeight = bottomPopWindowListView.getMeasuredHeight();
        myMsgWidth = bottomPopWindowListView.getMeasuredWidth();
    }

    private int myMsgWidth;
    private int myMsgHeight;
    //手机屏幕的宽度以及高度
    private int w;
    private int h;

    /**
     * Casts the context to Activity, so the constructor that calls this needs an Activity context
     * or it throws ClassCastException.
     */
    private void getScreenSize() {
        Activity activity = (Activity) context;
        Display d = activity.getWindowManager().getDefaultDisplay();
        w = d.getWidth();
        h = d.getHeight();
    }

    /**
     * Used to post the countdown Runnable; the dismiss listener removes it from this same handler.
     */
    Handler handler;

    /**
     * Binds the sheet and starts the countdown first, then builds the quantity popup, which needs
     * the views the sheet has just bound.
     */
    public BottomViewGiftLiveUtil(Context context, Handler handler, List<GiftViewEntity.GiftVieItemwEntity> giftViewList, List<Gift> giftList, int integal, Giftlistener giftlistener) {
        this.context = context;
        this.handler = handler;
        this.viewList= giftViewList;
        getGiftBottomView(context, giftList, integal,giftlistener);
        initPopWindow(context);
    }
    /**
     * Leaves every view null; such an instance can still call canGiveFreeGift and setIntegal,
     * which touch only static state or check for null.
     */
    public BottomViewGiftLiveUtil() {
    }
    BottomView bv;

    private Giftlistener giftlistener;

    /**
     * giftList must be non-empty, because its first element becomes the initial selection; an
     * empty list throws IndexOutOfBoundsException.
     */
    public void getGiftBottomView(Context context, final List<Gift> giftList, int integal, Giftlistener giftlistener) {

        this.giftlistener = giftlistener;
        // The interval is a static field, so a value from room data applies to all instances, not
        // just this one.
        if (TalkOP.getInstance(context.getApplicationContext()).getRoomData() != null) {
            free_gift_interval = TalkOP.getInstance(context.getApplicationContext()).getRoomData().getFree_gift_interval();
        }
        gift = giftList.get(0);
        bv = new BottomView(context, R.style.BottomViewTheme_Defalut, R.layout.bottom_view_gift_live);
        bv.setAnimation(R.style.BottomToTopAnim);
        bv.showBottomView(true);

        // Stops the one-second countdown loop when the sheet closes; without this the Runnable
        // would keep reposting itself and updating labels that are no longer shown.
        bv.setOnDismissListenrer(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handler.removeCallbacks(runnable);
            }
        });
        tv_integal =  bv.getView().findViewById(R.id.tv_integal);
        id_gift_number_tv =  bv.getView().findViewById(R.id.id_gift_number_tv);
        id_gift_subtract_iv =  bv.getView().findViewById(R.id.id_gift_subtract_iv);
        ll_number_gift =  bv.getView().findViewById(R.id.ll_number_gift);
        // The quantity controls start greyed and unclickable, and the typed field starts hidden;
        // coinLessYhanZreo enables them only after a paid gift is tapped.
        id_gift_subtract_iv.setOnClickListener(null);

        id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract_gray);
        id_gift_number_et =  bv.getView().findViewById(R.id.id_gift_number_et);
        id_gift_number_et.setVisibility(View.GONE);
        id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.gary));
        ll_number_gift.setOnClickListener(null);

        getMeasuNumberSpecSize(ll_number_gift);

        id_gift_add_iv =  bv.getView().findViewById(R.id.id_gift_add_iv);
        id_gift_add_iv.setOnClickListener(null);
        id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add_gray);
        tv_rechange = bv.getView().findViewById(R.id.tv_rechange);

        // Closes the sheet before handing control to the listener, so the recharge flow starts
        // with the panel gone.
        tv_rechange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bv.dismissBottomView();
                giftlistener.onclickItemGoto();

            }
        });
        tv_give_gift =  bv.getView().findViewById(R.id.tv_give_gift);
        tv_give_gift.setOnClickListener(this);

        ll_point = (LinearLayout)  bv.getView().findViewById(R.id.ll_print);
        viewpager = (WrapContentHeightViewPager)  bv.getView().findViewById(R.id.viewpager);
        viewpager.setLineNum(2);



        inflater = LayoutInflater.from(context);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Lets the newly shown page clear its own highlighted cell if the current gift is
                // not on that page, then moves the filled dot from the old page index to the new
                // one.
                list_adapter.get(i).changebackground();

                image_list.get(pageItem).findViewById(R.id.iv).setBackgroundResource(R.drawable.white_circle_point_ring_live);
                image_list.get(i).findViewById(R.id.iv).setBackgroundResource(R.drawable.white_circle_point_live);
                pageItem = i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });



        tv_integal.setText(integal + "");
        ll_point.removeAllViews();
        list.clear();
        // Page count is (size - 1) / 8 + 1, rounded up. For 17 gifts that is 16 / 8 + 1 = 3 pages.
        // The last page gets subList(16, 17), because end is clamped from 24 down to 17. For
        // exactly 8 gifts it is 7 / 8 + 1 = 1 page.
        for (int i = 0; i < (giftList.size() - 1) / 8 + 1; i++) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_point, null);
            ImageView iv = (ImageView) layout.findViewById(R.id.iv);
            if (i == 0)
                iv.setBackgroundResource(R.drawable.white_circle_point_live);
            else
                iv.setBackgroundResource(R.drawable.white_circle_point_ring_live);
            ll_point.addView(layout);
            image_list.add(layout);

            View viewGridView = inflater.inflate(R.layout.gridview_gift_view, null);
            int end = (i + 1) * 8 > giftList.size() ? giftList.size() : (i + 1) * 8;

            initViewGridadapter(context, viewGridView, giftList.subList(i * 8, end),giftlistener);

            list.add(viewGridView);
        }

        viewpager.setAdapter(new MyPagerAdapter(list));
        //倒计时
        handler.postDelayed(runnable, 1000);

    }
    /**
     * Holds the textViews lock while it iterates, because dealCountDown adds and removes labels
     * from getView. Each registered label is rewritten from its gift's last send time, and the
     * Runnable then reposts itself with a one-second delay.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            synchronized (textViews) {
                for (Map.Entry<TextView, Integer> entry : textViews.entrySet()) {

                    entry.getKey().setText(dealTime(free_gift_last_send_map.get(entry.getValue())));

                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * 初始化实体的数据
     * @param context
     * @param viewGridView
     * @param entityList
     * @param giftlistener
     */
    private void initViewGridadapter(Context context, View viewGridView, List<Gift> entityList,Giftlistener giftlistener) {
        // Each page gets its own adapter, appended to list_adapter, so the adapter index matches
        // the page index used in onPageSelected.
        GridView gridView = (GridView) viewGridView.findViewById(R.id.gridview);
        GiftItemAdapter adapter = new GiftItemAdapter(context, entityList,giftlistener);
        list_adapter.add(adapter);
        gridView.setAdapter(adapter);

    }

    /**
     * 初始化popwindow
     * @param context
     */
    public void initPopWindow(Context context) {
        getScreenSize();
        initPopWindow();
    }
    /**
     * Inflates the popup content, wires its preset buttons to onClick, measures it, then fills the
     * quantity list and creates the PopupWindow around the same view.
     */
    private void initPopWindow() {
        bottomPopWindowListView = View.inflate(context, R.layout.dialog_mycard, null);
        initPopView(bottomPopWindowListView);
        getMeasuMsgSpecSize(bottomPopWindowListView);
        initViews(bottomPopWindowListView);
    }

    /**
     * Maps each on-screen countdown label to the gift id it shows. Recycled cells reuse the same
     * TextView key, so a put replaces the old gift id, and a cell reused for a paid gift is
     * removed.
     */
    Map<TextView, Integer> textViews = new HashMap<>();
    /**
     * Last free-gift send time in milliseconds per gift id. It is static, so countdowns carry over
     * when a new panel is built in the same process.
     */
    static Map<Integer, Long> free_gift_last_send_map = new HashMap<>();
    /**
     * Seconds a free gift must wait between sends; 40 unless room data supplies a value.
     */
    static int free_gift_interval = 40;
    private void initViews(View view) {
        ListView mListView = (ListView) view.findViewById(R.id.gift_list);
        GiftNumberAdapter mAdapter;
        // With no preset list, the quantity ListView gets no adapter or click handler, but the
        // PopupWindow is still created below.
        if(viewList!=null){
            mListView.setVisibility(View.VISIBLE);
            mAdapter = new GiftNumberAdapter();
            mListView.setAdapter(mAdapter);
            setItemClick(mListView);
        }

        createGiftNumberChoosePopWindow();

    }

    /**
     * Being focusable, having a background drawable and being outside-touchable lets a touch
     * outside the popup dismiss it.
     */
    private PopupWindow createGiftNumberChoosePopWindow() {
        popupWindow = new PopupWindow(bottomPopWindowListView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        ll_number_gift.getLocationOnScreen(location);
        return popupWindow;
    }


    private void initPopView(View view){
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
     * tv_integal exists only after getGiftBottomView has run, so the null check keeps this safe to
     * call on an instance built with the no-arg constructor.
     */
    public void setIntegal(int i) {
        if(tv_integal!=null) tv_integal.setText(i + "");
    }
    /**
     * onclickItemGive receives the selected gift, the parsed quantity and the sheet;
     * onclickItemGoto is called after the recharge area has already dismissed the sheet.
     */
    public interface  Giftlistener{
        void onclickItemGive(Gift giftList, int i, BottomView bv);
        void onclickItemGoto();

    }

    /**
     * Pages are built ahead of time; instantiateItem adds the view at the position and returns the
     * view itself, which is why isViewFromObject can compare by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));//删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
            container.addView(mListViews.get(position));//添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }



    }

    /**
     * Adapter for one page of at most eight gifts. ll_item_temp remembers the highlighted cell on
     * this page so the next tap or page change can clear it.
     */
    public class GiftItemAdapter extends BaseAdapter {

        Context context;
        int mCount = 0;
        List<Gift> list;
        LinearLayout ll_item_temp;
        Giftlistener giftlistener;


        public GiftItemAdapter(Context context,List<Gift> list,Giftlistener giftlistener) {
            this.context = context;
            this.list = list;
            Log.i("ttt","htmk-==json:"+ JSON.toJSONString(list));
            this.giftlistener = giftlistener;

        }

        @Override
        public int getCount() {
            return list==null? 0:list.size();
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
            // Standard holder reuse: a new cell caches its child views in a ViewHolder tag, and a
            // recycled convertView reads them back from the tag.
            ViewHolder holder = null;

            Log.i("ttt","htmk-=paramInt="+position+"  paramViewGroup.getChildCount() "+parent.getChildCount());
            if (convertView == null) {
                holder  =new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_give_gift_live, null);
                holder.iv = (ImageView)convertView .findViewById(R.id.iv_url);
                holder.count_down_time= convertView.findViewById(R.id.count_down_time);
                holder.tv_name = (TextView)convertView.findViewById(R.id.tv_title);
                holder.tv_number = (TextView)convertView.findViewById(R.id.tv_coin);
                holder.ll_item = (LinearLayout)convertView.findViewById(R.id.ll_item);
                holder.iv_coin = (ImageButton)convertView.findViewById(R.id.iv_coin);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            final  Gift gift = list.get(position);
            GlideImageLoaderUtils.squarePandaImageLoader(context, gift.getPic_url(), holder.iv);
            holder.tv_name.setText(gift.getName());

            // A gift with integral zero or less is shown as free, and the coin icon is hidden.
            if (gift.getIntegral() <= 0) {
                holder.tv_number.setText("免费");
                holder.iv_coin.setVisibility(View.GONE);
            } else {
                holder.tv_number.setText(gift.getIntegral() + "");
                holder.iv_coin.setVisibility(View.VISIBLE);
            }

            // Registers the countdown label for a free gift, or unregisters it when the recycled
            // cell now shows a paid gift.
            dealCountDown(holder.count_down_time, gift);
            final ViewHolder finalHolder = holder;
            // A tap highlights the cell, closes the quantity popup, makes this gift the outer
            // selection and reconfigures the quantity controls for free or paid. It then clears
            // the previous highlight on this page only; other pages are handled by
            // changebackground on page change.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setBackgroundResource(R.drawable.background_item_give_gift);
                    closePopWindow();
                    BottomViewGiftLiveUtil.this.gift = gift;
                    coinLessYhanZreo();
                    if (ll_item_temp != null && ll_item_temp != view) {
                        Log.i("ttt","k_test -==ll_item_temp:"+ll_item_temp);
                        ll_item_temp.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));

                    }
                    ll_item_temp = finalHolder.ll_item;

                }
            });
                // The highlight is restored or cleared only when position equals the grid's
                // current child count; on other getView calls a recycled cell keeps whatever
                // background it had.
                if (parent.getChildCount() == position){
                    if(BottomViewGiftLiveUtil.this.gift!=null&&BottomViewGiftLiveUtil.this.gift.getGift_id() == gift.getGift_id()) {
                        ll_item_temp = holder.ll_item;
                        holder.ll_item.setBackgroundResource(R.drawable.background_item_give_gift);
                    }else{
                        holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));
                    }
                }

            return convertView;
        }

        /**
         * Dims the last-tapped cell of this page when the selected gift belongs to another page,
         * so only the page holding the selection keeps its highlight.
         */
        void changebackground(){
            if(!list.contains(gift))
                if(ll_item_temp!=null)
                    ll_item_temp.setBackgroundColor(context.getResources().getColor(R.color.transparency_80));
        }
        class ViewHolder{
            ImageView iv;
            TextView tv_name;
            TextView tv_number;
            TextView count_down_time;
            LinearLayout ll_item;
            ImageButton iv_coin;
        }

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.id_gift_add_iv) {
                //判断输入是否有数字
                if (id_gift_number_et.getVisibility() == View.VISIBLE) {
                    String number = id_gift_number_et.getText().toString();
                    int count;
                    if (TextUtils.isEmpty(number)) {
                        return;
                    } else {
                        count = Integer.parseInt(number);
                        count = count + 1;
                        id_gift_number_et.setText(count + "");
                        id_gift_number_et.setSelection(id_gift_number_et.length());
                    }
                    listNumber = count + "";

                } else {
                    String number = listNumber;
                    int count;
                    if (!TextUtils.isEmpty(number)) {
                        count = Integer.parseInt(number);
                        count = count + 1;
                        id_gift_number_tv.setText(count + "");
                        listNumber = count + "";
                    }
                }


        } else if (id == R.id.id_gift_subtract_iv) {//礼物数量的减号
                //判断输入是否有数字

                if (id_gift_number_et.getVisibility() == View.VISIBLE) {
                    String number = id_gift_number_et.getText().toString();
                    int count;
                    if (TextUtils.isEmpty(number)) {
                        return;
                    } else {
                        count = Integer.parseInt(number);
                        if (count > 1) {
                            count = count - 1;
                            id_gift_number_et.setText(count + "");
                            id_gift_number_et.setSelection(id_gift_number_et.length());
                            listNumber = count + "";
                        }
                    }

                } else {
                    String number = listNumber;
                    int count;
                    if (!TextUtils.isEmpty(number)) {
                        count = Integer.parseInt(number);
                        if (count > 1) {
                            count = count - 1;
                            id_gift_number_tv.setText(count + "");
                            listNumber = count + "";
                        }
                    }
                }


        } else if (id == R.id.ll_number_gift) {
                // Toggles the preset-quantity popup. This listener is only attached while a paid
                // gift is selected and the typed field is not active.
                showPopMyMessage();
        } else if (id == R.id.tv_give_gift) {//点击赠送礼物
                // When the text view is hidden, the typed field is the source. "0" or a negative
                // number shows "at least 1", non-numeric text shows "invalid", and empty text
                // shows "enter a quantity". Otherwise the quantity from either mode is parsed and
                // passed to the listener with the current gift.
                if (gift != null) {
                    if (id_gift_number_tv.getVisibility() == View.GONE) {
                        listNumber = id_gift_number_et.getText().toString();
                        if (!TextUtils.isEmpty(listNumber)) {
                            try {
                                if (Integer.parseInt(listNumber) <= 0) {
                                    ToastUtil.makeText(context,"礼品数至少为1！",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                ToastUtil.makeText(context,"礼品数无效",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (listNumber.equals("")) {
                            ToastUtil.makeText(context,"请输入礼物赠送数量",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(listNumber)) {
                        int listnumber_int = Integer.parseInt(listNumber);

                        giftlistener.onclickItemGive(gift,listnumber_int,bv);
                    }

                }
                // The keyboard is closed only if the typed-quantity mode was the last one chosen.
                if(flag){
                    KeyBoardUtils.closeKeybord(id_gift_number_et,context);
                }
        }
    }

    private void closePopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Acts as a toggle. When showing, the popup is anchored to the window's bottom-left, 20dp from
     * the left and EXTRA_HEIGHT (30dp) up from the bottom. Any exception while showing is printed
     * and swallowed.
     */
    private void showPopMyMessage() {
        try {

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                int x = AndroidUtil.dip2px(context, EXTRA_HEIGHT);
                int y = AndroidUtil.dip2px(context, 20);
                popupWindow.showAtLocation(ll_number_gift, Gravity.BOTTOM | Gravity.LEFT, y, x); //左下角的布局

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A free gift locks the quantity at 1: it hides the typed field, disables and greys the
     * controls, and unhooks the quantity box. A paid gift re-enables them and whitens the text but
     * keeps the current listNumber.
     */
    private void coinLessYhanZreo() {
        if (gift.getIntegral() <= 0) {
            KeyBoardUtils.closeKeybord(id_gift_number_et,context);
            id_gift_number_et.setVisibility(View.GONE);
            id_gift_number_tv.setVisibility(View.VISIBLE);
            ll_number_gift.setOnClickListener(null);
            jedgeAdd_subtract_Pic(true);
            if (id_gift_number_tv.getVisibility() == View.GONE) {
                id_gift_number_et.setText("1");
            } else {
                id_gift_number_tv.setText("1");

            }
            listNumber = "1";
            id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            ll_number_gift.setOnClickListener(this);
            jedgeAdd_subtract_Pic(false);
            id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    //type为true时加减按钮置灰且不能点击
    private void jedgeAdd_subtract_Pic(boolean type) {

        // Enabling also resets the typed field to "1" when it is visible, so switching to a paid
        // gift in typed mode restarts the count at one.
        if (type) {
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
            id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract_light);
            id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add_light);

        }

    }



    /**
     * For a free gift, the stored send time is raised to at least Command.joinChannelTime, so a
     * gift not yet sent in this channel counts down from the join time. For example, joining 10 s
     * ago with a 40 s interval shows "30s".
     */
    public   void dealCountDown(TextView textView, Gift giftitem) {
        if (giftitem.getIntegral() <= 0) {
            if (free_gift_last_send_map.get(giftitem.getGift_id()) == null || (free_gift_last_send_map.get(giftitem.getGift_id()) != null && free_gift_last_send_map.get(giftitem.getGift_id()) < Command.joinChannelTime)) {
                free_gift_last_send_map.put(giftitem.getGift_id(), Command.joinChannelTime);
            }
            //记录该TextView，由runnable每秒刷新剩余时间
            synchronized (textViews) {
                textViews.put(textView, giftitem.getGift_id());
            }
            textView.setText(dealTime(free_gift_last_send_map.get(giftitem.getGift_id())));

        } else {
            synchronized (textViews) {
                textViews.remove(textView);
            }
        }
    }
    /**
     * Returns the whole seconds left as "Ns". With a 40 s interval and a last send 15 500 ms ago,
     * 15 500 / 1000 = 15, so it returns "25s". Once 40 s have passed, or when the stored time is
     * not in the past, it returns an empty string.
     */
    private String dealTime(Long lastTime) {
        if (lastTime == null) return "";
        long curtime = System.currentTimeMillis();
        if (curtime - lastTime > 0 && curtime - lastTime < free_gift_interval * 1000) {
            return (free_gift_interval - (curtime - lastTime) / 1000) + "s";
        }
        return "";
    }
    /**
     * Records a send time in milliseconds; the next Runnable tick turns it into a visible
     * countdown on every registered label for that gift.
     */
    public static void updateLastTime(int gift_id, long curTime) {
        free_gift_last_send_map.put(gift_id, curTime);
    }

    /**
     * 判断这个礼物能否免费赠送，能赠送返回0，不能赠送返回剩余倒计时秒数
     * @param gift
     * @return
     */
    public int canGiveFreeGift(Gift gift){
        // The reference time is the later of the stored send time and Command.joinChannelTime. For
        // example, with no stored time, a join 12.7 s ago and a 40 s interval, it returns 40 - 12
        // = 28.
        if (gift.getIntegral() > 0) return 0;
        long send_time = free_gift_last_send_map.get(gift.getGift_id()) != null && free_gift_last_send_map.get(gift.getGift_id()) >= Command.joinChannelTime ? free_gift_last_send_map.get(gift.getGift_id()) : Command.joinChannelTime;
        long cur_time = System.currentTimeMillis();
       if (cur_time - send_time > 0 && cur_time - send_time < BottomViewGiftLiveUtil.free_gift_interval * 1000) {
            return BottomViewGiftLiveUtil.free_gift_interval - (int)((cur_time - send_time) / 1000);
        }
        return 0;
    }
    /**
     * An empty argument gives an empty string. If the typed field is active (text view hidden),
     * the field's text is returned instead of the argument; the preset-row click hides the field
     * first, so there it returns the preset value.
     */
    private String getGiftNumber(String num){
        if(TextUtils.isEmpty(num)){
            return "";
        }
        if(id_gift_number_tv.getVisibility()==View.GONE){
            num =id_gift_number_et.getText().toString();
        }
        return num;
    }

    /**
     * Row 0 switches to typed mode: it enables the controls, shows the field with "1", opens the
     * keyboard and unhooks the quantity box. Any other row maps to viewList.get(position - 1); for
     * example, row 3 uses the third preset.
     */
    private void setItemClick(ListView listView){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                if(position==0){
                                                    jedgeAdd_subtract_Pic(false);
                                                    closePopWindow();
                                                    flag = true;
                                                    id_gift_number_et.setVisibility(View.VISIBLE);
                                                    id_gift_number_tv.setVisibility(View.GONE);
                                                    id_gift_number_et.setText("1");
                                                    id_gift_number_et.setSelection(id_gift_number_et.getText().length());
                                                    ll_number_gift.setOnClickListener(null);
                                                    openKeyBord(id_gift_number_et);

                                                }else {
                                                    jedgeAdd_subtract_Pic(false);
                                                    id_gift_number_et.setVisibility(View.GONE);
                                                    id_gift_number_tv.setVisibility(View.VISIBLE);
                                                    listNumber = getGiftNumber(viewList.get(position-1).getNum());
                                                    id_gift_number_tv.setText(listNumber);
                                                    closePopWindow();
                                                    KeyBoardUtils.closeKeybord(id_gift_number_et,context);
                                                    flag = false;
                                                }
                                            }
                                        }
        );
    }
    /**
     * 打开键盘
     */
    private void openKeyBord(EditText editText) {
        // Asks the input method to show the keyboard for the field and also toggles forced soft
        // input, then requests focus.
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        editText.requestFocus(id_gift_number_et.getText().length());
        Log.i("infos","KeyBoardUtils.openKeyBord  --- >");
    }

    /**
     * Caches the number, meaning and divider views of one preset-quantity row.
     */
    class GiftNumberHolder{
        TextView tv_gift_number_josn;
        TextView tv_gift_implication_josn;
        View view_line;
    }
    /**
     * Row 0 is a fixed "other quantity" entry, and preset rows follow, so the count is
     * viewList.size() + 1 (1 when the list is empty). The divider is hidden on the last preset
     * row.
     */
    private class GiftNumberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int listsize = 1;
            if(viewList.size()!=0) listsize = listsize + viewList.size();
            return listsize;
        }

        @Override
        public Object getItem(int i) {
            return viewList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GiftNumberHolder holder= null;
            if(view == null){
                holder = new GiftNumberHolder();
                view = LayoutInflater.from(context).inflate(R.layout.gift_number_item,null);
                holder.tv_gift_number_josn = (TextView)view.findViewById(R.id.tv_gift_number_josn);
                holder.tv_gift_implication_josn = (TextView)view.findViewById(R.id.tv_gift_implication_josn);
                holder.view_line = view.findViewById(R.id.view_line);
                view.setTag(holder);
            }else{
                holder = (GiftNumberHolder) view.getTag();
            }
            if(i==0){
                holder.tv_gift_number_josn.setText("");
                holder.tv_gift_implication_josn.setText("其他数量");
            }else{
                GiftViewEntity.GiftVieItemwEntity giftViewTem = viewList.get(i-1);
                holder.tv_gift_number_josn.setText(giftViewTem.getNum());
                holder.tv_gift_implication_josn.setText(giftViewTem.getContent());
                if (i-1 == viewList.size()-1){
                    holder.view_line.setVisibility(View.GONE);
                }else {
                    holder.view_line.setVisibility(View.VISIBLE);

                }

            }
            return view;
        }
    }

}
