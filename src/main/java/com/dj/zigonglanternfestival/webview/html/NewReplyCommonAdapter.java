/*
 * Binds comment entities into RecyclerView rows and lets the user toggle a like on each comment.
 * The constructor keeps the caller's list as cuurentDatas. The protected helpers clear, append to
 * or prepend to that list in place, and none of them notify the adapter, so the caller must
 * refresh it after changing data. For each row, convert fills the avatar, badges, nickname,
 * content, reply-count link, relative time and like count, and wires the like area to
 * requestLikeServer. That method posts the new like state, and only a success response lets
 * changeLikeViewState update both the entity and the row's views.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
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

import org.json.JSONObject;

/**
 * 支持下拉刷新、上拉加载、点赞、评论 的adapter
 */

public class NewReplyCommonAdapter extends CommonAdapter<ConvertCommentsEntity> {

    private static final String TAG = NewReplyCommonAdapter.class.getSimpleName();
    /**
     * The same list instance handed to the constructor; the helpers below change its contents
     * rather than replace it, so the caller's reference sees every change.
     */
    private List<ConvertCommentsEntity> cuurentDatas;


    public List<ConvertCommentsEntity> getCuurentDatas() {
        return cuurentDatas;
    }

    private Context context;
    private String docid;
    private AdapterView.OnItemClickListener onItemClickListener;
    private int type;//type 0默认列表 1是评论详情页列表
    private String is_circle;

    /**
     * type controls the all-replies title in convert (0 default list, 1 detail list); when
     * is_circle is "1", the like request gets is_circle=1 added.
     */
    public NewReplyCommonAdapter(int type, Context context, int layoutId, String docid, List<ConvertCommentsEntity> datas, AdapterView.OnItemClickListener onItemClickListener, String is_circle) {
        super(context, layoutId, datas);
        this.context = context;
        this.docid = docid;
        this.type = type;
        this.cuurentDatas = datas;
        this.onItemClickListener = onItemClickListener;
        this.is_circle = is_circle;
    }

    /**
     * 刷新数据
     *
     * @param allData 最终全部数据
     */
    protected void replyAllData(List<ConvertCommentsEntity> allData) {
        // Empties the list and refills it with allData in place, so the list object is kept and
        // only its contents change.
        if (null != cuurentDatas) {
            cuurentDatas.clear();
        }

        cuurentDatas.addAll(allData);
    }

    /**
     * 增加全部数据（一般为加载更多采用）
     *
     * @param allData 最终全部数据
     */
    protected void addAllData(List<ConvertCommentsEntity> allData) {
        if(cuurentDatas!=null){
            cuurentDatas.addAll(allData);
        }
    }

    /**
     * 增加一条数据
     *
     * @param oneData
     */
    protected void addOneData(ConvertCommentsEntity oneData) {
        if (cuurentDatas != null){
            // Inserts at index 0 so the new comment appears at the top, shifting every existing
            // item down one position.
            cuurentDatas.add(0, oneData);
        }
    }

    /**
     * 直接在后面添加数据
     *
     * @param oneData
     */
    protected void addOneDataNOrmal(ConvertCommentsEntity oneData) {
        // Appends at the end, unlike addOneData, which prepends.
        if (null != cuurentDatas)
            cuurentDatas.add(oneData);
    }

