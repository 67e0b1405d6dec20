/*
 * Opens PhotoPreviewActivity on a list of image paths, starting at a given page. Each path becomes
 * a PhotoModel whose original and small paths are the same string. The list travels in the
 * "PHOTORESULT" bundle and the start index in "CURRENTPAGE", and a null or empty array still opens
 * the preview with an empty list.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;

public class WebImageViewUtil {

    /**
     * 开启图片预览界面
     */
    public static void startPreViewActivity(Context context,String[] images,int currentPage){
        ArrayList<PhotoModel> photos = new ArrayList();
        if(images != null && images.length > 0){
            for (String imgStr : images){
                Log.i("","--->>>imgStr:"+imgStr);
                PhotoModel photo = new PhotoModel();
                photo.setOriginalPath(imgStr);
                photo.setSmalllPath(imgStr);
                photos.add(photo);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("PHOTORESULT", photos);
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("CURRENTPAGE",currentPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

}
