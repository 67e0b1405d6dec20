/*
 * Fills a flow layout with thumbnails for a talk post once the layout's width is known. It adds a
 * one-shot global-layout listener, stores the measured width in static totalWidth, and then
 * inflates one tile per ShowPicInfo, sized to fit four per row, or three when a more-count is
 * given. Video tiles get a play icon, the third tile can carry a remaining-count label, and
 * tapping a tile opens a video or image preview through TalkContentHeaderView.
 */
package com.dj.zigonglanternfestival.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.flowlayout.BGAFlowLayout;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.ShowPicInfo;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkContentHeaderView;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.view.MyCustomImagView;

import java.util.List;

/**
 * talk 多图
 */

public class TalkShowImagsHelper {
    private final static String TAG = TalkShowImagsHelper.class.getSimpleName();
    /**
     * Static and so shared by every call; each layout callback overwrites it just before building
     * its own tiles.
     */
    static int totalWidth;

    /**
     * context must be an Activity because it is cast to one for inflation; a null showPic does
     * nothing.
     */
    public static void talkContentShowImags(final Context context, final BGAFlowLayout showPic, final List<ShowPicInfo> show_pic, final TalkInfo talkInfo, final String more_pic_count) {
        if (null != showPic) {
            showPic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    totalWidth = showPic.getWidth();
                    // The listener is removed so the tiles are built only once per call, even on
                    // later layout passes.
                    showPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    show();
                }

                private void show() {
                    // Clears earlier tiles so that a repeat call does not add duplicates.
                    showPic.removeAllViews();
                    int columnCount = 4;
                    if (!TextUtils.isEmpty(more_pic_count)) {
                        columnCount = 3;
                    }
                    int padding = AndroidUtil.dip2px(context, 2);
                    int labelHeight = AndroidUtil.dip2px(context, 65);
                    // Example: a width of 1080 px with padding 6 px (2 dp at density 3) and 4
                    // columns gives (1080 − 24) / 4 = 264 px per tile.
                    int labelWidth = (totalWidth - padding * columnCount) / columnCount;
                    L.i(TAG,"--->>>totalWidth:"+totalWidth+",labelWidth:"+labelWidth+",labelHeight:"+labelHeight+",moreCount:"+more_pic_count);
                    for (int i = 0; i < show_pic.size(); i++) {
                        final ShowPicInfo showPicInfo = show_pic.get(i);
                        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.talk_image, null);
                        RelativeLayout talk_img_rl = view.findViewById(R.id.id_talk_img_rl);
                        ViewGroup.LayoutParams layoutParams = talk_img_rl.getLayoutParams();
                        layoutParams.width = labelWidth;
                        talk_img_rl.setLayoutParams(layoutParams);
                        final TextView talk_imageView_tv = view.findViewById(R.id.talk_imageView_tv);
                        // Example: with more_pic_count "5", only the tile at index 2, the last one
                        // in a three-column row, shows "5张".
                        if(!TextUtils.isEmpty(more_pic_count)&&Integer.parseInt(more_pic_count)>0&&i==2){
                            talk_imageView_tv.setVisibility(View.VISIBLE);
                            talk_imageView_tv.setText(more_pic_count+"张");
                        }else {
                            talk_imageView_tv.setVisibility(View.GONE);
                        }
                        MyCustomImagView label = (MyCustomImagView) view.findViewById(R.id.talk_imageView);
                        // The info is stored on the view so that the click handler reads it back
                        // from the tapped tile.
                        label.setShowPicInfo(show_pic.get(i));
                        GlideImageLoaderUtils.squareDrableImageLoader(context, showPicInfo.getUrl(), label);
                        label.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowPicInfo picInfo = label.getShowPicInfo();
                                // Show type 1 is the video case; it previews with the post's
                                // video, and any other type opens the picture preview with the
                                // post's full picture list.
                                if (picInfo.getShowType() == 1) {
                                    TalkContentHeaderView.previewVedio(context, picInfo, talkInfo.getVideo());
                                } else {
                                    TalkContentHeaderView.priview(context, picInfo, talkInfo.getPic());
                                }
                            }
                        });
                        ImageView talk_vedio_prepare_iv = view.findViewById(R.id.talk_vedio_prepare_iv);
                        if (showPicInfo.getShowType() == 1) {//视频预备图标
                            talk_vedio_prepare_iv.setVisibility(View.VISIBLE);
                        } else {
                            talk_vedio_prepare_iv.setVisibility(View.GONE);
                        }
                        // Tiles are added in list order, so the flow layout wraps them into rows
                        // in that same order.
                        showPic.addView(view);
                    }
                }
            });
        }
    }
}
