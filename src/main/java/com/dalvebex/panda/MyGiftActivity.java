/*
 * Shows the user's received and sent gifts as two swipeable grid pages, built from a JSON response
 * that is cached in shared preferences. initData renders any cached copy at once through the
 * handler. It then requests fresh data and, when the state is "true", overwrites the cache and
 * signals the handler again. Every render goes through dealData, which re-reads the cache, refills
 * the two shared lists, pads them to full multiples of four and creates or refreshes one
 * GiftAdapter per page. The tab labels, the pager and the sliding cursor are kept in step by
 * onClick and the page-change listener.
 */
package com.dalvebex.panda;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.MasterChannal;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dalvebex.panda.info.LwlbEntify;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

public class MyGiftActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_get, tv_give;
    ImageView cursor;
    ViewPager viewPager;
    Button gift_exchange;
    View view_get, view_give;
    Dialog loadingDialog;
    int screenW;
    private HttpGetFromServer server;
    private String lw_url = Config.BASEURL + "/api40/yh/lwlb.php";
    /**
     * One adapter per page, index 0 for received and 1 for sent. A null slot means that page's
     * grid has not been set up yet, and dealData uses this to choose between creating and
     * refreshing.
     */
    GiftAdapter[] list_adapter = new GiftAdapter[2];
    /**
     * Message 0 shows the String in obj as a long toast. Message 1 renders whatever is cached and
     * then closes the loading dialog if one is showing. Both run on the thread that created the
     * handler, so UI work requested from the network callback happens there.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case 0:
                    ToastUtil.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    dealData();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Backing lists handed to the adapters. dealData clears and refills these same instances, so
     * notifyDataSetChanged sees the new content.
     */
    List<LwlbEntify.GiftInfo> list_get = new ArrayList<LwlbEntify.GiftInfo>();
    List<LwlbEntify.GiftInfo> list_give = new ArrayList<LwlbEntify.GiftInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        this.hideToolButton();
        initData();
        // Runs after initData and needs gift_exchange, which initView binds, to be non-null
        // already.
        talkShareToChannal();
    }

    /**
     * The exchange button is shown only when the shared master channel list is non-null and has at
     * least one entry. Otherwise it is removed from the layout with GONE.
     */
    private void talkShareToChannal() {
        ArrayList<MasterChannal.MasterChannalInner> list = ImageViewPriviewUtils.getInstance().getMasterChannalList();
        if (list != null&&list.size()>0){
            gift_exchange.setVisibility(View.VISIBLE);
        }else{
            gift_exchange.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // A non-empty cache is rendered straight away, so the grids show the previous data while
        // the request runs.
        if (!TextUtils.isEmpty(getMyGiftData(context))){
            handler.sendEmptyMessage(1);
        }
        // The third argument is true only when nothing is cached yet.
        server = new HttpGetFromServer(context, lw_url, TextUtils.isEmpty(getMyGiftData(context)),null);
        server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int stateCode, String response) {
                // Only state code 1 is handled. Any other code leaves the screen showing the
                // cached data, if there is any.
                if (stateCode == 1) {
                    try {
                        LwlbEntify entify = JSON.parseObject(response, LwlbEntify.class);
                        // The raw response, not the parsed object, is cached, because dealData
                        // re-parses from preferences. A null entity or a state other than "true"
                        // changes nothing.
                        if (entify != null && entify.getState().equals("true")){
                            setMyGiftData(context, response);
                            handler.sendEmptyMessage(1);
                        }

                    } catch (Exception e) {
                        // A parse failure or a null state field lands here and only shows a short
                        // failure toast, so the cache stays as it was.
                        ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail),
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
        server.execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get:
                // The selected tab is drawn in orange 0xffffb13b and the other in opaque black.
                // onPageSelected sets the same colours when the page is swiped instead.
                tv_get.setTextColor(0xffffb13b);
                tv_give.setTextColor(0xff000000);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_give:
                tv_get.setTextColor(0xff000000);
                tv_give.setTextColor(0xffffb13b);
                viewPager.setCurrentItem(1);
                break;
            case R.id.gift_exchange:
                jumpWapFromGiftExchange();
                break;
        }

    }

    private void jumpWapFromGiftExchange() {
        // The user token is appended as the token query parameter, and the resulting URL is opened
        // through BaseWebViewUtils.
        String url = ZiGongConfig.BASEURL +"/wap/gift/exchange/application.php?token="+ Utils.getToken(context);
        BaseWebViewUtils.startBaseWebViewActivity(context,url,"",false,null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("礼物");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
        // Full screen width in pixels. Half of it is the distance the tab cursor slides, for
        // example 540 px on a 1080 px wide screen.
        screenW = dm.widthPixels;
        tv_get = (TextView) findViewById(R.id.tv_get);
        tv_get.setOnClickListener(this);
        tv_give = (TextView) findViewById(R.id.tv_give);
        tv_give.setOnClickListener(this);
        cursor = (ImageView) findViewById(R.id.cursor);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        LayoutInflater inflater = getLayoutInflater();
        // Both pages are inflated from the same layout, so each has its own gridview and
        // gift_exchange view. Only the button on the received page is bound and wired.
        view_get = inflater.inflate(R.layout.item_grid_get_give, null);
        view_give = inflater.inflate(R.layout.item_grid_get_give, null);
        gift_exchange = view_get.findViewById(R.id.gift_exchange);
        gift_exchange.setOnClickListener(this);

        final List<View> list = new ArrayList<View>();
        list.add(view_get);
        list.add(view_give);
        // The page order here fixes the mapping used everywhere else: position 0 is received and
        // position 1 is sent.
        viewPager.setAdapter(new MyPagerAdapter(list));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Animation animation = null;
                switch (position) {
                    case 0:
                        // Moves the cursor from half the screen width back to 0. setFillAfter
                        // below keeps it at the end position after the 300 ms animation instead of
                        // snapping back.
                        animation = new TranslateAnimation(screenW / 2, 0, 0, 0);
                        tv_get.setTextColor(0xffffb13b);
                        tv_give.setTextColor(0xff000000);
                        break;
                    case 1:
                        animation = new TranslateAnimation(0, screenW / 2, 0, 0);
                        tv_get.setTextColor(0xff000000);
                        tv_give.setTextColor(0xffffb13b);
                        break;
                }
                animation.setFillAfter(true);
                animation.setDuration(300);
                cursor.startAnimation(animation);
            }
        });
    }

    /**
     * 数据处理
     */
    private void dealData() {
        Log.i("gift", "htmk_==gift");
        // Parses the cached JSON rather than a passed-in object, so it must run only after the
        // cache has been filled. Both places that send message 1 do this first.
        LwlbEntify entify = JSON.parseObject(getMyGiftData(context), LwlbEntify.class);
        // Clearing first stops old entries and earlier padding nulls from piling up when cached
        // and fresh data are rendered one after the other.
        list_get.clear();
        list_give.clear();
        list_get.addAll(entify.getReceive_list());
        list_give.addAll(entify.getSend_list());
        dealList();
        if (list_adapter[0]!=null){
            list_adapter[0].notifyDataSetChanged();
        }else {
            // The first render creates the adapter and adds the empty view. Later renders only
            // notify, so each page gets its empty view once.
            list_adapter[0] = initGridviewAdapter(0,view_get, list_get);
        }
        if (list_adapter[1]!=null){
            list_adapter[1].notifyDataSetChanged();
        }else {
            list_adapter[1] = initGridviewAdapter(1, view_give, list_give);
        }

    }

    /**
     * 主要处理List布局边缘问题
     */
    private void dealList(){
        // Pads each list with null entries up to a multiple of 4. For 6 gifts the remainder is 2,
        // and (4-2)%4 adds 2 nulls to reach 8. For 8 gifts (4-0)%4 adds none, and an empty list
        // stays empty so the empty view can show.
        if (list_get != null){
            int i =list_get.size()%4;//余数
            int j = (4-i)%4;//需补齐的空位数
            for (int index = 0; index < j; index++){
                list_get.add(null);
            }
        }
        if (list_give != null){
            int i =list_give.size()%4;
            int j = (4-i)%4;
            for (int index = 0; index < j; index++){
                list_give.add(null);
            }
        }
    }

    private GiftAdapter initGridviewAdapter(int index, View view, List<LwlbEntify.GiftInfo> list) {

        GridView gridview_temp = (GridView) view.findViewById(R.id.gridview);
        if (index == 0){
            // The empty view is attached to the page's own root, so the GridView can switch to it
            // while its adapter has no items.
            View empty_view = getLayoutInflater().inflate(R.layout.cj_empty_view,null);
            TextView content = (TextView) empty_view.findViewById(R.id.empty_text);
            content.setText("暂无收到的礼物");
            content.setTextColor(getResources().getColor(R.color.black));
            ((ViewGroup)view).addView(empty_view);
            gridview_temp.setEmptyView(empty_view);
        }else if(index == 1){
            View empty_view = getLayoutInflater().inflate(R.layout.cj_empty_view,null);
            TextView content = (TextView) empty_view.findViewById(R.id.empty_text);
            content.setText("暂无送出的礼物");
            content.setTextColor(getResources().getColor(R.color.black));
            ((ViewGroup)view).addView(empty_view);
            gridview_temp.setEmptyView(empty_view);
        }
        GiftAdapter adapter_temp = new GiftAdapter(list);
        gridview_temp.setAdapter(adapter_temp);
        return adapter_temp;
    }

    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Page views live in the list and are only detached here, so a page removed during
            // swiping keeps its grid and contents when it is added back.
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
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key object and the view are
            // compared by identity.
            return view == object;
        }

    }


    public class GiftAdapter extends BaseAdapter {
        List<LwlbEntify.GiftInfo> list;
        LinearLayout ll_item_temp;
        int mCount = 0;

        public GiftAdapter(List<LwlbEntify.GiftInfo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_get_give_gift, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_url);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holder.ll_item = convertView
                        .findViewById(R.id.ll_item);
                holder.tv_number = (TextView) convertView
                        .findViewById(R.id.tv_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LwlbEntify.GiftInfo info = list.get(position);
            // Null padding entries from dealList keep their grid cell but are hidden with
            // INVISIBLE rather than GONE. Recycled cells are set back to VISIBLE for real items.
            if (info == null){
                holder.ll_item.setVisibility(View.INVISIBLE);
                holder.tv_number.setVisibility(View.INVISIBLE);
            }else{
                holder.ll_item.setVisibility(View.VISIBLE);
                holder.tv_number.setVisibility(View.VISIBLE);

                GlideImageLoaderUtils
                        .squarePandaImageLoader(context, info.getPic_url(), holder.iv);
                holder.tv_name.setText(info.getName());
                // The count is shown with an x prefix, for example x3.
                holder.tv_number.setText("x" + info.getGift_sum());
            }

            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv_name;
            LinearLayout ll_item;
            TextView tv_number;
        }
    }
    public void setMyGiftData(Context context, String value) {
        // commit writes synchronously, so the value can be read when the following message 1 calls
        // getMyGiftData.
        context.getSharedPreferences("gift_data", MODE_PRIVATE).edit().putString("my_gift_data", value).commit();
    }
    public String getMyGiftData(Context context){
        // Returns the empty string when nothing is cached, which initData tests with
        // TextUtils.isEmpty.
        return context.getSharedPreferences("gift_data", MODE_PRIVATE).getString("my_gift_data", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued render or toast messages, so none of them runs against this activity
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
