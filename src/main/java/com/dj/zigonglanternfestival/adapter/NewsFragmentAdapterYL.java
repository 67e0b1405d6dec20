package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dj.zigonglanternfestival.fragment.NewsFragment;
import com.dj.zigonglanternfestival.webview.html.NewsFragmentInfoEntity;

import java.security.InvalidParameterException;

import org.yczbj.ycrefreshviewlib.adapter.RecyclerArrayAdapter;
import org.yczbj.ycrefreshviewlib.holder.BaseViewHolder;

/**
 * Maps each news entity to a row layout, with the entity's type string choosing the holder; ad
 * rows are checked first.
 */
public class NewsFragmentAdapterYL extends RecyclerArrayAdapter<NewsFragmentInfoEntity> {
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
        NewsFragmentInfoEntity fragmentInfoEntity = getItem(position);
        // An entity carrying information is shown as an ad whatever its type string says.
        if (fragmentInfoEntity.getInformation() != null) {
            return TYPE_AD;
        }

        // getType() is dereferenced directly, so an entity with no information and a null type
        // throws here.
        if (fragmentInfoEntity.getType().equals("1") || fragmentInfoEntity.getType().equals("2")) {
            return TYPE_1_AND_2;
        } else if (fragmentInfoEntity.getType().equals("4")) {
            return TYPE_4;
        } else if (fragmentInfoEntity.getType().equals("5")) {
            return TYPE_5;
        } else if (fragmentInfoEntity.getType().equals("6")) {
            return TYPE_6;
        } else if (fragmentInfoEntity.getType().equals("3")) {
            return TYPE_3;
        }
        // Unknown type strings fall through to -1, which OnCreateViewHolder rejects by throwing.
        return -1;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_1_AND_2:
                return new NewsFragmentNormalAdapterYL(parent);
            case TYPE_AD:
                return new AdMobFragment(parent);
            case TYPE_3:
                return new NewsFragmentBigPicAdapterYL(parent, type, TAG, listener);
            case TYPE_4:
                return new NewsFragmentSmallPicAdapterYL(parent);
            case TYPE_5:
                return new NewsFragmentBigPicGgAdapterYL(parent);
            case TYPE_6:
                return new NewsFragmentSmallPicGgAdapterYL(parent);
            default:
                // Reached for -1 from getViewType, so one unrecognised type string crashes the
                // list.
                throw new InvalidParameterException();
        }
    }
}
