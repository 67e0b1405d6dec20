/*
 * Lists traffic camera points and opens the video player for the one tapped. Each onStart first
 * shows the JSON last cached in shared preferences, then requests fresh data; a successful
 * response is cached and parsed the same way. parseData fills the static data list, which
 * CameraMapActivity also reads to place its markers, and refreshes the adapter bound to that list.
 * The vip flag and play time parsed from the response are forwarded to both the player and the map
 * screen.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.info.TrafficVideoBean;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import garrolor.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class CameraAdressActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private ListView list_view;
    private ImageButton go_to_near_by_button;
    private String lksp_title;

    /**
     * Shared-preferences key under which the raw response JSON is cached between visits.
     */
    public static final String HTTPS_VEDIO_PATH = "https_vedio_path";

    /**
     * Static so CameraMapActivity reads the same camera list. It is cleared and refilled in place,
     * so the adapter holding this list sees new content after notifyDataSetChanged.
     */
    public static List<TrafficVideoBean> data = new ArrayList<>();

    private List<TrafficVideoBean> list;

    private MyQuikeAdapter adapter;

    int play_time = 0;

    String is_vip = "0";

    private static final String TAG = CameraAdressActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_address);
        mContext = this;
        list_view = (ListView) findViewById(R.id.list_view);
        go_to_near_by_button = (ImageButton) findViewById(R.id.go_to_near_by_button);
        go_to_near_by_button.setOnClickListener(this);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                // posi indexes list, which holds the same items in the same order as data, so the
                // url and title passed on belong to the row that was tapped.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("loction", posi);
                intent.putExtra("isvip", is_vip);
                intent.putExtra("play_time", play_time);
                intent.putExtra("vedio_path", list.get(posi).getUrl());
                intent.putExtra("vedio_title", list.get(posi).getTitle());

                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        String resJson = getHttpData();
        // Both branches set isShowDialog to false, so the request from onStart always runs without
        // the loading dialog. Cached content, if any, is shown before the response arrives.
        if (!TextUtils.isEmpty(resJson)) {
            parseData(resJson);
            isShowDialog = false;
        } else {
            isShowDialog = false;
        }
        getData(isShowDialog);
    }


    private void saveHttpData(String data) {
        SharedPreferencesUtil.saveString(HTTPS_VEDIO_PATH, data);
    }

    private String getHttpData() {
        return SharedPreferencesUtil.getString(HTTPS_VEDIO_PATH);
    }

    private void parseData(String json) {
        try {
            JSONObject resObject = JSONObject.parseObject(json);
            String state = resObject.getString("state");
            // Only a state of exactly "true" changes anything; any other value, or a missing
            // state, leaves the screen as it was.
            if (state != null && state.equals("true")) {

                String dataStr = resObject.getString("data");

                List<TrafficVideoBean> parsedList = JSON.parseArray(dataStr, TrafficVideoBean.class);
                is_vip = resObject.getString("is_vip");

                lksp_title = resObject.getString("lksp_title");

                if (!TextUtils.isEmpty(lksp_title)) {
                    setTitle(lksp_title);
                }

                // Integer.parseInt throws on a missing or non-numeric play_time, which lands in
                // the catch and shows the parse-error toast. By then is_vip and the title are
                // already updated, but list and data keep their previous contents.
                play_time = Integer.parseInt(resObject.getString("play_time"));
                list = parsedList;
                data.clear();
                data.addAll(list);
                setAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.makeText(context, "数据解析错误！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts as true, but onStart sets it to false before the first request.
     */
    private boolean isShowDialog = true;

    public void getData(boolean isShowDialog) {
        Log.i("infos", "json---------> getData 1 ");
        String url = ZiGongConfig.BASEURL_HTTPS + "login/panda_api_new1/traffic_video.php";

        HttpsPostFromServer serFromServer = new HttpsPostFromServer(context, url, null, isShowDialog);
        serFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String info) {

                // In state 1 the body is cached before it is parsed, so the next onStart can show
                // it at once. In state 2 the body's msg is shown as a toast, and a body that fails
                // to parse shows the parse-error toast. State 0 is only logged.
                switch (state) {
                    case 0:
                        try {
                            Log.i(TAG, "case 0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 1:
                        try {
                            if (!TextUtils.isEmpty(info)) {
                                Log.i(TAG, "case 1  " + info.toString());
                                saveHttpData(info);
                                parseData(info);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        try {
                            Log.i(TAG, "json---------> case 2 ");
                            try {
                                JSONObject resObject = JSONObject.parseObject(info);
                                String msg = resObject.getString("msg");
                                if (!TextUtils.isEmpty(msg)) {

                                    ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                ToastUtil.makeText(context, "数据解析错误！", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    default:

                        break;
                }
            }
        });
        serFromServer.execute();

    }


    private void setAdapter() {
        // The adapter is created once around the static data list. Later calls only notify it,
        // which relies on data being updated in place.
        if (adapter == null) {
            adapter = new MyQuikeAdapter(mContext, R.layout.item_camera_address, data);
            list_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void initView() {
        super.initView();
        // parseData replaces this title with lksp_title when the response has a non-empty one.
        setTitle("摄像点选择");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.go_to_near_by_button) {
            Intent intent = new Intent(mContext, CameraMapActivity.class);
            // Passes the vip flag and play time so that tapping a marker on the map can forward
            // them to the player.
            intent.putExtra("location", -1);
            intent.putExtra("isvip", is_vip);
            intent.putExtra("play_time", play_time);
            mContext.startActivity(intent);
        }
    }

    class MyQuikeAdapter extends QuickAdapter<TrafficVideoBean> {

        public MyQuikeAdapter(Context context, int layoutResId, List<TrafficVideoBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final TrafficVideoBean item) {
            TextView tv_camera = helper.getView(R.id.carema_text);
            tv_camera.setText(item.getTitle());
        }

    }

}
