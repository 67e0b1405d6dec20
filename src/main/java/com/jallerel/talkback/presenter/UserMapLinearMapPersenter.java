/*
 * Binds a LinearMapData record to a strip of views taken from the hosting activity: a container, a
 * name label, a distance label, a head image and a board image. The constructor looks up every
 * view once, so it must run after the activity's layout is set. updateLinearMapData then shows the
 * container and fills the four child views, while showLinearMap and hideLinearMap only toggle the
 * container.
 */
package com.jallerel.talkback.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.LinearMapData;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;

public class UserMapLinearMapPersenter {

    private static final String TAG = UserMapLinearMapPersenter.class.getSimpleName();

    private Activity activity;

    /**
     * Parent container whose visibility decides whether the whole strip is on screen; show and
     * hide both check that it was found in the layout.
     */
    private View id_channal_upload_distance_father_ll;

    //用户名称
    private TextView id_channal_upload_distance_name_tv;
    //到你后面XXKM
    private TextView id_channal_upload_distance_tv;
    //头像
    private ImageView id_channal_upload_distance_head_iv;
    //板子
    private ImageView id_channal_upload_distance_img_iv;

    public UserMapLinearMapPersenter(Activity activity) {
        this.activity = activity;
        init();
    }

    /**
     * Runs from the constructor; findViewById returns null for any id that is not in the
     * activity's current layout.
     */
    private void init() {
        L.i(TAG, "--->>>init");
        id_channal_upload_distance_father_ll = activity.findViewById(R.id.id_channal_upload_distance_father_ll);

        id_channal_upload_distance_name_tv = (TextView) activity.findViewById(R.id.id_channal_upload_distance_name_tv);
        id_channal_upload_distance_tv = (TextView) activity.findViewById(R.id.id_channal_upload_distance_tv);

        id_channal_upload_distance_head_iv = (ImageView) activity.findViewById(R.id.id_channal_upload_distance_head_iv);
        id_channal_upload_distance_img_iv = (ImageView) activity.findViewById(R.id.id_channal_upload_distance_img_iv);
    }

    /**
     * A null record is ignored, leaving views and visibility as they were; otherwise the strip is
     * made visible before its content is filled. getUpload_icon goes to setBackgroundResource, so
     * it must be a drawable resource id.
     */
    public void updateLinearMapData(LinearMapData linearMapData){
        if(linearMapData != null){
            showLinearMap();
            GlideImageLoaderUtils.squarePandaImageLoader(activity,linearMapData.getHead_icon(),id_channal_upload_distance_head_iv);
            id_channal_upload_distance_img_iv.setBackgroundResource(linearMapData.getUpload_icon());
            id_channal_upload_distance_name_tv.setText(linearMapData.getUpload_content());
            id_channal_upload_distance_tv.setText(linearMapData.getUpload_distance_content());
        }
    }

    public void showLinearMap() {
        if (id_channal_upload_distance_father_ll != null) {
            id_channal_upload_distance_father_ll.setVisibility(View.VISIBLE);
        }
    }

    public void hideLinearMap() {
        if (id_channal_upload_distance_father_ll != null) {
            id_channal_upload_distance_father_ll.setVisibility(View.GONE);
        }
    }

}
