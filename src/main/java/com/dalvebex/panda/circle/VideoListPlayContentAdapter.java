/*
 * Renders reply rows for a CommonAdapter, whose convert fills one ViewHolder per ReplyContent:
 * name, formatted time, content with an optional reply prefix, VIP and user type icons, and the
 * avatar. A row click goes to OnItemClickListener with the position and item, while an avatar
 * click opens the replier's person details through PersonInformationUtils.
 */
package com.dalvebex.panda.circle;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.info.ReplyContent;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.PersonInfoViewSetUtils;
import com.dj.zigonglanternfestival.utils.TimeUtils;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.PersonInformationUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * 简介: 回复列表的适配器
 */
public class VideoListPlayContentAdapter extends CommonAdapter<ReplyContent> {

    private Context    mContext;
    private ArrayList<ReplyContent> list;
    private String     topicId;
    private OnItemClickListener onItemClickListener;
    private static final String               TAG = CircleContentAdapter.class.getSimpleName();

    public VideoListPlayContentAdapter(Context context, int layoutId, ArrayList<ReplyContent> datas, OnItemClickListener onItemClickListener,
                                       String topicId) {

        super(context, layoutId, datas);
        this.onItemClickListener = onItemClickListener;
        this.list = datas;
        this.topicId = topicId;
        if (datas == null) {
            list = new ArrayList<>();
        }
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, final ReplyContent replyConten, final int position) {

	    holder.setText(R.id.id_name_tv, replyConten.getNick());
	    holder.setText(R.id.id_time_tv, TimeUtils.convertDateStrToStr(replyConten.getCreate_ts()));
	    holder.setText(R.id.id_content_tv, replyConten.getContent());
        // Null or empty content hides the text view; otherwise setReplyText overwrites the plain
        // text set just above.
        if (replyConten.getContent() == null || replyConten.getContent().equals("")) {
            holder.getView(R.id.id_content_tv).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.id_content_tv).setVisibility(View.VISIBLE);
            setReplyText((FaceTextView)holder.getView(R.id.id_content_tv), replyConten);
        }
	    ImageView id_vip_view = (ImageView) holder.getView(R.id.id_vip_view);
	    ImageView id_user_type_view = (ImageView) holder.getView(R.id.id_user_type_view);
        // 填充VIP数据
        if (!TextUtils.isEmpty(replyConten.getVip_type())) {
            VipViewUtils.setVipViewType(id_vip_view, replyConten.getVip_type());
        } else {
	        id_vip_view.setVisibility(View.GONE);
        }
        // 填充作者数据
        if (!TextUtils.isEmpty(replyConten.getUser_type())) {
            // The user type icon follows the same rule, handled by PersonInfoViewSetUtils.
            PersonInfoViewSetUtils.setPersonInfoViewIconByUserType(id_user_type_view, mContext, replyConten.getUser_type());
        } else {
	        id_user_type_view.setVisibility(View.GONE);
        }
        // 显示头像
        String headUrl = replyConten.getTx();
	    // The avatar view is kept in a local so the click listener below can be attached to it.
	    ImageView id_head_iv = (ImageView) holder.getView(R.id.id_head_iv);
	    GlideImageLoaderUtils.circlePandaImageLoader(mContext, headUrl, id_head_iv);
        // 回复人的监听
        holder.getView(R.id.id_circle_content_father_ll).setOnClickListener(new View.OnClickListener() {
            // Listeners are replaced on each convert, so they always carry the position and item
            // of the current bind.
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, replyConten);
                }
            }
        });
        // 点击头部图片，进入个人详情页面
        id_head_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looks the person up by the replier's user id, not by topicId.
                PersonInformationUtils.getPersonInformationList(mContext, replyConten.getUserid());
            }
        });
    }

    /**
     * 简介: 根据回复的内容，填充控件
     */
    private void setReplyText(FaceTextView id_title_tv, ReplyContent replyContent) throws Resources.NotFoundException {

        // Example: to_name "Ann" and content "ok" give "回复Ann：ok"; only the six-character prefix
        // is tinted color_666, because the appended content falls outside the INCLUSIVE_EXCLUSIVE
        // span.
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
            // No target name means the content is shown without a prefix.
            id_title_tv.setText(content);
        }
    }

    /**
     * 简介: 监听
     */
    public interface OnItemClickListener {

        /**
         * Gets the position and item captured when the row was last converted.
         */
        void onItemClick(int position, ReplyContent replyConten);
    }
}
