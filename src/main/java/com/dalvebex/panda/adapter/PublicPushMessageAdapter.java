package com.dalvebex.panda.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.DateUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.Iterator;

public class PublicPushMessageAdapter extends QuickAdapter<MyPushMsg> {
    private Context context;
    private static final int MARGIN_RIGHT = 80;
    private OnMessageClickListener onMessageClickListener;
    private String title;
    private View cancleView;
    private View deleteView;
    private View removeAllMsgView;
    private View id_layout_bottom_msg_delete_ll;
    private boolean isAllSelect;
    private boolean isShowMoreSelectView;
    private ArrayList<MyPushMsg> myPushMsgs;
    private int messageTotalCount;

    public PublicPushMessageAdapter(Context context, int layoutResId, ArrayList<MyPushMsg> data, OnMessageClickListener onMessageClickListener, int messageTotalCount) {
        super(context, layoutResId, data);
        this.onMessageClickListener = onMessageClickListener;
        // The adapter keeps its own list as myPushMsgs. Removals and selection changes here act
        // directly on that list and are then shown through notify calls.
        this.myPushMsgs = (ArrayList<MyPushMsg>) this.data;
        this.context = context;
        this.messageTotalCount = messageTotalCount;
        init();
    }

    public PublicPushMessageAdapter(String title, Context context, int layoutResId, ArrayList<MyPushMsg> data, OnMessageClickListener onMessageClickListener, int messageTotalCount) {
        super(context, layoutResId, data);
        this.onMessageClickListener = onMessageClickListener;
        this.myPushMsgs = (ArrayList<MyPushMsg>) this.data;
        this.context = context;
        this.messageTotalCount = messageTotalCount;
        this.title = title;
        init();
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final MyPushMsg item) {
        L.i(TAG, "--->>>item:" + item.getId() + ",select:" + item.is_selector());
        /**
         * 头像和名字布局
         */
        setHeadAndNameView(helper, item);
        /**
         * 未读图标
         */
        setImgUnReadView(helper, item);

        /**
         * 创建时间
         */
        setCreateTime(helper, item);

        /**
         * 图片
         */
        setImage(helper, item);
        /**
         * 图片标题
         */
        setImageTitle(helper, item);
        /**
         * 内容
         */
        setContent(helper, item);
        /**
         * 链接标题
         */
        setLinkTitle(helper, item);
        /**
         * 链接头像
         */
        setHeadImageView(helper, item);
        /**
         * 提醒
         */
        setAlert(helper, item);
        /**
         * 是否需要删除
         */
        setDeleteMsgListener(helper, item);
        /**
         * 监听操作
         */
        setListener(helper, item);
    }

