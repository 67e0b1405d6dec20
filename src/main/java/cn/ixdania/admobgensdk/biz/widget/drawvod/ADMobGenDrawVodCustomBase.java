/*
 * Builds a full-size, black-backed frame for a vertical auto-playing video ad. initVideoData moves
 * a player view into a reused aspect-ratio container and, unless hidden, lays a bottom bar over it
 * with the title, a source row and a detail button. It also sends taps on the whole frame to
 * onClickImp. render registers this frame with an ExposureCheck and checks at once; both the
 * check's callback and render go through checkExposure, which calls onExposureImp when the check
 * passes and then unregisters. Subclasses supply the two report hooks, and once the frame is
 * detached from the window the check is dropped and never recreated.
 */
package cn.ixdania.admobgensdk.biz.widget.drawvod;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixdania.admobgensdk.R;
import cn.ixdania.admobgensdk.ad.AdLogoUtil;
import cn.ixdania.admobgensdk.ad.exposure.ExposureCheck;
import cn.ixdania.admobgensdk.ad.listener.SingleClickListener;
import cn.ixdania.admobgensdk.biz.util.LogoResourceResolver;
import cn.ixdania.admobgensdk.biz.widget.information.AspectRatioLayout;

/**
 * @AIDL_Comment Draw竖版自动播放视频基础布局
 */
public abstract class ADMobGenDrawVodCustomBase extends RelativeLayout {

    //视频parent容器
    private AspectRatioLayout videoContainer;
    //点击区域View
    private TextView clickView;

    //横向Padding
    private final int horizontalPadding;
    //纵向Padding
    private final int verticalPadding;

    /**
     * Created in the constructor and set to null on detach; every use checks for null, so after
     * detachment render and checkExposure do nothing.
     */
    private ExposureCheck exposureCheck;

    public ADMobGenDrawVodCustomBase(Context context) {
        super(context);
        // All sizes are dp converted to pixels by screen density: at density 3 the threshold is 90
        // px, horizontal padding 48 px and vertical padding 144 px. The same threshold value is
        // passed as both ExposureCheck arguments.
        int exposureThreshold = (int) (30 * getResources().getDisplayMetrics().density);
        horizontalPadding = (int) (16 * getResources().getDisplayMetrics().density);
        verticalPadding = (int) (48 * getResources().getDisplayMetrics().density);
        // The listener only forwards to checkExposure, so exposure found through view changes and
        // exposure found by render share one path.
        exposureCheck = new ExposureCheck(exposureThreshold, exposureThreshold, new ExposureCheck.ExposureCheckListener() {
            @Override
            public void onExposureCheck() {
                checkExposure();
            }
        });
        setBackgroundColor(Color.BLACK);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach runs; once exposureCheck is null nothing
        // creates it again.
        releaseExposureCheck();
        super.onDetachedFromWindow();
    }

