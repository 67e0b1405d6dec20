/*
 * Supplies row views for at most three ReportImage entries from a list the caller provides. Each
 * row shows a thumbnail, an optional video marker and a delete area whose taps report the row
 * position to an OnImageDelete callback. Entries flagged isShowText show a placeholder icon and
 * tip text instead, with the delete area hidden. The constructor also configures and initialises
 * the shared ImageLoader singleton. The most recently bound ViewHolder is kept in a field, which
 * setVedioTypeHide acts on, and setReportImages stores the list without notifying observers.
 */
package com.dj.zigonglanternfestival.report.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.ImageUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TrafficReportImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; null is treated as empty by getCount.
     */
    private List<ReportImage> mReportImages;


    /**
     * Set on every getView call and shared with setVedioTypeHide, so it refers to whichever row
     * was bound last.
     */
    private ViewHolder holder;

    public void setOnImageDelete(OnImageDelete onImageDelete) {
        this.onImageDelete = onImageDelete;
    }

    /**
     * Optional; when null, taps on a delete area do nothing.
     */
    private OnImageDelete onImageDelete;
    private DisplayImageOptions options;

    public TrafficReportImageAdapter(Context mContext) {
        this.mContext = mContext;
        initImageLoader();
    }

    public void setReportImages(List<ReportImage> images) {
        this.mReportImages = images;
    }

    public List<ReportImage> getReportImages() {

        return mReportImages;
    }

    @Override
    public int getCount() {
        // Caps the count at three: a list of five entries yields 3, so entries past index 2 are
        // never requested; a null list yields 0.
        if (mReportImages == null) {
            return 0;
        } else {

            if (mReportImages.size() > 3) {
                return 3;
            } else {
                return mReportImages.size();
            }

        }
    }

    @Override
    public Object getItem(int position) {
        // The position is not checked against the three-item cap here; it goes straight to
        // List.get.
        return mReportImages == null ? null : mReportImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        // Read before the view check, so mReportImages must be non-null here, which holds whenever
        // getCount returned more than zero.
        ReportImage image = mReportImages.get(position);
        // A recycled view carries its holder in its tag; only a new view inflates the row layout
        // and builds one.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_photoitems, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) view.findViewById(R.id.iv_photo_lpsi);
            holder.ev = (TextView) view.findViewById(R.id.tv_photo_tip);
            holder.image_vedio_type = (ImageView) view.findViewById(R.id.image_vedio_type);
            holder.id_delete_image_rl = (RelativeLayout) view.findViewById(R.id.id_delete_image_rl);
            view.setTag(holder);
        }

        // Contents are bound only when the position equals the parent's current child count, e.g.
        // position 2 while the parent holds two children; otherwise the view keeps whatever it
        // showed before.
        if (position == (parent.getChildCount())) {
            holder = (ViewHolder) view.getTag();
            if (mReportImages.get(position).isShowText) {
                holder.iv.setImageResource(R.drawable.ic_photos);
                holder.id_delete_image_rl.setVisibility(View.GONE);
            } else {
                // Thumbnail decoded from the entry's file path through ImageUtils with a size
                // argument of 200; an entry of type 1 also shows the video marker.
                holder.iv.setImageBitmap(ImageUtils.getSmallImageAsPath(mReportImages.get(position).getPath(), 200));
                if (image.getType() == 1) {
                    holder.image_vedio_type.setVisibility(View.VISIBLE);
                } else {
                    holder.image_vedio_type.setVisibility(View.GONE);
                }
                holder.id_delete_image_rl.setVisibility(View.VISIBLE);
            }
            // Tip text is visible exactly for placeholder entries.
            holder.ev.setVisibility(mReportImages.get(position).isShowText ? View.VISIBLE : View.GONE);
        }

        // Read again from the tag so the delete listener attaches to this row's holder even when
        // the binding block was skipped.
        holder = (ViewHolder) view.getTag();
        // A new listener captures this call's position and replaces any listener left on a
        // recycled view from an earlier position.
        holder.id_delete_image_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageDelete != null) {
                    onImageDelete.onDelete(position);
                }
            }
        });
        return view;
    }

    /**
     * Hides the video marker of the most recently bound row only, and only if it is visible;
     * nothing happens before the first getView call.
     */
    public void setVedioTypeHide() {

        Log.i("infos", "111  -->   0");
        if (holder != null) {
            if (holder.image_vedio_type.getVisibility() == View.VISIBLE) {
                Log.i("infos", "111  -->   1");
                holder.image_vedio_type.setVisibility(View.GONE);
            }
        }
    }


    private void initImageLoader() {

        // Disk cache file names are MD5 hashes, the disk cache holds at most 60 files, and loader
        // threads run two levels below normal priority.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(mContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(60)
                .build();
        // A corner radius of 0 is passed to the rounded displayer.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0)) // 圆角
                .build();
        // Runs from the constructor, so every new adapter calls init on the same singleton.
        ImageLoader.getInstance().init(configuration);
    }


    /**
     * One adapter entry: a path, the placeholder flag and an identification, plus GPS, video path
     * and time that are set after construction.
     */
    public static class ReportImage {
        private String path;
        private boolean isShowText;
        private String identification;
        private String gps;
        private int type;
        private String vediopath;
        private long time;

        public ReportImage(String path, boolean isShowText, String identification) {
            this.path = path;
            this.isShowText = isShowText;
            this.identification = identification;
        }

        /**
         * The three-argument constructor leaves type at 0, which getView treats as having no video
         * marker.
         */
        public ReportImage(String path, boolean isShowText, String identification, int type) {
            this.path = path;
            this.isShowText = isShowText;
            this.identification = identification;
            this.type = type;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getVediopath() {
            return vediopath;
        }

        public void setVediopath(String vediopath) {
            this.vediopath = vediopath;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    static class ViewHolder {
        ImageView iv;
        RelativeLayout id_delete_image_rl;
        TextView ev;
        ImageView image_vedio_type;
    }


    /**
     * Receives the position of the row whose delete area was tapped; the adapter itself removes
     * nothing.
     */
    public interface OnImageDelete {
        void onDelete(int position);
    }

}
