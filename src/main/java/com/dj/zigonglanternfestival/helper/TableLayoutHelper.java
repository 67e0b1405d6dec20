/*
 * Applies a text theme, stored as JSON in preferences under "TEXT_STYYE", to tab bars: title
 * colors, indicator color, tab padding and selected or unselected title sizes. commonetSetTableNew
 * styles two SlidingTabLayout bars and couples them. Selecting a tab in either bar resizes the
 * titles in both, and on API 23+ scrolling one bar scrolls the other. setTableTVSize does the
 * per-tab sizing and reads the preference again on each call. commonetSetTable styles a single
 * TextView tab with an optional underline. An empty preference changes nothing, and color strings
 * are given a "#" by getNewColor.
 */
package com.dj.zigonglanternfestival.helper;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TableLayoutHelper {
    private static final String TAG = TableLayoutHelper.class.getSimpleName();

    /**
     * @param tabLayout
     * @param id_home_tl_indicator_top
     * @param mTitles
     */
    public void commonetSetTableNew(final SlidingTabLayout tabLayout, final SlidingTabLayout id_home_tl_indicator_top, final String[] mTitles) {
        // All JSON keys are read before any view is touched, so a missing key throws JSONException
        // and leaves both bars unstyled.
        try {
            String textStyle = SharedPreferencesUtil.getString("TEXT_STYYE");
            L.i(TAG, "--->>>textStyle:" + textStyle);
            if (!TextUtils.isEmpty(textStyle)) {
                JSONObject jsonObject = new JSONObject(textStyle);
                String textNormalSize = jsonObject.getString("text_normal_size");
                String textSelectSize = jsonObject.getString("text_select_size");
                String textNormalColor = jsonObject.getString("text_normal_color");
                String textSelectColor = jsonObject.getString("text_select_color");
                String textLineColor = jsonObject.getString("text_line_color");
                String newsMargin = jsonObject.getString("news_margin");
                if (null != tabLayout) {
                    // Colors are normalised first, so stored values with or without "#" both
                    // parse.
                    tabLayout.setTextSelectColor(Color.parseColor(getNewColor(textSelectColor)));
                    tabLayout.setTextUnselectColor(Color.parseColor(getNewColor(textNormalColor)));
                    tabLayout.setIndicatorColor(Color.parseColor(getNewColor(textLineColor)));
                    try {
                        // news_margin is a dp value turned into pixels; if it fails to parse, only
                        // the padding is skipped and the rest of the styling still applies.
                        float mTabPadding = AndroidUtil.dip2px(tabLayout.getContext(), Float.parseFloat(newsMargin));
                        tabLayout.setTabPadding(mTabPadding);
                        L.i(TAG, "--->>>commonetSetTableNew mTabPadding:" + mTabPadding);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both bars are resized with the same position, so their selected title stays
                    // the same.
                    tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                        @Override
                        public void onTabSelect(int position) {
                            L.i(TAG, "--->>>tabLayout onTabSelect position:" + position);
                            setTableTVSize(position, mTitles, tabLayout);
                            setTableTVSize(position, mTitles, id_home_tl_indicator_top);
                        }

                        @Override
                        public void onTabReselect(int position) {

                        }
                    });
                    // View.setOnScrollChangeListener exists only from API 23, so older devices get
                    // no scroll mirroring.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tabLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                L.i(TAG, "--->>>onTabSelect tabLayout onScrollChange:"+(scrollX+",scrollY:"+scrollY));
                                if(null!=id_home_tl_indicator_top) {
                                    // View.scrollTo fires a scroll change only when the offset
                                    // changes, so the two mirrored listeners stop after one round
                                    // trip instead of looping.
                                    id_home_tl_indicator_top.scrollTo(scrollX,scrollY);
                                }
                            }
                        });
                    }
                }
                if (null != id_home_tl_indicator_top) {
                    id_home_tl_indicator_top.setTextSelectColor(Color.parseColor(getNewColor(textSelectColor)));
                    id_home_tl_indicator_top.setTextUnselectColor(Color.parseColor(getNewColor(textNormalColor)));
                    id_home_tl_indicator_top.setIndicatorColor(Color.parseColor(getNewColor(textLineColor)));
                    try {
                        int mTabPadding = AndroidUtil.dip2px(id_home_tl_indicator_top.getContext(), Float.parseFloat(newsMargin));
                        id_home_tl_indicator_top.setTabPadding(mTabPadding);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Mirrors the first bar's wiring so that selection works from either bar.
                    id_home_tl_indicator_top.setOnTabSelectListener(new OnTabSelectListener() {
                        @Override
                        public void onTabSelect(int position) {
                            L.i(TAG, "--->>>id_home_tl_indicator_top onTabSelect position:" + position);
                            setTableTVSize(position, mTitles, tabLayout);
                            setTableTVSize(position, mTitles, id_home_tl_indicator_top);
                        }

                        @Override
                        public void onTabReselect(int position) {

                        }
                    });
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        id_home_tl_indicator_top.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                L.i(TAG, "--->>>onTabSelect id_home_tl_indicator_top onScrollChange:"+(scrollX+",scrollY:"+scrollY));
                                if(null!=tabLayout) {
                                    tabLayout.scrollTo(scrollX,scrollY);
                                }
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both sizes are parsed as integers and applied in TextView's default sp units. A value like
     * "14.5" throws NumberFormatException, which is caught, leaving the sizes as they were.
     */
    public void setTableTVSize(int position, String[] mTitles, SlidingTabLayout id_home_tl_indicator_top) {
        try {
            String textStyle = SharedPreferencesUtil.getString("TEXT_STYYE");
            L.i(TAG, "--->>>textStyle:" + textStyle);
            if (!TextUtils.isEmpty(textStyle)) {
                JSONObject jsonObject = new JSONObject(textStyle);
                String textNormalSize = jsonObject.getString("text_normal_size");
                String textSelectSize = jsonObject.getString("text_select_size");

                if (null != id_home_tl_indicator_top) {
                    // mTitles sets how many tabs are touched. Example: with position 1 and 3
                    // titles, tab 1 gets the select size and tabs 0 and 2 get the normal size.
                    for (int i = 0; i < mTitles.length; i++) {
                        if (i == position) {
                            id_home_tl_indicator_top.getTitleView(i).setTextSize(Integer.parseInt(textSelectSize));
                        } else {
                            id_home_tl_indicator_top.getTitleView(i).setTextSize(Integer.parseInt(textNormalSize));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * textTv must be non-null; textLine is optional and only shown or hidden.
     */
    public void commonetSetTable(TextView textTv, TextView textLine, boolean isSelect) {
        try {
            String textStyle = SharedPreferencesUtil.getString("TEXT_STYYE");
            L.i(TAG, "--->>>textStyle:" + textStyle);
            if (!TextUtils.isEmpty(textStyle)) {
                JSONObject jsonObject = new JSONObject(textStyle);
                String textNormalSize = jsonObject.getString("text_normal_size");
                String textSelectSize = jsonObject.getString("text_select_size");
                String textNormalColor = jsonObject.getString("text_normal_color");
                String textSelectColor = jsonObject.getString("text_select_color");
                String textLineColor = jsonObject.getString("text_line_color");
                String newsMargin = jsonObject.getString("news_margin");
                // A selected tab shows the underline; otherwise it is set to INVISIBLE, which
                // keeps its layout space so the tab height does not jump.
                if (isSelect) {
                    if (null != textLine) {
                        textLine.setVisibility(View.VISIBLE);
                        textLine.setBackgroundColor(Color.parseColor(getNewColor(textLineColor)));
                    }
                    textTv.setTextColor(Color.parseColor(getNewColor(textSelectColor)));
                    textTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(textSelectSize));
                } else {
                    if (null != textLine) {
                        textLine.setVisibility(View.INVISIBLE);
                        textLine.setBackgroundColor(Color.parseColor(getNewColor(textLineColor)));
                    }
                    textTv.setTextColor(Color.parseColor(getNewColor(textNormalColor)));
                    textTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(textNormalSize));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: "FF0000" becomes "#FF0000", while "#FF0000" and an empty string are returned
     * unchanged.
     */
    private String getNewColor(String color) {
        if (!TextUtils.isEmpty(color) && !color.contains("#")) {
            color = "#" + color;
        }
        return color;
    }
}
