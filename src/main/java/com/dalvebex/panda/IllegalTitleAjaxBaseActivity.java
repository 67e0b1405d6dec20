/*
 * A base activity that wraps every subclass layout inside a shared header. The header shows a
 * plate or ID number, illegal count, fine, points, the number of bound cars, a subscribe entry, a
 * FAQ entry and a "bind" prompt. setContentView builds the header, finds its views and places the
 * subclass layout below it, so the header views exist before any setter runs. Subclasses then fill
 * the header through setTitleCarData or setTitleDriverData, and a header click opens a web page
 * built from Config.BASEURL and the stored token. The checkBind methods read the binding state and
 * either show the bind prompt or call the registered OnBindSuccessListener.
 */
package com.dalvebex.panda;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.NoBindCarInfo;
import com.jallerel.traffic.punish.MainActivity;
import com.jallerel.traffic.punish.utils.JumpBindActivity;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceCommonJump;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.entity.TitleCarDataEntity;
import com.dalvebex.panda.entity.TitleDriverDataEntity;
import com.dalvebex.panda.helper.CarIllegalUtils;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;

public class IllegalTitleAjaxBaseActivity extends AjaxBaseActivity {
    /**
     * Region of the header layout (below_title_content) that receives the subclass layout in
     * setContentView.
     */
    private ViewGroup childNoData;
    /**
     * Starts GONE in findFatherView and becomes visible only through setTitleNoInfo or
     * setTitleShow; its click listener is replaced by each setTitleCarData or setTitleDriverData
     * call.
     */
    protected View root_number;
    private View id_bind_car_ll;
    private TextView id_bind_car_tv;
    private TextView id_tv_total_point_number;
    private TextView id_tv_driver_info;
    private TextView id_tv_total_illegal_number;
    private TextView id_tv_total_money_number;
    private TextView id_tv_car_number;
    /**
     * Subclasses set this and subscribe_button_name before calling setTitleCarData, which hands
     * both to CarIllegalUtils.setSubscribeOperation.
     */
    protected String subscribe_wap_url;
    protected String subscribe_button_name;
    private TextView id_subscribe_tv;
    protected LinearLayout new_server_channel_lv;
    private TextView empty_text_bind;
    private RelativeLayout problem;
    /**
     * Link used by the FAQ click; null until setProblemViewShow stores one.
     */
    private String rgznWapLink;
    private RelativeLayout title_no_info;

    @Override
    public void setContentView(int layoutResID) {
        // findFatherView must run before childNoData is used below, because it is assigned there.
        ViewGroup fatherView = getFatherView();
        findFatherView(fatherView);
        ViewGroup childDataView = getChildDataView(layoutResID);
        // The loading view is appended as the last child of the subclass layout, not of the
        // header.
        childDataView.addView(mLoadingView);
        // Looked up in the subclass layout, so it is null when that layout has no empty_text_bind
        // view.
        setEmpty_text_bind((TextView) childDataView.findViewById(R.id.empty_text_bind));
        childNoData.addView(childDataView);
        super.setContentViewAddLoadingView(fatherView);
    }

    public TextView getEmpty_text_bind() {
        return empty_text_bind;
    }

    public void setEmpty_text_bind(TextView empty_text_bind) {
        this.empty_text_bind = empty_text_bind;
    }

    private ViewGroup getChildDataView(int layoutResID) {
        LayoutInflater from = LayoutInflater.from(mContext);
        // Inflated with no parent, so the root element's layout parameters are not applied until
        // it is added to a container.
        return (ViewGroup) from.inflate(layoutResID, null);
    }

    private ViewGroup getFatherView() {
        LayoutInflater from = LayoutInflater.from(mContext);
        return (ViewGroup) from.inflate(R.layout.illegal_info_title_layout, null);
    }

