/*
 * Adapter that displays a list shared with its creator and also listens for the ListView's scroll
 * state. Each notifyDataSetChanged first trims the list to the newest 100 items and then jumps to
 * the last row. While the user is dragging the list, it does neither, so the view is not moved
 * under the finger. getView chooses a row layout by message type: a join line showing the nick, a
 * text row in the head color, or plain text limited to two lines.
 */
package com.jallerel.talkback.barragenew;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.data.UserData;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;
import java.util.List;

public class DanmakuViewNewAdapter extends BaseAdapter implements OnScrollListener {
    private static String TAG = DanmakuViewNewAdapter.class.getSimpleName();

    private ListView mListView;
    private Context context;
    private LayoutInflater inflater;
    private List<ChannelMessageInfo> listMessage = null;
    /**
     * Upper bound that clearFinishItem keeps on the shared message list.
     */
    private static final int MAXITEMCOUNT = 100;
    private static final int ITEMCOUNT = 12;
    private ArrayList<String> myArray = new ArrayList<String>();
    /**
     * Set when touch scrolling starts and cleared only at idle; a fling leaves its value
     * unchanged.
     */
    private boolean mScrolling = false;


    public DanmakuViewNewAdapter(Context cxt, ListView listView, List<ChannelMessageInfo> list) {
        context = cxt;
        mListView = listView;
        inflater = LayoutInflater.from(context);
        listMessage = list;
        mListView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        return listMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return listMessage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycled rows keep the previous row's state, so max lines, text color and both visibilities
     * are reset before the type decides what to show.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_danmakuviewnew, null);
            holder.textContent = (TextView) convertView.findViewById(R.id.id_danmaku_new_content_tv);
            // Saved once per inflated row so that the type 7 color can be undone when the row is
            // reused.
            holder.defaultTextColors = holder.textContent.getTextColors();

            holder.id_join_live_ll = (ViewGroup) convertView.findViewById(R.id.id_join_live_ll);
            holder.id_nick_tv = (TextView) convertView.findViewById(R.id.id_nick_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        String nick;
        UserData userData = listMessage.get(position).getUserData();
        if (userData != null && !TextUtils.isEmpty(userData.getNick())) {
            nick = userData.getNick();
        } else {
            nick = "";
        }
        L.i(TAG, "--->>>addChannelMessageInfoToEnd nick:" + nick);
        holder.textContent.setMaxLines(Integer.MAX_VALUE);
        holder.textContent.setTextColor(holder.defaultTextColors);
        holder.textContent.setVisibility(View.GONE);
        holder.id_join_live_ll.setVisibility(View.GONE);

        final int type = listMessage.get(position).getType();
        if (type == 8) {
            holder.id_join_live_ll.setVisibility(View.VISIBLE);
            holder.id_nick_tv.setText(nick + " ");
        } else if (type == 7) {
            holder.textContent.setVisibility(View.VISIBLE);

            holder.textContent.setText(listMessage.get(position).getMessageSpannableStringBuilder());
            holder.textContent.setTextColor(context.getResources().getColor(R.color.head_color_panda));

        } else if (!TextUtils.isEmpty(listMessage.get(position).getMessageSpannableStringBuilder())) {
            holder.textContent.setVisibility(View.VISIBLE);
            holder.textContent.setMaxLines(2);
            SpannableStringBuilder spannableStringBuilder = listMessage.get(position).getMessageSpannableStringBuilder();
            holder.textContent.setText(spannableStringBuilder);
        }

        return convertView;
    }

    /**
     * Removes the oldest items from the front; for example, 103 items lose the first 3.
     */
    private void clearFinishItem() {
        while (listMessage.size() > MAXITEMCOUNT) {
            listMessage.remove(0);
        }
        while (myArray.size() > 2 * MAXITEMCOUNT) {
            myArray.remove(0);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        Log.v(TAG, "notifyDataSetChanged->scroll: " + mScrolling);
        if (mScrolling) {
            super.notifyDataSetChanged();
            return;
        }
        clearFinishItem();
        super.notifyDataSetChanged();
        redrawListViewHeight();
        // Posted so that setSelection runs after the ListView has handled the change; getCount() -
        // 1 is the newest row.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
    }

    private void redrawListViewHeight() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE: {
                mScrolling = false;
                break;
            }
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mScrolling = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Caches row views per recycled convertView, together with the text colors the layout started
     * with.
     */
    static class ViewHolder {
        public TextView textContent;
        private ColorStateList defaultTextColors;

        private ViewGroup id_join_live_ll;
        private TextView id_nick_tv;
    }
}
