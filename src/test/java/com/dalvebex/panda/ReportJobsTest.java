/*
 * Drives the app's report and notice screens end to end under Robolectric, each test starting from
 * AppRun.freshServer() and a new AppRun, then reaching a screen by login, the home page or a jump
 * code ("10004", "104", "103", "108"). Steps go by clicking views and letting run.run, run.until
 * or run.click advance the app, then checks read back what the server recorded in its data arrays
 * (reports, moveCars, roadConditions, roadComments) or what the app wrote to its database. Server
 * data and device preferences are edited before the step that reads them. The helpers write camera
 * pictures, location preferences and the top dialog's texts so each test can play the device's
 * part.
 */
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

/** Traffic notices and subscriptions, violation report, move car, road conditions, traffic cameras. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /**
     * Gives the second entry of the server's users array a profile photo URL under the server's
     * own img/ path, for screens that refuse to open a report without one; call it before the app
     * fetches the user.
     */
    private static void withAvatar() {
        AppRun.server.data().getJSONArray("users").getJSONObject(1).put("touxiang", AppRun.server.baseUrl() + "img/10003.png");
    }

    /**
     * Writes a 40x30 JPEG at quality 80 to the given path, making its folders first and
     * overwriting any file there, and returns the path; callers always pass a path with a
     * directory part.
     */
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
        // The server is reset before AppRun is made, so the app starts against the seed data.
        AppRun.freshServer();
        AppRun run = new AppRun();
        // With no subscriptions the notice screen shows its subscribe row; the one added later
        // hides it, and the check at the second opening depends on this empty start.
        AppRun.server.data().getJSONArray("subscriptions").clear();
        // from the app's start: the main screen pulls my notices (get_my_push_msg.php) and stores each one
        run.home();
        android.database.Cursor c = com.dalvebex.panda.database.PandaDatabase.getInstance(PandaApplication.getContext())
                .rawQuery("SELECT sign FROM messages_box WHERE sign IN ('pm900', 'pm901')", null);
        // Exactly the two seeded notices must be stored, so a duplicate insert or a missing one
        // both fail here.
        assertEquals(2, c.getCount());
        // another account's unread notice on this phone stays unread when I open mine
        com.dalvebex.panda.database.PandaDatabase.getInstance(PandaApplication.getContext())
                .execSQL("INSERT INTO messages_box (uid, message_type, state, sign, body) VALUES (10002, 3, 0, 'pm-10002', '他的通知')");
        // Jump code "10004" opens the notice screen; the unread row just inserted for uid 10002
        // must keep state 0, showing that opening my notices marks only my own as read.
        Activity notify = run.jump(null, "10004", null, null);
        assertEquals(TrafficManagementNotifyActivity.class, notify.getClass());
        c = com.dalvebex.panda.database.PandaDatabase.getInstance(PandaApplication.getContext()).rawQuery("SELECT state FROM messages_box WHERE sign = 'pm-10002'", null);
        // moveToFirst is false when the row is gone, so this fails both for a deleted row and for
        // a changed state.
        assertTrue(c.moveToFirst() && c.getInt(0) == 0);
        assertTrue(AppRun.texts(notify.getWindow().getDecorView()).contains("前往订阅车辆消息"));
        notify.findViewById(R.id.id_bind_rl).performClick();
        Activity page = run.run(1500);
        assertEquals(BaseWebViewActivity.class, page.getClass());
        String url = page.getIntent().getStringExtra("url");
        // The URL is the assertion's message, so a failure shows what was actually opened.
        assertTrue(url, url.startsWith(AppRun.server.baseUrl()) && url.contains("/wap/jgyw/xxdy.php?token="));
        // the page's own 违法提醒 link for 川C12345 (the web view here runs no page): its subscription, seeded here
        AppRun.server.data().getJSONArray("subscriptions").add(new JSONObject().fluentPut("uid", "10003").fluentPut("clhp", "川C12345").fluentPut("type", "违法提醒"));
        // The web page is closed and the looper run before the screen is opened again, so the
        // second opening reads the subscription seeded above.
        page.finish();
        run.run(500);
        // opened again, the screen knows the car is subscribed
        notify = run.jump(null, "10004", null, null);
        assertEquals(TrafficManagementNotifyActivity.class, notify.getClass());
        assertEquals(View.GONE, notify.findViewById(R.id.id_bind_rl).getVisibility());
        // the seed's violation notice opens my cars' violations
        android.widget.ListView notices = notify.findViewById(R.id.zigong_road_traffic_prompt_lv);
        // The first list child is the seed's violation notice; it exists only because the list has
        // been laid out by the earlier run steps.
        notices.getChildAt(0).findViewById(R.id.id_background_ll).performClick();
        assertEquals(CarAndDriverLicenseIllegalActivity.class, run.run(3000).getClass());
    }

    /** The texts of the dialog on top. */
    private static java.util.List<String> dialog() {
        // Throws if no dialog has been shown yet, so callers use it only after a step that opens
        // one.
        return AppRun.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The camera is a device: it hands back the picture file it would have written. */
    private static void shoot(Activity camera, String name) throws Exception {
        // Writes the picture into the camera screen's cache folder and returns its path as
        // result_path with RESULT_OK; finishing delivers it to the screen that asked for the
        // photo.
        camera.setResult(Activity.RESULT_OK, new Intent().putExtra("result_path", picture(camera.getCacheDir() + "/" + name)));
        camera.finish();
    }

    /** The location module's last fix, as it stores it for the report screens. */
    private static void located() {
        // Six keys the report screens read: coordinates, province, city, district and the street
        // description that ends up as the report position.
        String[][] fix = {{"longitude", "104.7791"}, {"latitude", "29.3528"}, {"province", "四川省"}, {"city", "自贡市"},
                {"district", "自流井区"}, {"desc", "汇东路与丹桂大街路口"}};
        for (String[] f : fix) {
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString(f[0], f[1]);
        }
    }

    @Test
    public void violationReportWithPhotosReachesServer() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        // reports need a profile photo (AdvertisementJump.checkUserInfomation)
        withAvatar();
        run.login("10003", "panda123");
        // Set after login and before the report opens, so the position field is filled from desc,
        // as checked below.
        located();
        Activity notice = run.jump(null, "104", null, null);
        assertEquals(TrafficIllegalReportInformActivity.class, notice.getClass());
        notice.findViewById(R.id.traffic_illegal_report_sure_btn).performClick();
        Activity report = run.run(3000);
        assertEquals(TrafficReportActivity.class, report.getClass());
        assertEquals("小型汽车", ((TextView) report.findViewById(R.id.plate_type_tv)).getText().toString());
        assertEquals("违反规定停放", ((TextView) report.findViewById(R.id.rebel_raw_tv)).getText().toString());
        assertEquals("汇东路与丹桂大街路口", ((TextView) report.findViewById(R.id.traffic_report_position_et)).getText().toString());
        // its 《交通违法举报须知》 link: the served notice, and no 数据错误! toast (for a missing html or content_hint)
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        report.findViewById(R.id.move_car_text2).performClick();
        Activity rules = run.run(2000);
        assertTrue(Shadows.shadowOf((android.webkit.WebView) rules.findViewById(R.id.traffic_illegal_report_wv)).getLastLoadDataWithBaseURL().data.contains("举报须知"));
        assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());
        rules.finish();
        run.run(300);
        // the violation chooser: its rows one under another, then a choice
        report.findViewById(R.id.rebel_raw_ll).performClick();
        run.run(300);
        android.view.ViewGroup rows = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.constom_item_dialog_content_father_ll);
        // The last row's top at or below the first row's bottom shows the rows are stacked
        // vertically rather than overlapping.
        assertTrue(rows.getChildAt(rows.getChildCount() - 1).getTop() >= rows.getChildAt(0).getBottom());
        ((View) AppRun.find(rows, "不系安全带").getParent()).performClick(); // the row
        assertEquals("不系安全带", ((TextView) report.findViewById(R.id.rebel_raw_tv)).getText().toString());
        // the chooser the screen opens; with no photos yet, submit opens no reporter pop-up
        PopupWindow chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Without photos, submitting must leave the latest pop-up unchanged, which the next
        // assertion checks by identity.
        report.findViewById(R.id.traffic_report_submit_btn).performClick();
        assertEquals(chooser, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // photo: two shots, the preview's 继续拍摄 between them
        chooser.getContentView().findViewById(R.id.id_scene_pic).performClick();
        // Each run.run call advances to the next screen: camera, preview with 继续拍摄, camera again,
        // then preview with send.
        shoot(run.run(500), "a.jpg");
        run.run(1500).findViewById(R.id.id_next_img_btn).performClick();
        shoot(run.run(1500), "b.jpg");
        run.run(1500).findViewById(R.id.picpreview_btn_send).performClick();
        // After sending, control must be back on the same report activity instance.
        assertEquals(report, run.run(1000));
        // This checkbox is expected to be ticked once photos are attached.
        assertTrue(((android.widget.CheckBox) report.findViewById(R.id.move_car_checkbox)).isChecked());
        ((EditText) report.findViewById(R.id.plate_code_et)).setText("C88888");
        report.findViewById(R.id.traffic_report_submit_btn).performClick();
        // the reporter pop-up, filled from the bound licence
        View person = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The phone is shown masked, 138*****001; all texts of the pop-up are the message on
        // failure.
        assertEquals(AppRun.texts(person).toString(), "138*****001", ((TextView) person.findViewById(R.id.et_telephone)).getText().toString());
        person.findViewById(R.id.id_common_sure).performClick();
        JSONArray reports = AppRun.server.data().getJSONArray("reports");
        // reports is the server's live array, so the condition sees the upload as soon as the
        // server stores it.
        run.until(() -> reports.size() > 0);
        JSONObject sent = reports.getJSONObject(0);
        assertEquals("川C88888", sent.getString("hphm"));
        assertEquals("02", sent.getString("hpzl")); // 小型汽车, by the registry's code
        assertEquals("不系安全带", sent.getString("wfxw"));
        // The pipe is escaped because split takes a regex; two parts mean both shots were sent,
        // and fetching the second proves the server stored it.
        String[] photos = sent.getString("pic_url").split("\\|");
        assertEquals(2, photos.length);
        assertTrue(AppRun.get(photos[1]).length() > 0);
        // the server's answer, then the share offer
        run.run(1000);
        assertTrue(dialog().contains("举报已提交，感谢您的参与"));
        // The first dialog's 确定 must lead to the share offer checked next.
        run.click("确定");
        assertTrue(dialog().toString(), dialog().contains("举报已受理，分享给好友"));
    }

    @Test
    public void moveCarNotifiesOwner() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        withAvatar();
        Activity intro = run.jump(run.login("10003", "panda123"), "103", null, null);
        located();
        // Granting these permissions lets the move-car screen open its camera and storage paths
        // without a permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        assertEquals(JumpMoveCarByImageActivity.class, intro.getClass());
        intro.findViewById(R.id.button).performClick();
        Activity moveCar = run.run(3000);
        assertEquals(AppRun.texts(moveCar.getWindow().getDecorView()).toString(), TrafficMoveCarActivity.class, moveCar.getClass());
        // the three shots: front, side, back
        for (int slot : new int[]{R.id.rl_one, R.id.rl_two, R.id.rl_three}) {
            moveCar.findViewById(slot).performClick();
            Activity camera = run.run(1000);
            assertEquals("拍照", ((TextView) camera.findViewById(R.id.text_title)).getText().toString());
            // The slot's view id names the file, so the three pictures do not overwrite one
            // another.
            shoot(camera, slot + ".jpg");
            // Each shot must return to the same move-car screen before the next slot is clicked.
            assertEquals(moveCar, run.run(1500));
        }
        // The third slot's delete control appears only once its picture is attached.
        assertEquals(View.VISIBLE, moveCar.findViewById(R.id.id_delete_image_rl_three).getVisibility());
        ((EditText) moveCar.findViewById(R.id.plate_code_et)).setText("C66666");
        // the agreement must be ticked before the button works
        assertTrue(!moveCar.findViewById(R.id.traffic_report_submit_btn).isEnabled());
        // Ticking the agreement enables the submit button that was checked as disabled above.
        moveCar.findViewById(R.id.move_car_agreement).performClick();
        moveCar.findViewById(R.id.traffic_report_submit_btn).performClick();
        run.run(500);
        // the sheet's first choice: 短信挪车
        ListView ways = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // Row 0 of the sheet is 短信挪车, whose 5-point price the confirmation text must state.
        ways.getChildAt(0).findViewById(R.id.item_pop_popbutton).performClick();
        run.run(1500);
        android.app.Dialog pay = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(pay.getWindow().getDecorView()).toString(), AppRun.texts(pay.getWindow().getDecorView()).contains("确认花费5积分向C66666（小型汽车）发起挪车请求吗？")); // 短信挪车's price
        assertTrue(AppRun.texts(pay.getWindow().getDecorView()).toString(), run.click("确定"));
        JSONArray sent = AppRun.server.data().getJSONArray("moveCars");
        run.until(() -> sent.size() > 0);
        assertEquals("川C66666", sent.getJSONObject(0).getString("hphm"));
        assertEquals("sms_gold", sent.getJSONObject(0).getString("way")); // 短信挪车, for its 5 points
        // Three pipe-separated URLs, one per slot photographed above.
        assertEquals(3, sent.getJSONObject(0).getString("pic_url").split("\\|").length);
        run.run(1000);
        assertTrue(dialog().toString(), dialog().contains("已通知车主挪车，分享给好友"));
        // the choices it keeps leave the violation report's own (served as {code, name}) readable
        run.jump(null, "104", null, null).findViewById(R.id.traffic_illegal_report_sure_btn).performClick();
        // Opening the violation report after a move car must still show 小型汽车 for the plate type.
        assertEquals("小型汽车", ((TextView) run.run(3000).findViewById(R.id.plate_type_tv)).getText().toString());
    }

    @Test
    public void roadConditionReportThenComment() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        withAvatar();
        // the address of my last position upload (update_user_gps_new), which the report takes as its own
        AppRun.server.data().getJSONArray("users").getJSONObject(1).put("gps_address", "四川省自贡市自流井区汇东路");
        // The home page's list; its last rows hold the service tiles reached below.
        ListView page = run.home().findViewById(R.id.rl_bottom_view); // 交管业务, down to 便民服务
        // These coordinates are what the uploaded report's gps field is checked against:
        // "104.7791,29.3528".
        com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("longitude", "104.7791");
        com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("latitude", "29.3528");
        // location is a device: the GPS fix it would have delivered
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
        fix.setLocationType(com.amap.api.location.AMapLocation.LOCATION_TYPE_GPS);
        // The static last fix is set by reflection, so the location helper has a GPS fix without
        // any device.
        java.lang.reflect.Field last = com.dj.zigonglanternfestival.utils.AMapLocationUtils.class.getDeclaredField("lastaMapLocation");
        last.setAccessible(true);
        last.set(null, fix);
        // A ListView creates views only for visible rows, so it scrolls to the end before the tile
        // is searched for.
        page.setSelection(page.getCount() - 1);
        run.run(500);
        View tile = AppRun.find(page, "附近"); // its tile (ht 102) opens 附近 with the report window
        // Climbs from the matched text to the GridView's direct child, the view that
        // performItemClick and getPositionForView need.
        while (!(tile.getParent() instanceof android.widget.GridView)) {
            tile = (View) tile.getParent();
        }
        android.widget.GridView tiles = (android.widget.GridView) tile.getParent();
        tiles.performItemClick(tile, tiles.getPositionForView(tile), 0);
        Activity nearby = run.run(4000);
        assertEquals(OneFragmentActivity.class, nearby.getClass());
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window != null && window.isShowing());
        android.widget.GridView grid = window.getContentView().findViewById(R.id.id_my_update_gv);
        // The first grid entry is the report type; choosing it shows the photo confirmation part.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, window.getContentView().findViewById(R.id.linear_photo_queren).getVisibility());
        // with a photo: the camera hands back the picture it wrote
        window.getContentView().findViewById(R.id.relative_report_photo).performClick();
        Activity camera = run.run(1000);
        // The camera screen writes to its fixed PATH_TEMPPIC, so the file is put there and the
        // result carries no extra.
        picture(com.dj.zigonglanternfestival.ReportCameraActivity.PATH_TEMPPIC);
        camera.setResult(Activity.RESULT_OK);
        camera.finish();
        JSONArray reports = AppRun.server.data().getJSONArray("roadConditions");
        run.until(() -> reports.size() > 0);
        assertEquals("104.7791,29.3528", reports.getJSONObject(0).getString("gps"));
        assertTrue(AppRun.get(reports.getJSONObject(0).getString("picurl")).length() > 0);

        // the report as the road-condition list hands it to its comments screen
        Condition condition = com.alibaba.fastjson.JSON.parseObject(reports.getJSONObject(0).toJSONString(), Condition.class);
        // The condition is rebuilt by fastjson from the server's stored report, the way the list
        // would hand it over.
        Activity comments = run.start(CommentsActivity.class, new Intent().putExtra(CommentsActivity.INTENTKEY_CONDITION, condition));
        // The address is the gps_address set on the user at the start, taken over by the report.
        assertEquals("四川省自贡市自流井区汇东路", ((TextView) comments.findViewById(R.id.comments_txt_address)).getText().toString());
        ((EditText) comments.findViewById(R.id.comments_edt_comcontent)).setText("前方已疏通");
        comments.findViewById(R.id.comments_btn_commit).performClick();
        run.run(3000);
        assertEquals("前方已疏通", ((JSONObject) AppRun.server.data().getJSONArray("roadComments").get(0)).getString("plnr"));
        // The count reads "1" after the one comment is stored.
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
        // Row 0 is the camera at 汇东路与丹桂大街路口, whose title the player must show.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity player = run.run(1500);
        assertEquals(garrolor.ui.MainActivity.class, player.getClass());
        assertEquals("汇东路与丹桂大街路口", ((TextView) player.findViewById(R.id.navigation_title)).getText().toString());
        // or from the map (its markers need the map engine, which draws nothing here)
        player.finish();
        run.run(300);
        // The map button is checked only for the screen it opens; its markers are not checked.
        list.findViewById(R.id.go_to_near_by_button).performClick();
        Activity map = run.run(2000);
        assertEquals(CameraMapActivity.class, map.getClass());
    }
}
