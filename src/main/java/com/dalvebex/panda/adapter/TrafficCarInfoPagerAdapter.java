/*
 * Shows one page per bound vehicle entry in a ViewPager, inflating item_vp_car_info for each page
 * and filling it from a TrafficMainWzcjIcon. An entry with an empty plate shows the add-vehicle
 * area. Otherwise the base-info area shows the plate, brand, points, fine and pending counts, plus
 * a prompt to complete details when the state is "0". Taps go through
 * AdvertisementJump.jumpActivity with one of the entry's GGList targets, and a nested icon grid is
 * bound through TrafficCarInfoGridAdapter. getCount, instantiateItem and getItemPosition all read
 * the list in mData, and replaceAll swaps its contents before asking the pager to refresh.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.entity.TrafficMainWzcjIcon;
import com.dalvebex.panda.entity.TrafficMainWzcjIconItem;

import java.util.List;

/**
 * 绑定车辆信息ViewPager
 */
public class TrafficCarInfoPagerAdapter extends PagerAdapter {
    public String TAG = TrafficCarInfoPagerAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Backing list read by getCount and instantiateItem; it must be non-null before the pager asks
     * for its count, because getCount dereferences it directly.
     */
    private List<TrafficMainWzcjIcon> mData;

    public TrafficCarInfoPagerAdapter(Context context, List<TrafficMainWzcjIcon> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    /***
     * 替换全部数据
     */
    public void replaceAll(List<TrafficMainWzcjIcon> mData) {
        // With no list yet the caller's list is adopted as is; otherwise it is cleared and
        // refilled in place (a null list leaves it empty), so the caller's list must not be the
        // same object as mData or clear() would empty both.
        if (this.mData == null) {
            this.mData = mData;
        } else {
            this.mData.clear();
            if (mData != null) this.mData.addAll(mData);
        }
        // Makes the ViewPager call getItemPosition for each live page, so pages are checked
        // against the new contents.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns the key's index when the list holds it, otherwise -2
        // (PagerAdapter.POSITION_NONE), which tells ViewPager to destroy that page and create it
        // again on the next refresh.
        if (mData.contains(object)) {
            return mData.indexOf(object);
        } else {
            return -2;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page View itself as the key, so an identity comparison
        // matches a page to its key.
        return view == o;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final TrafficMainWzcjIcon trafficMainWzcjIcon = mData.get(position);
        // A null entry still counts as a page; it gets a blank View instead of the inflated
        // layout, and that View is not added to the container.
        if (trafficMainWzcjIcon == null) {
            return new View(mContext);
        }
        // Inflated with no parent and then attached explicitly below, because a PagerAdapter must
        // add the page view to the container itself.
        View rootView = View.inflate(mContext, R.layout.item_vp_car_info, null);
        initView(rootView, trafficMainWzcjIcon);
        container.addView(rootView);
        return rootView;
    }

    private void initView(View rootView, final TrafficMainWzcjIcon trafficMainWzcjIcon) {
        // 添加车辆
        View ll_add = rootView.findViewById(R.id.ll_add_car);
        View iv_add_car = rootView.findViewById(R.id.iv_add_car);
        View tv_add_var = rootView.findViewById(R.id.tv_add_var);

        //基本信息
        View ll_car_base_info = rootView.findViewById(R.id.ll_car_base_info);
        // 车辆完善
        View ll_car_impeccable = rootView.findViewById(R.id.ll_car_impeccable);

        // 车号牌
        TextView tv_hphm = (TextView) rootView.findViewById(R.id.tv_hphm);
        View iv_edit_car_img = rootView.findViewById(R.id.iv_edit_car_img);
        // 车品牌
        TextView tv_brand_name = (TextView) rootView.findViewById(R.id.tv_brand_name);

        // 扣分
        TextView tv_kf = (TextView) rootView.findViewById(R.id.tv_kf);
        // 罚款
        TextView tv_fk = (TextView) rootView.findViewById(R.id.tv_fk);
        // 待处理
        TextView tv_dcl = (TextView) rootView.findViewById(R.id.tv_dcl);
        //查违章
        View bt_check_illegal = rootView.findViewById(R.id.bt_check_illegal);


        // 没有添加车，可添加车
        if (trafficMainWzcjIcon.getClhp() == null || trafficMainWzcjIcon.getClhp().equals("")) {
            // A null or empty plate number selects the add-vehicle layout and hides the base-info
            // block; the three add-vehicle views share one listener that opens the entry's change
            // link.
            ll_add.setVisibility(View.VISIBLE);
            ll_car_base_info.setVisibility(View.GONE);
            View.OnClickListener onAddCarClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from reading the target or jumping is caught and only printed,
                    // so a failed jump does not propagate out of the click.
                    try {
                        GGList changeHref = trafficMainWzcjIcon.getChangeHref();
                        AdvertisementJump.jumpActivity(mContext, null, changeHref);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ll_add.setOnClickListener(onAddCarClickListener);
            iv_add_car.setOnClickListener(onAddCarClickListener);
            tv_add_var.setOnClickListener(onAddCarClickListener);

        } else {
            // 有车
            ll_add.setVisibility(View.GONE);
            ll_car_base_info.setVisibility(View.VISIBLE);
            // 是否显示完善车辆信息
            if (trafficMainWzcjIcon.getState() != null && trafficMainWzcjIcon.getState().equals("0")) {
                // State "0" marks an incomplete vehicle: the completion prompt is shown and opens
                // the same change link as the add-vehicle views.
                ll_car_impeccable.setVisibility(View.VISIBLE);
                ll_car_impeccable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            GGList changeHref = trafficMainWzcjIcon.getChangeHref();
                            AdvertisementJump.jumpActivity(mContext, null, changeHref);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Any other state, including null, hides the completion prompt.
                ll_car_impeccable.setVisibility(View.GONE);
            }


            // The plate text is a plain concatenation of getClsf() and getClhp(); for example, "A"
            // and "123" display as "A123".
            tv_hphm.setText(trafficMainWzcjIcon.getClsf() + trafficMainWzcjIcon.getClhp());
            tv_brand_name.setText(trafficMainWzcjIcon.getCarBrandName());
            tv_kf.setText(trafficMainWzcjIcon.getKf());
            tv_fk.setText(trafficMainWzcjIcon.getFk());
            tv_dcl.setText(trafficMainWzcjIcon.getDcl());
            //编辑车辆图片
            iv_edit_car_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Editing the vehicle image leads to the same change link as the completion
                    // prompt.
                    try {
                        GGList changeHref = trafficMainWzcjIcon.getChangeHref();
                        AdvertisementJump.jumpActivity(mContext, null, changeHref);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //查违章
            View.OnClickListener onCheckIllegalListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read again at tap time. An incomplete vehicle gets a dialog
                    // whose confirm button opens the change link, and only other states open the
                    // violation query target.
                    if (trafficMainWzcjIcon.getState()!=null && trafficMainWzcjIcon.getState().equals("0")) {
                        showNoCancleDialog("提示", "请完善车辆信息后再来查询", "完善信息", trafficMainWzcjIcon.getChangeHref());
                        return;
                    }else {
                        //绑定车的查询页面
                        try {
                            GGList wzListHref = trafficMainWzcjIcon.getWzListHref();
                            AdvertisementJump.jumpActivity(mContext, null, wzListHref);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            bt_check_illegal.setOnClickListener(onCheckIllegalListener);
            // The whole base-info area shares the check-violations listener, so a tap anywhere in
            // it acts like the button.
            ll_car_base_info.setOnClickListener(onCheckIllegalListener);//点击车辆信息区也相应点击事件


        }

        // 设置图标列表
        GridView gv_car_info_gridview = (GridView) rootView.findViewById(R.id.gv_car_info_gridview);
        // The icon grid is bound after both branches, so add-vehicle pages show the icons too.
        setHeaderGridView(gv_car_info_gridview, trafficMainWzcjIcon.getIconList());
        gv_car_info_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes the same icon list that was passed to the grid adapter;
                    // an out-of-range index or a null list is caught with the other jump errors.
                    GGList htInfo = trafficMainWzcjIcon.getIconList().get(position).getHtInfo();
                    AdvertisementJump.jumpActivity(mContext, null, htInfo);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned as the key.
        container.removeView((View) object);

    }

    public void setHeaderGridView(GridView recommendationsGrid, List<TrafficMainWzcjIconItem> data) {
        // A new grid adapter is created each time a page is built, so the grid reflects the entry
        // for that page.
        TrafficCarInfoGridAdapter adapter = new TrafficCarInfoGridAdapter(this.mContext, data);
        recommendationsGrid.setAdapter(adapter);
    }

    /**
     * Builds a dialog with a title, a message and a single confirm label; confirm jumps to the
     * given target and cancel does nothing.
     */
    private void showNoCancleDialog(String title, String msgStr, String yesStr, final GGList ggList) {
        CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
        commonDialogEntity.setTitleStr(title);//设置标题
        commonDialogEntity.setContentStr(msgStr);//设置提示内容
        commonDialogEntity.setYesStr(yesStr);//设置按钮文字
        commonDialogEntity.setContext(mContext);//设置上下文对象
        commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                try {
                    AdvertisementJump.jumpActivity(mContext, null, ggList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancelClick() {
            }
        });
        // The dialog is shown right away, using the context stored in the entity.
        new CommonDialogFactory(commonDialogEntity).createDialog().show();
    }
}
