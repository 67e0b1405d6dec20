/*
 * Shows one currency's records as three swipeable pages. onCreate reads the title extra, picks the
 * record-type prefix from it, builds one SZJLFragment per type and wires a ViewPager to three tab
 * labels. Swiping moves the tab highlight through onPageSelected. Tapping a tab moves the pager,
 * which reaches selectTab the same way.
 */
package com.dalvebex.panda;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvebex.panda.slidingmean.fragment.SZJLFragment;

/**
 * 熊猫币收支记录 / 积分收支明细：附加参数 xmbszjl_or_jfszjl 给出标题和币种，
 * 分“全部 / 收入 / 支出”三页，每页是一个 SZJLFragment。
 */
public class XMB_OR_JFSHJLActivity extends BaseActivity {

    public static final String XMB_TITLE = "熊猫币收支记录";

    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmb_or_jfshjl);

        // A missing or empty extra falls back to XMB_TITLE, and that fallback also selects the
        // jl_xmb_ prefix below.
        String bzlx = getIntent().getStringExtra("xmbszjl_or_jfszjl");
        if (TextUtils.isEmpty(bzlx)) {
            bzlx = XMB_TITLE;
        }
        setTitle(bzlx);
        hideToolButton();

        // Only an exact match with XMB_TITLE picks jl_xmb_; any other title gets jl_jf_, giving
        // the types jl_jf_all, jl_jf_sr and jl_jf_zc.
        String prefix = XMB_TITLE.equals(bzlx) ? "jl_xmb_" : "jl_jf_";
        final String[] types = {prefix + "all", prefix + "sr", prefix + "zc"};
        final SZJLFragment[] fragments = new SZJLFragment[types.length];
        for (int i = 0; i < types.length; i++) {
            fragments[i] = new SZJLFragment();
            fragments[i].setSZJLType(types[i]);
            fragments[i].BZLX(bzlx);
        }

        // Tab order must match the types array, because tab index i is used directly as page index
        // i.
        tabs = new TextView[]{(TextView) findViewById(R.id.id_szjl_all_tv),
                (TextView) findViewById(R.id.id_szjl_sr_tv), (TextView) findViewById(R.id.id_szjl_zc_tv)};
        viewPager = (ViewPager) findViewById(R.id.id_szjl_viewpager);
        // A limit equal to the page count keeps all three fragments alive, so swiping does not
        // tear down their views.
        viewPager.setOffscreenPageLimit(types.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        // Highlights the first tab at start, because the page-change listener is not called for
        // the page shown at first.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.orange : R.color.default_color));
        }
    }
}
