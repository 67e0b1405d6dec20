/*
 * Shows up to three report photos in an AdapterView; each cell is either a placeholder with a hint
 * or a scaled thumbnail with a delete control. Images are supplied through setReportImages and
 * read back through getReportImages. A tap on a delete control reports that cell's position
 * through the OnImageDelete callback. Constructing the adapter also configures the process-wide
 * Universal Image Loader instance.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.utils.ImageUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.R;

import java.util.List;

/**
 * 通用图片展示器
 *
 */
public class TrafficReportImageAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Kept by reference from the caller; getCount shows at most the first three entries.
     */
    private List<ReportImage> mReportImages;

    /**
     * 图片显示选项
     */
    private DisplayImageOptions options;

    /**
     * A single holder field reassigned in every getView call, so it only refers to the view
     * currently being bound.
     */
    private ViewHolder holder;

    public void setOnImageDelete(OnImageDelete onImageDelete) {
        this.onImageDelete = onImageDelete;
    }

    private OnImageDelete onImageDelete;

    public TrafficReportImageAdapter(Context context) {
        this.mContext = context;
        initImageLoader();
    }

    public static class ReportImage {
        private String path;
        /**
         * True for a placeholder entry: getView then shows the camera drawable and the hint text
         * and hides the delete control.
         */
        private boolean isShowText;
        private String identification;

        //保存使用的图片的Gps信息
        private String gps;

        public ReportImage(String path, boolean isShowText, String identification) {
            super();
            this.path = path;
            this.isShowText = isShowText;
            this.identification = identification;
        }

        public String getPath() {
            return path;
        }

        public boolean isShowText() {
            return isShowText;
        }

        public String getIdentification() {
            return identification;
        }

        public void setIdentification(String identification) {
            this.identification = identification;
        }

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }
    }

    public void setReportImages(List<ReportImage> reportImages) {
        this.mReportImages = reportImages;
    }

    public List<ReportImage> getReportImages() {
        return mReportImages;
    }

    @Override
    public int getCount() {
        if (mReportImages == null) {
            return 0;
        }

        // Caps the cell count at three; for a list of five entries getCount returns 3, and
        // positions 3 and 4 are not shown.
        if (mReportImages.size() > 3) {
            return 3;
        }

        return mReportImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mReportImages == null ? null : mReportImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Requires a non-null list; getCount returns 0 for null, so getView is not asked for cells
        // then.
        final ReportImage img = mReportImages.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_photoitem, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView
                    .findViewById(R.id.iv_photo_lpsi);
            holder.ev = (TextView) convertView
                    .findViewById(R.id.tv_photo_tip);
            holder.id_delete_image_rl = (RelativeLayout) convertView.findViewById(R.id.id_delete_image_rl);
            convertView.setTag(holder);
        }


        // 设置图片内容
        if (position == parent.getChildCount()) {
            holder = (ViewHolder) convertView.getTag();

            if (img.isShowText) {
                holder.iv.setImageResource(R.drawable.ic_photo);
                holder.id_delete_image_rl.setVisibility(View.GONE);//隐藏删除图标
            } else {
                //缩放后显示
                holder.iv.setImageBitmap(ImageUtils.getSmallImageAsPath(img.getPath(), 200));
                holder.id_delete_image_rl.setVisibility(View.VISIBLE);//显示删除图标
            }

            // The hint text follows the same flag: visible for placeholders and gone for photos.
            holder.ev.setVisibility(img.isShowText ? View.VISIBLE : View.GONE);
        }

        holder = (ViewHolder) convertView.getTag();
        // The delete listener is replaced on every call, so it reports the position of the current
        // bind even for a recycled view.
        holder.id_delete_image_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageDelete != null) {
                    // Only the index is passed on; the adapter does not change its own data here.
                    onImageDelete.onDelete(position);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView iv;
        TextView ev;
        RelativeLayout id_delete_image_rl;
    }

    private void initImageLoader() {
        // Configures the shared ImageLoader singleton with lowered thread priority, one cached
        // size per image in memory, MD5-based disk file names and a 60-file disk cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(60).build();
        // The display options cache images in memory and on disk and use a rounded displayer with
        // radius 0; they are stored in the options field.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public interface OnImageDelete {

        /**
         * index is the adapter position of the tapped cell, between 0 and 2.
         */
        void onDelete(int index);

    }
}
