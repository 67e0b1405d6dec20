/*
 * Lays out a vertical grid of icon-and-text tiles, three per row, and reports taps by tile
 * position. The caller passes parallel icon and text arrays plus an unread count, and the tiles
 * can be rebuilt from the stored arrays. The tile at position 1 gets a badge that setMessageCount
 * shows or hides. The count is stored even when no badge exists, so a later rebuild shows it.
 */
package com.dalvebex.panda.slidingmean.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 交管业务菜单：图标加文字的宫格（每行三个），点击回调位置；业务消息一格显示未读数。
 */
public class GuideMapViewGroup2 extends LinearLayout {

    private static final int COLUMNS = 3;
    /** The tile that shows the message count: 业务消息, second in the callers' arrays. */
    private static final int MESSAGE_ITEM_POSITION = 1;

    public interface OnMeanItemClick {
        void onMeanItemClick(int position);
    }

    private int[] resIds;
    private String[] texts;
    /**
     * Kept so a rebuild can apply the count again to the new badge.
     */
    private int messageCount;
    private TextView messageCountTv;
    private OnMeanItemClick onMeanItemClick;

    public GuideMapViewGroup2(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public GuideMapViewGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnMeanItemClickListener(OnMeanItemClick onMeanItemClick) {
        this.onMeanItemClick = onMeanItemClick;
    }

    /**
     * Keeps the icons, the texts and the unread count, and builds the tiles.
     */
    public void setMeanItemIconAndText(int[] resIds, String[] texts, int messageCount) {
        this.resIds = resIds;
        this.texts = texts;
        this.messageCount = messageCount;
        setMeanItemIconAndText();
    }

    /**
     * Builds the tiles again from the stored icons and texts.
     */
    public void setMeanItemIconAndText() {
        removeAllViews();
        // The old badge belongs to the removed tiles, so it is dropped before rebuilding; fewer
        // than two tiles leave it null.
        messageCountTv = null;
        if (resIds == null || texts == null) return;
        // Extra entries in the longer array are ignored.
        int count = Math.min(resIds.length, texts.length);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // Every third tile starts a new row, and the tiles share the row's width by weight 1.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(createItem(i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The last row keeps its tiles at one third of the width.
        if (row != null) {
            // Empty weighted fillers pad a short last row to three cells. With 7 tiles, 7 % 3 = 1,
            // so two fillers are added; a full row gives 0 and none are added.
            for (int i = count % COLUMNS; i > 0 && i < COLUMNS; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
            }
        }
        setMessageCount(messageCount);
    }

    private View createItem(final int position) {
        int padding = dp(10);
        FrameLayout item = new FrameLayout(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(getContext());
        // position indexes both arrays, which hold at least count entries.
        icon.setImageResource(resIds[position]);
        content.addView(icon, new LayoutParams(dp(48), dp(48)));

        TextView text = new TextView(getContext());
        text.setText(texts[position]);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#333333"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        if (position == MESSAGE_ITEM_POSITION) {
            messageCountTv = new TextView(getContext());
            messageCountTv.setBackgroundColor(Color.RED);
            messageCountTv.setTextColor(Color.WHITE);
            messageCountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageCountTv.setGravity(Gravity.CENTER);
            messageCountTv.setMinWidth(dp(16));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // Centred horizontally and pushed right by 24dp, half of the 48dp icon width, the
            // badge's centre sits on the icon's right edge.
            lp.leftMargin = dp(24);
            lp.topMargin = dp(4);
            item.addView(messageCountTv, lp);
        }

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener is set.
                if (onMeanItemClick != null) {
                    onMeanItemClick.onMeanItemClick(position);
                }
            }
        });
        return item;
    }

    /**
     * 业务消息未读数：0 隐藏，超过 99 显示 99+。
     */
    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
        // Without a badge tile, the count is only stored.
        if (messageCountTv == null) return;
        if (messageCount > 0) {
            messageCountTv.setVisibility(VISIBLE);
            messageCountTv.setText(messageCount > 99 ? "99+" : String.valueOf(messageCount));
        } else {
            messageCountTv.setVisibility(GONE);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels for the current density and truncates, so 10dp at density 1.5
        // gives 15px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
