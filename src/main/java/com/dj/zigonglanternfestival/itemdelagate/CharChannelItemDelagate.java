/*
 * Binds list rows whose ht_type is exactly "100005" to home_page_layout1: an optional section
 * header with a more button, then a channel card filled from the same LBEntity. convert sets the
 * header and hands the card to setVoiceChannelViewData1. Two static helpers turn a follower-count
 * string into text scaled by 10000 with the 万 suffix. A card tap sends a new GGList to
 * Utils.jumpActivity, while the more button sends the LBEntity itself.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.text.DecimalFormat;

public class CharChannelItemDelagate implements ItemViewDelegate<MyVioceChannelListEntity.LBEntity> {
    private static final String TAG = "SlidingMeanActivity";

    private Context context;

    public CharChannelItemDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout1;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        //判断是 标签行    layout1
        return item.getHt_type().equals("100005");
    }

    @Override
    public void convert(ViewHolder holder, final MyVioceChannelListEntity.LBEntity lb, int position) {
        // The header shows only for a non-null head_title; the else branch hides it explicitly
        // because reused row views may still show a header from an earlier binding.
        if (lb.getHead_title() != null) {
            holder.setVisible(R.id.middle_title_layout, true);
            holder.setText(R.id.head_title, lb.getHead_title());

            GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getHead_img(),(ImageView)holder.getView(R.id.head_title_img));

            holder.setOnClickListener(R.id.id_more_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到更多 界面
                    moreButtonClickOperation(lb);
                }
            });
        } else {
            holder.setVisible(R.id.middle_title_layout, false);
        }

        setVoiceChannelViewData1(holder,lb);



    }
    /**
     * 将关注人数格式化为显示文本（带"人"）
     */
    public static String getGzrs(String follow) {
        // Counts of 10000 or more are shown in units of 10000. Exact multiples print as an
        // integer, e.g. "30000" gives "3万人"; others go through one-decimal DecimalFormat, e.g.
        // "25000" gives "2.5万人" and "99999" gives 9.9999, which rounds to "10.0万人". Below that,
        // "9999" gives "9999人", and null or empty gives "0人". follow must be an integer string for
        // Integer.parseInt.
        Integer count = 10000;
        if (!TextUtils.isEmpty(follow)) {
            if (Integer.parseInt(follow) >= count) {
                if (Integer.parseInt(follow) % count == 0) {
                    return Integer.parseInt(follow) / count + "万人";
                } else {
                    DecimalFormat df = new DecimalFormat("0.0");// 格式化小数，不足的补0
                    double num = (double) Integer.parseInt(follow) / count;
                    String filesize = df.format(num);
                    return filesize + "万人";
                }
            } else {
                return Integer.parseInt(follow) + "人";
            }
        } else {
            return "0人";
        }

    }

    /**
     * 将关注人数格式化为显示文本（不带"人"）
     */
    public static String getGzrsByVedio(String follow) {
        // Same thresholds and rounding as getGzrs but without 人, e.g. "30000" gives "3万", "12345"
        // gives "1.2万", "500" gives "500", and null or empty gives "0".
        Integer count = 10000;
        if (!TextUtils.isEmpty(follow)) {
            if (Integer.parseInt(follow) >= count) {
                if (Integer.parseInt(follow) % count == 0) {
                    return Integer.parseInt(follow) / count + "万";
                } else {
                    DecimalFormat df = new DecimalFormat("0.0");// 格式化小数，不足的补0
                    double num = Double.parseDouble(follow) / count;
                    String filesize = df.format(num);
                    return filesize + "万";
                }
            } else {
                return Integer.parseInt(follow) + "";
            }
        } else {
            return "0";
        }

    }

    /**
     * top_bold is visible exactly when head_title is null, the reverse of middle_title_layout in
     * convert, so a row shows either the header or top_bold.
     */
    private void setVoiceChannelViewData1(ViewHolder holder, final MyVioceChannelListEntity.LBEntity lb) {

            //如果头部栏目信息为空
            holder.setVisible(R.id.top_bold,lb.getHead_title()==null);

            GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getTb(), (ImageView) holder.getView(R.id.big_img));
            if (lb.getMc() != null) {
                // Names longer than 10 characters are cut to their first 10 plus "...", so a
                // 12-character name shows 10 characters and the ellipsis.
                String channelName = lb.getMc().length() > 10 ? lb.getMc().substring(0, 10) + "..." : lb.getMc();
                holder.setText(R.id.channel_name, channelName);
            }

            holder.setText(R.id.intro, TextUtils.isEmpty(lb.getSm())?"":lb.getSm());
            holder.setText(R.id.person_num, getGzrs(lb.getGzzs()));



            //根据直播间的类型，设置直播标识和hot标识
            if(!TextUtils.isEmpty(lb.getRoom_type())&&lb.getRoom_type().equals("1")){
                // For room_type "1" the live badge shows and hot_playing follows is_live being
                // "1"; any other room_type, including null, hides the live badge and ll_hot and
                // lets is_hot decide hot_playing.
                holder.getView(R.id.image_channel_live).setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(lb.getIs_live())&&lb.getIs_live().equals("1")){
                    //是直播
                    holder.getView(R.id.hot_playing).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.hot_playing).setVisibility(View.GONE);
                }
            }else {
                //普通节目
                holder.getView(R.id.image_channel_live).setVisibility(View.GONE);
                holder.getView(R.id.ll_hot).setVisibility(View.GONE);

                if(!TextUtils.isEmpty(lb.getIs_hot())&&lb.getIs_hot().equals("1")){
                    //是热门
                    holder.getView(R.id.hot_playing).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.hot_playing).setVisibility(View.GONE);
                }
            }


            // sfmm_img shows only for sfmm "1"; bq "0" hides the tag, and bq 1 to 4 pick the new,
            // hot, activity or recommend mark. sfmm and bq are dereferenced directly and bq goes
            // through Integer.valueOf, so both need non-null values and bq must be numeric.
            holder.setVisible(R.id.sfmm_img,lb.getSfmm().equals("1"));
            holder.setVisible(R.id.tag,!lb.getBq().equals("0"));
            switch (Integer.valueOf(lb.getBq())) {
                case 0:

                    break;
                case 1:
                    holder.setImageResource(R.id.tag, R.drawable.mark_new);
                    break;
                case 2:
                    holder.setImageResource(R.id.tag, R.drawable.mark_hot);
                    break;
                case 3:
                    holder.setImageResource(R.id.tag, R.drawable.mark_activity);
                    break;
                case 4:
                    holder.setImageResource(R.id.tag, R.drawable.mark_recommend);
                    break;
            }

        //设置点击事件
        holder.setOnClickListener(R.id.id_char_channel_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The card tap builds a fresh GGList with ht_type "2" and ht_id from the row's id,
                // so Utils.jumpActivity gets a GGList here but the LBEntity from the more button.
                GGList info = new GGList();
                info.setHt_type("2");
                info.setHt_id(lb.getId());

                Utils.jumpActivity(context, "", info);
            }
        });

    }

    private void moreButtonClickOperation(MyVioceChannelListEntity.LBEntity info) {
        Utils.jumpActivity(context, "", info);
    }


}
