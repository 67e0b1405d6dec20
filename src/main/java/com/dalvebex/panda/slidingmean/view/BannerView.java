/*
 * Builds a horizontal pager of local image pages, each with a jump text view, inside a layout
 * inflated into this LinearLayout. Point sizes, point margins and the pager's size come from XML
 * attributes read once in the constructor. Pages are built only when setLocalImageResources is
 * called. Each page's jump view forwards clicks to the registered OnJumpClickListener, and it is
 * made visible once the last page is selected.
 */
package com.dalvebex.panda.slidingmean.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播控件
 */
public class BannerView extends LinearLayout {
    //viewpager
    private ViewPager adViewPager;
    //小圆点容器
    private ViewGroup group;
    //轮播页面
    private List<View> bannerViewList = new ArrayList<View>();
    //引导页跳转控件
    private List<View> jumpViewList = new ArrayList<View>();
    //图片资源id
    private int[] resIds;
    //引导页图片数量
    private int pageCount;
    /**
     * Size and margins in pixels for each dot added by addPoint.
     */
    private int pointWidth;
    private int pointHeight;
    private int pointMarginLeft;
    private int pointMarginRight;
    private int pointMarginTop;
    private int pointMarginBottom;
    /**
     * Pixel size applied to the pager container. It defaults to -1, which as a layout value equals
     * MATCH_PARENT.
     */
    private int imageViewWidth;
    private int imageViewHeight;
    private LayoutInflater inflater;
    /**
     * Read at click time, so a listener set after the pages are built still receives clicks.
     */
    private OnJumpClickListener listener;
    private AttributeSet attrs;


    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root puts banner_view's children inside it, which lets
        // initView find them with findViewById.
        inflater.inflate(R.layout.banner_view, this);
        this.attrs = attrs;
        getAttrs(context);
    }


    /**
     * Values come from the view's own XML attributes; absent point sizes and margins fall back
     * to dp defaults.
     */
    private void getAttrs(Context context) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.GuidancePager, 0, 0);

        imageViewWidth = ta.getDimensionPixelSize(
                R.styleable.GuidancePager_image_view_width, -1);
        imageViewHeight = ta.getDimensionPixelSize(
                R.styleable.GuidancePager_image_view_height, -1);

        pointWidth = ta.getDimensionPixelSize(
                R.styleable.GuidancePager_point_width,
                AndroidUtil.dip2px(context, 7));
        pointHeight = ta.getDimensionPixelSize(
                R.styleable.GuidancePager_point_height,
                AndroidUtil.dip2px(context, 7));
        pointMarginLeft = ta.getDimensionPixelSize(
                R.styleable.GuidancePager_point_margin_left,
                AndroidUtil.dip2px(context, 7));
        pointMarginTop = ta.getDimensionPixelSize(
                R.styleable.GuidancePager_point_margin_top,
                AndroidUtil.dip2px(context, 10));
        pointMarginRight = ta.getDimensionPixelSize(
                R.styleable.GuidancePager_point_margin_right,
                AndroidUtil.dip2px(context, 25));
        pointMarginBottom = ta.getDimensionPixelSize(
                R.styleable.GuidancePager_point_margin_bottom,
                AndroidUtil.dip2px(context, 17));
        ta.recycle();
    }


    /**
     * Each call clears the lists and builds the pages again.
     */
    public void setLocalImageResources(int[] resIds) {
        // The array must be non-null: initView loops over its length. An empty array yields a
        // pager with no pages.
        this.resIds = resIds;
        initView(getContext());
    }


    private void initView(Context context) {
        // The cast below holds only when this container's parent in banner_view is a LinearLayout.
        RelativeLayout vpContentView = (RelativeLayout) findViewById(R.id.view_pager_content);
        adViewPager = (ViewPager) findViewById(R.id.viewPager1);
        group = (ViewGroup) findViewById(R.id.iv_image);

        // The metrics read here are not used afterwards.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.setTo(context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams vpContentParams = (LinearLayout.LayoutParams) vpContentView
                .getLayoutParams();
        // The height is taken from the height attribute and the width from the width attribute.
        vpContentParams.height = imageViewHeight;
        vpContentParams.width = imageViewWidth;
        vpContentView.setLayoutParams(vpContentParams);


        // Clearing first keeps pages from a previous call out of the new adapter.
        bannerViewList.clear();
        jumpViewList.clear();
        for (int i = 0; i < resIds.length; i++) {
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.item_banner, null);
            ImageView imageView = (ImageView) viewGroup.findViewById(R.id.id_banner_iv);//获取ImageView
            TextView jumpTextView = (TextView) viewGroup.findViewById(R.id.id_jump_tv);//获取TextView
            jumpTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            imageView.setImageResource(resIds[i]);
            bannerViewList.add(viewGroup);
            jumpViewList.add(jumpTextView);
        }
        // The array is sized to one slot per page, the length addPoint fills.
        ImageView[] tips = new ImageView[bannerViewList.size()];
        pageCount = bannerViewList.size();
        BannerViewAdapter adapter = new BannerViewAdapter(context, bannerViewList);
        adViewPager.setAdapter(adapter);

        adViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The jump view appears only on reaching the last page, for example position 2 of
                // three images. Nothing hides it again.
                if (position == resIds.length - 1) {
                    jumpViewList.get(position).setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 引导页面底部小圆点
     */
    private void addPoint(Context context, ImageView[] tips) {

        // Adds one dot per page to the dot container. The first dot gets the orange selected
        // drawable and the others get the plain one, each with the configured size and margins.
        for (int i = 0; i < pageCount; i++) {
            LinearLayout.LayoutParams pointParam = new LinearLayout.LayoutParams(
                    pointWidth, pointHeight);
            pointParam.setMargins(pointMarginLeft, pointMarginTop, pointMarginRight,
                    pointMarginBottom);
            tips[i] = new ImageView(context);
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.ic_point_select_orange_shape);
            } else {
                tips[i].setBackgroundResource(R.drawable.ic_point_select);
            }
            group.addView(tips[i], pointParam);
        }

    }

    public void setOnJumpClickListener(OnJumpClickListener listener) {
        this.listener = listener;
    }

    public interface OnJumpClickListener {
        void onClick();
    }

}
