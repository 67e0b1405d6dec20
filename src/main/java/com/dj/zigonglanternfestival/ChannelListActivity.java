/*
 * Shows a list of channel items passed in by intent, using one of several adapters chosen by the
 * template extra, and keeps the list fresh by polling the channel-info endpoint. onCreate reads
 * the extras and sends the first request, then binds the list and scrolls the outer scroll view to
 * the preselected item. Each response is parsed into jsonString by the HTTP callback and handed to
 * mHandler. The handler swaps in the matching channel's items, fills in distances from the saved
 * user position, optionally sorts them by distance and schedules the next request 30 seconds
 * later. Taps open a web page or a map screen depending on the template, and isFinish stops new
 * rounds once the activity is destroyed.
 */
package com.dj.zigonglanternfestival;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dj.zigonglanternfestival.adapter.InduceGraphAdapter;
import com.dj.zigonglanternfestival.adapter.ParingAdapter;
import com.dj.zigonglanternfestival.adapter.ScenicAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.MyListView;
import com.dj.zigonglanternfestival.custom.ReScrollView;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目列表页面
 * 三种形式的栏目列表界面
 *
 */
public class ChannelListActivity extends BaseActivity {

    private String TAG = "ChannelListActivity";
    private String title;
    private MyListView listView;

    /**
     * Holds a ParingAdapter, ScenicAdapter or InduceGraphAdapter picked from template in initData;
     * it stays null when no items were passed or template is outside 1 to 4. Click handling casts
     * it back using the same template values, so the two branches must stay in step.
     */
    private BaseAdapter adapter;
    /**
     * The list the adapter displays; refreshes clear and refill this same instance instead of
     * replacing it, so the adapter sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<ChannelItemInfo> itemList;
    /**
     * Kept as a string and parsed with Integer.valueOf at every use; values 1 to 4 select both the
     * adapter and the tap behaviour.
     */
    private String template;
    /**
     * Counts every tap since the activity opened; only the first and second taps are forwarded to
     * the adapter.
     */
    private int clickCount = 0;//点击次数
    /**
     * Starts from the selectItem extra (-1 when absent) and is overwritten with the ccid of each
     * tapped row; setNeedScrollViewPos scrolls only when it is not -1.
     */
    private int selectItem;//选中的元素的ccid
    /**
     * Index in itemList found by setNeedScrollViewPos; -1 means no match has been found yet.
     */
    private int selectPos = -1;//选中的元素的pos
    /**
     * Channel id of the first item passed in; each response is searched for the channel with this
     * id.
     */
    private String channelid;
    /**
     * Sent to the server as cityid only when non-null and non-empty.
     */
    private String city_id;
    /**
     * Last response body parsed by the HTTP callback and read by mHandler; the handler only gets a
     * message after the callback has checked it is non-null.
     */
    private JSONObject jsonString;

