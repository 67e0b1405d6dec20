/*
 * Supplies a RecyclerArrayAdapter of news entries that picks a row holder for each entry.
 * getViewType maps each entry to one of the view-type constants, and OnCreateViewHolder turns that
 * constant into the matching holder. Entries that carry an information object become ad rows
 * before their type string is looked at. The type, TAG and listener given to the constructor are
 * passed on only to the big-picture holder.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dj.zigonglanternfestival.fragment.NewsFragment;
import com.dj.zigonglanternfestival.webview.html.NewsFragmentInfoEntity;

import java.security.InvalidParameterException;

import org.yczbj.ycrefreshviewlib.adapter.RecyclerArrayAdapter;
import org.yczbj.ycrefreshviewlib.holder.BaseViewHolder;

public class NewsFragmentAdapterYL extends RecyclerArrayAdapter<NewsFragmentInfoEntity> {
    /**
     * TYPE_1_AND_2 is 0 and serves the type strings "1" and "2" as well as any unrecognized type.
     * TYPE_AD is 1001, which keeps it distinct from the small values used by the other constants.
     */
    public final static int TYPE_1_AND_2 = 0;
    public final static int TYPE_3 = 3;
    public final static int TYPE_4 = 4;
    public final static int TYPE_5 = 5;
    public final static int TYPE_6 = 6;
    public final static int TYPE_AD = 1001;

    private int type;
    private String TAG;
    private NewsFragment.OnTopicVideoClickListener listener;

    public NewsFragmentAdapterYL(Context context, int type, String TAG, NewsFragment.OnTopicVideoClickListener listener) {
        super(context);
        this.type = type;
        this.TAG = TAG;
        this.listener = listener;
    }

    @Override
    public int getViewType(int position) {
        // getInformation is checked first, so an entry with information set is an ad row whatever
        // its type string says. For example, an entry with type "3" and information present gets
        // TYPE_AD, not TYPE_3.
        NewsFragmentInfoEntity fragmentInfoEntity = getItem(position);
        if (fragmentInfoEntity.getInformation() != null) {
            return TYPE_AD;
        }

        // The type string is compared from the constant side, so a null type matches nothing.
        if ("1".equals(fragmentInfoEntity.getType()) || "2".equals(fragmentInfoEntity.getType())) {
            return TYPE_1_AND_2;
        } else if ("4".equals(fragmentInfoEntity.getType())) {
            return TYPE_4;
        } else if ("5".equals(fragmentInfoEntity.getType())) {
            return TYPE_5;
        } else if ("6".equals(fragmentInfoEntity.getType())) {
            return TYPE_6;
        } else if ("3".equals(fragmentInfoEntity.getType())) {
            return TYPE_3;
        }
        // Unknown or missing type strings are shown with the normal row layout.
        return TYPE_1_AND_2;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_1_AND_2:
                return new NewsFragmentNormalAdapterYL(parent);
            case TYPE_AD:
                return new AdMobFragment(parent);
            case TYPE_3:
                // Only this holder receives the adapter's type, TAG and listener. Every other
                // holder is built from the parent alone.
                return new NewsFragmentBigPicAdapterYL(parent, type, TAG, listener);
            case TYPE_4:
                return new NewsFragmentSmallPicAdapterYL(parent);
            case TYPE_5:
                return new NewsFragmentBigPicGgAdapterYL(parent);
            case TYPE_6:
                return new NewsFragmentSmallPicGgAdapterYL(parent);
            default:
                // Not reached for any value that getViewType returns.
                throw new InvalidParameterException();
        }
    }
}
