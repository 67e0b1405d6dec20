/*
 * ListView that draws a copy of the current section header over the top of the list. Each
 * constructor installs an internal scroll listener, which calls updatePinned on every scroll.
 * updatePinned walks back from the first visible position to the nearest pinned item, builds and
 * measures that item's view through the adapter, and works out how far the next visible header
 * pushes it up. dispatchDraw then paints the view after the children, so it covers the top rows.
 */
package com.dalvebex.panda.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的 ListView：适配器实现 PinnedSectionListAdapter，标记哪种条目类型是分组标题；
 * 滚动时当前分组的标题画在列表顶部，下一个标题到来时把它顶上去。
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = -1;
    private int translateY = 0;
    private boolean shadowVisible = true;
    /**
     * Listener set by callers; it still receives every scroll event, forwarded before the pinned
     * header is updated.
     */
    private OnScrollListener delegateOnScrollListener;

    private final OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateOnScrollListener != null) {
                delegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateOnScrollListener != null) {
                delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinned(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        // super is called because the override below would store the internal listener as the
        // delegate instead of installing it.
        super.setOnScrollListener(onScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(onScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(onScrollListener);
    }

    /**
     * Keeps the caller's listener without replacing the internal one.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        delegateOnScrollListener = l;
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A header view from the old adapter must not be drawn with the new one.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinned(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visibleItemCount == 0 || !(adapter instanceof PinnedSectionListAdapter)) {
            pinnedView = null;
            return;
        }
        int section = -1;
        // Starts at the first visible position, clamped to the last item, and walks back, so a
        // header scrolled off the top stays pinned over its rows.
        for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            View view = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
            // The header is measured and laid out at the list's inner width and its natural
            // height, but it is never added as a child.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = section;
        }
        translateY = 0;
        int pinnedHeight = pinnedView.getHeight();
        // Only the first following header counts. Example: a 40 px pinned header and the next
        // header's top at 25 give translateY -15, drawing the pinned header 15 px above the top.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                // Child indexes count from the first visible row, so child i shows position
                // firstVisibleItem + i.
                View next = getChildAt(i);
                if (next != null && next.getTop() < pinnedHeight) {
                    translateY = next.getTop() - pinnedHeight;
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            int save = canvas.save();
            // Offset by the padding and by the push-up, so the header sits at the top edge of the
            // content.
            canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
            pinnedView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
