/*
 * Binds a list of replies into RecyclerView rows through the refreshview BaseRecyclerAdapter.
 * onCreateViewHolder inflates item_circle_content and looks up its views. onBindViewHolder fills
 * name, time, content and avatar from the ReplyContent at that position, and a row click hands the
 * position and item to OnItemClickListener. The list is shared state: the add and replace methods
 * change it and then call notifyDataSetChanged so the rows are rebound.
 */
package com.dalvebex.panda.circle;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.info.ReplyContent;
import com.dj.zigonglanternfestival.ui.CircleImageView;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.TimeUtils;
import com.dalvebex.panda.R;

import java.util.ArrayList;

/**
 * 简介: 回复列表的适配器
 */
public class CircleContentAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<CircleContentAdapter
        .CircleNewAdapterViewHolder> {

    private OnItemClickListener onItemClickListener;
    private String              topicId;
    private ArrayList<ReplyContent> list;
    private Context             mContext;
    private String              nextClassName;
    private static final String TAG = CircleContentAdapter.class.getSimpleName();

	public CircleContentAdapter(ArrayList<ReplyContent> list, Context mContext, OnItemClickListener
			onItemClickListener, String topicId, String nextClassName) {

        this.onItemClickListener = onItemClickListener;
        this.list = list;
        this.topicId = topicId;
        this.nextClassName = nextClassName;
        // A null list becomes an empty one so counting and adding work; otherwise the caller's
        // list is kept by reference and the methods below change that same list.
        if (list == null) {
            this.list = new ArrayList<>();
        }
        this.mContext = mContext;
    }

    // 返回自定义的Header
    public View getCustomHeaderView() {

	    // The field is not declared in this class, so it comes from BaseRecyclerAdapter.
	    return customHeaderView;
    }

    // 通过getViewHolder得到一个ViewHolder类
    @Override
    public CircleNewAdapterViewHolder getViewHolder(View view) {

	    // Passes isItem false, so none of the holder's view fields are looked up and all stay
	    // null.
	    return new CircleNewAdapterViewHolder(view, false);
    }

    @Override
    public CircleNewAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {

	    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_content, parent, false);
	    // Passes isItem true so the row views are found; attachToRoot is false because the
	    // RecyclerView adds the view itself.
	    return new CircleNewAdapterViewHolder(view, true);
    }

    // 填充onCreateViewHolder方法返回的holder中的控件
    @Override
    public void onBindViewHolder(CircleNewAdapterViewHolder holder, final int position, boolean isItem) {

	    final ReplyContent replyContent = list.get(position);

        // 填充控件
	    holder.id_name_tv.setText(replyContent.getNick());
        // 填充控件
	    String sendTime = TimeUtils.convertDateStrToStr(replyContent.getCreate_ts());
	    holder.id_time_tv.setText(sendTime);
	    holder.id_content_tv.setText(replyContent.getContent());
        // Null or empty content hides the text view; otherwise setReplyText replaces the plain
        // text set just above.
        if (replyContent.getContent() == null || replyContent.getContent().equals("")) {
	        holder.id_content_tv.setVisibility(View.GONE);
        } else {
	        holder.id_content_tv.setVisibility(View.VISIBLE);
	        setReplyText(holder.id_content_tv, replyContent);
        }
        // 显示头像
        String headUrl = replyContent.getTx();
	    GlideImageLoaderUtils.circlePandaImageLoader(mContext, headUrl, holder.id_head_iv);
	    // A new listener is set on every bind, capturing this bind's position and item, so a
	    // reused holder never reports an earlier row.
	    holder.id_circle_content_father_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, replyContent);
                }
            }
        });

    }

    /**
     * 简介: 根据回复的内容，填充控件
     */
    private void setReplyText(FaceTextView id_title_tv, ReplyContent replyContent) throws Resources.NotFoundException {

        // Example: to_name "Tom" and content "hi" give "回复Tom：hi", where the six-character prefix
        // is tinted color_666; SPAN_INCLUSIVE_EXCLUSIVE keeps the appended content outside the
        // span, so it keeps the default color.
        String to_name = replyContent.getTo_name();
        String content = replyContent.getContent();
        if (!TextUtils.isEmpty(to_name)) {
            String replyPerson = "回复" + replyContent.getTo_name() + "：";
            SpannableStringBuilder style = new SpannableStringBuilder(replyPerson);
            int color = mContext.getResources().getColor(R.color.color_666);
            style.setSpan(new ForegroundColorSpan(color), 0, replyPerson.length(), Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            id_title_tv.setText(style);
            id_title_tv.append(content);
        } else {
            // With no target name the content is shown as is.
            id_title_tv.setText(content);
        }
    }

    // 获取列表条目数量
    @Override
    public int getAdapterItemCount() {

        if (list != null) {
            return list.size();
        }
        return 0;
    }
    
    @Override
    public int getAdapterItemViewType(int position) {

        return 0;
    }

    public class CircleNewAdapterViewHolder extends RecyclerView.ViewHolder {

	    TextView                 id_name_tv;
	    TextView                 id_time_tv;
	    FaceTextView             id_content_tv;
	    View                     id_circle_content_father_ll;
	    CircleImageView          id_head_iv;
	    View                     id_item_line_circle_content_view;

        public CircleNewAdapterViewHolder(View view, boolean isItem) {

            super(view);
            if (isItem) {

                id_name_tv = (TextView)view.findViewById(R.id.id_name_tv);
                id_time_tv = (TextView)view.findViewById(R.id.id_time_tv);
	            id_content_tv = (FaceTextView) view.findViewById(R.id.id_content_tv);
	            id_circle_content_father_ll = view.findViewById(R.id.id_circle_content_father_ll);
	            id_head_iv = (CircleImageView) view.findViewById(R.id.id_head_iv);
	            id_item_line_circle_content_view = view.findViewById(R.id.id_item_line_circle_content_view);

            }
        }
    }

    // 添加到前边数据
    public void addDataToFirst(ReplyContent replyContent) {

        // Inserts at index 0, so every existing item moves down one position and the click
        // listeners pick up the new positions on rebind.
        list.add(0, replyContent);
        notifyDataSetChanged();
    }

    // 添加到后边数据
    public void addDatasToLast(ArrayList<ReplyContent> newList) {
        
        // newList must not be null, as ArrayList.addAll throws on null.
        list.addAll(newList);
        notifyDataSetChanged();
    }

    // 替换所有数据
    public void replaceAllDatas(ArrayList<ReplyContent> newList) {
        
        // The items are copied into the list the adapter holds, so later changes to newList itself
        // do not reach the adapter.
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * 简介: 监听
     */
    public interface OnItemClickListener {

        /**
         * Receives the position captured at bind time together with that row's ReplyContent.
         */
        void onItemClick(int position, ReplyContent replyContent);
    }
}
