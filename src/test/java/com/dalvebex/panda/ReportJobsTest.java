package com.dalvebex.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.model.Condition;
import com.dalvebex.panda.report.TrafficIllegalReportInformActivity;
import com.dalvebex.panda.report.TrafficMoveCarActivity;
import com.dalvebex.panda.report.TrafficReportActivity;
import com.dalvebex.panda.slidingmean.fragment.OneFragmentActivity;
import com.dj.zigonglanternfestival.BaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** J21-J25: traffic notices and subscriptions, violation report, move car, road conditions, traffic cameras. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    private static void withAvatar() {
        AppRun.server.data().getJSONArray("users").getJSONObject(1).put("touxiang", AppRun.server.baseUrl() + "img/10003.png");
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static String picture(String path) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f.getPath();
    }

    @Test
    public void trafficNoticesAndSubscription() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        AppRun.server.data().getJSONArray("subscriptions").clear();
        // from the app's start: the main screen pulls my notices (get_my_push_msg.php) and stores each one
        run.home();
        android.database.Cursor c = com.dalvebex.panda.database.PandaDatabase.getInstance(PandaApplication.getContext())
                .rawQuery("SELECT sign FROM messages_box WHERE sign IN ('pm900', 'pm901')", null);
        assertEquals(2, c.getCount());
        Activity notify = run.jump(null, "10004", null, null);
        assertEquals(TrafficManagementNotifyActivity.class, notify.getClass());
        assertTrue(AppRun.texts(notify.getWindow().getDecorView()).contains("前往订阅车辆消息"));
        notify.findViewById(R.id.id_bind_rl).performClick();
        Activity page = run.run(1500);
        assertEquals(BaseWebViewActivity.class, page.getClass());
        String url = page.getIntent().getStringExtra("url");
        assertTrue(url, get(url).contains("川C12345"));
        // the page's link for 违法提醒 on 川C12345
        get(url + "&op=on&clhp=" + java.net.URLEncoder.encode("川C12345", "UTF-8") + "&type=" + java.net.URLEncoder.encode("违法提醒", "UTF-8"));
        assertEquals(1, AppRun.server.data().getJSONArray("subscriptions").size());
        page.finish();
        run.run(500);
        // opened again, the screen knows the car is subscribed
        notify = run.jump(null, "10004", null, null);
        assertEquals(TrafficManagementNotifyActivity.class, notify.getClass());
        assertEquals(View.GONE, notify.findViewById(R.id.id_bind_rl).getVisibility());
        // the seed's violation notice opens my cars' violations
        android.widget.ListView notices = notify.findViewById(R.id.zigong_road_traffic_prompt_lv);
        notices.getAdapter().getView(0, null, notices).findViewById(R.id.id_background_ll).performClick();
        assertEquals(CarAndDriverLicenseIllegalActivity.class, run.run(3000).getClass());
    }

    @Test
    public void violationReportScreenTakesServedChoices() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        // reports need a profile photo (AdvertisementJump.checkUserInfomation)
        withAvatar();
        run.login("10003", "panda123");
        Activity notice = run.jump(null, "104", null, null);
        assertEquals(TrafficIllegalReportInformActivity.class, notice.getClass());
        notice.findViewById(R.id.traffic_illegal_report_sure_btn).performClick();
        Activity report = run.run(3000);
        assertEquals(TrafficReportActivity.class, report.getClass());
        assertEquals("小型汽车", ((TextView) report.findViewById(R.id.plate_type_tv)).getText().toString());
        assertEquals("违反规定停放", ((TextView) report.findViewById(R.id.rebel_raw_tv)).getText().toString());
        // no photos yet: the report is not sent
        ((EditText) report.findViewById(R.id.plate_code_et)).setText("C12345");
        report.findViewById(R.id.traffic_report_submit_btn).performClick();
        run.run(1000);
        assertEquals(0, AppRun.server.data().getJSONArray("reports").size());
    }

    @Test
    public void moveCarOpensReportScreen() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        Activity intro = run.jump(run.login("10003", "panda123"), "103", null, null);
        assertEquals(JumpMoveCarByImageActivity.class, intro.getClass());
        intro.findViewById(R.id.button).performClick();
        Activity moveCar = run.run(3000);
        assertEquals(AppRun.texts(moveCar.getWindow().getDecorView()).toString(), TrafficMoveCarActivity.class, moveCar.getClass());
        // submitting without photos sends nothing
        moveCar.findViewById(R.id.traffic_report_submit_btn).performClick();
        run.run(1000);
        assertEquals(0, AppRun.server.data().getJSONArray("moveCars").size());
        // a photo tile opens the move-car camera
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        moveCar.findViewById(R.id.rl_one).performClick();
        Activity camera = run.run(2000);
        assertEquals(com.dj.zigonglanternfestival.ReportCameraActivity.class, camera.getClass());
        assertEquals("拍照", ((TextView) camera.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void roadConditionReportThenComment() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        withAvatar();
        run.login("10003", "panda123");
        com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("longitude", "104.7791");
        com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("latitude", "29.3528");
        // location is a device: the GPS fix it would have delivered
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
        fix.setLocationType(com.amap.api.location.AMapLocation.LOCATION_TYPE_GPS);
        java.lang.reflect.Field last = com.dj.zigonglanternfestival.utils.AMapLocationUtils.class.getDeclaredField("lastaMapLocation");
        last.setAccessible(true);
        last.set(null, fix);
        Activity nearby = run.jump(null, "102", null, null);
        assertEquals(OneFragmentActivity.class, nearby.getClass());
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window != null && window.isShowing());
        android.widget.GridView grid = window.getContentView().findViewById(R.id.id_my_update_gv);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(View.VISIBLE, window.getContentView().findViewById(R.id.linear_photo_queren).getVisibility());
        window.getContentView().findViewById(R.id.relative_report_sure).performClick();
        run.run(3000);
        JSONArray reports = AppRun.server.data().getJSONArray("roadConditions");
        assertEquals(1, reports.size());
        assertEquals("104.7791,29.3528", reports.getJSONObject(0).getString("gps"));

        // the report as the road-condition list hands it to its comments screen
        Condition condition = com.alibaba.fastjson.JSON.parseObject(reports.getJSONObject(0).toJSONString(), Condition.class);
        Activity comments = run.start(CommentsActivity.class, new Intent().putExtra(CommentsActivity.INTENTKEY_CONDITION, condition));
        ((EditText) comments.findViewById(R.id.comments_edt_comcontent)).setText("前方已疏通");
        comments.findViewById(R.id.comments_btn_commit).performClick();
        run.run(3000);
        assertEquals("前方已疏通", ((JSONObject) AppRun.server.data().getJSONArray("roadComments").get(0)).getString("plnr"));
        assertEquals("1", ((TextView) comments.findViewById(R.id.comments_txt_comcount)).getText().toString());
    }

    @Test
    public void trafficCamerasListOpensPlayer() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        Activity list = run.jump(run.login("10003", "panda123"), "108", null, null);
        assertEquals(CameraAdressActivity.class, list.getClass());
        assertTrue(AppRun.texts(list.getWindow().getDecorView()).contains("汇东路与丹桂大街路口"));
        ListView lv = list.findViewById(R.id.list_view);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(garrolor.ui.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("汇东路与丹桂大街路口", next.getStringExtra("vedio_title"));
    }
}