    /**
     * 获取全部数据
     *
     * @return
     */
    protected List<ConvertCommentsEntity> getAllData() {
        return cuurentDatas;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(ViewHolder holder, final ConvertCommentsEntity commentsEntity, int position) {

        // A null entry hides the whole row and skips binding. Rows are recycled, so the else
        // branch must restore VISIBLE, or a row reused after a null entry would stay hidden.
        if (null == commentsEntity) {
            holder.getView(R.id.ll_root).setVisibility(View.GONE);
            return;
        } else {
            holder.getView(R.id.ll_root).setVisibility(View.VISIBLE);
        }


        // In the default list (type 0) the title shows only on the row at position 1, so positions
        // 0 and 2 hide it. The explicit GONE branches are needed because a recycled row may still
        // show the title.
        if (type == 1) {//type 0默认列表 1是评论详情页列表
            holder.getView(R.id.all_reply_title).setVisibility(View.GONE);
        } else {
            if (position == 1) {
                holder.getView(R.id.all_reply_title).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.all_reply_title).setVisibility(View.GONE);
            }
        }


        commentsEntity.getUser();

        CircleImageView id_item_wap_html_reply_head_iv = (CircleImageView) holder.getView(R.id.id_item_wap_html_reply_head_iv);
        String avatar = commentsEntity.getAvatar();
        GlideImageLoaderUtils.squarePandaImageLoader(context, avatar, id_item_wap_html_reply_head_iv);
        // Tapping the avatar opens the profile of the comment's author, looked up by user id.
        id_item_wap_html_reply_head_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startPersonInformationActivity(context,commentsEntity.getUserid());
            }
        });

        ImageView vipView = holder.getView(R.id.id_vip_view);
        ImageView userTypeView = holder.getView(R.id.id_user_type_view);
        VipViewUtils.setVipViewType(vipView, commentsEntity.getVip_type());
        PersonInfoViewSetUtils.setPersonInfoViewIconByUserType(userTypeView,context,commentsEntity.getUser_type());

        holder.setText(R.id.id_item_wap_html_reply_nick_iv, commentsEntity.getNick());

        holder.setText(R.id.id_item_wap_html_reply_content_iv, commentsEntity.getContent());

        //点赞
        holder.getView(R.id.id_item_wap_html_reply_praise_iv).setVisibility(View.GONE);

        TextView lock_all_reply_text = (TextView) holder.getView(R.id.lock_all_reply_text);
        // Logs the whole entity serialized as JSON on every bind.
        L.i("---> yb getReplys:" + JSON.toJSONString(commentsEntity));
        // The link is hidden for an empty or "0" count; otherwise a count of "5" yields 查看全部5条回复>.
        if (TextUtils.isEmpty(commentsEntity.getReply_count()) || commentsEntity.getReply_count().equals("0")) {
            lock_all_reply_text.setVisibility(View.GONE);
        } else {
            lock_all_reply_text.setVisibility(View.VISIBLE);
            lock_all_reply_text.setText("查看全部"+commentsEntity.getReply_count()+"条回复>");
        }

        TextView text_time = (TextView) holder.getView(R.id.text_time);
        // create_time is first converted to milliseconds, then to a relative display string.
        String timeToNewsTime = TimeUtil.getSpokenTimeToNewsTime(TimeUtil.getMillByString(commentsEntity.getCreate_time()));
        text_time.setText(timeToNewsTime);

        //点赞评论
        LinearLayout admireLayout = (LinearLayout) holder.getView(R.id.ll_admire_item);
        ImageView image_admire = (ImageView) holder.getView(R.id.image_admire);
        TextView tv_admire_view = holder.getView(R.id.tv_admire_view);

        // The count string is parsed as an int and shown only above zero; a non-numeric value
        // throws NumberFormatException here. INVISIBLE, unlike GONE, keeps the text's layout
        // space.
        if (!TextUtils.isEmpty(commentsEntity.getLike()) && Integer.parseInt(commentsEntity.getLike()) > 0) {
            tv_admire_view.setText(commentsEntity.getLike());
            tv_admire_view.setVisibility(View.VISIBLE);
        } else {
            //点赞数为0则隐藏点赞数
            tv_admire_view.setVisibility(View.INVISIBLE);
        }
        // is_like "0" means not liked and shows the plain icon; any other value shows the liked
        // icon. getIs_like must not return null here.
        if(commentsEntity.getIs_like().equals("0")){
            image_admire.setBackgroundResource(R.drawable.menu_bookmark);
        }else {
            image_admire.setBackgroundResource(R.drawable.menu_bookmark_ok);
        }
        admireLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entity and this row's count view and icon are captured so the response
                // handler can update them.
                requestLikeServer(commentsEntity, tv_admire_view, image_admire);

            }
        });

    }

    /**
     * 调用点赞接口
     *
     * @param status
     * @param textView
     * @param image_admire
     */

    private void requestLikeServer(final ConvertCommentsEntity status, final TextView textView, final ImageView image_admire) {
        // The request asks for the opposite of the current state: is_like "0" sends status=1, and
        // any other value sends status=0. The entity itself is not changed until the server
        // confirms.
        String is_like = status.getIs_like();
        String likeData = "0";
        if(is_like.equals("0")){
            likeData = "1";
        }

        String likeUrl = ZiGongConfig.BASEURL+"/api50/headline/like_comment.php?commentid="+status.getCommentId()+"&status="+likeData;

        // For circle content the same URL gets is_circle=1 appended; any other is_circle,
        // including null or empty, uses the plain URL.
        if(!TextUtils.isEmpty(is_circle) && is_circle.equals("1")){
            likeUrl = ZiGongConfig.BASEURL+"/api50/headline/like_comment.php?commentid="+status.getCommentId()+"&status="+likeData+"&is_circle=1";
        }

        HttpPostFromServer postFromServer = new HttpPostFromServer(context,likeUrl, true,null);
        postFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int code, String response) {
                // Code 1 flips the UI only when the body's state field is the string "true". Code
                // 2 shows the body's msg as a long toast. Other codes are ignored, and JSON parse
                // errors are only printed.
                switch (code) {
                    case 1:
                        try {
                            JSONObject json = new JSONObject(response);
                            String state = json.getString("state");
                            if(state.equals("true")){
                                changeLikeViewState(textView,status,image_admire);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            JSONObject json = new JSONObject(response);
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
            }
        });
        postFromServer.execute();
    }

    /**
     * Applies a confirmed toggle locally without reloading: it flips is_like, moves the count by
     * one and writes it back into the entity, so a later bind in convert shows the same state.
     * Example: like "4" with is_like "0" becomes "5", is_like "1" and the liked icon. Like "1"
     * with is_like "1" becomes "0", and the count is hidden. An empty like counts as 0.
     */
    private void changeLikeViewState(TextView textView, ConvertCommentsEntity status, ImageView image_admire){
        int resultLike = 0;
        int currentLike = TextUtils.isEmpty(status.getLike()) ? 0 : Integer.parseInt(status.getLike());
        if(status.getIs_like().equals("0")){
            resultLike = currentLike+1;
            image_admire.setBackgroundResource(R.drawable.menu_bookmark_ok);
            status.setIs_like("1");
        }else {
            resultLike = currentLike-1;
            image_admire.setBackgroundResource(R.drawable.menu_bookmark);
            status.setIs_like("0");
        }
        status.setLike(resultLike+"");
        if (resultLike > 0){
            textView.setText(resultLike+"");
            textView.setVisibility(View.VISIBLE);
        }else{
            //点赞数为0则隐藏点赞数
            textView.setVisibility(View.INVISIBLE);
        }
    }

}
