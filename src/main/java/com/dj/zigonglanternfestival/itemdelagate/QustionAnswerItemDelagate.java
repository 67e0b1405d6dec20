/*
 * Renders home-feed entries of type "100007" as question-and-answer cards. Each card has an
 * optional header band with a "more" button, then either a text layout or a picture layout,
 * depending on whether the topic has pictures. Both layouts share the helpers that fill the title,
 * the answer or peek label, and the click handling. A click on the card goes through
 * getTopicInfos, which fetches the topic header from the server and opens TalkContentActivity with
 * a peek mode taken from the topic's type_right. Each bind also records the row's position in
 * currrentPosition.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.TalkContentActivity;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.face.FaceConversionUtil;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkInfos;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.RewardTitleImageUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TalkItemUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.view.YLCircleImageView;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 问答图文模式
 */
public class QustionAnswerItemDelagate extends CommonItemViewDelegate {

    private static final String TAG = QustionAnswerItemDelagate.class.getSimpleName();

    /**
     * Overwritten on every bind by setOnClickViewData, so it holds the position of the row bound
     * most recently, not the row that was clicked.
     */
    private int currrentPosition;

    public QustionAnswerItemDelagate(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout3;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        // Only the exact type string "100007" selects this delegate.
        return item.getHt_type().equals("100007");
    }

    public int getPosition() {
        return currrentPosition;
    }


