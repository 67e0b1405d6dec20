// Stand-in for XRefreshView (com.andview.refreshview.recyclerview): adapter with an optional custom header row; subclasses give
// the item rows (onCreateViewHolder/onBindViewHolder with isItem true) and count them in getAdapterItemCount().
package com.andview.refreshview.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = -2001;
    protected View customHeaderView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public void setCustomHeaderView(View headerView) {
        customHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getCustomHeaderView() {
        return customHeaderView;
    }

    /** Position of the first item row (1 when there is a header). */
    public int getStart() {
        return customHeaderView == null ? 0 : 1;
    }

    @Override
    public final int getItemCount() {
        // Counts only the header and the item rows, so a header and 5 items give 6; the real
        // adapter also counts a footer row for its load-more view, which this stub lacks.
        return getStart() + getAdapterItemCount();
    }

    @Override
    public final int getItemViewType(int position) {
        if (customHeaderView != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            if (customHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customHeaderView.getParent()).removeView(customHeaderView);
            }
            return getViewHolder(customHeaderView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = getStart();
        if (position < start) {
            return;
        }
        onBindViewHolder((VH) holder, position - start, true);
    }
}
