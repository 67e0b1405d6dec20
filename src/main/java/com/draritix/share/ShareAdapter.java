/*
 * Binds each ShareListBean to an item_share_list row, choosing the row's label and icon from the
 * bean's numeric platform code.
 */
package com.draritix.share;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.zigonglanternfestival.R;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter<ShareListBean,BaseViewHolder> {
    private List<ShareListBean> mList;
    public ShareAdapter(List data) {
        super(R.layout.item_share_list,data);
        this.mList=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareListBean item) {

        ImageView imgShare=helper.getView(R.id.imgShare);
        TextView txtContent=helper.getView(R.id.txtContent);
        // Code 1 shows the WeChat label and icon, and 2 shows Moments. Any other code sets
        // neither, so the row keeps whatever text and image its layout or a reused view already
        // had.
        if(item.getSharePlatform()== 1){
            txtContent.setText("微信");
            imgShare.setImageResource(R.drawable.ic_share_wechat);
        }else if(item.getSharePlatform()== 2){
            txtContent.setText("朋友圈");
            imgShare.setImageResource(R.drawable.ic_share_friend_circle);
        }

    }


}
