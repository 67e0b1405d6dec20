/*
 * Builds each grid cell in code, with no view reuse: a grey, centre-cropped image loaded by
 * Universal Image Loader, plus a centred translucent label for video, voice or the "more" picture.
 * The "more" cell is the last entry whose showType is 0, found by scanning the whole list every
 * time it is needed. getItem returns null for that cell so a click on it can be told apart from a
 * click on an ordinary picture.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.info.ShowPicInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 话题列表里的图片宫格：showType 0 图片、1 视频（叠加播放标记）、2 语音（叠加语音标记）。
 * moreCount 大于 0 表示图片没有显示完（值为图片总数），最后一张图片上标出"共N张"，
 * 它的 getItem 返回 null，点击时由列表打开话题详情。
 */
public class TalkIconAdapter extends BaseAdapter {

    private List<ShowPicInfo> infos;
    private Context context;
    private int moreCount;

    public TalkIconAdapter(List<ShowPicInfo> infos, Context context, int moreCount) {
        this.infos = infos;
        this.context = context;
        this.moreCount = moreCount;
    }

    /**
     * Linear scan that returns the index of the last showType 0 entry, or -1 when there is none;
     * for example, types [0,1,0,2] give 2.
     */
    private int getLastPicPosition() {
        int last = -1;
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getShowType() == 0) {
                last = i;
            }
        }
        return last;
    }

    private boolean isMoreCell(int position) {
        // With types [0,1,0,2] and moreCount 9, only position 2 is the more cell. When moreCount
        // is 0, or no entry has showType 0, no cell is.
        return moreCount > 0 && position == getLastPicPosition();
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return isMoreCell(position) ? null : infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a fresh cell and image view.
        FrameLayout cell = new FrameLayout(context);
        // The cell is 100 dp tall, which is 200 px on a density-2 screen.
        int size = (int) (100 * context.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.LTGRAY);
        cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ShowPicInfo info = infos.get(position);
        // A null or empty url loads nothing and leaves the light-grey background showing.
        if (info.getUrl() != null && info.getUrl().length() > 0) {
            ImageLoader.getInstance().displayImage(info.getUrl(), imageView);
        }
        String mark = null;
        // Entries with showType 1 or 2 can never be the more cell, because isMoreCell matches only
        // a showType 0 entry.
        if (info.getShowType() == 1) {
            mark = "▶";
        } else if (info.getShowType() == 2) {
            mark = "语音";
        } else if (isMoreCell(position)) {
            mark = "共" + moreCount + "张";
        }
        if (mark != null) {
            TextView markView = new TextView(context);
            markView.setText(mark);
            markView.setTextColor(Color.WHITE);
            // White text on half-transparent black keeps the label readable over any picture.
            markView.setBackgroundColor(0x80000000);
            markView.setGravity(Gravity.CENTER);
            cell.addView(markView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return cell;
    }
}