    /**
     * 初始化数据
     */
    public void initVideoData(View view, String title, String repeatTitle, String material, boolean portrait, boolean isHidden) {
        // The video is attached first so the bottom bar, added later, draws over it in
        // RelativeLayout child order.
        attachVideo(view, material, portrait);
        // When hidden, no bar is built and clickView stays null unless an earlier call built one.
        if (!isHidden) {
            addBottomBar(title, repeatTitle, material);
        }
        // The listener is set on the whole frame, not on clickView, so onClickImp is the one click
        // report path for this layout.
        setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onClickImp();
            }
        });
    }

    public void render() {
        // Registers for view changes before the immediate check, so an ad that is not visible yet
        // can still be reported later through the listener callback.
        if (exposureCheck != null) {
            exposureCheck.addViewChangedListener(this);
        }
        checkExposure();
    }

    /**
     * 添加视频
     */
    private void attachVideo(View view, String material, boolean portrait) {
        if (view != null) {
            // A view still attached elsewhere would make addView throw, so it is detached from its
            // old parent first.
            ViewParent p = view.getParent();
            if (p != null) {
                ((ViewGroup) p).removeView(view);
            }
            // The container and its ratio are fixed by the first call with a non-null view, and a
            // later portrait value does not change them. In the non-portrait case the ratio is
            // 16/9, so a 1080 px wide container is measured 1920 px tall.
            if (videoContainer == null) {
                // -1 表示高度取自身测量值，否则按宽高比计算高度
                videoContainer = new AspectRatioLayout(getContext(), portrait ? -1f : (16f / 9f));
                videoContainer.setId(R.id.admobgensdk_video_id);
            }
            // The container is reused across calls, so the old player view is cleared first. The
            // container itself is detached from this layout before it is added again below.
            videoContainer.removeAllViews();
            videoContainer.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            videoParams.addRule(CENTER_IN_PARENT);
            // Removing first keeps addView from failing when the container is still a child from
            // an earlier call, and puts it back at the end of the child list.
            removeView(videoContainer);
            addView(videoContainer, videoParams);

            //头条素材卡片边框
            if ("toutiao".equals(material)) {
                View border = new View(getContext());
                border.setBackgroundColor(Color.BLACK);
                LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density));
                borderParams.addRule(ALIGN_BOTTOM, videoContainer.getId());
                addView(border, borderParams);
            }

        }
    }


    /**
     * 文字区域
     */
    private void addBottomBar(String title, String repeatTitle, String material) {
        // A vertical stack of title, source row and a fixed 182×36 dp detail button, with 10 dp
        // and 24 dp gaps. It is aligned to the parent bottom and added after the video, so it
        // overlays the lower part of the video.
        LinearLayout bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.VERTICAL);
        bottomBar.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        bottomBar.setBackgroundResource(R.drawable.admobgensdk_shape_00000000_50000000);

        bottomBar.addView(createTitleView(title), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams repeatLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        repeatLp.topMargin = (int) (10 * getResources().getDisplayMetrics().density);
        bottomBar.addView(createSourceRow(repeatTitle, material), repeatLp);
        // Kept in a field so subclasses can reach the button through getClickView.
        clickView = createDetailButton();

        LinearLayout.LayoutParams clickLayoutParams = new LinearLayout.LayoutParams((int) (182 * getResources().getDisplayMetrics().density), (int) (36 * getResources().getDisplayMetrics().density));
        clickLayoutParams.topMargin = (int) (24*getResources().getDisplayMetrics().density);
        bottomBar.addView(clickView, clickLayoutParams);

        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, containerLayoutParams);
    }

    /**
     * 创建详情按钮
     */
    private TextView createDetailButton() {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(0xFFD33F57);
        textView.setText("查看详情");
        return textView;
    }

    /**
     * 创建title
     */
    private View createTitleView(String title) {
        // The title wraps to at most two lines and ends with an ellipsis beyond that.
        TextView titleView = new TextView(getContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(title);
        return titleView;
    }

    /**
     * 创建来源布局
     */
    private View createSourceRow(String repeatTitle, String material) {
        LinearLayout sourceContainer = new LinearLayout(getContext());
        sourceContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Row order is the platform icon (18 dp square), then the ad tag with 8 dp on both sides,
        // then the source title.
        sourceContainer.setGravity(Gravity.CENTER);

        //素材图标
        ImageView materialView = new ImageView(getContext());
        materialView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon resource is chosen from the material string by LogoResourceResolver.
        materialView.setImageResource(LogoResourceResolver.getPlatformIconResource(material));
        int iconSize = (int) (18 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);

        //广告标识
        TextView adTagView = AdLogoUtil.getDefaultTextLogo(getContext());
        adTagView.setBackgroundColor(0x75CCCCCC);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.leftMargin = (int) (8 * getResources().getDisplayMetrics().density);
        iconParams.rightMargin = iconParams.leftMargin;

        TextView sourceTitle = new TextView(getContext());
        sourceTitle.setTextColor(Color.WHITE);
        sourceTitle.setTextSize(12);
        sourceTitle.setMaxLines(1);
        sourceTitle.setEllipsize(TextUtils.TruncateAt.END);
        sourceTitle.setText(repeatTitle);
        LinearLayout.LayoutParams sourceTitleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the single-line title take the width left after the icon and tag, cutting
        // off with an ellipsis; its right margin reuses the tag's 8 dp.
        sourceTitleParams.weight = 1;
        sourceTitleParams.rightMargin = iconParams.leftMargin;

        sourceContainer.addView(materialView, iconLayoutParams);
        sourceContainer.addView(adTagView, iconParams);
        sourceContainer.addView(sourceTitle, sourceTitleParams);
        return sourceContainer;
    }

    /**
     * 校验曝光
     */
    private void checkExposure() {
        // A passing check removes the view listener before reporting, so later view changes do not
        // report again unless render registers once more.
        if (exposureCheck != null && exposureCheck.checkExposure(this)) {
            exposureCheck.removeViewChangedListener(this);
            onExposureImp();
        }
    }

    /**
     * @AIDL_Comment 获取视频parent容器
     */
    public AspectRatioLayout getVideoParent() {
        // Null until initVideoData is called with a non-null view.
        return videoContainer;
    }


    /**
     * 获取字符区域点击view
     *
     * @return TextView
     */
    public TextView getClickView() {
        // Null until a bar is built, which only happens when initVideoData runs with isHidden
        // false.
        return clickView;
    }

    /**
     * @AIDL_Comment 点击事件上报
     */
    public abstract void onClickImp();

    /**
     * @AIDL_Comment 曝光事件上报
     */
    public abstract void onExposureImp();

    /**
     * @AIDL_Comment 释放资源
     */
    private void releaseExposureCheck() {
        if (exposureCheck != null) {
            exposureCheck.removeViewChangedListener(this);
            exposureCheck = null;
        }
    }


}
