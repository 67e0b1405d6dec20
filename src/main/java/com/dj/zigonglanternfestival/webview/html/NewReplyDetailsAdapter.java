/*
 * Binds reply entities into the rows of a comment's reply list, with a like toggle and a preview
 * of one nested reply. The constructor keeps the caller's list as cuurentDatas. The protected
 * helpers replace, append to or prepend to that list in place without notifying the adapter, so
 * the caller must refresh it afterwards. convert fills the avatar, nickname, content, time, badges
 * and like state. A like tap goes to RequestLikeServerUtil.requestReplyLikeServer together with
 * the reply id, the entity, the row's views and is_circle.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.ui.CircleImageView;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PersonInfoViewSetUtils;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 支持下拉刷新、上拉加载、点赞、评论 的adapter
 */

public class NewReplyDetailsAdapter extends CommonAdapter<ConvertCommentsEntity> {


    private static final String TAG = NewReplyDetailsAdapter.class.getSimpleName();
    private List<ConvertCommentsEntity> cuurentDatas;
    private Context context;
    private String docid;
    private AdapterView.OnItemClickListener onItemClickListener;

    private String commentid;
    private String is_circle;

    /**
     * is_circle is stored here and forwarded unchanged with every like request made from convert.
     */
    public NewReplyDetailsAdapter(Context context,int layoutId, String commentid, List<ConvertCommentsEntity> datas, AdapterView.OnItemClickListener onItemClickListener, String is_circle) {
        super(context, layoutId, datas);
        this.context = context;
        this.cuurentDatas = datas;
        this.commentid = commentid;
        this.is_circle = is_circle;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 刷新数据
     *
     * @param allData 最终全部数据
     */
    protected void replyAllData(List<ConvertCommentsEntity> allData) {
        // Clears and refills only when the list exists, keeping the same list instance so the
        // caller's reference stays current.
        if (null != cuurentDatas) {
            cuurentDatas.clear();
            cuurentDatas.addAll(allData);
        }
    }

    /**
     * 增加全部数据（一般为加载更多采用）
     *
     * @param allData 最终全部数据
     */
    protected void addAllData(List<ConvertCommentsEntity> allData) {
        if (null != cuurentDatas)
            cuurentDatas.addAll(allData);

    }

    /**
     * 增加一条数据
     *
     * @param oneData
     */
    protected void addOneData(ConvertCommentsEntity oneData) {
        // Inserts at index 0 so a newly added reply appears first and every other reply shifts
        // down one position.
        if (null != cuurentDatas)
            cuurentDatas.add(0, oneData);
    }




    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(ViewHolder holder, final ConvertCommentsEntity commentsEntity, int position) {

        L.i("---> yb getReplys position:" + position);

        // A null entry hides the row and skips binding; the else branch restores VISIBLE for
        // recycled rows that were hidden before.
        if (null == commentsEntity) {
            holder.getView(R.id.ll_root).setVisibility(View.GONE);
            return;
        } else {
            holder.getView(R.id.ll_root).setVisibility(View.VISIBLE);
        }


        CircleImageView id_item_wap_html_reply_head_iv = (CircleImageView) holder.getView(R.id.id_item_wap_html_reply_head_iv);
        String avatar = commentsEntity.getAvatar();
        GlideImageLoaderUtils.squarePandaImageLoader(context, avatar, id_item_wap_html_reply_head_iv);
        id_item_wap_html_reply_head_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startPersonInformationActivity(context,commentsEntity.getUserid());
            }
        });

        holder.setText(R.id.id_item_wap_html_reply_nick_iv, commentsEntity.getNick());

        holder.setText(R.id.id_item_wap_html_reply_content_iv, commentsEntity.getContent());

        //点赞
        holder.getView(R.id.id_item_wap_html_reply_praise_iv).setVisibility(View.GONE);

        TextView lock_all_reply_text = (TextView) holder.getView(R.id.lock_all_reply_text);
        L.i("---> yb getReplys:" + JSON.toJSONString(commentsEntity));


        TextView text_time = (TextView) holder.getView(R.id.text_time);
        // create_time is first converted to milliseconds, then to a relative display string.
        String timeToNewsTime = TimeUtil.getSpokenTimeToNewsTime(TimeUtil.getMillByString(commentsEntity.getCreate_time()));
        text_time.setText(timeToNewsTime);

        //点赞评论
        LinearLayout admireLayout = (LinearLayout) holder.getView(R.id.ll_admire_item);
        ImageView image_admire = (ImageView) holder.getView(R.id.image_admire);
        TextView tv_admire_view = holder.getView(R.id.tv_admire_view);

        ImageView vipView = holder.getView(R.id.id_vip_view);
        ImageView userTypeView = holder.getView(R.id.id_user_type_view);
        VipViewUtils.setVipViewType(vipView, commentsEntity.getVip_type());
        PersonInfoViewSetUtils.setPersonInfoViewIconByUserType(userTypeView,context,commentsEntity.getUser_type());

        // The count string is parsed as an int and shown only above zero; a non-numeric value
        // throws NumberFormatException. INVISIBLE keeps the text's layout space.
        if (!TextUtils.isEmpty(commentsEntity.getLike()) && Integer.parseInt(commentsEntity.getLike()) > 0) {
            tv_admire_view.setText(commentsEntity.getLike());
            tv_admire_view.setVisibility(View.VISIBLE);
        } else {
            //点赞数为0则隐藏点赞数
            tv_admire_view.setVisibility(View.INVISIBLE);
        }
        // is_like "0" shows the plain icon and any other value shows the liked icon; a null
        // is_like would throw here.
        if(commentsEntity.getIs_like().equals("0")){
            image_admire.setBackgroundResource(R.drawable.menu_bookmark);
        }else {
            image_admire.setBackgroundResource(R.drawable.menu_bookmark_ok);
        }
        admireLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The like request is keyed by the reply id rather than a comment id. The helper
                // receives the entity, this row's count view and icon, and is_circle.
                RequestLikeServerUtil.requestReplyLikeServer(context,commentsEntity.getReplyid(),commentsEntity,tv_admire_view,image_admire,is_circle);

            }
        });
        LinearLayout replyAndReplyLL = (LinearLayout)holder.getView(R.id.reply_and_reply_ll);
        TextView replyOtherNick = (TextView)holder.getView(R.id.reply_and_reply_other_nick);
        TextView replyOtherContent = (TextView)holder.getView(R.id.reply_and_reply_other_content);
        // Only the first nested reply's nick and content are shown. A null or empty reply_list
        // hides the block, and that GONE branch is needed because a recycled row may still show an
        // earlier preview.
        if(commentsEntity.getReply_list()!=null && commentsEntity.getReply_list().size()>0){
            replyAndReplyLL.setVisibility(View.VISIBLE);
            replyOtherNick.setText(commentsEntity.getReply_list().get(0).getNick());
            replyOtherContent.setText(commentsEntity.getReply_list().get(0).getContent());
        }else {
            replyAndReplyLL.setVisibility(View.GONE);
        }
    }

}