    private void findFatherView(ViewGroup fatherView) {
        root_number = fatherView.findViewById(R.id.root_number);
        title_no_info = (RelativeLayout) fatherView.findViewById(R.id.title_no_info);
        root_number.setVisibility(View.GONE);
        childNoData = (ViewGroup) fatherView.findViewById(R.id.below_title_content);
        new_server_channel_lv = (LinearLayout) fatherView.findViewById(R.id.viewpager_linner);
        id_tv_car_number = (TextView) fatherView.findViewById(R.id.id_tv_car_number);
        id_tv_total_illegal_number = (TextView) fatherView.findViewById(R.id.id_tv_add_illegal_number);
        id_tv_total_money_number = (TextView) fatherView.findViewById(R.id.id_tv_add_money_number);
        id_bind_car_tv = (TextView) fatherView.findViewById(R.id.id_bind_car_tv);
        id_tv_total_point_number = (TextView) fatherView.findViewById(R.id.id_tv_add_point_number);
        id_tv_driver_info = (TextView) fatherView.findViewById(R.id.id_tv_car_info);
        id_subscribe_tv = (TextView) fatherView.findViewById(R.id.id_subscribe_tv);
        id_bind_car_ll = fatherView.findViewById(R.id.id_bind_car_ll);
        problem = (RelativeLayout) fatherView.findViewById(R.id.problem);
        // Tries the in-app jump with rgznWapLink first; if that returns false or throws, the fixed
        // FAQ page opens in a web view instead.
        problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = false;
                try {
                    flag = ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, null, rgznWapLink);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (!flag) {
                    BaseWebViewUtils.startBaseWebViewActivity(context, "http://www.faq-site.example/faq_wap.php?id=06", "常见问题", false, null);
                }
            }
        });
        //绑定车辆和驾驶证布局
        initBindView(fatherView);

    }

    protected void setBindCarViewVisible(int visibility) {
        // Tolerates a header layout where id_bind_car_ll is not found.
        if (id_bind_car_ll != null) {
            id_bind_car_ll.setVisibility(visibility);
        }
    }

    /**
     * Shows the header block and hides its title_no_info child.
     */
    public void setTitleNoInfo() {
        root_number.setVisibility(View.VISIBLE);
        title_no_info.setVisibility(View.GONE);
    }

    /**
     * Fills the header from a car entity; the bound-car count is recomputed from preferences on
     * each call rather than taken from the entity.
     */
    public void setTitleCarData(TitleCarDataEntity titleCarDataEntity) {
        final String hphm = titleCarDataEntity.getHphm();
        String illegal = titleCarDataEntity.getIllegal();
        String money = titleCarDataEntity.getMoney();
        String point = titleCarDataEntity.getPoint();
        final String myCarId = titleCarDataEntity.getMyCarId();
        final String hpzl = titleCarDataEntity.getHpzl();
        final String cjh = titleCarDataEntity.getCjh();
        //车牌号
        id_tv_car_number.setText(hphm);
        //违法统计数据
        id_tv_total_illegal_number.setText(illegal);
        id_tv_total_money_number.setText(money);
        id_tv_total_point_number.setText(point);
        //绑定车辆和驾驶证的数量
        id_bind_car_tv.setText(getBindCarNumber());
        // The listener captures the final locals, so a later call replaces it with the newer car's
        // values.
        root_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // substring(1) drops the plate's first character, e.g. a five-character plate is
                // passed on as its last four characters.
                jumpCarWap(myCarId, hphm.substring(1), hpzl, cjh);
            }
        });

        //订阅处理
        CarIllegalUtils.setSubscribeOperation(context, id_subscribe_tv, subscribe_button_name, subscribe_wap_url);
    }

    /**
     * Updates only the statistics and bound-car count; the number text and click listener keep
     * whatever an earlier setTitleCarData or setTitleDriverData set.
     */
    public void setTileCarData(String illegal, String money, String point) {
        //违法统计数据
        id_tv_total_illegal_number.setText(illegal);
        id_tv_total_money_number.setText(money);
        id_tv_total_point_number.setText(point);
        //绑定车辆和驾驶证的数量
        L.i("TAG yb", "---> have_binding_information setTileCarData:" + getBindCarNumber());
        id_bind_car_tv.setText(getBindCarNumber());
    }

    /**
     * Builds one of two cardetail URLs: with an empty myCarId the car is identified by plate, cjh
     * and hpzl, otherwise by mycarid alone; the token comes from preferences and defaults to an
     * empty string.
     */
    protected void jumpCarWap(String myCarId, String hphm, String hpzl, String cjh) {
        String baseUrl = Config.BASEURL;
        StringBuffer baseUrlBuffer = new StringBuffer(baseUrl);
        String token = SharedPreferencesUtil.getString("WEIBO_TOKEN", "");
        if (TextUtils.isEmpty(myCarId)) {
            baseUrlBuffer.append("wap/jgyw/cardetail.php?")
                    .append("token=" + token + "&hphm=" + hphm)
                    .append("&cjh=" + cjh + "&mycarid=" + myCarId)
                    .append("&hpzl=" + hpzl);
            BaseWebViewUtils.startBaseWebViewActivity(mContext, baseUrlBuffer.toString(), "", false, null);
        } else {
            baseUrlBuffer.append("wap/jgyw/cardetail.php?")
                    .append("token=" + token)
                    .append("&mycarid=" + myCarId);
            BaseWebViewUtils.startBaseWebViewActivity(mContext, baseUrlBuffer.toString(), "", false, null);
        }
    }

    /**
     * Same layout as the car case, but the ID number goes into the plate field, the info text is
     * fixed, and a click leads to jumpDriverWap.
     */
    public void setTitleDriverData(TitleDriverDataEntity titleDriverDataEntity) {
        final String sfzh = titleDriverDataEntity.getSfzh();
        String illegal = titleDriverDataEntity.getIllegal();
        String money = titleDriverDataEntity.getMoney();
        String point = titleDriverDataEntity.getPoint();
        final String jszh = titleDriverDataEntity.getJszh();
        final String myDriverId = titleDriverDataEntity.getMyDriverId();
        final String dah = titleDriverDataEntity.getDah();
        //身份证
        id_tv_car_number.setText(sfzh);
        //违法统计数据
        id_tv_total_illegal_number.setText(illegal);
        id_tv_total_money_number.setText(money);
        id_tv_total_point_number.setText(point);
        //绑定车辆和驾驶证的数量
        id_bind_car_tv.setText(getBindCarNumber());
        id_tv_driver_info.setText("查看驾驶人基本信息 >");
        root_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpDriverWap(myDriverId, jszh, dah);
            }
        });
    }

    /**
     * Returns the size of the JSON array stored under WEIBO_BindcarInfo as text, e.g. an array of
     * three entries gives "3". A missing or empty value, an empty array or a parse failure (caught
     * below) all give "0".
     */
    private String getBindCarNumber() {
        String bindcarInfoJsoin = SharedPreferencesUtil.getString("WEIBO_BindcarInfo");
        L.i("TAG yb", "---> have_binding_information getBindCarNumber json:" + bindcarInfoJsoin);
        String result = "0";
        try {
            if (!TextUtils.isEmpty(bindcarInfoJsoin)) {
                ArrayList<NoBindCarInfo> arrayList = (ArrayList<NoBindCarInfo>) JSON.parseArray(bindcarInfoJsoin, NoBindCarInfo.class);
                if (arrayList != null && arrayList.size() > 0) {
                    int size = arrayList.size();
                    result = size + "";
                    L.i("TAG yb", "---> have_binding_information getBindCarNumber result:" + result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Mirrors jumpCarWap: a non-empty myDriverId alone identifies the licence, otherwise jszh and
     * dah are sent.
     */
    protected void jumpDriverWap(String myDriverId, String jszh, String dah) {
        String baseUrl = Config.BASEURL;
        StringBuffer baseUrlBuffer = new StringBuffer(baseUrl);
        String token = SharedPreferencesUtil.getString("WEIBO_TOKEN", "");
        if (!TextUtils.isEmpty(myDriverId)) {
            baseUrlBuffer.append("wap/jgyw/jszdetail.php?");
            baseUrlBuffer.append("token=" + token);
            baseUrlBuffer.append("&mydriverid=" + myDriverId);
        } else {
            baseUrlBuffer.append("wap/jgyw/jszdetail.php?");
            baseUrlBuffer.append("token=" + token + "&jszh=" + jszh);
            baseUrlBuffer.append("&dah=" + dah + "&mydriverid=" + myDriverId);
        }
        BaseWebViewUtils.startBaseWebViewActivity(mContext, baseUrlBuffer.toString(), "", false, null);
    }

    /**
     * 设置标题显示
     */
    public void setTitleShow() {
        root_number.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题隐藏
     */
    public void setTitleGone() {
        root_number.setVisibility(View.GONE);
    }

    /**
     * The link is stored before the view is shown, so the FAQ click always sees the link passed in
     * the latest call.
     */
    public void setProblemViewShow(String rgznWapLink) {
        this.rgznWapLink = rgznWapLink;
        problem.setVisibility(View.VISIBLE);
    }

    public void setProblemViewGone() {
        problem.setVisibility(View.GONE);
    }

    @Override
    public void onReload(View v) {

    }


    /**
     * isBindCar and isBindDrivingLicence are re-read from Util on each
     * checkBindCarAndDriverOperation call.
     */
    protected boolean isBindCar = false;
    protected boolean isBindDrivingLicence = false;
    /**
     * Stays false unless a subclass sets it; while false, setBindDriverViewData never shows the
     * prompt and always calls the listener.
     */
    protected boolean noBindDriver = false;
    private TextView bind;
    private TextView bind_prompt;
    private View no_bind_car_or_driver;

    private OnBindSuccessListener onBindSuccessListener;

    /**
     * The listener is stored before the check, because the check may call it straight away.
     */
    protected void checkBindDriverOperation(OnBindSuccessListener onBindSuccessListener) {
        this.onBindSuccessListener = onBindSuccessListener;
        //校验是否需要绑定驾驶证
        setBindDriverViewData();
    }

    private void setBindDriverViewData() {
        boolean isBind = Util.isBindDrivingLicence(context);
        L.i(TAG, "--->>>isBind:" + isBind + ",noBindDriver:" + noBindDriver);
        // The prompt needs both an unbound licence and noBindDriver set; any other case counts as
        // already bound.
        if (!isBind && noBindDriver) {
            setBindDriverView("您尚未绑定驾驶证");
        } else {
            onAlreadyBindOperation();
        }
    }

    protected void checkBindCarAndDriverOperation(OnBindSuccessListener onBindSuccessListener) {
        this.onBindSuccessListener = onBindSuccessListener;
        isBindCar = Util.isBindCar(context);
        isBindDrivingLicence = Util.isBindDrivingLicence(context);
        //校验是否需要绑定驾驶证和绑定车辆
        setBindCarAndDriverViewData();
    }

    /**
     * bind and bind_prompt are searched inside no_bind_car_or_driver, so that container must exist
     * in the header layout.
     */
    private void initBindView(ViewGroup fatherView) {
        no_bind_car_or_driver = fatherView.findViewById(R.id.no_bind_car_or_driver);
        bind = (TextView) no_bind_car_or_driver.findViewById(R.id.bind);
        bind_prompt = (TextView) no_bind_car_or_driver.findViewById(R.id.bind_prompt);
    }

    private void setBindCarAndDriverViewData() {
        // The prompt appears only when neither a car nor a licence is bound; each of the other
        // three combinations hides the prompt and calls onAlreadyBind.
        if (!isBindCar && !isBindDrivingLicence) {
            setBindView("您尚未绑定车辆或驾驶证");
        } else if (isBindCar && !isBindDrivingLicence) {
            no_bind_car_or_driver.setVisibility(View.GONE);
            onAlreadyBindOperation();
        } else if (isBindDrivingLicence && !isBindCar) {
            no_bind_car_or_driver.setVisibility(View.GONE);
            onAlreadyBindOperation();
        } else {
            no_bind_car_or_driver.setVisibility(View.GONE);
            onAlreadyBindOperation();
        }
    }

    /**
     * With no listener registered, an already-bound state simply does nothing.
     */
    private void onAlreadyBindOperation() {
        if (onBindSuccessListener != null)
            onBindSuccessListener.onAlreadyBind();
    }

    /**
     * Shows the prompt with an underlined orange "go bind" link whose click opens the binding flow
     * through JumpBindActivity.
     */
    protected void setBindView(String prompt) {
        no_bind_car_or_driver.setVisibility(View.VISIBLE);
        bind_prompt.setText(prompt);
        bind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bind.setText("前往绑定");
        bind.setTextColor(getResources().getColor(R.color.orange));
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpBindActivity.jump(context);
            }
        });
    }

    protected void setBindDriverView(String prompt) {
        // setBindView installs its own listener first; the one set next replaces it, so a click
        // opens MainActivity with IS_WHO set to IS_BIND_DRIVING instead.
        setBindView(prompt);
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IllegalTitleAjaxBaseActivity.this, MainActivity.class);
                intent.putExtra("IS_WHO", "IS_BIND_DRIVING");
                startActivity(intent);
            }
        });
    }

    /**
     * Called by both check methods when no bind prompt is needed.
     */
    public interface OnBindSuccessListener {
        void onAlreadyBind();
    }
}
