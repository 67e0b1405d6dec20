package com.dalvebex.panda;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dj.zigonglanternfestival.info.GGList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** scratch: not committed */
@RunWith(RobolectricTestRunner.class)
public class A5Explore {
    AppRun run = new AppRun();

    Activity main() throws Exception {
        AppRun.freshServer();
        AppRun.storeAccount("10003", "panda123");
        run.start(EntranceActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        run.run(1000);
        run.click("同意并接受");
        run.run(8000);
        run.click("同意");
        return run.run(3000);
    }

    void show(String label, Activity a) {
        System.out.println("=== " + label + " " + (a == null ? null : a.getClass().getName()) + " toast=" + ShadowToast.getTextOfLatestToast());
        if (a != null) {
            System.out.println(AppRun.texts(a.getWindow().getDecorView()));
        }
    }

    Activity jump(Activity from, String ht, String id) throws Exception {
        GGList g = new GGList();
        g.setHt_type(ht);
        g.setHt_id(id);
        AdvertisementJump.jumpActivity(from, "", g);
        return run.run(4000);
    }

    void back(Activity m) throws Exception {
        while (run.current() != m && run.current() != null) {
            run.current().finish();
            run.run(300);
        }
    }

    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v) && v.isShown()) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) return f;
        }
        return null;
    }

    static com.alibaba.fastjson.JSONObject topic() {
        for (Object o : AppRun.server.data().getJSONArray("topics")) if ("7001".equals(((com.alibaba.fastjson.JSONObject) o).getString("id"))) return (com.alibaba.fastjson.JSONObject) o;
        return null;
    }
    interface Step { void run() throws Exception; }
    void step(String name, Step s) {
        try { s.run(); } catch (Throwable e) { System.out.println("=== " + name + " THREW"); e.printStackTrace(System.out); }
    }

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        final Activity m = main();
        show("main", m);
        step("discover", () -> {
            m.findViewById(R.id.id_btn3).performClick();
            run.run(4000);
            show("discover tab", m);
            ViewPager vp = find(m.findViewById(android.R.id.content), ViewPager.class);
            System.out.println("pager " + vp + " count " + (vp == null ? 0 : vp.getAdapter().getCount()));
            for (int i = 0; vp != null && i < vp.getAdapter().getCount(); i++) {
                vp.setCurrentItem(i);
                run.run(3000);
                show("discover page " + i, m);
            }
            View shop = m.findViewById(R.id.id_found_shop_iv);
            if (shop != null) { shop.performClick(); run.run(4000); show("video row tapped", run.current()); back(m); }
        });
        step("circle", () -> {
            m.findViewById(R.id.id_btn_qz).performClick();
            run.run(4000);
            show("circle tab", m);
        });
        step("topic list", () -> { jump(m, "3", "501"); run.run(2000); show("ht 3", run.current()); back(m); });
        step("topic", () -> {
            Activity t = jump(m, "1", "7001");
            t.findViewById(R.id.praiseLayout).performClick();
            run.run(2000);
            show("liked", t);
            System.out.println("likers " + topic().get("likers"));
            t.findViewById(R.id.praiseLayout).performClick();
            run.run(2000);
            show("liked again", t);
            System.out.println("likers " + topic().get("likers"));
            t.findViewById(R.id.report_layout).performClick();
            run.run(500);
            System.out.println("dialog confirm " + run.click("确定"));
            run.run(2000);
            show("reported", t);
            System.out.println("complaints " + AppRun.server.data().get("complaints"));
            back(m);
        });
        step("reply details", () -> {
            Activity r = jump(m, "129", "8101");
            run.run(2000);
            show("ht 129", r);
            System.out.println("click 回复? " + r.findViewById(R.id.id_reply_tv));
            EditText et = r.findViewById(R.id.id_new_reply_et);
            if (et != null) {
                View rt = r.findViewById(R.id.id_reply_tv); if (rt != null) rt.performClick();
                et.setText("同意楼上");
                r.findViewById(R.id.id_new_reply_send_tv).performClick();
                run.run(2000);
                show("replied", r);
                System.out.println("comments " + AppRun.server.data().get("comments"));
            }
            back(m);
        });
        step("video", () -> { Activity v = jump(m, "121", "8004"); run.run(2000); show("ht 121", v); back(m); });
        step("circle video", () -> { Activity v = jump(m, "122", "7002"); run.run(2000); show("ht 122", v); back(m); });
        step("messages", () -> {
            Activity a = jump(m, "111", "");
            run.run(2000);
            ListView lv = a.findViewById(R.id.zigong_road_traffic_prompt_lv);
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                System.out.println("row " + i + " " + com.alibaba.fastjson.JSON.toJSONString(lv.getAdapter().getItem(i)));
            }
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                lv.performItemClick(null, i, i);
                run.run(3000);
                show("message row " + i, run.current());
                while (run.current() != a && run.current() != null) { run.current().finish(); run.run(300); }
            }
            back(m);
        });
        step("ranking", () -> { Activity r = run.start(JFPHBActivity.class, new Intent()); run.run(3000); show("ranking", r); back(m); });
        step("contacts", () -> { Activity r = jump(m, "112", ""); run.run(3000); show("contacts", r); back(m); });
        step("tasks", () -> { Activity r = jump(m, "115", ""); run.run(2000);
            android.widget.ExpandableListView l = find(r.getWindow().getDecorView(), android.widget.ExpandableListView.class);
            System.out.println("task groups " + (l == null ? -1 : l.getExpandableListAdapter().getGroupCount()));
            back(m); });
    }
}
