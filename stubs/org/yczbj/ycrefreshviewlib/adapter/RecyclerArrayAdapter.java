// Stand-in for YCRefreshView (org.yczbj.ycrefreshviewlib.adapter): list adapter with a load-more footer that switches between more / no-more / error.
package org.yczbj.ycrefreshviewlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.yczbj.ycrefreshviewlib.holder.BaseViewHolder;
import org.yczbj.ycrefreshviewlib.inter.OnErrorListener;
import org.yczbj.ycrefreshviewlib.inter.OnLoadMoreListener;
import org.yczbj.ycrefreshviewlib.inter.OnNoMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_FOOTER = -1001;
    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_ERROR = 3;

    protected List<T> mObjects;
    private final Context mContext;
    private int mMoreLayout;
    private int mNoMoreLayout;
    private int mErrorLayout;
    private OnLoadMoreListener mLoadMoreListener;
    private OnNoMoreListener mNoMoreListener;
    private OnErrorListener mErrorListener;
    private int mFooterState = STATE_NONE;
    private boolean mLoading;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public Context getContext() {
        return mContext;
    }

    public void setMore(int res, OnLoadMoreListener listener) {
        mMoreLayout = res;
        mLoadMoreListener = listener;
        setFooterState(STATE_MORE);
    }

    public void setNoMore(int res, OnNoMoreListener listener) {
        mNoMoreLayout = res;
        mNoMoreListener = listener;
    }

    public void setError(int res, OnErrorListener listener) {
        mErrorLayout = res;
        mErrorListener = listener;
    }

    /** No more pages: shows the no-more footer. */
    public void stopMore() {
        mLoading = false;
        setFooterState(mNoMoreLayout != 0 ? STATE_NO_MORE : STATE_NONE);
    }

    /** Loading failed: shows the error footer. */
    public void pauseMore() {
        mLoading = false;
        setFooterState(mErrorLayout != 0 ? STATE_ERROR : STATE_NONE);
    }

    /** Back to loading more (after an error). */
    public void resumeMore() {
        mLoading = false;
        setFooterState(mLoadMoreListener != null ? STATE_MORE : STATE_NONE);
    }

    private void setFooterState(int state) {
        boolean had = hasFooter();
        boolean changed = state != mFooterState;
        mFooterState = state;
        if (changed && (had || hasFooter())) {
            notifyDataSetChanged();
        }
    }

    private boolean hasFooter() {
        return mFooterState != STATE_NONE;
    }

    public void add(T object) {
        mObjects.add(object);
        mLoading = false;
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        mLoading = false;
        notifyDataSetChanged();
    }

    public void remove(T object) {
        if (mObjects.remove(object)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mObjects.clear();
        mLoading = false;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return mObjects;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public int getViewType(int position) {
        return 0;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public final int getItemCount() {
        // Counts only the items and the one load-more footer; the library adapter also counts
        // header and footer views added with addHeader and addFooter.
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasFooter() && position == mObjects.size()) {
            return TYPE_FOOTER - mFooterState;
        }
        return getViewType(position);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= TYPE_FOOTER - STATE_MORE && viewType >= TYPE_FOOTER - STATE_ERROR) {
            int state = TYPE_FOOTER - viewType;
            int layout = state == STATE_MORE ? mMoreLayout : state == STATE_NO_MORE ? mNoMoreLayout : mErrorLayout;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new BaseViewHolder(view);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (hasFooter() && position == mObjects.size()) {
            bindFooter(holder.itemView);
            return;
        }
        OnBindViewHolder(holder, position);
    }

    private void bindFooter(View footer) {
        switch (mFooterState) {
            case STATE_MORE:
                footer.setOnClickListener(null);
                if (!mLoading && mLoadMoreListener != null) {
                    mLoading = true;
                    footer.post(new Runnable() {
                        @Override
                        public void run() {
                            mLoadMoreListener.onLoadMore();
                        }
                    });
                }
                break;
            case STATE_NO_MORE:
                if (mNoMoreListener != null) {
                    footer.post(mNoMoreListener::onNoMoreShow);
                    footer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mNoMoreListener.onNoMoreClick();
                        }
                    });
                }
                break;
            case STATE_ERROR:
                if (mErrorListener != null) {
                    footer.post(mErrorListener::onErrorShow);
                    footer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mErrorListener.onErrorClick();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
