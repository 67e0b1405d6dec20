/*
 * Fetches move-car image data from the server and caches the raw response in SharedPreferences
 * under MOVE_CAR_IMAGE_URL. requestHttp builds an HttpGetFromServer request, handles its state
 * callback and runs it through AsyncTaskUtils. The registered CallbackMoveCarListener is told only
 * after a response with state "true" has been saved, and server messages and parse failures are
 * shown as toasts.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;

public class MoveCarImageHttpUtil {

    public static final String MOVE_CAR_IMAGE_URL = "move_car_image_url";
    private Context context;

    public MoveCarImageHttpUtil(Context context) {
        this.context = context;
    }

    public void requestHttp() {
        String url = ZiGongConfig.BASEURL + "/api40/move_car/index_img.php";
        HttpGetFromServer server = new HttpGetFromServer(context, url, null);

        server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int mType, String str) {
                // Only callback types 1 and 2 are handled; any other type is ignored.
                switch (mType) {
                    case 1: {
                        try {
                            // An empty body under type 1 does nothing: no save, no toast and no
                            // listener call.
                            if (!TextUtils.isEmpty(str)) {
                                JSONObject jsonObject = JSON.parseObject(str);
                                // A missing state key makes getString return null and equals
                                // throw, which lands in the catch and shows the network error
                                // toast.
                                if (jsonObject.getString("state").equals("true")) {
                                    // The whole response JSON is stored, not just an image URL, so
                                    // readers of MOVE_CAR_IMAGE_URL must parse it.
                                    saveImageString(str);
                                    if(mListener!=null){
                                        mListener.onLoadingFinish();
                                    }
                                } else {
                                    ToastUtil.makeText(context, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    case 2: {
                        try {
                            // Type 2 expects a JSON body with a msg field; an unparsable body or a
                            // missing msg falls to the network error toast.
                            JSONObject jsonObject = JSON.parseObject(str);
                            ToastUtil.makeText(context, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(server);
    }

    private void saveImageString(String imageString) {
        com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString(MOVE_CAR_IMAGE_URL, imageString);
    }

    /**
     * The listener is read when the state callback runs, not when requestHttp is called.
     */
    private CallbackMoveCarListener mListener;

    public void setCallbackMoveCarListener(CallbackMoveCarListener l) {
        this.mListener = l;
    }

    public interface CallbackMoveCarListener {
        void onLoadingFinish();
    }
}
