/*
 * Builds and shows a bottom sheet for sending a ShareBean to WeChat chat or Moments. newInstance
 * makes a fresh object on each call. builder must run before show: it inflates share_pop_window,
 * fills a four-column grid with one or two platform rows based on the bean's dialog type, and
 * creates the Dialog. Both show and the click handlers rely on that Dialog. Tapping a row stamps a
 * platform name on the bean, hands the bean to ShareUtils, dismisses the sheet, then notifies the
 * optional listener.
 */
package com.draritix.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.zigonglanternfestival.R;
import com.draritix.addition.bean.ShareBean;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    private Context context;
    private Display display;
    private Dialog dialog;
    private TextView tvCancel;
    private List<SheetItem> sheetItemList;
    private boolean showTitle = false;
    private LinearLayout lLayout_content;
    private TextView txt_title;
    private RecyclerView bottomSexRecyclerView;
    private ShareAdapter adapter;

    private static volatile ShareDialog mShareDialoginstance;

    /**
     * Registers the callback run after a platform row is tapped and the share has started; Cancel
     * does not call it. Passing null turns the callback off.
     */
    public void OnShareDialogItemClickListener(OnShareDialogItemClickListener listener) {
        this.listener = listener;
    }

    private OnShareDialogItemClickListener listener;
    public interface OnShareDialogItemClickListener {
        void onShareItemClick();
    }

    /**
     * The context is used both to inflate views and to build ShareUtils, which casts it to
     * Activity, so a non-Activity context fails once a row is tapped.
     */
    private ShareDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Keeps no shared instance; each call returns a new dialog that needs its own builder call.
     */
    public static  ShareDialog newInstance(Context context){
        return  new ShareDialog(context);
    }

    /**
     * name holds a hex colour string such as "#037BFF" for Blue. Because enum constants are
     * shared, setName changes that colour for every user of the constant.
     */
    public static enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Returns this so show can be chained. Calling it again replaces the dialog field, so handlers
     * from an earlier build would then dismiss the newer dialog.
     */
    public ShareDialog builder(ShareBean shareBean) {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.share_pop_window, null);
        TextView txtTitle=view.findViewById(R.id.txtTitle);
        TextView txtContent=view.findViewById(R.id.txtContent);
        RecyclerView shareRecycler=view.findViewById(R.id.shareRecycler);//共享
        shareRecycler.setNestedScrollingEnabled(false);//禁用嵌套滚动

        txtTitle.setText(shareBean.getDialogTitle());//标题
        txtContent.setText(shareBean.getDialogDec());//内容

        /*4 列显示*/
        shareRecycler.setLayoutManager(new GridLayoutManager(context,4));
        List<ShareListBean> list=new ArrayList<>();
        // Type 1 lists only WeChat and 2 lists only Moments. Any other value, such as 0, lists
        // both, with WeChat first.
        int shareType=shareBean.getShareDialogType();
        if(shareType== 1){
            list.add(new ShareListBean(1, "微信"));
        }else if(shareType== 2){
            list.add(new ShareListBean(2, "朋友圈"));
        }else{
            list.add(new ShareListBean(1, "微信"));
            list.add(new ShareListBean(2, "朋友圈"));
        }

        // This local adapter shadows the adapter field, which stays null.
        ShareAdapter adapter =new ShareAdapter(list);
        shareRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Branches on the tapped row's position in the list built above: 0 sets the WeChat
                // platform name and 1 the Moments name. In both cases the share starts before the
                // dialog closes and the listener runs.
                switch (position){
                    case 0:
                        shareBean.setSharePlatform(Wechat.NAME);
                        ShareUtils.newInstance(context).share(shareBean);
                        dialog.dismiss();
                        if(listener!=null){
                            listener.onShareItemClick();
                        }
                        break;
                    case 1:
                        shareBean.setSharePlatform(WechatMoments.NAME);
                        ShareUtils.newInstance(context).share(shareBean);
                        dialog.dismiss();
                        if(listener!=null){
                            listener.onShareItemClick();
                        }
                        break;
                    // Any other position only closes the dialog, without sharing or calling the
                    // listener.
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        // Cancel only dismisses the sheet; it neither shares nor notifies the listener.
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyleHasAnmation);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();

        // Full width with content height, pinned to the bottom-left with zero offsets, so the
        // sheet spans the bottom edge of the screen.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Needs builder to have run first; otherwise dialog is null and this throws
     * NullPointerException.
     */
    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Pairs a label and a SheetItemColor with a callback that receives an item index.
     */
    public class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        public SheetItem(String name, SheetItemColor color,
                         OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }
}
