/*
 * Binds a list of channel entities into a RecyclerView and picks each row's layout from the
 * entity's own view_type. List and grid codes get detailed holders, and any other code gets a
 * holder whose root is hidden. The list and grid binders fill the same kinds of views from the
 * entity's fields: picture through the Glide helper, name, remark, follower count, tag badge, live
 * and preview markers, and lock icon. They send taps to the list or grid method of
 * LRecyclerViewClickItemListener. The adapter keeps the caller's list object, and addData and
 * clearData change it without notifying RecyclerView.
 */
package com.yb.zigonglanternfestival.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.EachChatChannelListEntity;
import com.dj.zigonglanternfestival.itemdelagate.CharChannelItemDelagate;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;

import java.util.List;

public class LRecyclerViewCommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This is the caller's list itself, not a copy. Changes made through addData, clearData or by
     * the caller appear at the next count or bind.
     */
    private List<EachChatChannelListEntity.LBEntity> mGGLists;
    private LayoutInflater mLayoutInflater;
    /**
     * Must be set before rows bind. Binding attaches a click handler only when this is non-null,
     * and a recycled row keeps the handler it already had.
     */
    public LRecyclerViewClickItemListener mItemListener;

    public LRecyclerViewCommonAdapter(Context context, List<EachChatChannelListEntity.LBEntity> tabList) {
        mGGLists = tabList;
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Logs every holder creation with its view type under the tag "infos".
        Log.w("infos", "---> yb viewType " + viewType);
        // viewType comes from getItemViewType, that is, the entity's view_type: 1 builds a list
        // row, 2 builds a grid row, and 3 or any other value falls through to the fallback row.
        if (viewType == LRecyclerViewType.COMMON_LIST_TYPE) {
            return new CommonListViewHolder(mLayoutInflater.inflate(R.layout.lrecycler_view_common_list_item, parent, false));
        } else if (viewType == LRecyclerViewType.COMMON_GRID_TYPE) {
            return new CommonGridViewHolder(mLayoutInflater.inflate(R.layout.lrecycler_view_common_grid_item, parent, false));
        }

        return new CommonViewHolder(mLayoutInflater.inflate(R.layout.lrecycler_view_common_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type again. This works because
        // onCreateViewHolder built the holder from the same view_type.
        if (holder instanceof CommonListViewHolder) {
            dealListView(holder, position);
        } else if (holder instanceof CommonGridViewHolder) {
            dealGridView(holder, position);
        } else {
            dealCommonView(holder);
        }
    }


    @Override
    public int getItemCount() {
        // Each entity is exactly one row; there are no header or footer offsets.
        return mGGLists.size();
    }

    private void dealListView(RecyclerView.ViewHolder holder, int position) {

        // Final so that the click handler captures the entity of this row.
        final EachChatChannelListEntity.LBEntity item = mGGLists.get(position);

        CommonListViewHolder commonListViewHolder = (CommonListViewHolder) holder;

        GlideImageLoaderUtils.longPandaimageColorLoader(context, item.getTb(), commonListViewHolder.image_channel_pic);

        // The name is always rewritten, even to "", so a recycled row never shows the previous
        // entity's name.
        if (!TextUtils.isEmpty(item.getMc())) {
            commonListViewHolder.text_channel_name.setText(item.getMc());
        } else {
            commonListViewHolder.text_channel_name.setText("");
        }

        if (!TextUtils.isEmpty(item.getSm())) {
            commonListViewHolder.text_channel_remark.setVisibility(View.VISIBLE);
            commonListViewHolder.text_channel_remark.setText(item.getSm());
        } else {
            commonListViewHolder.text_channel_remark.setVisibility(View.GONE);
        }

        // In list mode the follower count is formatted by CharChannelItemDelagate.getGzrs. Grid
        // mode uses its own "人" suffix instead.
        if (!TextUtils.isEmpty(item.getGzzs())) {
            commonListViewHolder.text_channel_people.setVisibility(View.VISIBLE);
            commonListViewHolder.text_channel_people.setText(CharChannelItemDelagate.getGzrs(item.getGzzs()));
        } else {
            commonListViewHolder.text_channel_people.setVisibility(View.GONE);
        }

        ImageView image_tag = commonListViewHolder.image_tag;
        // bq must be numeric text, since Integer.parseInt throws NumberFormatException otherwise.
        // Values 1 to 4 each pick one badge drawable.
        if (!TextUtils.isEmpty(item.getBq())) {
            image_tag.setVisibility(View.VISIBLE);
            int bq = Integer.parseInt(item.getBq());
            switch (bq) {
                case 1: // 新频道
                    image_tag.setImageResource(R.drawable.mark_new);
                    break;
                case 2:  //  热门频道
                    image_tag.setImageResource(R.drawable.mark_hot);
                    break;
                case 3:   // 活动频道
                    image_tag.setImageResource(R.drawable.mark_activity);
                    break;
                case 4:  //  推荐频道
                    image_tag.setImageResource(R.drawable.mark_recommend);
                    break;
            }
        } else {
            commonListViewHolder.image_tag.setVisibility(View.GONE);
        }

        // Trace: room_type "1" with is_live "1" shows both the live icon and the preview label.
        // room_type "2" with is_hot "1" hides the live icon but shows the preview label. An empty
        // room_type follows the same is_hot rule as any value other than "1".
        if (!TextUtils.isEmpty(item.getRoom_type())) {
            if (item.getRoom_type().equals("1")) {
                commonListViewHolder.image_channel_live.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getIs_live()) && item.getIs_live().equals("1")) { // 直播启用中
                    commonListViewHolder.text_preview.setVisibility(View.VISIBLE);
                } else {
                    commonListViewHolder.text_preview.setVisibility(View.GONE);
                }
            } else {
                commonListViewHolder.image_channel_live.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getIs_hot()) && item.getIs_hot().equals("1")) { // 热门 右下标签显示中
                    commonListViewHolder.text_preview.setVisibility(View.VISIBLE);
                } else {
                    commonListViewHolder.text_preview.setVisibility(View.GONE);
                }
            }
        } else {
            commonListViewHolder.image_channel_live.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getIs_hot()) && item.getIs_hot().equals("1")) { // 热门 右下标签显示中
                commonListViewHolder.text_preview.setVisibility(View.VISIBLE);
            } else {
                commonListViewHolder.text_preview.setVisibility(View.GONE);
            }
        }

        ImageView image_channel_lockD = commonListViewHolder.image_channel_lock;
        // The lock icon shows only when sfmm is exactly "1"; an empty value or any other value
        // hides it.
        if (!TextUtils.isEmpty(item.getSfmm())) {
            if (item.getSfmm().equals("1")) { // 是否密码 1 是
                image_channel_lockD.setVisibility(View.VISIBLE);
                image_channel_lockD.setImageResource(R.drawable.icon_pdjm);
            } else {
                image_channel_lockD.setVisibility(View.GONE);
            }
        } else {
            image_channel_lockD.setVisibility(View.GONE);
        }

        // 点击跳转
        if (mItemListener != null) {
            // Taps on list rows go to onClickItemList with the entity bound at this position.
            commonListViewHolder.list_click_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemListener.onClickItemList(item);
                }
            });
        }

    }

    /**
     * Follows the same field rules as dealListView, with three differences. The remark and
     * follower views get text but stay GONE in every branch. Tag codes outside 1 to 4 hide the
     * badge. Taps go to onClickItemGrid.
     */
    private void dealGridView(RecyclerView.ViewHolder holder, int position) {

        final EachChatChannelListEntity.LBEntity item = mGGLists.get(position);

        CommonGridViewHolder commonGridViewHolder = (CommonGridViewHolder) holder;

        GlideImageLoaderUtils.longPandaimageColorLoader(context, item.getTb(), commonGridViewHolder.image_channel_pic);

        if (!TextUtils.isEmpty(item.getMc())) {
            commonGridViewHolder.text_channel_name.setText(item.getMc());
        } else {
            commonGridViewHolder.text_channel_name.setText("");
        }

        if (!TextUtils.isEmpty(item.getSm())) {
            commonGridViewHolder.text_channel_remark.setVisibility(View.GONE);
            commonGridViewHolder.text_channel_remark.setText(item.getSm());
        } else {
            commonGridViewHolder.text_channel_remark.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getGzzs())) {
            commonGridViewHolder.text_channel_people.setVisibility(View.GONE);
            // Example: a gzzs of "120" becomes "120人".
            commonGridViewHolder.text_channel_people.setText(item.getGzzs() + "人");
        } else {
            commonGridViewHolder.text_channel_people.setVisibility(View.GONE);
        }

        // Non-numeric text throws here just as in list mode. A numeric code with no badge falls to
        // default and hides the tag.
        if (!TextUtils.isEmpty(item.getBq())) {
            int bq = Integer.parseInt(item.getBq());
            switch (bq) {
                case 1: // 新频道
                    commonGridViewHolder.image_tag.setVisibility(View.VISIBLE);
                    commonGridViewHolder.image_tag.setImageResource(R.drawable.mark_new);
                    break;
                case 2:  //  热门频道
                    commonGridViewHolder.image_tag.setVisibility(View.VISIBLE);
                    commonGridViewHolder.image_tag.setImageResource(R.drawable.mark_hot);
                    break;
                case 3:   // 活动频道
                    commonGridViewHolder.image_tag.setVisibility(View.VISIBLE);
                    commonGridViewHolder.image_tag.setImageResource(R.drawable.mark_activity);
                    break;
                case 4:  //  推荐频道
                    commonGridViewHolder.image_tag.setVisibility(View.VISIBLE);
                    commonGridViewHolder.image_tag.setImageResource(R.drawable.mark_recommend);
                    break;
                default:
                    commonGridViewHolder.image_tag.setVisibility(View.GONE);
            }
        } else {
            commonGridViewHolder.image_tag.setVisibility(View.GONE);
        }

        // Live icon and preview label follow the same room_type, is_live and is_hot rules as list
        // rows.
        if (!TextUtils.isEmpty(item.getRoom_type())) {
            if (item.getRoom_type().equals("1")) {
                commonGridViewHolder.image_channel_live.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getIs_live()) && item.getIs_live().equals("1")) { // 直播启用中
                    commonGridViewHolder.text_preview.setVisibility(View.VISIBLE);
                } else {
                    commonGridViewHolder.text_preview.setVisibility(View.GONE);
                }
            } else {
                commonGridViewHolder.image_channel_live.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getIs_hot()) && item.getIs_hot().equals("1")) { // 热门 右下标签显示中
                    commonGridViewHolder.text_preview.setVisibility(View.VISIBLE);
                } else {
                    commonGridViewHolder.text_preview.setVisibility(View.GONE);
                }
            }
        } else {
            commonGridViewHolder.image_channel_live.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getIs_hot()) && item.getIs_hot().equals("1")) { // 热门 右下标签显示中
                commonGridViewHolder.text_preview.setVisibility(View.VISIBLE);
            } else {
                commonGridViewHolder.text_preview.setVisibility(View.GONE);
            }
        }

        ImageView image_channel_lockD = commonGridViewHolder.image_channel_lock;
        if (!TextUtils.isEmpty(item.getSfmm())) {
            if (item.getSfmm().equals("1")) { // 是否密码 1 是
                image_channel_lockD.setVisibility(View.VISIBLE);
                image_channel_lockD.setImageResource(R.drawable.icon_pdjm);
            } else {
                image_channel_lockD.setVisibility(View.GONE);
            }
        } else {
            image_channel_lockD.setVisibility(View.GONE);
        }

        // 点击跳转
        if (mItemListener != null) {
            // Grid rows take taps on ll_grid_root_click, whereas list rows use list_click_root.
            commonGridViewHolder.ll_grid_root_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemListener.onClickItemGrid(item);
                }
            });
        }

    }


    /**
     * Fallback rows for an unrecognised view_type bind nothing from the entity and collapse by
     * hiding their root layout.
     */
    private void dealCommonView(RecyclerView.ViewHolder holder) {
        CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
        commonViewHolder.ll_root_common.setVisibility(View.GONE);
    }


    @Override
    public int getItemViewType(int position) {
        // Each entity decides its own layout, so position must be a valid index into mGGLists.
        return mGGLists.get(position).getView_type();
    }

    public void addData(List<EachChatChannelListEntity.LBEntity> tabList) {
        // Appends to the shared list only. The caller must then notify the RecyclerView, for
        // example with notifyItemRangeInserted, because nothing here does.
        mGGLists.addAll(tabList);
    }

    public void setLRecyclerViewClickItemListener(LRecyclerViewClickItemListener listener) {
        // Existing bound rows keep their old handlers until they are bound again.
        mItemListener = listener;
    }

    public void clearData() {
        // Also empties the caller's list, since it is the same object. The RecyclerView needs a
        // change notification afterwards.
        mGGLists.clear();
    }

    /**
     * Holder for the fallback row, caching only its root layout so dealCommonView can hide it.
     */
    class CommonViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_root_common;

        public CommonViewHolder(View itemView) {
            super(itemView);
            ll_root_common = (LinearLayout) itemView.findViewById(R.id.ll_root_common);

        }
    }


    /**
     * Caches the list row's view lookups once per holder, so binding does no findViewById calls.
     */
    class CommonListViewHolder extends RecyclerView.ViewHolder {
        ImageView image_channel_pic;
        LinearLayout ll_hot;
        TextView text_preview;
        ImageView image_tag;
        TextView text_channel_name;
        ImageView image_channel_offic;
        ImageView image_channel_live;
        ImageView image_channel_lock;
        TextView text_channel_people;
        TextView text_channel_remark;
        LinearLayout list_click_root;

        public CommonListViewHolder(View itemView) {
            super(itemView);
            image_channel_pic = (ImageView) itemView.findViewById(R.id.image_channel_pic);
            ll_hot = (LinearLayout) itemView.findViewById(R.id.ll_hot);
            text_preview = (TextView) itemView.findViewById(R.id.text_preview);
            image_tag = (ImageView) itemView.findViewById(R.id.image_tag);
            text_channel_name = (TextView) itemView.findViewById(R.id.text_channel_name);
            image_channel_offic = (ImageView) itemView.findViewById(R.id.image_channel_offic);
            image_channel_live = (ImageView) itemView.findViewById(R.id.image_channel_live);
            image_channel_lock = (ImageView) itemView.findViewById(R.id.image_channel_lock);
            text_channel_people = (TextView) itemView.findViewById(R.id.text_channel_people);
            text_channel_remark = (TextView) itemView.findViewById(R.id.text_channel_remark);
            list_click_root = (LinearLayout) itemView.findViewById(R.id.list_click_root);

        }
    }

    /**
     * Same view set as the list holder, but looked up in the grid layout, with ll_grid_root_click
     * as the tap target.
     */
    class CommonGridViewHolder extends RecyclerView.ViewHolder {
        ImageView image_channel_pic;
        LinearLayout ll_hot;
        TextView text_preview;
        ImageView image_tag;
        TextView text_channel_name;
        ImageView image_channel_offic;
        ImageView image_channel_live;
        ImageView image_channel_lock;
        TextView text_channel_people;
        TextView text_channel_remark;
        LinearLayout ll_grid_root_click;

        public CommonGridViewHolder(View itemView) {
            super(itemView);
            image_channel_pic = (ImageView) itemView.findViewById(R.id.image_channel_pic);
            ll_hot = (LinearLayout) itemView.findViewById(R.id.ll_hot);
            text_preview = (TextView) itemView.findViewById(R.id.text_preview);
            image_tag = (ImageView) itemView.findViewById(R.id.image_tag);
            text_channel_name = (TextView) itemView.findViewById(R.id.text_channel_name);
            image_channel_offic = (ImageView) itemView.findViewById(R.id.image_channel_offic);
            image_channel_live = (ImageView) itemView.findViewById(R.id.image_channel_live);
            image_channel_lock = (ImageView) itemView.findViewById(R.id.image_channel_lock);
            text_channel_people = (TextView) itemView.findViewById(R.id.text_channel_people);
            text_channel_remark = (TextView) itemView.findViewById(R.id.text_channel_remark);
            ll_grid_root_click = (LinearLayout) itemView.findViewById(R.id.ll_grid_root_click);
        }
    }

    /**
     * Separate callbacks let the host handle the same entity differently depending on whether it
     * was tapped in list or grid form.
     */
    public interface LRecyclerViewClickItemListener {
        void onClickItemList(EachChatChannelListEntity.LBEntity lbEntity);

        void onClickItemGrid(EachChatChannelListEntity.LBEntity lbEntity);
    }

}