    private void setHeadAndNameView(BaseAdapterHelper helper, MyPushMsg item) {
        L.i(TAG, "--->>>item:" + JSON.toJSONString(item));
        String uid = item.getUid();
        // messages from this system account show no head and name
        if (!TextUtils.isEmpty(uid) && Integer.parseInt(uid) == Config.UID_XIAOMI) {
            helper.getView(R.id.ll_head_and_name).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_head_and_name).setVisibility(View.VISIBLE);
        }
    }

    private void setImgUnReadView(BaseAdapterHelper helper, MyPushMsg item) {
        L.i(TAG, "--->>>item:" + JSON.toJSONString(item));
        if (item.getState() == 0) {
            helper.getView(R.id.img_unread).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.img_unread).setVisibility(View.GONE);
        }
    }

    private void setCreateTime(BaseAdapterHelper helper, MyPushMsg item) {
        helper.setText(R.id.time_tv, DateUtils.getCalculateTime(item.getCreate_ts()));
    }

    private void setImage(BaseAdapterHelper helper, MyPushMsg item) {
        String img_url = item.getImg_url();
        if (!TextUtils.isEmpty(img_url)) {
            helper.setImageUrl(R.id.content_iv, img_url);
            helper.getView(R.id.content_iv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.content_iv).setVisibility(View.GONE);
        }
    }

    private void setImageTitle(BaseAdapterHelper helper, MyPushMsg item) {
        FaceTextView iv_title_tv = helper.getView(R.id.iv_title_tv);
        String img_title = item.getImg_title();
        SpannableStringBuilder img_titleSpannableStringBuilder = item.getImg_titleSpannableStringBuilder();
        // The prebuilt spannable title wins over the plain img_title, and the adapter-wide title
        // is the last fallback. The view is hidden only when all three are empty.
        if (!TextUtils.isEmpty(img_titleSpannableStringBuilder)) {
            iv_title_tv.setText(img_titleSpannableStringBuilder);
            iv_title_tv.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(img_title)) {
            iv_title_tv.setText(img_title);
            iv_title_tv.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(title)) {
            iv_title_tv.setText(title);
            iv_title_tv.setVisibility(View.VISIBLE);
        } else {
            iv_title_tv.setVisibility(View.GONE);
        }
    }

    private void setContent(BaseAdapterHelper helper, MyPushMsg item) {
        FaceTextView faceTextView = helper.getView(R.id.content_tv);
        String content = item.getContent();
        SpannableStringBuilder contentSpannableStringBuilder = item.getContentSpannableStringBuilder();
        // The spannable content wins over plain content. Plain content goes through FaceTextView
        // with the "2" argument.
        if (!TextUtils.isEmpty(contentSpannableStringBuilder)) {
            faceTextView.setText(contentSpannableStringBuilder);
            faceTextView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(content)) {
            faceTextView.setText(content, "2");
            faceTextView.setVisibility(View.VISIBLE);
        } else {
            faceTextView.setVisibility(View.GONE);
        }
        // Messages that have an image clamp the content to two lines with an ellipsis. Without an
        // image the text is unlimited. Both branches set both properties so that a recycled row
        // does not keep the other state.
        if (!TextUtils.isEmpty(item.getImg_url())) {
            faceTextView.setMaxLines(2);
            faceTextView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            faceTextView.setEllipsize(null);
            faceTextView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    private void setLinkTitle(BaseAdapterHelper helper, MyPushMsg item) {
        String link_title = item.getLink_title();
        if (!TextUtils.isEmpty(link_title)) {
            helper.setText(R.id.click_tv, link_title);
            helper.getView(R.id.ll_look_info).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_look_info).setVisibility(View.GONE);
        }
    }

    private void setHeadImageView(BaseAdapterHelper helper, final MyPushMsg item) {
        String head_url = item.getHead_url();
        // When there is no head_url, the head image is hidden and its click listener removed, so
        // a recycled row does not keep the previous item's head image and its listener.
        if (!TextUtils.isEmpty(head_url)) {
            GlideImageLoaderUtils.circlePandaImageLoader(context, head_url, (ImageView) helper.getView(R.id.id_head_iv));
            helper.getView(R.id.id_head_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.id_head_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In multi-select mode, tapping the head image toggles selection instead of
                    // opening the profile, the same as the row click does.
                    if (isShowMoreSelectView) {
                        selectItem(item);
                    } else {
                        JumpToInformationActivity(item);
                    }
                }
            });
        } else {
            helper.getView(R.id.id_head_iv).setVisibility(View.GONE);
            helper.getView(R.id.id_head_iv).setOnClickListener(null);
        }
    }

    /**
     * A message with no uid opens nothing.
     */
    protected void JumpToInformationActivity(MyPushMsg msg) {
        String uid = msg.getUid();
        if (!TextUtils.isEmpty(uid)) {
            Utils.startPersonInformationActivity(context, uid);
        }
    }

    private void setAlert(BaseAdapterHelper helper, MyPushMsg item) {
        String alert = item.getAlert();
        if (!TextUtils.isEmpty(alert)) {
            ((TextView) helper.getView(R.id.id_alert_tv)).setText(Html.fromHtml(alert));
            helper.getView(R.id.id_alert_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.id_alert_tv).setVisibility(View.GONE);
        }
    }

    private void setListener(BaseAdapterHelper helper, final MyPushMsg item) {
        helper.getView(R.id.id_background_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowMoreSelectView) {
                    selectItem(item);
                } else {
                    if (onMessageClickListener != null) {
                        onMessageClickListener.onMessageClick(item);
                        // The item is marked read (state 1) only when a listener handles the
                        // click. The unread dot updates on the next bind, because no notify is
                        // issued here.
                        item.setState(1);
                    }
                }
            }
        });
        ((LinearLayout) helper.getView(R.id.id_background_ll)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The bar is shown first, which clears all selections, and the pressed item is
                // toggled after that, so it ends up as the only one selected.
                setBottomViewVisible(true);
                selectItem(item);
                return true;
            }
        });
    }

    private void init() {
        // The context must be an Activity whose layout contains the bottom delete bar. Otherwise
        // the cast fails or the views are null, and the listener setup below throws.
        id_layout_bottom_msg_delete_ll = ((Activity) context).findViewById(R.id.id_layout_bottom_msg_delete_ll);
        cancleView = id_layout_bottom_msg_delete_ll.findViewById(R.id.id_msg_delete_cancle_select_tv);
        deleteView = id_layout_bottom_msg_delete_ll.findViewById(R.id.id_msg_delete_select_tv);
        removeAllMsgView = id_layout_bottom_msg_delete_ll.findViewById(R.id.id_msg_delete_all_select_ll);
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBottomView();
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This list always holds the checked items, whatever isAllSelect says. Its size
                // decides whether the confirm dialog appears, so with all-select on and every item
                // unchecked, the toast shows instead.
                final ArrayList<MyPushMsg> adapterDeletePushMsgs = getSelectNeedDeleteMsgs();
                if (adapterDeletePushMsgs != null && adapterDeletePushMsgs.size() > 0) {
                    CommonDialogEntity entity = new CommonDialogEntity();
                    entity.setContext(context);
                    entity.setContentStr("确定删除选中的消息吗？");
                    entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                        @Override
                        public void confirmClick() {
                            deleteMessage(adapterDeletePushMsgs);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                    new CommonDialogFactory(entity).createDialog().show();
                } else {
                    ToastUtil.makeText(context, "请选择需要删除的消息", Toast.LENGTH_SHORT).show();
                }
            }
        });

        removeAllMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogEntity entity = new CommonDialogEntity();
                entity.setContext(context);
                entity.setContentStr("确定清空本页面所有消息内容？");
                entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                    @Override
                    public void confirmClick() {
                        if (onMessageClickListener != null) {
                            // A shallow clone is handed to the listener because clear() runs right
                            // after and empties the adapter's own list. Without the copy, the
                            // callback would receive an empty list. The elements are still the
                            // same objects.
                            ArrayList<MyPushMsg> pushMsgs1 = (ArrayList<MyPushMsg>) myPushMsgs.clone();
                            onMessageClickListener.onCleanAllMsg(pushMsgs1);
                            // The reset must come before clear(), since it iterates myPushMsgs to
                            // clear the selection flags.
                            resetBottomView();
                            // This only runs when a listener is set. With no listener, confirming
                            // does nothing and the bottom bar stays open.
                            clear();
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
                new CommonDialogFactory(entity).createDialog().show();
            }
        });
    }

    private void deleteMessage(final ArrayList<MyPushMsg> adapterDeletePushMsgs) {
        if (onMessageClickListener != null) {
            /**
             * 所有全选还是单个选择
             */
            ArrayList<MyPushMsg> pushMsgs = getDeletePushMsgs();
            // pushMsgs is derived from the selection state for the server request, while
            // adapterDeletePushMsgs holds the exact items to drop from this adapter. The bar is
            // reset whether or not a listener is set.
            onMessageClickListener.onMessageDeleteOperation(pushMsgs,adapterDeletePushMsgs,isAllSelect);
        }
        resetBottomView();
    }

    private ArrayList<MyPushMsg> getDeletePushMsgs() {
        ArrayList<MyPushMsg> pushMsgs = new ArrayList<MyPushMsg>();
        for (MyPushMsg myPushMsg : myPushMsgs) {
            boolean isOK = myPushMsg.is_selector();
            L.i(TAG, "--->>>getDeletePushMsgs isAllSelect:" + isAllSelect + ",isOK:" + isOK);
            // With isAllSelect true, the list holds the unselected messages, the ones excluded
            // from an all-select delete; otherwise it holds the selected ones. So the same list
            // means opposite things depending on the flag, and the receiver of
            // onMessageDeleteOperation must read it together with isAllSelect.
            if (isAllSelect) {
                if (!isOK) {
                    pushMsgs.add(myPushMsg);
                }
            } else {
                if (isOK) {
                    pushMsgs.add(myPushMsg);
                }
            }
        }
        return pushMsgs;
    }

    public void deleteAdapterData(ArrayList<MyPushMsg> adapterDeletePushMsgs) {
        for (MyPushMsg myPushMsg : adapterDeletePushMsgs) {
            // Removal uses MyPushMsg equality, so the objects passed in must match by equals,
            // normally the same instances that were returned by getSelectNeedDeleteMsgs.
            myPushMsgs.remove(myPushMsg);
        }
        notifyDataSetChangedNew();
    }

    private ArrayList<MyPushMsg> getSelectNeedDeleteMsgs() {
        ArrayList<MyPushMsg> pushMsgs = new ArrayList<MyPushMsg>();
        Iterator<MyPushMsg> iterator = myPushMsgs.iterator();
        while (iterator.hasNext()) {
            MyPushMsg msg = iterator.next();
            if (msg.is_selector()) {
                pushMsgs.add(msg);
            }
        }
        return pushMsgs;
    }

    public String getDBDeleteMsgIdStrs(ArrayList<MyPushMsg> pushMsgs) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < pushMsgs.size(); i++) {
            stringBuilder.append("" + pushMsgs.get(i).getId());
            // A "|" goes only between ids, never trailing. For example, ids 3, 7 and 9 give
            // "3|7|9", one id gives "3", and an empty list gives "".
            if (i < pushMsgs.size() - 1 && pushMsgs.size() > 1) {
                stringBuilder.append("|");
            }
        }
        String str = stringBuilder.toString();
        L.i(TAG, "--->>>getDeleteMsgIdStrs str:" + str);
        return str;
    }

    private void setDeleteMsgListener(BaseAdapterHelper helper, final MyPushMsg item) {
        CheckBox cb_msg_item = helper.getView(R.id.cb_msg_item);
        boolean isSelected = item.is_selector();
        L.i(TAG, "--->>>setDeleteMsgListener b:" + isSelected+"id:"+item.getId());
        cb_msg_item.setChecked(isSelected);
        // The checkbox is visible only in multi-select mode. Its checked state is always
        // re-applied from the item, so recycled rows show the right selection.
        if (isShowMoreSelectView) {
            cb_msg_item.setVisibility(View.VISIBLE);
        } else {
            cb_msg_item.setVisibility(View.GONE);
        }
        cb_msg_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(item);
            }
        });
    }

    public void setAllSelectOperation(boolean isAllSelect, boolean canNeedModifyOtherItem) {
        this.isAllSelect = isAllSelect;
        // When canNeedModifyOtherItem is false, only the flag is stored and the items' checkboxes
        // are left as they are. This is used to record the mode without overwriting individual
        // choices.
        if (canNeedModifyOtherItem) {
            if (myPushMsgs != null && myPushMsgs.size() > 0) {
                for (MyPushMsg myPushMsg : myPushMsgs) {
                    if (isAllSelect) {
                        myPushMsg.setIs_selector(true);
                    } else {
                        myPushMsg.setIs_selector(false);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    private void selectItem(MyPushMsg item) {
        // This toggles the item and re-binds every row so the checkboxes reflect the new state.
        item.setIs_selector(!item.is_selector());
        notifyDataSetChanged();
    }

    public void isShowMoreSelectView(boolean isShowMoreSelectView) {
        if (myPushMsgs != null && myPushMsgs.size() > 0) {
                L.i(TAG, "--->>>myPushMsgs:" + myPushMsgs.size());
                // This only ever opens the bar. If it is already visible the call does nothing, so
                // passing false here does not hide it.
                if (id_layout_bottom_msg_delete_ll.getVisibility() != View.VISIBLE) {
                    setBottomViewVisible(isShowMoreSelectView);
                }
        } else {
            String str = context.getResources().getString(R.string.str_msg_empty);
            ToastUtil.makeText(context, str, Toast.LENGTH_LONG).show();
        }
    }

    public boolean isNeedLoadMore(ArrayList<MyPushMsg> myPushMsgs2) {
        // This returns true when fewer than 10 messages arrived, which presumably means a short
        // page. The caller decides what to do with that.
        if (myPushMsgs2.size() < 10) {
            return true;
        } else {
            return false;
        }
    }

    private void resetBottomView() {
        setBottomViewVisible(false);
    }

    private void setBottomViewVisible(boolean isVible) {
        if (isVible) {
            id_layout_bottom_msg_delete_ll.setVisibility(View.VISIBLE);
        } else {
            id_layout_bottom_msg_delete_ll.setVisibility(View.GONE);
        }
        // Every show or hide drops all per-item selection. A long press therefore starts from a
        // clean state, and selectItem then checks only the pressed item.
        isShowMoreSelectView = isVible;
        Iterator<MyPushMsg> iterator = myPushMsgs.iterator();
        while (iterator.hasNext()) {
            MyPushMsg msg = iterator.next();
            msg.setIs_selector(false);
        }
        notifyDataSetChanged();

        if (onMessageClickListener != null) {
            onMessageClickListener.onBottomSelectDeleteViewShowState(isVible);
        }
    }

    public static void setListViewHeight(boolean isDeleteBarShown, Activity ctx, ListView id_msg_push_lv) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) id_msg_push_lv.getLayoutParams();
        if (isDeleteBarShown) {
            // Reserves 50dp below the list so the bottom delete bar does not cover the last rows.
            // A margin of 0 removes the space again.
            layoutParams.bottomMargin = AndroidUtil.dip2px(ctx, 50);
        } else {
            layoutParams.bottomMargin = AndroidUtil.dip2px(ctx, 0);
        }
        id_msg_push_lv.setLayoutParams(layoutParams);
    }

    public interface OnMessageClickListener {
        public void onMessageClick(MyPushMsg item);

        /**
         * 删除操作
         * @param pushMsgs 通过选择状态解析获取到的要请求服务器的数据集合
         * @param deletePushMsgs 适配器数据集合
         * @param isAllSelect
         */
        public void onMessageDeleteOperation(ArrayList<MyPushMsg> pushMsgs, ArrayList<MyPushMsg> deletePushMsgs, boolean isAllSelect);

        public void onCleanAllMsg(ArrayList<MyPushMsg> adapterDeletePushMsgs);

        public void onBottomSelectDeleteViewShowState(boolean isShow);
    }
}