    /**
     * Fills each item's distance in metres from the user's saved position, trims update_ts, and
     * when sortType is non-zero sorts the list ascending by distance. Items are changed in place;
     * both callers refill itemList from a freshly parsed response first, so update_ts is cut once
     * per fetched item. synchronized locks the activity instance.
     */
    private synchronized void addAndSortChannelByDistance(ArrayList<ChannelItemInfo> itemInfos, int sortType) {
        for (ChannelItemInfo itemInfo : itemInfos) {
            // A missing or empty getJd value becomes longitude 0 and a missing getWd value
            // latitude 0, so such an item is measured from the point 0,0.
            double longitude = isStringNull(itemInfo.getJd()) ? 0 : Double.valueOf(itemInfo.getJd());
            double latitude = isStringNull(itemInfo.getWd()) ? 0 : Double.valueOf(itemInfo.getWd());

            LatLng channelPos = new LatLng(latitude, longitude);
            LatLng myPos = null;
            // The user's position is read from shared preferences once for every item. When
            // latitude or longitude is missing or empty, myPos stays null and the distance is not
            // set.
            HashMap<String, String> hashMap = Util.getSharedPreferencesMap(ChannelListActivity.this);
            String latitude_my = hashMap.get("latitude");
            String longitude_my = hashMap.get("longitude");
            Log.i(TAG, "firstPos(" + latitude_my + "," + longitude_my + ")");
            if (latitude_my != null && longitude_my != null && !"".equals(latitude_my) && !"".equals(longitude_my)) {
                double latitude_myPos = Double.parseDouble(latitude_my);
                double longitude_myPos = Double.parseDouble(longitude_my);
                myPos = new LatLng(latitude_myPos, longitude_myPos);
            }
            Log.i(TAG, "addAndSortChannelByDistance_channelPos(" + channelPos.latitude + "," + channelPos.longitude + ")");
            if (myPos != null) {
                Log.i(TAG, "addAndSortChannelByDistance_myPos(" + myPos.latitude + "," + myPos.longitude + ")");
                // calculateLineDistance gives a straight-line distance in metres as a float,
                // stored as its decimal string, for example "1523.4".
                String distanceStr = AMapUtils.calculateLineDistance(channelPos, myPos) + "";
                itemInfo.setDistance(distanceStr);
            }

            Log.i(TAG, "addAndSortChannelByDistance_distance" + itemInfo.getDistance());
            // update_ts loses its last three characters, for example "123456" becomes "123".
            if (itemInfo.getUpdate_ts() != null && !itemInfo.getUpdate_ts().equals("")) {
                String update_ts = itemInfo.getUpdate_ts().substring(0, itemInfo.getUpdate_ts().length() - 3);
                itemInfo.setUpdate_ts(update_ts);
            }
        }
        // A sort_by_distance of 0 keeps the server order; any other value sorts.
        if (sortType == 0)
            return;
        Collections.sort(itemInfos, new Comparator<ChannelItemInfo>() {
            @Override
            public int compare(ChannelItemInfo i, ChannelItemInfo i2) {
                // Items with no distance, as when no user position is saved, count as 0 and so
                // sort first.
                double distance_i = isStringNull(i.getDistance()) ? 0 : Double.valueOf(i.getDistance());
                double distance_i2 = isStringNull(i2.getDistance()) ? 0 : Double.valueOf(i2.getDistance());
                // The difference is truncated to int: 1200.7 and 500.2 give 700, and items less
                // than one metre apart compare equal. Collections.sort is stable, so equal items
                // keep their server order.
                int returnI = (int) (distance_i - distance_i2);
                Log.i(TAG, "Collections.sort" + i.getDistance() + "," + i2.getDistance());
                Log.i(TAG, "Collections.sort" + returnI);
                return returnI;
            }
        });
    }

    /**
     * True for null or the empty string; checked before coordinates and distances are parsed.
     */
    private boolean isStringNull(String str) {
        return str == null || str.equals("");
    }

