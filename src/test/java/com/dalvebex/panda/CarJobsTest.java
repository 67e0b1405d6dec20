/*
 * End-to-end Robolectric tests of the app's car and licence features, each driven through AppRun
 * against the shared local server. Every test first resets the server to its seed data, and resets
 * the preferences singleton where the test does not go through login(). Screens are reached by the
 * launcher start, by a login from a plain host activity, or by AdvertisementJump codes. The tests
 * then type, click and run the looper, and assert on visible texts, opened page URLs and the
 * server's JSON data, which some tests also edit beforehand. The private helpers at the end share
 * the query without an account, the way into the legacy person center, the preparation of an
 * unpaid decision, and clicks on list cells and clickable parents.
 */
package com.dalvebex.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalvebex.panda.selfpunishment.PublishPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Violations, binding cars and licences, self-service processing and paying fines. */
@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {

    /** The query without an account (the hub, ht 10001, and its vehicle tile): plate + VIN tail list the car's violations; a wrong VIN is refused. */
    @Test
    public void queryWithoutAccount() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        // No login() runs here, so the preferences singleton is pointed at this test's application
        // directly.
        AppRun.freshPrefs();
        // The plate is typed without its province prefix, and the VIN field gets only its last six
        // characters.
        queryUnlogged(run, "C12345", "123456", "机动车违反禁止标线指示");
        // Kept to save its state later, once another list covers it.
        Activity first = run.current();
        // the header's page, of the car as queried (no mycarid, no login)
        run.current().findViewById(R.id.root_number).performClick();
        String page = AppRun.get(run.run(2000).getIntent().getStringExtra("url"));
        // The served page shows the plate with the province prefix the app adds.
        assertTrue(page, page.contains("号牌号码：川C12345") && page.contains("机动车违反禁止标线指示"));
        // the covered first list saves its state, as on a device; the next query is still of the car typed for it
        new android.app.Instrumentation().callActivityOnSaveInstanceState(first, new android.os.Bundle());
        // The same plate with a wrong VIN tail ends on the list screen showing the refusal text
        // instead of violations.
        queryUnlogged(run, "C12345", "000000", "车辆信息有误，请核对号牌号码和车架号");
    }

    /** My bound cars' and my licence's violations, from the app's start: the traffic-business tab's 车驾管 tile (ht 10005). */
    @Test
    public void myCarsAndLicenceViolations() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        // Logs in silently with the stored account and returns on the main screen, whose home tab
        // shows a car card.
        run.home();
        // Read only for the assertion message, to show the stored preferences if the check fails.
        String prefs = PandaApplication.getInstance().getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE).getAll().toString();
        run.current().findViewById(R.id.bt_check_illegal).performClick(); // a home car card's 查违章: the car's page
        Activity carPage = run.run(2000);
        String carUrl = carPage.getIntent().getStringExtra("url"); // the card's car, 川C12345
        // The page URL carries the login token and ends with the bound car's id, 1.
        assertTrue(carUrl, carUrl.startsWith(AppRun.server.baseUrl() + "wap/jgyw/cardetail.php?token=") && carUrl.endsWith("&mycarid=1"));
        carPage.finish();
        // The page is finished, and run() destroys it and brings the main screen back.
        run.run(500);
        assertTrue(clickItem(run, "车驾管"));
        Activity shown = run.run(4000);
        List<String> texts = AppRun.texts(shown.getWindow().getDecorView());
        assertEquals(CarAndDriverLicenseIllegalActivity.class, shown.getClass());
        // both cars and the licence: the rows, and the 2 open violations (the paid one is done), 350 yuan, 3 points in all
        assertTrue(texts.toString() + prefs, texts.contains("川C12345")
                && java.util.Collections.indexOfSubList(texts, java.util.Arrays.asList("违法", "2", "罚款", "350", "扣分", "3")) >= 0);
        // one bound car's list (as a car's violation notice opens it): its header plate
        com.dalvebex.panda.utils.AanonymityQueryUtils.startUnLoginIllegalListActivity(shown, "1");
        Activity one = run.run(3000);
        List<String> car = AppRun.texts(one.getWindow().getDecorView());
        // The header shows the plate once, with a single province prefix.
        assertTrue(car.toString(), car.contains("川C12345") && !car.contains("川川C12345"));
        one.findViewById(R.id.root_number).performClick(); // the header's page: the bound car
        String page = run.run(2000).getIntent().getStringExtra("url");
        assertTrue(page, page.startsWith(AppRun.server.baseUrl() + "wap/jgyw/cardetail.php?token=") && page.endsWith("&mycarid=1"));
        run.current().finish();
        run.run(500);
        // Back is sent as a raw key event to the list itself; the assertion checks that it
        // finishes at once.
        one.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(one.isFinishing()); // back leaves the list
        // all my cars' violations (as a car's violation notice, push 11, opens them): a new one shows once the screen is back
        BaseActivity.startActivity(shown, true, AllCarIllegalMsgActivity.class);
        Activity all = run.run(3000);
        assertEquals(AllCarIllegalMsgActivity.class, all.getClass());
        // Inserted at index 0 of the server's violations while the screen is already open, so only
        // a reload can show it.
        AppRun.server.data().getJSONArray("violations").add(0, new com.alibaba.fastjson.JSONObject(true).fluentPut("id", "505").fluentPut("hphm", "川C12345")
                .fluentPut("jszh", "").fluentPut("wfsj", "2026-12-01 09:00:00").fluentPut("wfdz", "自流井区五星街").fluentPut("wfxw", "不按规定使用安全带")
                .fluentPut("wfjfs", 2).fluentPut("fkje", 50).fluentPut("clbj", "0"));
        // A plain activity covers the screen and finishes at once. run() then restarts and resumes
        // it, and that return must load the new violation.
        run.start(Activity.class, new Intent()).finish();
        List<String> again = AppRun.texts(run.run(3000).getWindow().getDecorView());
        // Both the new violation and an older one are listed.
        assertTrue(again.toString(), again.contains("不按规定使用安全带") && again.contains("机动车违反禁止标线指示"));
    }

    /** A hot spot as a notice opens it (ht 118, spot 6001) on the hot-spots map: after 刷新 its row in the drawer
     * shows the served spot and its counts. (The map's own requests go to the camera's centre, which the served AMap
     * engine, drawing nothing here, leaves far from the spots; its markers and their vote window need the engine too.) */
    @Test
    public void hotSpotInDrawer() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        // The login's host activity is the screen the jump starts from.
        Activity a = run.jump(run.login("13800000001", "panda123"), "118", "6001", null);
        assertEquals(HighTrafficConditionsActivity.class, a.getClass());
        assertTrue(run.click("刷新"));
        run.run(3000);
        // Only texts inside the bottom sheet are read, so nothing else on the map screen can
        // match.
        List<String> texts = AppRun.texts(a.findViewById(R.id.bottom_sheet));
        // The row reads the address, then the violation label and count 1, then the complaint
        // label and count 0.
        assertTrue(texts.toString(), java.util.Collections.indexOfSubList(texts, java.util.Arrays.asList("自流井区汇东路", "违法", "1", "吐槽", "0")) >= 0);
    }

    /** The driving-licence query by licence and file number (ht 10007), of a licence not my own. */
    @Test
    public void driverLicenceViolations() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        run.login("13800000001", "panda123");
        // A null screen makes jump start from a fresh plain host activity.
        Activity a = run.jump(null, "10007", null, null);
        assertEquals(DriverIllegalQuery.class, a.getClass());
        AppRun.type(a, R.id.driver_license, "510303199203052345");
        AppRun.type(a, R.id.file_number, "510300654321");
        // Runs the query with the licence number and file number typed above.
        a.findViewById(R.id.query_lay).performClick();
        Activity shown = run.run(5000);
        List<String> texts = AppRun.texts(shown.getWindow().getDecorView());
        assertEquals(DriverQueryListActivity.class, shown.getClass());
        assertTrue(texts.toString(), texts.contains("510303199203052345") && texts.contains("沿滩区沿滩大道   X"));
        assertEquals("3", ((android.widget.TextView) shown.findViewById(R.id.deduction)).getText().toString()); // the row's 扣分
        // 滞纳金: 3% of the 100 yuan fine a day after the 15 days from the decision's 处理时间 (ThirdStep's rule), at most the fine
        long days = (System.currentTimeMillis() - new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(((android.widget.TextView) shown.findViewById(R.id.illegal_time)).getText().toString()).getTime()) / 86400000L;
        // The expected late fee is min(100, 3 × (days − 15)). For example, 40 days gives 75, and
        // 60 days gives 135, capped at 100.
        assertEquals(String.valueOf(Math.min(100, 3 * (days - 15))), ((android.widget.TextView) shown.findViewById(R.id.due_money)).getText().toString());
        // the header's page: the queried licence, not my own
        shown.findViewById(R.id.root_number).performClick();
        // The page fetched for the header belongs to the queried licence.
        String page = AppRun.get(run.run(2000).getIntent().getStringExtra("url"));
        assertTrue(page, page.contains("姓名：李秀英"));
        run.current().finish();
        run.run(500);
        // As for the bound-car list, back leaves this list at once.
        shown.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(shown.isFinishing()); // back leaves the list
    }

    /** My bound cars and my bound licence (ht 10008); a car's detail. */
    @Test
    public void viewMyCarsAndLicence() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        run.login("13800000001", "panda123");
        Activity shown = run.jump(null, "10008", null, null);
        // The title bar's back finishes the screen; it is then opened again for the checks below.
        shown.findViewById(R.id.navigation_back).performClick();
        assertTrue(shown.isFinishing()); // the title's back leaves it
        shown = run.jump(null, "10008", null, null);
        List<String> texts = AppRun.texts(shown.getWindow().getDecorView());
        // Both bound plates and the bound licence's file number are listed.
        assertTrue(texts.toString(), texts.contains("川C12345") && texts.contains("川C88888") && texts.contains("510300123456"));
        // clickParent clicks the row that holds the plate text, not the text itself.
        assertTrue(clickParent(run, "川C12345")); // the car's row
        Activity detail = run.run(3000);
        List<String> info = AppRun.texts(detail.getWindow().getDecorView());
        assertEquals(com.jallerel.traffic.punish.MyCarInfoActivity.class, detail.getClass());
        // The detail shows the VIN masked except its last six characters, and the model.
        assertTrue(info.toString(), info.contains("LSVA*******123456") && info.contains("大众牌SVW7182"));
        // deleting a car: the list's delete button, tick 川C88888, confirm
        detail.finish();
        // run(500) destroys the detail and returns the list again, whose delete button opens the
        // delete screen.
        run.run(500).findViewById(R.id.dl_add_my_car_father_ib_delete).performClick();
        Activity delete = run.run(3000);
        // Ticks the second car's row on the delete screen.
        assertTrue(clickParent(run, "川C88888"));
        delete.findViewById(R.id.dl_delete_my_car_btn_delete).performClick();
        // The confirm dialog's button sends the delete; afterwards the delete screen finishes.
        assertTrue(run.click("确认"));
        run.run(3000);
        assertTrue(delete.isFinishing());
        // Reopened through the same code, the list no longer has the deleted car.
        texts = AppRun.texts(run.jump(null, "10008", null, null).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("川C12345") && !texts.contains("川C88888"));
        // with my licence bound: adding a car offers the unbound cars in my name
        assertTrue(clickParent(run, "添加车辆"));
        Activity add = run.run(3000);
        assertEquals(com.jallerel.traffic.punish.BindMotorVehicleActivity.class, add.getClass());
        // After the delete, the deleted car is offered again as an unbound car in the owner's
        // name.
        assertTrue(clickParent(run, "川C88888"));
        add.findViewById(R.id.dl_bind_car_next).performClick();
        texts = AppRun.texts(run.run(3000).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("川C88888"));
    }

    /** Bind my driving licence (number, file number, name), with the car in my name, by the SMS code to the
     * phone on record; then unbind it on the unbinding page (RemoveBindActivity). */
    @Test
    public void bindAndUnbindDrivingLicence() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        // This account has no licence bound, so the 10008 screen shows the licence form typed into
        // below.
        run.login("13800000002", "drive456");
        Activity main = run.jump(null, "10008", null, null);
        AppRun.type(main, R.id.dl_et_drivelicense_number, "510303199203052345");
        AppRun.type(main, R.id.dl_et_files_number, "510300654321");
        AppRun.type(main, R.id.dl_et_name, "李秀英");
        main.findViewById(R.id.dl_btn_next).performClick();
        // The bind screen lists the car registered to that licence.
        Activity bind = run.run(4000);
        assertEquals(com.jallerel.traffic.punish.BindDrivingLicenceActivity.class, bind.getClass());
        assertTrue(AppRun.texts(bind.getWindow().getDecorView()).contains("川C66666"));
        bind.findViewById(R.id.btn_send_short).performClick();
        // The send button first asks to confirm the phone on record; this clicks its 确定.
        assertTrue(run.click("确定")); // the phone on record: 138****0002
        run.run(3000);
        // The code is read from the server's record for the phone it was sent to, so the test
        // needs no SMS.
        AppRun.type(bind, R.id.txt_yzm_short, AppRun.server.carCodeOf("13800000002"));
        bind.findViewById(R.id.btn_save).performClick();
        run.run(3000);
        // A correct code finishes the bind screen; reopened, the list shows the licence and its
        // car.
        assertTrue(bind.isFinishing());
        List<String> texts = AppRun.texts(run.jump(null, "10008", null, null).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("510300654321") && texts.contains("川C66666"));
        // unbinding: the page of the user's licence, then the page it goes on to
        assertTrue(run.click("解绑驾证"));
        Activity remove = run.run(2000);
        android.webkit.WebView web = remove.findViewById(R.id.webview_web);
        String page = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        // The unbind page is loaded with the account's uid as its phone parameter, and a password
        // parameter.
        assertTrue(page, page.contains("/wap/relieve_bind.php?phone=10002&pass=")); // the user's account
        // Simulates the page going on to the bind-info URL; the screen's WebViewClient closes the
        // screen then.
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppRun.server.baseUrl() + "wap/bind_info.php?driver=1");
        assertTrue(remove.isFinishing());
    }

    /** Bind a motor vehicle: plate + VIN tail, then the SMS code sent to the owner's phone. */
    @Test
    public void bindMotorVehicle() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        run.login("13800000002", "drive456");
        run.jump(null, "10008", null, null);
        assertTrue(clickParent(run, "添加车辆"));
        Activity a = run.run(2000);
        // Again the plate is typed without its province prefix, and the VIN field gets only its
        // tail.
        AppRun.type(a, R.id.txt_jphm, "C66666");
        AppRun.type(a, R.id.txt_cjh, "666666");
        a.findViewById(R.id.dl_bind_car_next).performClick();
        Activity bind = run.run(4000);
        assertTrue(AppRun.texts(bind.getWindow().getDecorView()).contains("川C66666"));
        bind.findViewById(R.id.btn_send_short).performClick();
        run.run(2000);
        assertTrue(run.click("确定")); // the phone on record: 138****0002
        run.run(2000);
        Dialog sd = ShadowDialog.getLatestDialog();
        // A diagnostic used only as the assertion message: the latest dialog's texts and the
        // latest toast, shown if no code was sent.
        String diag = sd == null ? "" : AppRun.texts(sd.getWindow().getDecorView()).toString() + ShadowToast.getTextOfLatestToast();
        assertTrue(diag, AppRun.server.carCodeOf("13800000002") != null);
        AppRun.type(bind, R.id.txt_yzm_short, AppRun.server.carCodeOf("13800000002"));
        bind.findViewById(R.id.btn_save).performClick();
        Activity shown = run.run(4000);
        List<String> texts = AppRun.texts(shown.getWindow().getDecorView());
        // back on my cars with the new one; the server has it bound to 10002, and its owner's licence too
        assertTrue(texts.toString(), texts.contains("川C66666") && texts.contains("510300654321"));
        // Checked on the server's own data as a serialized string, with uid and plate next to each
        // other.
        assertTrue(AppRun.server.data().getJSONArray("cars").toString().contains("\"uid\":\"10002\",\"hphm\":\"川C66666\""));
    }

    /** Self-service processing (ht 10002): notice, my cars' open violations, the violation notice (a bound car's
     * violation has no SMS step), the penalty confirmed, the decision and on to paying it. */
    @Test
    public void selfServiceProcessing() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        Activity home = run.home();
        assertTrue(clickItem(run, "交通自查自纠")); // the traffic-business tab's tile (ht 10002)
        Activity a = run.run(4000); // the notice: read and tick "I know", then next
        // The checkbox is ticked by a click, so its listener runs as it would for a user.
        a.findViewById(R.id.cb_ikown).performClick();
        a.findViewById(R.id.dl_selfpunishment_inform_tv_next).performClick();
        Activity shown = run.run(4000);
        // The first ListView that has items; the violations list here.
        android.widget.ListView lv = list(shown.getWindow().getDecorView());
        assertEquals(2, lv.getCount()); // 川C12345: 501, 502 open (503 paid is done)
        // Starts processing the first open violation through the row's own button.
        lv.getChildAt(0).findViewById(R.id.process).performClick();
        Activity second = run.run(4000); // the entrustment goes on to the violation notice, no SMS step
        assertEquals(com.dalvebex.panda.selfpunishment.SecondStep.class, second.getClass());
        assertTrue(run.click("确定")); // read the violation notice
        Activity third = run.run(4000);
        assertEquals(com.dalvebex.panda.selfpunishment.ThirdStep.class, third.getClass());
        third.findViewById(R.id.sure_button).performClick(); // accepting the penalty asks to confirm
        ((android.widget.CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.id_common_cb)).setChecked(true);
        assertTrue(run.click("确定"));
        Activity decision = run.run(5000);
        assertEquals(com.dalvebex.panda.selfpunishment.ThirdDealPunishment.class, decision.getClass());
        com.alibaba.fastjson.JSONObject processed = (com.alibaba.fastjson.JSONObject) AppRun.server.data().getJSONArray("violations").get(0);
        // The first seed violation is now marked processed (clbj "1") on the server.
        assertEquals("1", processed.getString("clbj"));
        decision.findViewById(R.id.pay_button).performClick(); // the decision read, on to paying its fine
        Activity pay = run.run(4000);
        assertEquals(PublishPayActivity.class, pay.getClass());
        // The payment screen shows the decision number the server assigned to the processed
        // violation.
        assertTrue(AppRun.texts(pay.getWindow().getDecorView()).contains(processed.getString("jdsbh")));
        // back home (首页, then 交管业务 again), the car card counts the decision to pay as 车驾管 lists it, its points taken
        for (Activity up : new Activity[]{pay, decision, third, second, shown, a}) {
            up.finish();
        }
        run.run(500);
        // Switching tabs away and back makes the traffic tab load again.
        home.findViewById(R.id.id_btn1).performClick();
        home.findViewById(R.id.id_btn2).performClick();
        run.run(2000);
        // The card reads count 2, then the pending label, 350, the fine label, 0 and the points
        // label; the points are 0 because processing took them.
        assertTrue(AppRun.shown(home).toString(), java.util.Collections.indexOfSubList(AppRun.shown(home), java.util.Arrays.asList("2", "待处理", "350", "罚款(元)", "0", "扣分")) >= 0);
    }

    /** The processing and payment records (办理记录); then the same person center's 我的关注 and 设置 -> 意见反馈. */
    @Test
    public void transactionRecords() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        // Adds a follow of board 502 for the stored account's uid, so 我的关注 lists two boards.
        AppRun.server.data().getJSONArray("boardFollows").add(new com.alibaba.fastjson.JSONObject().fluentPut("uid", "10003").fluentPut("pageid", "502"));
        AppRun run = new AppRun();
        // The legacy login leaves the person center on top, where 交易记录 is a clickable row.
        personCenter(run);
        assertTrue(clickParent(run, "交易记录"));
        List<String> texts = AppRun.texts(run.run(3000).getWindow().getDecorView());
        // The record shows the plate, the processing time, the decision number and the penalty
        // text.
        assertTrue(texts.toString(), texts.contains("川C12345") && texts.contains("2026-06-10 09:30:00") && texts.contains("510302000012345")
                && texts.contains("记3分，罚款200元"));
        // a record's progress, then deleting it
        android.widget.ListView lv = list(run.current().getWindow().getDecorView());
        View row = lv.getChildAt(0);
        // The row's progress link opens the record screen, whose content reads 处罚成功.
        row.findViewById(R.id.traffic_illegal_progress_tv).performClick();
        Activity progress = run.run(2000);
        assertEquals(com.dalvebex.panda.transaction.record.TrafficIllegalRecordActivity.class, progress.getClass());
        assertEquals("处罚成功", ((android.widget.TextView) progress.findViewById(R.id.traffic_illegal_record_process_content_tv)).getText().toString());
        progress.finish();
        run.run(300);
        // The row is looked up again from the list, since returning reloads its rows.
        lv.getChildAt(0).findViewById(R.id.traffic_illegal_delete_recoed_tv).performClick(); // the list came back anew
        assertTrue(run.click("确认"));
        run.run(2000);
        // Deleting empties both the list's adapter and the server's history.
        assertEquals(0, lv.getAdapter().getCount());
        assertTrue(AppRun.server.data().getJSONArray("history").isEmpty());
        // 我的关注: the followed boards, whose tap opens its topics; 编辑, select both, one 删除(2) unfollows both
        run.current().finish();
        run.run(300);
        assertTrue(clickParent(run, "我的关注"));
        // The assertion message shows the follow screen's texts if the board row is not found.
        assertTrue(AppRun.shown(run.run(3000)).toString(), clickParent(run, "路况话题"));
        Activity topics = run.run(3000);
        // The board opened by this row is page 501.
        assertEquals("501", topics.getIntent().getStringExtra("pageId"));
        topics.finish();
        run.run(300);
        // The chained checks stop at the first false one, so a failure points to the first step
        // that found nothing.
        assertTrue(run.click("编辑") && clickParent(run, "路况话题") && clickParent(run, "车友圈") && run.click("删除(2)"));
        // run() returns the follow screen, which is finished to get back to the person center.
        run.run(2000).finish();
        assertTrue(AppRun.server.data().getJSONArray("boardFollows").isEmpty());
        // 设置, 意见反馈: the feedback is kept with the web form's
        run.run(300);
        assertTrue(clickParent(run, "设置"));
        run.run(2000);
        assertTrue(clickParent(run, "意见反馈"));
        AppRun.type(run.run(2000), R.id.opinion_text, "希望记住查询过的车牌");
        run.current().findViewById(R.id.opinion_submit).performClick();
        run.run(2000);
        // The toast uses its own layout, so its text is read from the custom view's text field.
        assertEquals("提交成功，感谢您的意见", ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.id_toast_tv)).getText().toString());
        // The feedback is stored on the server under the uid of the account that logged in.
        assertEquals("10003", AppRun.server.data().getJSONArray("feedback").getJSONObject(0).getString("uid"));
    }

    /** Pay by decision number (ht 10003). */
    @Test
    public void payByDecisionNumber() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        run.home();
        assertTrue(clickItem(run, "有法单")); // the traffic-business tab's tile (ht 10003)
        Activity a = run.run(4000);
        // A decision already paid shows a notice on the same screen and opens nothing.
        AppRun.type(a, R.id.txt_fdbh, "510302000012345"); // the seed's paid decision
        a.findViewById(R.id.first_step_query_layout).performClick();
        run.run(3000);
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("*该决定书已缴款"));
        // an unpaid decision opens the payment screen
        Activity shown = openPayment(run, a);
        List<String> texts = AppRun.texts(shown.getWindow().getDecorView());
        assertEquals(PublishPayActivity.class, shown.getClass());
        // The payment screen shows the decision number, the fine, the payment method and the car
        // owner as the party.
        assertTrue(texts.toString(), texts.contains("510302000099999") && texts.contains("150") && texts.contains("银联支付")
                && texts.contains("王建国")); // the party: the car's owner
    }

    /** Paying online; the payment stand-in answers unpaid, so the order stays unpaid. */
    @Test
    public void payFineOnlineStaysUnpaid() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        run.login("13800000001", "panda123");
        // The unpaid decision is prepared on the server and queried from the 10003 screen.
        Activity pay = openPayment(run, run.jump(null, "10003", null, null));
        pay.findViewById(R.id.pb_sure_pb).performClick();
        run.run(5000);
        // The result is read from the latest dialog after the payment attempt.
        List<String> result = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(result.toString(), result.contains("用户取消了支付"));
        com.alibaba.fastjson.JSONArray orders = AppRun.server.data().getJSONArray("orders");
        // One order was created for the decision, still unpaid, and the violation's jkbj stays
        // "0".
        assertEquals(1, orders.size());
        assertEquals("510302000099999", orders.getJSONObject(0).getString("jdsbh"));
        assertEquals("0", orders.getJSONObject(0).getString("paid"));
        assertEquals("0", ((com.alibaba.fastjson.JSONObject) AppRun.server.data().getJSONArray("violations").get(1)).getString("jkbj"));
        // the payment records (the person center's 交易记录, after logging out: 设置 (ht 100013), 退出登录) show the order,
        // waiting for payment; its progress: the order closed
        run.jump(pay, "100013", "", null);
        assertTrue(run.click("退出登录"));
        assertTrue(run.click("确定"));
        // Logging out opens the login screen, which is finished at once; personCenter then logs in
        // again by the legacy path.
        run.run(2000).finish(); // the login screen it opens: back
        personCenter(run);
        assertTrue(clickParent(run, "交易记录"));
        List<String> texts = AppRun.texts(run.run(3000).getWindow().getDecorView());
        // The records show the order by its number, as waiting for payment.
        assertTrue(texts.toString(), texts.contains(orders.getJSONObject(0).getString("orderNumber")) && texts.contains("待缴款"));
        run.current().findViewById(R.id.traffic_illegal_play_progress_tv).performClick();
        Activity progress = run.run(2000);
        assertEquals("订单已关闭", ((android.widget.TextView) progress.findViewById(R.id.traffic_illegal_record_process_content_tv)).getText().toString());
    }

    /** Binding a car on the old screens: the person center's 车辆管理, 添加车辆 asks to confirm the car's registered phone (the app
     * masks it) before sending its code, and binds with it; then 交易记录 lists all 12 records (the screen asks no page). */
    @Test
    public void legacyAddCarAndAllRecords() throws Exception {
        AppRun.freshServer();
        AppRun.freshPrefs();
        // Eleven extra records for the stored account, with ids "700" to "709" and "7010". With
        // the seed's record that makes the 12 expected below.
        for (int i = 0; i < 11; i++) {
            AppRun.server.data().getJSONArray("history").add(new com.alibaba.fastjson.JSONObject(true).fluentPut("id", "70" + i).fluentPut("uid", "10003")
                    .fluentPut("type", "1").fluentPut("hphm", "C88888").fluentPut("jdsbh", "5103020000700" + i).fluentPut("creat_time", "2026-06-11 09:00:00"));
        }
        AppRun run = new AppRun();
        personCenter(run);
        assertTrue(clickParent(run, "车辆管理"));
        Activity cars = run.run(2000);
        // Here the text view itself is clicked, not a clickable parent.
        assertTrue(run.click("添加车辆"));
        Activity bind = run.run(2000);
        assertEquals(com.dalvebex.panda.person.BindCarActivity.class, bind.getClass());
        AppRun.type(bind, R.id.txt_jphm, "C66666");
        AppRun.type(bind, R.id.txt_cjh, "666666");
        bind.findViewById(R.id.btn_send).performClick();
        run.run(2000);
        List<String> dialog = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The dialog shows the car's registered phone masked before the code is sent.
        assertTrue(dialog.toString(), dialog.contains("车辆绑定成功，1380****002您可以查询该车的违法记录"));
        assertTrue(run.click("发送"));
        run.run(2000);
        // The code is read from the server's record for the car's registered phone.
        AppRun.type(bind, R.id.txt_yzm, AppRun.server.carCodeOf("13800000002"));
        bind.findViewById(R.id.btn_save).performClick();
        run.run(3000);
        // The car is now bound on the server to the logged-in uid.
        assertTrue(AppRun.server.data().getJSONArray("cars").toString().contains("\"uid\":\"10003\",\"hphm\":\"川C66666\""));
        // Both the car list opened after binding and the list it was added from are finished, to
        // get back to the person center.
        for (Activity a : new Activity[]{run.current(), cars}) { // the car list it opens, and the one before
            a.finish();
        }
        run.run(500);
        assertTrue(clickParent(run, "交易记录"));
        // All 12 records are on the list at once, with no further page to load.
        assertEquals(12, list(run.run(3000).getWindow().getDecorView()).getCount());
    }


    /** The legacy person center, which opens after the login that a query without an account asks for now and then:
     * 违章查询 (ht 10001), 机动车违法查询, query until asked, log in as 13800000001. */
    private static void personCenter(AppRun run) throws Exception {
        // Opens the query hub from a fresh plain host activity.
        run.jump(null, "10001", null, null);
        assertTrue(clickItem(run, "机动车违法查询"));
        Activity query = run.run(3000);
        AppRun.type(query, R.id.unlogin_license_plate, "C12345");
        // Only a short VIN tail is typed here; the loop waits for the login offer, not for a list.
        AppRun.type(query, R.id.unlogin_carjia_number, "2345");
        // Queries up to 40 times until a dialog is showing. A list opened instead is finished and
        // the query repeated. Only a showing dialog ends the loop, so a dismissed one does not.
        for (int i = 0; i < 40 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
            query.findViewById(R.id.unlogin_car_quiry).performClick();
            Activity shown = run.run(1000);
            if (shown != query) {
                shown.finish(); // the list: back, and query again
                run.run(300);
            }
        }
        // 确认 accepts the login offer, which opens the legacy login screen.
        assertTrue(run.click("确认"));
        Activity login = run.run(2000);
        AppRun.type(login, R.id.txt_phone_login, "13800000001");
        AppRun.type(login, R.id.txt_pwd_login, "panda123");
        ((android.widget.CheckBox) login.findViewById(R.id.img_argee_cb)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        run.run(4000);
        // Not asserted: click returns false and does nothing when no prompt shows.
        run.click("同意");
        assertEquals(com.dalvebex.panda.person.PersonCenterActivity.class, run.run(3000).getClass());
    }

    /** HaveFadang with the decision of violation 502, processed at the office and not paid. */
    private static Activity openPayment(AppRun run, Activity haveFadang) throws Exception {
        // Edits the second seed violation in the server's data, so it must run after freshServer
        // and before the query below.
        com.alibaba.fastjson.JSONObject v = (com.alibaba.fastjson.JSONObject) AppRun.server.data().getJSONArray("violations").get(1);
        // Marks it processed at the office, with a new decision number, a processing time and
        // unpaid status.
        v.fluentPut("clbj", "1").fluentPut("jdsbh", "510302000099999").fluentPut("clsj", "2026-12-10 09:00:00").fluentPut("jkbj", "0");
        AppRun.type(haveFadang, R.id.txt_fdbh, "510302000099999");
        haveFadang.findViewById(R.id.first_step_query_layout).performClick();
        return run.run(4000);
    }

    private static android.widget.ListView list(View v) {
        // Returns the first ListView with at least one item, depth first; empty lists are passed
        // over, and null comes back when none has items.
        if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getCount() > 0) {
            return (android.widget.ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = list(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    // ---- helpers ----

    /** The query hub (ht 10001) and its vehicle tile, then the query screen without an account, as a user fills it;
     * waits for the list to show the expected text. */
    private static void queryUnlogged(AppRun run, String plate, String vin, String expected) throws Exception {
        // Opens the hub from a fresh plain host activity each time, so a second query repeats the
        // whole path.
        run.jump(null, "10001", null, null);
        assertTrue(clickItem(run, "机动车违法查询"));
        Activity query = run.run(3000);
        AppRun.type(query, R.id.unlogin_license_plate, plate);
        AppRun.type(query, R.id.unlogin_carjia_number, vin);
        query.findViewById(R.id.unlogin_car_quiry).performClick();
        // one time in three the app offers the login first; declining runs the query
        run.click("取消");
        String texts = "";
        // Polls in run(500) slices, up to 20 times, until the list shows the expected text.
        for (int i = 0; i < 20 && !texts.contains(expected); i++) {
            texts = AppRun.texts(run.run(500).getWindow().getDecorView()).toString();
        }
        // The query always ends on the list screen, whether it shows violations or the refusal
        // text.
        assertEquals(UnLoginIllegalListActivity.class, run.current().getClass());
        assertTrue(texts, texts.contains(expected));
    }

    /** Taps the cell of a grid or list that shows the text. */
    private static boolean clickItem(AppRun run, String text) {
        View v = AppRun.find(run.current().getWindow().getDecorView(), text);
        // Climbs from the text view to the AdapterView's direct child, the cell that holds the
        // text.
        while (v != null && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        android.widget.AdapterView<?> grid = v == null ? null : (android.widget.AdapterView<?>) v.getParent();
        // Clicks the cell through the adapter with its position and an id of 0. False when the
        // text is not found or not inside an AdapterView.
        return grid != null && grid.performItemClick(v, grid.getPositionForView(v), 0);
    }

    /** Clicks the nearest clickable parent of the view showing the text. */
    private static boolean clickParent(AppRun run, String text) {
        View v = AppRun.find(run.current().getWindow().getDecorView(), text);
        // The text view itself counts when it has a click listener; otherwise the climb goes up
        // until a parent has one.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v != null && v.performClick();
    }
}