    @Override
    public void convert(ViewHolder helper, final MyVioceChannelListEntity.LBEntity item, int position) {
        // A null head title hides the whole header band. Any other value, including an empty
        // string, shows it and wires the "more" button.
        if (item.getHead_title() == null) {
            helper.setVisible(R.id.middle_title_layout, false);
        } else {
            helper.setVisible(R.id.middle_title_layout, true);
            helper.setText(R.id.head_title, item.getHead_title());
            GlideImageLoaderUtils.longPandaimageColorLoader(context, item.getHead_img(), (ImageView) helper.getView(R.id.head_title_img));
            helper.setOnClickListener(R.id.id_more_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreButtonClickOperation(item);
                }
            });
        }
        //设置 ItemView 的数据信息 --->中间的 ItemView
        final TalkInfo info = item.getTalkInfo();

        // A null or empty picture list selects the text layout; otherwise the picture layout is
        // used, whose binder reads the first picture.
        if (info.getPic() == null || info.getPic().size() == 0) {
            helper.setVisible(R.id.layout3_2, false);
            helper.setVisible(R.id.layout3, true);
            setVoiceChannelViewData3(helper, info);
            setViewBackground(helper, helper.getView(R.id.layout3), item);
        } else {
            helper.setVisible(R.id.layout3_2, true);
            helper.setVisible(R.id.layout3, false);
            setVoiceChannelViewData3_2(helper, info);
            setViewBackground(helper, helper.getView(R.id.layout3_2), item);
        }

    }

    private void setAnswerTextViewData(TextView mTextTextView, ImageView mTextTextView1, TalkInfo talkInfo) {
        // Both counts arrive as strings and are parsed here, so a non-numeric count throws
        // NumberFormatException. Counts above 99 are capped for display: "150" becomes "99+",
        // while "42" is shown unchanged.
        int answer_count = Integer.valueOf(talkInfo.getAnswer_count());
        String answer_count_s;
        if (answer_count > 99) {
            answer_count_s = "99+";
        } else {
            answer_count_s = talkInfo.getAnswer_count();
        }

        String peek_count_s;
        int peek_count = Integer.valueOf(talkInfo.getPeek_count());
        if (peek_count > 99) {
            peek_count_s = "99+";
        } else {
            peek_count_s = talkInfo.getPeek_count();
        }

        // type_right chooses the label. 2 and 5 show an answer count with the answer icon, 3 shows
        // a peek count with the peek icon, and 6 shows a peek count with the icon hidden. A zero
        // count shows only the label and its trailing space. Any other value leaves the recycled
        // views as they were.
        int choiceAnswer = Integer.valueOf(talkInfo.getType_right());
        switch (choiceAnswer) {
            case 2: {
                mTextTextView1.setVisibility(View.VISIBLE);
                if (talkInfo.getAnswer_count().equals("0")) {
                    mTextTextView.setText("抢答 ");
                } else {
                    mTextTextView.setText("抢答 " + answer_count_s);
                }
                mTextTextView1.setImageResource(R.drawable.icon_answer);
                break;
            }
            case 3: {
                mTextTextView1.setVisibility(View.VISIBLE);
                if (talkInfo.getPeek_count().equals("0")) {
                    mTextTextView.setText("偷看 ");
                } else {
                    mTextTextView.setText("偷看 " + peek_count_s);
                }

                mTextTextView1.setImageResource(R.drawable.peek_icon_normal);
                break;
            }
            case 6: {
                if (talkInfo.getPeek_count().equals("0")) {
                    mTextTextView.setText("限时免费偷看 ");
                } else {
                    mTextTextView.setText("限时免费偷看 " + peek_count_s);
                }
                mTextTextView1.setVisibility(View.GONE);
                break;
            }
            case 5: {
                mTextTextView1.setVisibility(View.VISIBLE);
                if (talkInfo.getAnswer_count().equals("0")) {
                    mTextTextView.setText("补答 ");
                } else {
                    mTextTextView.setText("补答 " + answer_count_s);
                }
                mTextTextView1.setImageResource(R.drawable.icon_answer);
                break;
            }
        }
    }

    private void setFaceTextView(FaceTextView mTextViewTitle, ImageView mImgViewTitleImg, TalkInfo talkInfo) {
        // The title is set before the reward state is applied, and the text is read back
        // afterwards. When the view then holds text, the title is appended to it; when it is
        // empty, the title is set again.
        mTextViewTitle.setText(talkInfo.getTitle(), "1");
        RewardTitleImageUtil.setImageTitleState(talkInfo.getGold_count(), mImgViewTitleImg, mTextViewTitle);
        String titleString = mTextViewTitle.getText().toString();
        if (!TextUtils.isEmpty(titleString)) {
            FaceConversionUtil.getInstace().getExpressionString(context, titleString, "2");
            mTextViewTitle.append(talkInfo.getTitle());
        } else {
            mTextViewTitle.setText(talkInfo.getTitle(), "1");
        }
    }

    /**
     * The same listener serves both views. A tap on the whole row (view2) opens the topic with
     * isPeek -1, unless type_right is 6. A tap on the answer area, or any tap when type_right is
     * 6, passes type_right itself. For example, with type 3, tapping the answer area gives 3 and
     * tapping the row gives -1.
     */
    private void setOnClickViewData(ViewHolder holder, View view1, final View view2, final TalkInfo talkInfo) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int isPeek = -1;
                if (v.getId() == view2.getId() && Integer.valueOf(talkInfo.getType_right()) != 6) {//点击整个条目且非限时免费偷看
                    isPeek = -1;
                } else {
                    isPeek = Integer.valueOf(talkInfo.getType_right());
                }
                // The stored user id is sent as the "phone" request parameter.
                String phoneNumber = SharedPreferencesUtil.getString("PREF_USER_ID");
                getTopicInfos(context, talkInfo.getPage_widgetid(), "", phoneNumber, "", v, isPeek);
            }
        };
        view1.setOnClickListener(listener);
        view2.setOnClickListener(listener);
        currrentPosition = holder.getItemPosition();
    }

    /**
     * Only the first picture is loaded, so convert calls this only when the picture list is
     * non-empty.
     */
    private void setVoiceChannelViewData3_2(ViewHolder holder, TalkInfo info) {
        YLCircleImageView mImgView = holder.getView(R.id.left_img);
        mImgView.setStyleType(3);
        //设置首页中间ItemView左边的显示的图片
        GlideImageLoaderUtils.longPandaimageColorLoader(context, info.getPic().get(0).getIcon(), mImgView);
        //当前用户图像
        GlideImageLoaderUtils.circlePandaImageLoader(context, info.getUser().getTouxiang(), (ImageView) holder.getView(R.id.user_img_2));
        //设置问题的标题
        setFaceTextView((FaceTextView) holder.getView(R.id.title_2), (ImageView) holder.getView(R.id.image_title_2), info);

        //昵称
        holder.setText(R.id.id_user_nick, info.getUser().getName());
        //回答文字前面的图像
        setAnswerTextViewData((TextView) holder.getView(R.id.answer_text_2), (ImageView) holder.getView(R.id.answer_img_2), info);

        setOnClickViewData(holder, holder.getView(R.id.answer_layout_2), holder.getView(R.id.layout3_2), info);
    }

    /**
     * Text layout. Besides the title and answer label, it shows the reply total, the like count
     * and a bookmark icon.
     */
    private void setVoiceChannelViewData3(ViewHolder holder, TalkInfo info) {
        //当前用户图像
        GlideImageLoaderUtils.circlePandaImageLoader(context, info.getUser().getTouxiang(), (ImageView) holder.getView(R.id.user_img));
        //设置问题的标题
        setFaceTextView((FaceTextView) holder.getView(R.id.title), (ImageView) holder.getView(R.id.image_title), info);
        //回答的文字
        ((FaceTextView) holder.getView(R.id.reply_text)).setText(info.getReplytotal(), "1");
        //加精
        holder.setText(R.id.admire_text, info.getLikes_count());
        // Only the exact string "1" selects the filled bookmark. Null or any other value shows the
        // plain one, and the constant-first comparison keeps a null value from throwing.
        if ("1".equals(info.getLiked())) {
            holder.getView(R.id.imageView3).setBackgroundResource(R.drawable.menu_bookmark_ok);
        } else {
            holder.getView(R.id.imageView3).setBackgroundResource(R.drawable.menu_bookmark);
        }
        //回答文字前面的图像
        setAnswerTextViewData((TextView) holder.getView(R.id.answer_text), (ImageView) holder.getView(R.id.answer_img), info);

        setOnClickViewData(holder, holder.getView(R.id.answer_layout), holder.getView(R.id.layout3), info);
    }

    /**
     * Posts topicid, phone and from to the topic-header endpoint and reacts only when the listener
     * reports state 1; other states show nothing. A response whose state is "true" and whose data
     * has a non-empty title opens TalkContentActivity for a result under request code 1002. The
     * peek mode, channel name, numeric topic id and yypdid travel as extras.
     */
    public void getTopicInfos(final Context context, final String page_widgetid, final String type, String phoneNumber, final String from, final View view, final int isPeek) {
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("topicid", page_widgetid));
        parameters.add(new BasicNameValuePair("phone", phoneNumber));
        parameters.add(new BasicNameValuePair("from", from));
        HttpPostFromServer asyncTask = new HttpPostFromServer(context, ZiGongConfig.BASEURL + "/api40/ht/get_topic_header.php", true,
                true, parameters);
        asyncTask.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String result) {
                if (1 == state) {
                    try {
                        TalkInfos obj = JSON.parseObject(result, TalkInfos.class);
                        // Any state other than "true" shows the server's msg text. A null state
                        // throws and falls through to the generic failure toast.
                        if (obj.getState().equals("true")) {
                            TalkInfo info = obj.getData();
                            if (!TextUtils.isEmpty(info.getTitle())) {
                                Intent intent = new Intent(context, TalkContentActivity.class);
                                Bundle args = new Bundle();
                                args.putInt("CONTENT_PEEK", isPeek);
                                args.putBoolean("CONTENT_PEEK_STATE", true);
                                intent.putExtra("title", info.getPdmc());
                                // The topic id must be numeric. "abc" throws here and ends in the
                                // load-failure toast, so the activity is never started.
                                intent.putExtra("page_widgetid", Integer.parseInt(page_widgetid));
                                // The full TalkInfo is handed over through this static field
                                // rather than the intent, so it must be set before the activity
                                // starts.
                                TalkItemUtils.info = info;
                                args.putBoolean("is_show_back_ic", true);
                                intent.putExtra("yypdid", obj.getYypdid());
                                intent.putExtras(args);
                                ((Activity) context).startActivityForResult(intent, 1002);
                            } else {
                                ToastUtil.makeText(context, "未获取到话题信息！", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            ToastUtil.makeText(context, obj.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // This also catches a null response body or data, a non-numeric id and a
                        // context that cannot be cast to Activity. Every such case shows the same
                        // short load-failure toast.
                        ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
        asyncTask.execute();

    }

    /**
     * Hands the whole feed entry to the shared jump helper with an empty string as its second
     * argument.
     */
    private void moreButtonClickOperation(MyVioceChannelListEntity.LBEntity entity) {
        Utils.jumpActivity(context, "", entity);
    }
}
