/*
 * Screen that shows a move-car image and a button that starts the one-key move-car flow. initView
 * first shows any image cached in preferences, then starts an HTTP request, and when it finishes
 * reloads the cache and the image. The button records ISSHOWMOVECARACTIVITYIMAGE as true, starts
 * the flow and closes this screen.
 */
package com.dalvebex.panda;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.entity.MoveCarImageCacheEntity;
import com.dalvebex.panda.utils.MoveCarImageHttpUtil;
import com.dalvebex.panda.utils.OneKeyMoveCarUtils;

public class JumpMoveCarByImageActivity extends BaseActivity {
    private ImageView iamge;
    private String image_url = "";
    /**
     * Preference key set to true when the user continues from this screen.
     */
    public static final String ISSHOWMOVECARACTIVITYIMAGE = "isShowMoveCarActivityImage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump_move_car);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("一键挪车");
        Button button = (Button) findViewById(R.id.button);
        iamge = (ImageView) findViewById(R.id.iamge);
        getHttpData();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.saveBoolean(ISSHOWMOVECARACTIVITYIMAGE, true);
                OneKeyMoveCarUtils.startOneKeyMoveCar(JumpMoveCarByImageActivity.this);
                finish();
            }
        });
    }

    /**
     * Parses the JSON stored under move_car_image_url, keeps its img_url and loads it. An empty
     * value does nothing and leaves image_url unchanged; a parse failure shows a "data error"
     * toast.
     */
    private void getCacheData() {
        String imageUrlJson = SharedPreferencesUtil.getString("move_car_image_url");
        if (!TextUtils.isEmpty(imageUrlJson)) {
            try {
                MoveCarImageCacheEntity moveCarImageCacheEntity = JSON.parseObject(imageUrlJson, MoveCarImageCacheEntity.class);
                image_url = moveCarImageCacheEntity.getImg_url();
                GlideImageLoaderUtils.squareNoPandaImageLoader(this, image_url, iamge);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getHttpData() {
        // The cached image is shown first, so something appears before the request completes.
        getCacheData();
        MoveCarImageHttpUtil moveCarImageHttpUtil = new MoveCarImageHttpUtil(JumpMoveCarByImageActivity.this);
        moveCarImageHttpUtil.requestHttp();
        moveCarImageHttpUtil.setCallbackMoveCarListener(new MoveCarImageHttpUtil.CallbackMoveCarListener() {
            @Override
            public void onLoadingFinish() {
                // Re-reads the cache, then loads image_url once more; that load also runs when the
                // cache is empty and image_url keeps its earlier value.
                getCacheData();
                GlideImageLoaderUtils.squareNoPandaImageLoader(JumpMoveCarByImageActivity.this, image_url, iamge);
            }
        });
    }
}
