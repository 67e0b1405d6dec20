/*
 * Adds a share grid to the base dialog's extra-view area, with two fixed platforms (icon and
 * title) shown through a QuickAdapter, then applies the share style. A click on any platform
 * dismisses the dialog and calls the same confirmClick, whichever platform was picked.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.custom.MyGridView;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.ShareInfoEntity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

/**
 * 频道分享对话框：底部弹出分享平台网格，点击任一平台后关闭并回调确认
 */
public class ChannalShareDialog extends CommonDialog implements AdapterView.OnItemClickListener {

    private ArrayList<ShareInfoEntity> shares;

    public ChannalShareDialog(Context context, CommonDialogShowContentEntity content, AbsCommonDialog.AbsCommonDialogClick cClick) {
        super(context, content, cClick);
        shares = new ArrayList<ShareInfoEntity>();
        shares.add(new ShareInfoEntity(R.drawable.wechats, "微信"));
        shares.add(new ShareInfoEntity(R.drawable.friend_circles, "朋友圈"));
        // The extra-view area is made visible before the grid is added to it.
        id_common_need_add_view_ll.setVisibility(View.VISIBLE);
        View view = getLayoutInflater().inflate(R.layout.layout_share, null);
        MyGridView myGridView = (MyGridView) view.findViewById(R.id.id_share_gv);
        id_common_need_add_view_ll.addView(view);
        // MyGridView grows to the height of all its rows, so the whole grid shows inside the
        // dialog.
        myGridView.setAdapter(new QuickAdapter<ShareInfoEntity>(context, R.layout.item_share, shares) {
            @Override
            protected void convert(BaseAdapterHelper helper, ShareInfoEntity item) {
                ImageView id_head_iv = helper.getView(R.id.id_head_iv);
                // The icon is set as the background, so it stretches to the image view's size.
                id_head_iv.setBackgroundResource(item.getImageResId());
                TextView textView = helper.getView(R.id.id_content_tv);
                textView.setText(item.getTitle());
            }
        });
        myGridView.setOnItemClickListener(this);
        setShareStyle();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the callback runs, so whatever the callback opens appears
        // with this dialog already closed.
        dismiss();
        if (aClick != null) {
            aClick.confirmClick();
        }
    }
}