    /**
     * Outer scroll view holding the list; scrolling it, not the list, brings the selected row into
     * view.
     */
    private ReScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView: it builds the adapter and itemList that initView
        // binds and scrolls through.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        initData();
        initView();
        registerListener();
    }


    /**
     * Set in onDestroy. The delayed re-polls and the request sent by message 2 check it, so no new
     * round starts after the activity is destroyed.
     */
    private boolean isFinish = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinish = true;
    }

    /**
     * Sends one request with device=1, the app version name and, when known, cityid. The outcome
     * is routed by callback code: 0 parses the body into jsonString, 1 checks it and posts
     * msgIndex to mHandler, and 2 schedules a retry in 30 seconds and shows a network error.
     * msgIndex is UPDATE_INFO_TIEM1 for the first load and UPDATE_INFO_TIEM3 for later polls.
     */
    public void getChannlInfo(String REQUESTURL_ST, final int msgIndex) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("device", "1"));
        String version = Utils.getVerName(context);
        params.add(new BasicNameValuePair("version", version));
        if (city_id != null && !city_id.equals(""))
            params.add(new BasicNameValuePair("cityid", city_id));
        Log.e(TAG, "urlString=====" + REQUESTURL_ST);
        HttpGetFromServer dataPost = new HttpGetFromServer(this, REQUESTURL_ST, params);
        dataPost.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int i, String result) {
                switch (i) {
                    case 1:
                        try {
                            // Code 1 works on whatever code 0 last stored. If nothing has been
                            // parsed, it returns without posting, and no further poll is
                            // scheduled.
                            if (null == jsonString) {
                                return;
                            }
                            try {
                                // The request counts as rejected only when state is the string
                                // "false". The server's msg is then shown and nothing is posted,
                                // so polling ends here, as it also does when state is absent and
                                // get throws.
                                if ("false".equals(jsonString.get("state"))) {
                                    ToastUtil.makeText(ChannelListActivity.this, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mHandler.sendEmptyMessage(msgIndex);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(ChannelListActivity.this, getResources()
                                    .getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 0:
                        try {
                            try {
                                // When the body is not valid JSON, the exception is only logged
                                // and jsonString keeps its previous value.
                                jsonString = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "jsonString=====" + jsonString);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(ChannelListActivity.this, getResources()
                                    .getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        // A failed request retries after UPDATE_INFO_TIEM through message 2, which
                        // keeps the polling loop alive.
                        if (!isFinish) {
                            mHandler.sendEmptyMessageDelayed(UPDATE_INFO_TIEM2, UPDATE_INFO_TIEM);
                        }
                        try {
                            ToastUtil.makeText(ChannelListActivity.this, getResources()
                                    .getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(ChannelListActivity.this, getResources()
                                    .getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dataPost.execute(new String[0]);
    }


    /**
     * 初始化参数
     */
    private void initData() {
        // All inputs come from the launching intent: title, the ccid to preselect (-1 when
        // absent), cityid, the item list under data and the template number.
        title = getIntent().getStringExtra("title");
        selectItem = getIntent().getIntExtra("selectItem", -1);
        Log.i(TAG, "selectItem=" + selectItem);

        city_id = getIntent().getStringExtra("cityid");
        itemList = (ArrayList<ChannelItemInfo>) getIntent().getSerializableExtra("data");
        template = getIntent().getStringExtra("template");
        if (itemList != null && itemList.size() > 0) {
            // The first item's channelid identifies which channel in later responses belongs to
            // this screen.
            channelid = itemList.get(0).getChannelid();
            Log.i(TAG, "info" + template);
            if (Integer.valueOf(template) == 1) {
                adapter = new ParingAdapter(this, itemList);
                ((ParingAdapter) adapter).setSelectItem(selectItem);
            } else if (Integer.valueOf(template) == 2) {
                adapter = new ScenicAdapter(this, itemList);
                ((ScenicAdapter) adapter).setSelectItem(selectItem);
            } else if (Integer.valueOf(template) == 3) {
                adapter = new InduceGraphAdapter(this, itemList);
                ((InduceGraphAdapter) adapter).setSelectItem(selectItem);
            } else if (Integer.valueOf(template) == 4) {
                // Template 4 reuses ScenicAdapter, switched to show type 1.
                adapter = new ScenicAdapter(this, itemList);
                ((ScenicAdapter) adapter).setSelectItem(selectItem);
                ((ScenicAdapter) adapter).setShowType(1);
            }
            // The first fetch posts UPDATE_INFO_TIEM1, whose handler also scrolls to the selected
            // item.
            String url_c = ZiGongConfig.BASEURL + "/user_api/zigong/get_channel_info.php";
            getChannlInfo(url_c, UPDATE_INFO_TIEM1);
        }

    }

    private void initView() {
        setTitle(title);
        //引入listview
        listView = (MyListView) findViewById(R.id.channelListView);
        //引入外部栏目的scrollview
        scrollView = (ReScrollView) findViewById(R.id.scrollView);

        // adapter is still null here when no items were passed.
        listView.setAdapter(adapter);
        // Runs before the first layout pass, so the scroll uses heights measured directly from the
        // adapter rather than from laid-out rows.
        setNeedScrollViewPos();

    }

    private void registerListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // clickCount keeps growing, so the adapter learns only of the first two taps, and
                // only the first forces a redraw.
                clickCount++;
                // The tapped row's ccid becomes the selection that setNeedScrollViewPos looks for.
                selectItem = Integer.valueOf(itemList.get(position).getCcid());
                if (itemList != null && itemList.size() > 0) {
                    ChannelItemInfo info = itemList.get(position);
                    Log.i(TAG, "info" + template);
                    if (Integer.valueOf(template) == 1) {
                        Intent intent;
                        if (clickCount == 1) {
                            ((ParingAdapter) adapter).setClickCount(clickCount);
                            adapter.notifyDataSetChanged();
                        } else if (clickCount == 2) {
                            ((ParingAdapter) adapter).setClickCount(clickCount);
                        }
                        // A row opens NewsWebViewActivity with its ccid only when have_content is
                        // exactly "1"; otherwise a toast says there is no related content.
                        if (info.getHave_content() != null && info.getHave_content().equals("1")) {
                            intent = new Intent(ChannelListActivity.this, NewsWebViewActivity.class);
                            intent.putExtra("ccid", Integer.valueOf(info.getCcid()));
                            startActivity(intent);
                        } else {
                            ToastUtil.makeText(ChannelListActivity.this, "暂无相关内容", Toast.LENGTH_SHORT).show();
                        }
                    } else if (Integer.valueOf(template) == 2) {
                        Intent intent;
                        if (clickCount == 1) {
                            ((ScenicAdapter) adapter).setClickCount(clickCount);
                            adapter.notifyDataSetChanged();
                        } else if (clickCount == 2) {
                            ((ScenicAdapter) adapter).setClickCount(clickCount);
                        }
                        if (info.getHave_content() != null && info.getHave_content().equals("1")) {
                            intent = new Intent(ChannelListActivity.this, NewsWebViewActivity.class);
                            intent.putExtra("ccid", Integer.valueOf(info.getCcid()));
                            startActivity(intent);
                        } else {
                            ToastUtil.makeText(ChannelListActivity.this, "暂无相关内容", Toast.LENGTH_SHORT).show();
                        }
                    } else if (Integer.valueOf(template) == 3) {
                        if (clickCount == 1) {
                            ((InduceGraphAdapter) adapter).setClickCount(clickCount);
                            adapter.notifyDataSetChanged();
                        } else if (clickCount == 2) {
                            ((InduceGraphAdapter) adapter).setClickCount(clickCount);
                        }
                        {
                            // Template 3 rows always open TrafficInducedMapActivity, passing
                            // head_big as the url along with the row title.
                            Intent intent = new Intent(ChannelListActivity.this, TrafficInducedMapActivity.class);
                            intent.putExtra("url", info.getHead_big());
                            intent.putExtra("title", info.getTitle());
                            startActivity(intent);
                        }
                    } else if (Integer.valueOf(template) == 4) {
                        Intent intent;
                        if (clickCount == 1) {
                            ((ScenicAdapter) adapter).setClickCount(clickCount);
                            adapter.notifyDataSetChanged();
                        } else if (clickCount == 2) {
                            ((ScenicAdapter) adapter).setClickCount(clickCount);
                        }
                        if (info.getHave_content() != null && info.getHave_content().equals("1")) {
                            intent = new Intent(ChannelListActivity.this, NewsWebViewActivity.class);
                            intent.putExtra("ccid", Integer.valueOf(info.getCcid()));
                            startActivity(intent);
                        } else {
                            ToastUtil.makeText(ChannelListActivity.this, "暂无相关内容", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        });
    }

    /**
     * 设置需要的焦点，默认是最顶端
     */
    private void setNeedScrollViewPos() {
        // Finds the first row whose ccid equals selectItem and scrolls the outer view down to it;
        // -1 means no selection and leaves the scroll position unchanged.
        if (selectItem != -1) {
            for (int i = 0; i < itemList.size(); i++) {
                ChannelItemInfo info_i = itemList.get(i);
                Log.i(TAG, "info==" + "selectItem" + info_i.getCcid());
                if (selectItem == Integer.valueOf(info_i.getCcid())) {
                    Log.i(TAG, "info==" + "selectItem");
                    Log.i(TAG, "info_i==" + i);
                    selectPos = i;
                    break;
                }
            }
            if (selectPos != -1) {
                // The scroll offset is the summed height of the rows above. For example, three
                // 100 px rows before position 3 give 300.
                scrollView.smoothScrollTo(0, getNeedHeight(selectPos));
            }
        }
    }

    /**
     * 计算需要滑动的高度
     */
    private int getNeedHeight(int selectPos) {
        int totalHeight = 0;
        // Only rows before selectPos are summed, so position 0 gives 0 and no scroll.
        for (int i = 0; i < selectPos; i++) {
            // Each row is built fresh through getView with no recycled view, since the rows may
            // not be laid out yet.
            View listItem = adapter.getView(i, null, listView);
            if (listItem != null) {
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height;
                // with the divider added, three 100 px rows and a 2 px divider give 306.
                listItem.measure(0, 0);
                // 计算子项View 的宽高
                int height = listItem.getMeasuredHeight();
                height = height + listView.getDividerHeight();
                Log.w("ListView Child Height", ">>> child height=" + height);
                totalHeight += height;
            }

        }
        Log.i(TAG, "height==" + totalHeight);
        return totalHeight;
    }

    /**
     * Message codes for mHandler: 1 delivers the first response, 2 starts a new request, and 3
     * delivers a polled response.
     */
    private int UPDATE_INFO_TIEM1 = 1;
    private int UPDATE_INFO_TIEM2 = 2;
    private int UPDATE_INFO_TIEM3 = 3;
    /**
     * Poll and retry interval in milliseconds: 30 000, that is 30 seconds.
     */
    private final int UPDATE_INFO_TIEM = 1000 * 30;
    /**
     * Created with the default constructor while the activity is built, so it is tied to that
     * thread's looper, and the list updates run there.
     */
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            // Handles the first response: it replaces the rows, re-sorts them, scrolls to the
            // selection and then schedules the next poll.
            if (msg.what == UPDATE_INFO_TIEM1) {
                try {
                    String info = null;
                    if (jsonString.has("data"))
                        info = jsonString.get("data").toString();
                    // An absent, empty or "[]" data field leaves the current rows untouched and
                    // only schedules the next poll.
                    if (info == null || info.equals("[]") || info.equals("")) {
                        if (!isFinish) {
                            mHandler.sendEmptyMessageDelayed(UPDATE_INFO_TIEM2, UPDATE_INFO_TIEM);
                        }
                        return;
                    }
                    ArrayList<ChannelInfo> itemInfos = (ArrayList<ChannelInfo>) JSON.parseArray(info, ChannelInfo.class);
                    for (ChannelInfo i : itemInfos) {
                        // The matching channel is chosen by comparing against the channelid of the
                        // first item passed in. initData keeps that channelid, so it still
                        // matches after the list has been emptied.
                        if (i.getChannelid() != null && i.getChannelid().equals(channelid)) {
                            // The same itemList instance is cleared and refilled, so the adapter
                            // built on it shows the new rows.
                            itemList.clear();
                            itemList.addAll(i.getList());
                            // sort_by_distance arrives as a string; 0 keeps the server order and
                            // anything else sorts by distance.
                            int sort_distance = Integer.valueOf(i.getSort_by_distance());
                            addAndSortChannelByDistance(itemList, sort_distance);
                            adapter.notifyDataSetChanged();
                            setNeedScrollViewPos();
                            break;
                        }
                    }
                    // The next poll is scheduled whether or not a matching channel was found.
                    if (!isFinish) {
                        mHandler.sendEmptyMessageDelayed(UPDATE_INFO_TIEM2, UPDATE_INFO_TIEM);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == UPDATE_INFO_TIEM2) {
                // Fires UPDATE_INFO_TIEM after the previous round and fetches again, asking for
                // message 3 with the result.
                if (!isFinish) {
                    String url_c = ZiGongConfig.BASEURL + "/user_api/zigong/get_channel_info.php";
                    getChannlInfo(url_c, UPDATE_INFO_TIEM3);
                }
            } else if (msg.what == UPDATE_INFO_TIEM3) {
                // Handles polled responses like message 1 but does not scroll, so a refresh leaves
                // the user's view where it is; it also skips the redraw when adapter is null.
                try {
                    String info = null;
                    if (jsonString.has("data"))
                        info = jsonString.get("data").toString();
                    if (info == null || info.equals("[]") || info.equals("")) {
                        if (!isFinish) {
                            mHandler.sendEmptyMessageDelayed(UPDATE_INFO_TIEM2, UPDATE_INFO_TIEM);
                        }
                        return;
                    }
                    ArrayList<ChannelInfo> itemInfos = (ArrayList<ChannelInfo>) JSON.parseArray(info, ChannelInfo.class);
                    for (ChannelInfo i : itemInfos) {
                        if (i.getChannelid() != null && i.getChannelid().equals(channelid)) {
                            itemList.clear();
                            itemList.addAll(i.getList());
                            int sort_distance = Integer.valueOf(i.getSort_by_distance());
                            addAndSortChannelByDistance(itemList, sort_distance);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (!isFinish) {
                        mHandler.sendEmptyMessageDelayed(UPDATE_INFO_TIEM2, UPDATE_INFO_TIEM);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ;
    };

}
