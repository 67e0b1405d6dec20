/*
 * Shows a pop-up panel for reporting a road condition: a grid of condition types, a close button,
 * an illegal-report entry, and photo and no-photo report actions. The constructor looks up the
 * views in the supplied layout, wires the click listeners, then fills the grid through an inner
 * QuickAdapter subclass. The int field type is shared state: it is written while the list is built
 * and again whenever a grid cell is tapped. The photo and no-photo actions hand its current value
 * to the ClickTakePic callback. Tapping a cell reveals the confirmation panel only when
 * AMapLocationUtils reports a GPS fix; otherwise a no-GPS dialog appears.
 */
package com.dj.zigonglanternfestival.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ClickIllegalReport;
import com.dj.zigonglanternfestival.info.ClickTakePic;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.ReportInfoEntify;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.views.DashedImagView_To_Report;

import java.util.ArrayList;
import java.util.List;

public class PopWindowReport extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = PopWindowReport.class.getSimpleName();
    private LinearLayout linear_photo_queren;
    private LinearLayout relative_report_photo;
    private LinearLayout relative_report_sure;
    private ImageView imgClose;
    protected LinearLayout diareport_ll_illegal_report;
    protected DashedImagView_To_Report id_line_view;
    private GridView id_my_update_gv;
    private Context cx;
    /**
     * Codes below 10 are used when isYYPDUpdate is false and codes 11 to 18 when it is true,
     * except that getReportInfoEntifies uses 5, 14, 15, 16 and 17 in both modes.
     */
    public static final int TYPE_LKQP = 0;//拦卡强拍
    public static final int TYPE_YD = 1;//拥堵，
    public static final int TYPE_SG = 2;//事故
    public static final int TYPE_CSG = 3;//施工
    public static final int TYPE_GZ = 5;//故障

    public static final int TYPE_YYPD_YD = 11;//拥堵，
    public static final int TYPE_YYPD_SG = 12;//事故
    public static final int TYPE_YYPD_CSG = 13;//施工
    public static final int TYPE_YYPD_LZ = 14;//路障
    public static final int TYPE_YYPD_DW = 15;//大雾
    public static final int TYPE_YYPD_JS = 16;//积水
    public static final int TYPE_YYPD_BX = 17;//冰雪
    public static final int TYPE_YYPD_HP = 18;//滑坡

    /**
     * Starts as TYPE_YD but is overwritten during setAdapter, so after construction it holds
     * TYPE_YYPD_DW (15), the last entry's type, until a grid cell is tapped.
     */
    private int type = TYPE_YD;
    private ClickTakePic clickTakePic;
    private ClickIllegalReport clickillegalReport;
    /**
     * Set only by the five-argument constructor, and it must be set before setAdapter runs because
     * getReportInfoEntifies reads it to pick the codes for 拥堵, 事故 and 施工.
     */
    private boolean isYYPDUpdate = false;

    /**
     * @param context         拥有此控件的Activity
     * @param clickTakePic    用于通知activity 转向照相界面
     */
    public PopWindowReport(Context context, View view, ClickTakePic clickTakePic, ClickIllegalReport clickillegalReport) {
        // Width matches the parent and height wraps the content; a background drawable is set
        // because PopupWindow relies on one to handle outside touches and the back key on older
        // Android versions.
        super(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.clickTakePic = clickTakePic;
        this.clickillegalReport = clickillegalReport;
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Order matters: initView must run first, since initLisetener and setAdapter dereference
        // the views it looks up.
        initView(view);
        initLisetener();
        setAdapter();
    }

    /**
     * Same setup as the four-argument constructor, but it stores isYYPDUpdate before setAdapter so
     * the grid uses codes 11, 12 and 13 for congestion, accident and construction.
     */
    public PopWindowReport(Context context, View view, ClickTakePic clickTakePic, ClickIllegalReport clickillegalReport, boolean isYYPDUpdate) {
        super(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.clickTakePic = clickTakePic;
        this.clickillegalReport = clickillegalReport;
        this.isYYPDUpdate = isYYPDUpdate;
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        initView(view);
        initLisetener();
        setAdapter();
    }

    /**
     * Grid clicks are routed to this popup's onItemClick, which keeps the adapter selection and
     * the type field in step.
     */
    private void setAdapter() {
        ArrayList<ReportInfoEntify> reportInfoEntifies = getReportInfoEntifies();
        reportAdapter = new ReportAdapter(context, R.layout.item_report, reportInfoEntifies);
        id_my_update_gv.setAdapter(reportAdapter);
        id_my_update_gv.setOnItemClickListener(this);

    }

    // Also updates the current type field with each entry's type as the list is built
    private ArrayList<ReportInfoEntify> getReportInfoEntifies() {
        // With isYYPDUpdate false the eight entries get types 1, 5, 2, 14, 3, 16, 17, 15; with it
        // true they get 11, 5, 12, 14, 13, 16, 17, 15. List order is grid order, so position 0 is
        // 拥堵.
        ArrayList<ReportInfoEntify> reportInfoEntifies = new ArrayList<>();
        ReportInfoEntify reportInfoEntify = new ReportInfoEntify();
        reportInfoEntify.setTitle("拥堵");
        if (!isYYPDUpdate) {
            type = TYPE_YD;
        } else {
            type = TYPE_YYPD_YD;
        }
        reportInfoEntify.setType(type);
        reportInfoEntify.setLocal_icon(R.drawable.selector_update_congetion);
        reportInfoEntifies.add(reportInfoEntify);


        ReportInfoEntify reportInfoEntify2 = new ReportInfoEntify();
        reportInfoEntify2.setTitle("故障");
        type = TYPE_GZ;
        reportInfoEntify2.setType(TYPE_GZ);
        reportInfoEntify2.setLocal_icon(R.drawable.selector_update_fault);
        reportInfoEntifies.add(reportInfoEntify2);

        ReportInfoEntify reportInfoEntify3 = new ReportInfoEntify();
        reportInfoEntify3.setTitle("事故");
        if (!isYYPDUpdate) {
            type = TYPE_SG;
        } else {
            type = TYPE_YYPD_SG;
        }

        reportInfoEntify3.setType(type);
        reportInfoEntify3.setLocal_icon(R.drawable.selector_update_accident);
        reportInfoEntifies.add(reportInfoEntify3);

        ReportInfoEntify reportInfoEntify4 = new ReportInfoEntify();
        reportInfoEntify4.setTitle("路障");
        type = TYPE_YYPD_LZ;
        reportInfoEntify4.setType(TYPE_YYPD_LZ);
        reportInfoEntify4.setLocal_icon(R.drawable.selector_update_roadblock);
        reportInfoEntifies.add(reportInfoEntify4);

        ReportInfoEntify reportInfoEntify5 = new ReportInfoEntify();
        reportInfoEntify5.setTitle("施工");
        if (!isYYPDUpdate) {
            type = TYPE_CSG;
        } else {
            type = TYPE_YYPD_CSG;
        }

        reportInfoEntify5.setType(type);
        reportInfoEntify5.setLocal_icon(R.drawable.selector_update_construction);
        reportInfoEntifies.add(reportInfoEntify5);

        ReportInfoEntify reportInfoEntify6 = new ReportInfoEntify();
        reportInfoEntify6.setTitle("积水");
        type = TYPE_YYPD_JS;
        reportInfoEntify6.setType(TYPE_YYPD_JS);
        reportInfoEntify6.setLocal_icon(R.drawable.selector_update_ponding);
        reportInfoEntifies.add(reportInfoEntify6);

        ReportInfoEntify reportInfoEntify7 = new ReportInfoEntify();
        reportInfoEntify7.setTitle("冰雪");
        type = TYPE_YYPD_BX;
        reportInfoEntify7.setType(TYPE_YYPD_BX);
        reportInfoEntify7.setLocal_icon(R.drawable.selector_update_snow);
        reportInfoEntifies.add(reportInfoEntify7);


        ReportInfoEntify reportInfoEntify8 = new ReportInfoEntify();
        reportInfoEntify8.setTitle("大雾");
        type = TYPE_YYPD_DW;
        reportInfoEntify8.setType(TYPE_YYPD_DW);
        reportInfoEntify8.setLocal_icon(R.drawable.selector_update_big_fog);
        reportInfoEntifies.add(reportInfoEntify8);

        return reportInfoEntifies;
    }

    /**
     * Assigned from the constructor argument and used both for the adapter and for the no-GPS
     * dialog.
     */
    private Context context;


    /**
     * The casts assume the layout passed to the constructor has these ids with these view types;
     * if an id is absent, findViewById yields null and the listener wiring that follows throws.
     */
    private void initView(View view) {
        linear_photo_queren = (LinearLayout) view.findViewById(R.id.linear_photo_queren);
        relative_report_photo = (LinearLayout) view.findViewById(R.id.relative_report_photo);
        relative_report_sure = (LinearLayout) view.findViewById(R.id.relative_report_sure);
        imgClose = (ImageView) view.findViewById(R.id.diareport_img_close);
        diareport_ll_illegal_report = (LinearLayout) view.findViewById(R.id.diareport_ll_illegal_report);
        id_line_view = (DashedImagView_To_Report) view.findViewById(R.id.id_line_view);
        id_my_update_gv = (GridView) view.findViewById(R.id.id_my_update_gv);
    }

    /**
     * Only these four views get click handlers here; the grid's item clicks are wired separately
     * in setAdapter.
     */
    private void initLisetener() {
        imgClose.setOnClickListener(this);
        diareport_ll_illegal_report.setOnClickListener(this);
        relative_report_photo.setOnClickListener(this);
        relative_report_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The switch handles closing and the illegal-report entry. The photo and no-photo buttons
        // fall to default and are handled by the checks below, so both stages run for every click.
        switch (view.getId()) {
            case R.id.diareport_img_close:
                dismiss();
                break;
            case R.id.diareport_ll_illegal_report:
                dismiss();
                if (clickillegalReport != null){
                    clickillegalReport.onClickIllegalReport();
                }
                break;
            default:
                break;
        }

        //遛卡强拍跳转拍照界面
        if (view.getId() == R.id.relative_report_photo) {
            // Passes the type from the last grid tap, or 15 if no cell has been tapped since
            // construction.
            startTakePhotosActiviaty(this.type);
        } else if (view.getId() == R.id.relative_report_sure) {//无图上报
            L.d("infos", "---> sureReportNoPic type:00  " + this.type);
            sureReportNoPic();
        }
    }

    /**
     * 开始遛卡强拍
     */
    private void startTakePhotosActiviaty(int takePicType) {
        // Dismisses first, then notifies the host; with a null callback the popup simply closes.
        dismiss();
        if (clickTakePic != null) {
            clickTakePic.onClickTakePic(takePicType);
        }
    }

    private void startReport() {
        // With a GPS fix the confirmation panel becomes visible, and nothing in this class sets it
        // back to hidden.
        if (AMapLocationUtils.isGPSLocation()) {
            linear_photo_queren.setVisibility(View.VISIBLE);
        } else {
            showNoGPSDialog();
        }
    }

    /**
     * Shows an informational dialog built by NoCancleButtonDialogFactory. Both click callbacks are
     * empty, so the dialog only informs, and the selected type stays as onItemClick set it.
     */
    private void showNoGPSDialog() {
        NoCancleButtonDialogEntify noCancleButtonDialogEntify = new NoCancleButtonDialogEntify();
        noCancleButtonDialogEntify.setTitleStr("提示");
        noCancleButtonDialogEntify.setContext(context);
        noCancleButtonDialogEntify.setContentStr("对不起，当前位置没有GPS信号，请确保您在室外！");
        noCancleButtonDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {

            }

            @Override
            public void cancelClick() {

            }
        });

        NoCancleButtonDialogFactory noCancleButtonDialogFactory = new NoCancleButtonDialogFactory(noCancleButtonDialogEntify);
        noCancleButtonDialogFactory.createDialog().show();
    }

    /**
     * 无图上报：关闭窗口并通知当前选中的类型
     */
    private void sureReportNoPic() {

        L.d("infos", "---> sureReportNoPic type:11  " + this.type);
        // Dismissal comes before the callback, as in the photo path, and the callback receives the
        // type currently stored.
        dismiss();

        if (clickTakePic != null) {
            L.d("infos", "---> sureReportNoPic type:22  " + this.type);
            clickTakePic.onClickTakeNoPic(this.type);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item comes from the adapter's data, so its type follows the codes set in
        // getReportInfoEntifies; for example, tapping position 2 in the non-YYPD grid sets type to
        // 2 (事故).
        ReportInfoEntify itemAtPosition = (ReportInfoEntify) adapterView.getItemAtPosition(position);
        type = itemAtPosition.getType();
        // The selection is recorded before the refresh so that convert marks the tapped icon as
        // pressed and clears the others; startReport then checks GPS.
        reportAdapter.setSelectedPosition(position);
        reportAdapter.notifyDataSetChangedNew();
        startReport();
        L.i(TAG, "--->>>type:" + type + ",position:" + position);
    }

    private ReportAdapter reportAdapter = null;

    private class ReportAdapter extends QuickAdapter<ReportInfoEntify> {
        /**
         * -1 matches no grid position, so no icon is shown pressed until a cell is tapped.
         */
        private int selectedPosition = -1;

        public ReportAdapter(Context context, int layoutResId, List<ReportInfoEntify> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ReportInfoEntify item) {
            ImageView id_item_report_img_iv =
                    helper.getView(R.id.id_item_report_img_iv);
            id_item_report_img_iv.setBackgroundResource(item.getLocal_icon());
            TextView id_item_report_tv = helper.getView(R.id.id_item_report_tv);
            id_item_report_tv.setText(item.getTitle());
            // Setting the pressed state explicitly on every bind also resets recycled item views
            // that previously showed the selection.
            if (selectedPosition == helper.getPosition()) {
                id_item_report_img_iv.setPressed(true);
            } else {
                id_item_report_img_iv.setPressed(false);
            }
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

}
