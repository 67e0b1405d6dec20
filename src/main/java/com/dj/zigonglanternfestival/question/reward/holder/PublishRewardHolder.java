/*
 * Drives the reward section of a publish screen inside the given Activity. It binds the views,
 * fills them from a cached or fetched JSON info object, and lets the user pick amount, duration,
 * type and topic through dropdown popups and dialogs. Picks are written straight into TextViews,
 * and the getters later read them back as digits or stored ids. Changes that affect the
 * surrounding screen go out through the PublishRewardPensentor callbacks: the title, the reward
 * mode and whether location is required.
 */
package com.dj.zigonglanternfestival.question.reward.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.NoCancleButtonDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.SelectOtherChannalDialogToReward;
import com.dj.zigonglanternfestival.info.BottomPopWindowEntity;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.JumpChannels;
import com.dj.zigonglanternfestival.info.PublishRewardBottomPopWindowEntity;
import com.dj.zigonglanternfestival.info.PublishShowInfoEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishRewardHolder implements View.OnClickListener {

    private static final String TAG = PublishRewardHolder.class.getSimpleName();
    private Activity activity;

    //悬赏金额
    private TextView id_xsje_tv;
    private ViewGroup id_xsje_ll;
    //悬赏时间
    private TextView id_xssj_tv;
    private ViewGroup id_xssj_ll;
    //悬赏类型
    private TextView id_xslx_tv;
    private ViewGroup id_xslx_ll;
    //私有金币
    private TextView id_syjb_tv;

    private PublishRewardBottomPopWindow xsjePop;
    private PublishRewardBottomPopWindow xssjPop;
    private PublishRewardBottomPopWindow xslxPop;

    /**
     * All three widths are read from the same dimension resource in setPopWindowItemHeight and are
     * handed to each popup when it is first built.
     */
    private float xsje_item_width;
    private float xssj_item_width;
    private float xslx_item_width;


    /**
     * Amount popup data, built in setViewData; the amount row opens its popup only once this is
     * non-null.
     */
    private PublishRewardBottomPopWindowEntity xsjeEntity;

    private PublishRewardBottomPopWindowEntity xssjEntity;

    private PublishRewardBottomPopWindowEntity xslxEntity;


    //选择话题
    private ViewGroup ll_change_topic;

    private ImageView iv_head_selector_huati;

    private TextView tv_name_selector_huati;

    private TextView tv_tag_selector_huati;

    /**
     * Returned by getTopicid; starts as the constructor argument and is replaced when a topic is
     * applied in changeSelectorTopic.
     */
    private String topicid;

    private TextView tv_show_task_more;

    private TextView tv_get_task_gold;

    /**
     * Name and channel id of the applied topic, read through getYypdMc and getYypdid, which turn
     * null into an empty string.
     */
    private String yypdMc;
    private String yypdid;

    private CloseKeyBoardListener keyBoardListener;

    //悬赏金额和时间的容器
    private View id_xsje_and_xssj_ll;

    //悬赏金额小布局
    private LinearLayout ll_id_xsje_tv;
    /**
     * Chooses the cache key initData reads: true selects "publish_talk_info_illegal", false
     * selects "publish_talk_info".
     */
    private boolean judge;
    private PublishShowInfoEntity publishShowInfoEntity;
    private JumpChannels selectorTopic;
    private PublishRewardPensentor publishRewardPensentor;
    //公益说明
    private LinearLayout ll_public_explain;
    private String title;

    private static final String OTHER_REWARD = "200";

    private String faq_pageid;
    private TextView navigation_title;

    public PublishRewardHolder(Activity activity, String topicid, PublishRewardPensentor publishRewardPensentor, LinearLayout ll_public_explain, boolean judge) {
        this.activity = activity;
        this.topicid = topicid;
        this.judge = judge;
         this.navigation_title = navigation_title;
        this.publishRewardPensentor = publishRewardPensentor;
        this.ll_public_explain = ll_public_explain;
        // initView must run first, because setOnClickListener dereferences the found views and
        // initData may post updateInfoView, which writes into them.
        initView();
        initData(judge);
        setOnClickListener();
        setPopWindowItemHeight();
    }

    public void initData(boolean judge) {
        String info;
        if (judge) {
            info = SharedPreferencesUtil.getString("publish_talk_info_illegal");
        } else {
            info = SharedPreferencesUtil.getString("publish_talk_info");
        }

        // With nothing cached, the views keep their layout defaults until getShowInfo succeeds.
        if (info == null || info.equals("")) {
            return;

        } else {
            // A parse failure is swallowed and leaves publishShowInfoEntity as it was (null on the
            // first load), in which case updateInfoView returns without touching any view.
            try {
                publishShowInfoEntity = JSON.parseObject(info, PublishShowInfoEntity.class);

            } catch (Exception e) {

            }
            updateInfoView(publishShowInfoEntity);
        }
    }

    private void setPopWindowItemHeight() {
        xsje_item_width = activity.getResources().getDimension(R.dimen.xslx_item_width);
        xssj_item_width = activity.getResources().getDimension(R.dimen.xslx_item_width);
        xslx_item_width = activity.getResources().getDimension(R.dimen.xslx_item_width);
    }

    private void initView() {
        //悬赏金额
        id_xsje_tv = activity.findViewById(R.id.id_xsje_tv);
        id_xsje_ll = activity.findViewById(R.id.id_xsje_ll);
        //悬赏时间
        id_xssj_tv = activity.findViewById(R.id.id_xssj_tv);
        id_xssj_ll = activity.findViewById(R.id.id_xssj_ll);
        //悬赏类型
        id_xslx_tv = activity.findViewById(R.id.id_xslx_tv);
        id_xslx_ll = activity.findViewById(R.id.id_xslx_ll);
        //选择话题
        ll_change_topic = activity.findViewById(R.id.ll_change_topic);
        tv_show_task_more = activity.findViewById(R.id.tv_show_task_more);
        tv_get_task_gold = activity.findViewById(R.id.tv_get_task_gold);

        id_syjb_tv = activity.findViewById(R.id.id_syjb_tv);

        //基本展示
        tv_name_selector_huati = activity.findViewById(R.id.tv_name_selector_huati);
        tv_tag_selector_huati = activity.findViewById(R.id.tv_tag_selector_huati);
        iv_head_selector_huati = activity.findViewById(R.id.iv_head_selector_huati);
        //悬赏金额和时间的容器;
        id_xsje_and_xssj_ll = activity.findViewById(R.id.id_xsje_and_xssj_ll);

        //悬赏金额的小布局
        ll_id_xsje_tv = activity.findViewById(R.id.ll_id_xsje_tv);
    }

    private void setSelectOtherTypeOtherViewVisible(int state) {
        id_xsje_and_xssj_ll.setVisibility(state);
    }

    public void setOnClickListener() {
        id_xsje_ll.setOnClickListener(this);
        id_xssj_ll.setOnClickListener(this);
        id_xslx_ll.setOnClickListener(this);
        id_xsje_tv.setOnClickListener(this);

        ll_change_topic.setOnClickListener(this);

        tv_get_task_gold.setOnClickListener(this);
        tv_show_task_more.setOnClickListener(this);
        ll_id_xsje_tv.setOnClickListener(this);
    }

    public void setViewData(String title) {

        // Without info there is no user gold count for the amount popup, so xsjeEntity stays null
        // and tapping the amount row does nothing.
        if (publishShowInfoEntity == null) {
            return;
        }

        //金额
        xsjeEntity = new PublishRewardBottomPopWindowEntity();
        xsjeEntity.setTitle("请选择金额");
        xsjeEntity.setMyGold(publishShowInfoEntity.getUser_gold_count());
        ArrayList<BottomPopWindowEntity> xsjeList = new ArrayList<>();
        xsjeList.add(new BottomPopWindowEntity("10"));
        xsjeList.add(new BottomPopWindowEntity("50"));
        xsjeList.add(new BottomPopWindowEntity("100"));
        xsjeList.add(new BottomPopWindowEntity("200"));
        xsjeList.add(new BottomPopWindowEntity("300"));
        xsjeList.add(new BottomPopWindowEntity("500"));
        xsjeList.add(new BottomPopWindowEntity("700"));
        xsjeList.add(new BottomPopWindowEntity("1000"));
        xsjeEntity.setItems(xsjeList);
        //默认金额
        id_xsje_tv.setText(publishShowInfoEntity.getDefault_gold_count());
        //悬赏时间
        id_xssj_tv.setText("永久");
        //悬赏类型
        if (!TextUtils.isEmpty(title)) {
            id_xslx_tv.setText(title);
            // The explanation block is switched only for a non-empty title; an empty title falls
            // back to "提问" and leaves its visibility unchanged.
            if (title.equals("提问") || title.equals("求助悬赏")) {
                ll_public_explain.setVisibility(View.VISIBLE);
            } else {
                ll_public_explain.setVisibility(View.GONE);
            }
        } else {
            id_xslx_tv.setText("提问");
        }

        // Type "1" is not OTHER_REWARD, so this shows the amount and time container and hides the
        // type row because isMore is false. It also sets the presenter's mode to "1" and its
        // title, with "提问" becoming "发布提问".
        setTitleAndOtherTypeViewVisible("1", false, title);
    }

    //获取某项的金额
    public String getRewardMoney() {
        // Example: "100金币" gives "100", and text without digits gives an empty string.
        String xsje = id_xsje_tv.getText().toString();
        return getNumbers(xsje);
    }

    //获取某项的时间
    public String getRewardTime() {
        String xssj = id_xssj_tv.getText().toString();
        // The permanent option is sent as an empty string; another duration such as "3天" gives
        // "3".
        if (!TextUtils.isEmpty(xssj) && xssj.equals("永久")) {
            return "";
        } else {
            return getNumbers(xssj);
        }
    }

    //提取出字符串中的数字
    public String getNumbers(String str) {
        String regEx = "\\d+";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        // find returns the first run of digits anywhere in the text, so surrounding characters are
        // ignored.
        if (matcher.find()) {
            return matcher.group(0);
        } else {
            return "";
        }
    }

    public void onDestory() {
        activity = null;
    }

    public void setCloseKeyBoardListener(CloseKeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    //获取悬赏某项选中的数字
    private String getNumberBySelectTitle(String title) {
        // A null title, or one of length 0 or 1, gives ""; a longer title is returned whole, so
        // "50" stays "50".
        if (title != null && title.length() > 1) {
            return title.substring(0, title.length());
        }
        return "";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The popup is built once and reused, so the preselected text handed to it is the
            // amount shown at the first open.
            case R.id.ll_id_xsje_tv:
                if (xsjeEntity != null) {
                    if (xsjePop == null) {
                        xsjePop = new PublishRewardBottomPopWindow(activity, xsjeEntity, xsje_item_width, new PublishRewardBottomPopWindow.OnItemClickPublishRewardBottomPopWindowListener() {
                            @Override
                            public void onItemClick(BottomPopWindowEntity itemEntity, int position) {
                                String itemTitle = itemEntity.getItemTitle();
                                id_xsje_tv.setText(getNumberBySelectTitle(itemTitle));

                            }
                        }, id_xsje_tv.getText().toString());
                    }

                    xsjePop.showAsDropDown(id_xsje_tv);
                    // The listener is called only after the popup is shown, and only if one was
                    // set through setCloseKeyBoardListener.
                    if (keyBoardListener != null) {
                        keyBoardListener.clickKeyBoard();
                    }
                }
                break;
            case R.id.id_xssj_ll:
                if (xssjPop == null) {
                    xssjPop = new PublishRewardBottomPopWindow(activity, xssjEntity, xssj_item_width, new PublishRewardBottomPopWindow.OnItemClickPublishRewardBottomPopWindowListener() {
                        @Override
                        public void onItemClick(BottomPopWindowEntity itemEntity, int position) {
                            id_xssj_tv.setText(itemEntity.getItemTitle());
                        }
                    }, id_xssj_tv.getText().toString());
                }
                xssjPop.showAsDropDown(id_xssj_tv);
                if (keyBoardListener != null) {
                    keyBoardListener.clickKeyBoard();
                }
                break;
            case R.id.id_xslx_ll: //点击悬赏类型
                if (xslxPop == null) {
                    xslxPop = new PublishRewardBottomPopWindow(activity, xslxEntity, xslx_item_width, new PublishRewardBottomPopWindow.OnItemClickPublishRewardBottomPopWindowListener() {
                        @Override
                        public void onItemClick(BottomPopWindowEntity itemEntity, int position) {
                            id_xslx_tv.setText(itemEntity.getItemTitle());
                            // The type code is looked up in xslxEntity's own list at the clicked
                            // position. It then sets the container's visibility with isMore true,
                            // so the type row stays visible whichever type is picked.
                            BottomPopWindowEntity bottomPopWindowEntity = xslxEntity.getItems().get(position);
                            setTitleAndOtherTypeViewVisible(bottomPopWindowEntity.getType(), true, itemEntity.getItemTitle());
                            //选中某一项的悬赏类型
                            setMustPosition(itemEntity);
                        }

                    }, id_xslx_tv.getText().toString());
                }
                // Unlike the amount and time popups, opening this one does not call the keyboard
                // listener.
                xslxPop.showAsDropDown(id_xslx_tv);
                break;
            case R.id.ll_change_topic: //更换话题
                // Posting defers the work to a later pass of the UI thread's message queue, after
                // this click has been dispatched.
                ll_change_topic.post(new Runnable() {
                    @Override
                    public void run() {
                        showTopicList();
                    }
                });
                break;
            case R.id.tv_get_task_gold:
                tv_get_task_gold.post(new Runnable() {
                    @Override
                    public void run() {
                        getTaskGold();
                    }
                });
                break;

            case R.id.tv_show_task_more: //更多任务
                tv_show_task_more.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing opens when info is missing or has no task URL.
                        if (publishShowInfoEntity != null && !TextUtils.isEmpty(publishShowInfoEntity.getGold_task_url())) {
                            BaseWebViewUtils.startBaseWebViewActivity(activity, publishShowInfoEntity.getGold_task_url(), "", false, null);
                        }
                    }
                });
                break;
        }
    }

    //请求领取10个金币
    private void getTaskGold() {
        // Claims the task reward on the server and, on success, updates the shown balance locally
        // and hides both task entries.
        String url = ZiGongConfig.BASEURL + "/api40/faq/gold_task.php";
        HttpGetFromServer httpGetFromServer = new HttpGetFromServer(activity, url, true, "正在领取中...", null);
        httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int code, String str) {
                // Only code 1 counts as success; any other code leaves the count and the views
                // unchanged.
                if (code == 1) {
                    try {
                        if (publishShowInfoEntity != null) {
                            // The local count is raised by 10 without refetching, so "35" becomes
                            // "45". A non-numeric count throws, the exception is printed, and the
                            // dialog still follows.
                            publishShowInfoEntity.setUser_gold_count((Integer.valueOf(publishShowInfoEntity.getUser_gold_count()) + 10) + "");
                            id_syjb_tv.setText(publishShowInfoEntity.getUser_gold_count());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        showGetGoldSucDialog();
                        tv_get_task_gold.setVisibility(View.GONE);
                        tv_show_task_more.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            }
        });
        httpGetFromServer.execute();
    }

    //领取成功提示弹窗
    private void showGetGoldSucDialog() {
        CommonDialogShowContentEntity showContentEntity = new CommonDialogShowContentEntity();
        showContentEntity.setTitleStr("提示");
        showContentEntity.setContentStr("10金币已领取");
        showContentEntity.setYesStr("确定");

        NoCancleButtonDialog dialog = new NoCancleButtonDialog(activity, showContentEntity, null);
        dialog.show();
    }

    private void showTopicList() { //选择推荐的话题
        // Without info the tap does nothing.
        if (publishShowInfoEntity != null) {
            CommonDialogShowContentEntity showContentEntity = new CommonDialogShowContentEntity();
            showContentEntity.setTitleStr("选择话题");
            SelectOtherChannalDialogToReward otherChannalDialog = new SelectOtherChannalDialogToReward(topicid, activity, showContentEntity, new AbsCommonDialog.AbsCommonDialogClick() {
                @Override
                public void confirmClick() {

                    // The confirm path always applies the dialog's static NORMAL_CHANNEL rather
                    // than a value passed back through the callback.
                    selectorTopic = SelectOtherChannalDialogToReward.NORMAL_CHANNEL;
                    changeSelectorTopic(selectorTopic, false);
                }

                @Override
                public void cancelClick() {

                }
            }, null);
            otherChannalDialog.show();
        }
    }


    private void changeSelectorTopic(JumpChannels selectorTopic, boolean useFaq_page) {

        // When useFaq_page is true, faq_pageid is copied into topicid and no view changes.
        if (useFaq_page) {
            topicid = faq_pageid;
        } else {
            if (selectorTopic != null) {
                //赋值topicid，在发送请求时使用
                topicid = selectorTopic.getId();
                yypdMc = selectorTopic.getMc();
                yypdid = selectorTopic.getChannelid();

                // Both branches hide the change-topic row, and updateInfoView calls this with
                // null, so the row is hidden whenever info is applied.
                ll_change_topic.setVisibility(View.GONE);
                tv_name_selector_huati.setText(selectorTopic.getMc());
                tv_tag_selector_huati.setText(selectorTopic.getIcon_name());
                GlideImageLoaderUtils.circlePandaImageLoader(activity, selectorTopic.getTb(), iv_head_selector_huati);
            } else {
                ll_change_topic.setVisibility(View.GONE);
            }
        }
    }

    //选中某一项的悬赏类型
    private void setMustPosition(BottomPopWindowEntity itemEntity) {
        // Types "2" and "4" report "1" (location required) and every other type reports "0";
        // nothing is reported when there is no presenter.
        if (publishRewardPensentor != null) {
            if (RewardLocationUpdate.isMustPositionUpdateByType(itemEntity.getType())) {
                publishRewardPensentor.onSetMustPosition("1");
            } else {
                publishRewardPensentor.onSetMustPosition("0");
            }
        }
    }

    //type=200=代表其他类型的悬赏
    private void setTitleAndOtherTypeViewVisible(String type, boolean isMore, String selectItemTitle) {
        // Example: type "200" hides the amount and time container, and shows the type row only
        // when reached from a popup pick. It then sends the presenter mode "0" and the title
        // "发布话题".
        if (type == null || type.equals(OTHER_REWARD)) {
            setSelectOtherTypeOtherViewVisible(View.GONE);
            //悬赏类型可以更多选择;
            if (isMore) {
                id_xslx_ll.setVisibility(View.VISIBLE);
            }
            if (publishRewardPensentor != null) {
                publishRewardPensentor.onChangeCanRuestionReward("0");
                publishRewardPensentor.onSetTitle("发布话题");
            }
        } else {
            setSelectOtherTypeOtherViewVisible(View.VISIBLE);
            if (!isMore) {
                id_xslx_ll.setVisibility(View.GONE);
            }
            if (publishRewardPensentor != null) {
                publishRewardPensentor.onChangeCanRuestionReward("1");
                // selectItemTitle must be non-null on this path; any title other than "提问" is
                // passed to the presenter unchanged.
                if (selectItemTitle.equals("提问")) {
                    publishRewardPensentor.onSetTitle("发布提问");
                } else {
                    publishRewardPensentor.onSetTitle(selectItemTitle);
                }

            }
        }
    }

    //获取悬赏项的数据
    public void getShowInfo(boolean isShowProress) {
        String url = ZiGongConfig.BASEURL + "/api40/faq/index_info.php";
        // isShowProress is passed straight to HttpGetFromServer; this request carries no progress
        // message.
        HttpGetFromServer httpGetFromServer = new HttpGetFromServer(activity, url, isShowProress, null);
        httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int code, String info) {
                if (code == 1) {
                    try {
                        publishShowInfoEntity = JSON.parseObject(info, PublishShowInfoEntity.class);
                        // Only a response whose state is the string "true" is cached and shown. It
                        // is saved under "publish_talk_info" even when the holder was built with
                        // judge true.
                        if (publishShowInfoEntity != null && publishShowInfoEntity.getState() != null && publishShowInfoEntity.getState().equals("true")) {

                            SharedPreferencesUtil.saveString("publish_talk_info", info);
                            updateInfoView(publishShowInfoEntity);
                        } else {
                            // On any other state, the server message is toasted if present. An
                            // exception from parsing or from this branch is logged, and the views
                            // are left as they were.
                            if (!TextUtils.isEmpty(publishShowInfoEntity.getMsg())) {
                                ToastUtil.makeText(activity, publishShowInfoEntity.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                            Log.i(TAG, "信息有误");
                        } catch (Exception e1) {

                        }
                    }
                }

            }
        });
        httpGetFromServer.execute();
    }

    private void updateInfoView(final PublishShowInfoEntity publishShowInfoEntity) {
        if (publishShowInfoEntity == null) {
            return;
        }
        // Posting runs the update on the UI thread after the current work, whichever thread called
        // this method.
        ll_change_topic.post(new Runnable() {
            @Override
            public void run() {
                if (publishShowInfoEntity.getIs_finish_task() != null && publishShowInfoEntity.getIs_finish_task().equals("1")) {
                    tv_show_task_more.setVisibility(View.GONE);
                    tv_get_task_gold.setVisibility(View.GONE);
                } else {
                    tv_show_task_more.setVisibility(View.GONE);
                    tv_get_task_gold.setVisibility(View.GONE);
                }
                // An empty gold count is shown as "0".
                if (!TextUtils.isEmpty(publishShowInfoEntity.getUser_gold_count())) {
                    id_syjb_tv.setText(publishShowInfoEntity.getUser_gold_count());
                } else {
                    id_syjb_tv.setText("0");
                }

                if (!TextUtils.isEmpty(publishShowInfoEntity.getDefault_gold_count())) {
                    id_xsje_tv.setText(publishShowInfoEntity.getDefault_gold_count() + "金币");
                }

                // The topic reset and setViewData("提问") run last, so the amount popup data and the
                // type rows are rebuilt from this info with the question type.
                changeSelectorTopic(null, false);
                setViewData("提问");
            }
        });
    }

    public String getYypdMc() {
        Log.i("infos", "getYypdMc ----- >   " + yypdMc);
        if (!TextUtils.isEmpty(yypdMc)) {
            return yypdMc;
        }
        return "";
    }

    public String getYypdid() {
        Log.i("infos", "getYypdid ----- >   " + yypdid);
        if (!TextUtils.isEmpty(yypdid)) {
            return yypdid;
        }
        return "";
    }

    public String getTopicid() {
        return topicid;
    }

    /**
     * Returns "1" whatever type was picked in the type popup.
     */
    public String getRewardType() {
        return "1";
    }

    /**
     * Set through setCloseKeyBoardListener and called right after the amount or time popup opens.
     */
    public interface CloseKeyBoardListener {
        void clickKeyBoard();
    }

}
