package com.dalvebex.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.panda.setting.GeneralSetActivity;
import com.dalvebex.panda.setting.PrivacySettintActivity;
import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dj.zigonglanternfestival.BaseWebViewActivity;
import com.dj.zigonglanternfestival.GotoUpdateActivityDialog;
import com.dj.zigonglanternfestival.custom.sliderswitch.SlideSwitch1;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.weex.activity.IndexActivity;
import com.antgroup.zmxy.mobile.android.container.ContainerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Settings, feedback, app update, mini-program (Weex), H5 pages with the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /** Settings (我的 → 设置, ht 100013) → general settings switch stored; privacy switch saved on the server and shown on; ad positions, About and FAQ
     * pages, offline maps, rating in the store. */
    @Test
    public void settingsAreStoredLocallyAndOnServer() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        run.home();
        // 我的 → 设置
        run.current().findViewById(R.id.id_btn4).performClick();
        run.run(1000);
        assertEquals("设置", ((TextView) clickRow(run, "设置").findViewById(R.id.navigation_title_tv)).getText().toString());
        assertEquals(GeneralSetActivity.class, clickRow(run, "通用设置").getClass());
        toggle((SlideSwitch1) run.current().findViewById(R.id.id_message_switch));
        assertFalse(run.current().getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE).getBoolean("message_switch_state", true));
        run.current().finish();
        run.run(500);
        assertEquals(PrivacySettintActivity.class, clickRow(run, "隐私设置").getClass());
        toggle((SlideSwitch1) run.current().findViewById(R.id.id_privacy_szdxtx_switch));
        run.run(2000);
        assertEquals("1", AppRun.server.userByUid("10003").getString("szdxtx"));
        assertEquals("1", SharedPreferencesUtil.getString("USER_PRIVACY_SZDXTX"));
        assertEquals(SlideSwitch1.SWITCH_ON, ((SlideSwitch1) run.current().findViewById(R.id.id_privacy_szdxtx_switch)).getStatus());
        run.current().finish();
        run.run(500);
        Activity about = clickRow(run, "关于熊猫");
        assertEquals(BaseWebViewActivity.class, about.getClass());
        assertTrue(loadedUrl(about), loadedUrl(about).contains("wap/about/about_panda.php"));
        about.finish();
        run.run(500);
        // 广告位管理: the server's page, for this user's session
        Activity ads = clickRow(run, "广告位管理");
        assertTrue(loadedUrl(ads), loadedUrl(ads).startsWith(AppRun.server.baseUrl() + "wap/feedback/ad_position.php?token="));
        ads.finish();
        run.run(500);
        Activity faq = clickRow(run, "常见问题");
        assertTrue(loadedUrl(faq), loadedUrl(faq).contains("faq_wap.php"));
        faq.finish();
        run.run(500);
        assertTrue(AppRun.texts(clickRow(run, "离线地图").getWindow().getDecorView()).contains("离线地图"));
        run.current().finish();
        run.run(500);
        // 软件评分: the store's page of this app
        run.current().findViewById(R.id.software_evaluation).performClick();
        assertEquals("market://details?id=com.dalvebex.panda", String.valueOf(Shadows.shadowOf(PandaApplication.getInstance()).getNextStartedActivity().getData()));
    }

    /** Help and feedback (ht 107) → "message to the administrator" opens the server's feedback page for this user's
     * session; 投诉 opens the server's page too, the help text's link the FAQ; 建议 chats with the
     * customer service, and so does 咨询's page through the JS bridge. */
    @Test
    public void helpAndFeedbackOpensFeedbackPage() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        run.home();
        Activity help = run.jump(run.current(), "107", null, null);
        assertEquals(HelpAndFeedbackActivity.class, help.getClass());
        help.findViewById(R.id.send_message_to_manager).performClick();
        Activity page = run.run(2000);
        assertEquals(BaseWebViewActivity.class, page.getClass());
        assertTrue(loadedUrl(page), loadedUrl(page).startsWith(AppRun.server.baseUrl()) && loadedUrl(page).contains("/wap/feedback/feedback.php?token="));
        page.finish();
        run.run(500);
        help.findViewById(R.id.relative_complain).performClick(); // 投诉: the page the login named
        Activity complain = run.run(2000);
        assertEquals(AppRun.server.baseUrl() + "wap/feedback/feedback.php?position=2", complain.getIntent().getStringExtra("url"));
        complain.finish();
        run.run(500);
        // the 常见问题 link in the help text opens the served FAQ page
        TextView tip = help.findViewById(R.id.tv_feedback_1);
        ((android.text.Spanned) tip.getText()).getSpans(0, tip.length(), android.text.style.ClickableSpan.class)[0].onClick(tip);
        Activity faq = run.run(2000);
        assertEquals("http://www.app-service.example/faq_wap.php", loadedUrl(faq));
        faq.finish();
        // 建议: a chat with the customer service (uid 10001, a friend from the chat socket's list); the message is kept for it
        run.startServices();
        run.until(() -> com.dalvebex.panda.database.FriendsDBMethod.isMyFriend(10001));
        help.findViewById(R.id.relative_suggest).performClick();
        Activity chat = run.run(2000);
        ((TextView) chat.findViewById(R.id.message_text)).setText("路口红绿灯坏了");
        chat.findViewById(R.id.send_text_message).performClick();
        run.until(() -> AppRun.server.data().getJSONArray("chatMessages") != null && !AppRun.server.data().getJSONArray("chatMessages").isEmpty());
        JSONObject kept = AppRun.server.data().getJSONArray("chatMessages").getJSONObject(0);
        assertEquals("10001", kept.getString("to"));
        assertTrue(kept.toJSONString(), kept.toJSONString().contains("路口红绿灯坏了"));
        chat.finish();
        run.run(500);
        // 咨询: the server's page; its customer-service button (the bridge's LDPService service_chat) opens that chat too
        help.findViewById(R.id.relative_consult).performClick();
        Activity consult = run.run(2000);
        assertTrue(loadedUrl(consult), loadedUrl(consult).contains("/wap/feedback/feedback.php?position=3"));
        WebView web = consult.findViewById(R.id.base_webview);
        String params = java.net.URLEncoder.encode("{\"service_uid\":\"10001\"}", "UTF-8"); // the button's call (the web view here runs no page)
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ldjsbridge://LDPService/service_chat?params=" + params + "&callbackId=service"));
        assertEquals(10001, run.run(2000).getIntent().getIntExtra("friend_id", 0));
    }

    /** The start's version check offers the server's newer release; an unknown jump type says the version is too old. */
    @Test
    public void versionCheckOffersUpdateAndUnknownTypeSaysTooOld() throws Exception {
        AppRun.freshServer();
        AppRun.server.data().getJSONObject("release").fluentPut("VerCode", 2).fluentPut("VerName", "2.0");
        Shadows.shadowOf(PandaApplication.getInstance().getPackageManager()).setCanRequestPackageInstalls(true);
        AppRun run = new AppRun();
        run.home();
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("发现新版本:2.0"));
        Activity tooOld = run.jump(run.current(), "999999", null, null);
        assertEquals(GotoUpdateActivityDialog.class, tooOld.getClass());
        assertTrue(AppRun.texts(tooOld.getWindow().getDecorView()).contains("您当前版本不支持该功能，仅最新版本可使用，请前去升级"));
        tooOld.findViewById(R.id.id_common_no_btn).performClick();
        assertTrue(tooOld.isFinishing());
    }

    /** Incremental update: accepting the update fetches the server's patch for this version (then merged by Bsdiff). */
    @Test
    public void acceptedUpdateFetchesIncrementalPatch() throws Exception {
        AppRun.freshServer();
        AppRun.server.data().getJSONObject("release").fluentPut("VerCode", 2).fluentPut("VerName", "2.0").fluentPut("patchFrom", "1.0");
        Shadows.shadowOf(PandaApplication.getInstance().getPackageManager()).setCanRequestPackageInstalls(true);
        // the app keeps the storage root in a static: this run's one (on a device it never changes)
        File dir = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // a mounted card with free room, as a device has (the download checks it; Robolectric's card is "removed", which reads as no room)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(dir, 1 << 16, 1 << 16, 1 << 16);
        new File(dir, "Panda_Diff.patch").delete();
        AppRun run = new AppRun();
        run.home();
        assertTrue(dialogTexts().toString(), run.click("确认"));
        for (int i = 0; i < 60 && new File(dir, "Panda_Diff.patch").length() < 120 * 1024; i++) {
            run.run(1000);
        }
        assertTrue(new String(Files.readAllBytes(new File(dir, "Panda_Diff.patch").toPath()), "UTF-8").startsWith("panda /download/panda.patch 2.0 from 1.0"));
    }

    /** A mini-program (ht 123) opens IndexActivity, which fetches its config and package and shows its title (the
     * render then fails: no Weex engine here); its menu pins it to the home screen (添加到桌面), whose shortcut opens it again. */
    @Test
    public void miniProgramOpensWeexScreen() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        run.home();
        Activity weex = run.jump(run.current(), "123", null, AppRun.server.baseUrl() + "xcx/config.php?xcx=wzcx");
        assertEquals(IndexActivity.class, weex.getClass());
        run.run(2000);
        assertEquals("违章查询", ((TextView) weex.findViewById(R.id.navigation_title)).getText().toString());
        weex.findViewById(R.id.more_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shortcut_bt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.run(2000);
        List<ShortcutInfo> pinned = weex.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("违章查询", pinned.get(0).getShortLabel().toString());
        // closed, then opened again from its home-screen shortcut (EntranceActivityWeex)
        weex.finish();
        run.run(500);
        run.start(EntranceActivityWeex.class, pinned.get(0).getIntent());
        Activity again = run.run(3000);
        assertEquals(IndexActivity.class, again.getClass());
        assertEquals("违章查询", ((TextView) again.findViewById(R.id.navigation_title)).getText().toString());
    }

    /** The all-apps screen (ht 101) shows the served module groups with their tiles; third-party jumps. */
    @Test
    public void allApplicationsGridShowsModules() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        run.home();
        // first open, no cached copy: a reply the screen can't read shows the data-error panel and isn't cached
        Object modules = AppRun.server.data().put("modules", com.alibaba.fastjson.JSONArray.parseArray("[1]"));
        Activity bad = run.jump(run.current(), "101", null, null);
        assertEquals(View.VISIBLE, bad.findViewById(R.id.id_base_data_error_view).getVisibility());
        assertEquals("", SharedPreferencesUtil.getString("AllApplicationActivity"));
        AppRun.server.data().put("modules", modules);
        Activity all = run.jump(run.current(), "101", null, null);
        assertEquals(AllApplicationActivity.class, all.getClass());
        List<String> texts = AppRun.texts(all.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("交管业务") && texts.contains("违章查询") && texts.contains("我要挪车"));
        // third-party jumps end in the other app: navigation (ht 127) hands the point to a map app; the CCB bank (ht 131) is not installed
        com.dj.zigonglanternfestival.info.GGList nav = new com.dj.zigonglanternfestival.info.GGList();
        nav.setHt_type("127");
        nav.setLongitude("104.7791");
        nav.setLatitude("29.3528");
        com.dalvebex.panda.advertisement.jump.AdvertisementJump.jumpActivity(all, "", nav);
        assertEquals("geo:29.3528,104.7791?q=29.3528,104.7791", String.valueOf(Shadows.shadowOf(PandaApplication.getInstance()).getNextStartedActivity().getData()));
        run.jump(all, "131", null, null);
        assertEquals("建设银行服务未安装", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A bottom tab that the server configures (the login's slidingmeanconfig) shows its title and opens its web page. */
    @Test
    public void serverConfiguredWebTab() throws Exception {
        AppRun.freshServer();
        AppRun.server.data().put("slidingMeanConfig", JSONObject.parseObject("{\"jumpList\":{\"meanTwo\":{\"title\":\"商城\",\"show\":\"1\",\"wap_link\":\""
                + AppRun.server.baseUrl() + "faq_wap.php\"}}}"));
        AppRun run = new AppRun();
        Activity home = run.home();
        assertEquals("商城", ((TextView) home.findViewById(R.id.id_btn2_text)).getText().toString());
        home.findViewById(R.id.id_btn2).performClick();
        run.run(2000);
        assertTrue(loadedUrl(home), loadedUrl(home).startsWith(AppRun.server.baseUrl() + "faq_wap.php"));
    }

    /** An H5 page (ht 0) asks the native bridge for the location (commonJump 1002) and gets it back, and opens the
     * share sheet (1005); its ldjsbridge:// calls reach their plugins, and face_verify's outcome reaches the callback the
     * page gave. */
    @Test
    public void h5PageGetsLocationThroughJsBridge() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        run.home();
        SharedPreferencesUtil.saveString("longitude", "104.7791");
        SharedPreferencesUtil.saveString("latitude", "29.3528");
        SharedPreferencesUtil.saveString("address", "自流井区汇东路");
        Activity page = run.jump(run.current(), "0", null, AppRun.server.baseUrl() + "faq_wap.php");
        assertEquals(BaseWebViewActivity.class, page.getClass());
        WebView webView = page.findViewById(R.id.base_webview);
        pageSends(webView, "{\"handlerName\":\"commonJump\",\"data\":\"{\\\"ad_type\\\":\\\"1002\\\"}\",\"callbackId\":\"cb_1\"}");
        run.run(500);
        String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js != null && js.contains("cb_1") && js.contains("104.7791") && js.contains("自流井区汇东路"));
        // navigation (commonJump 1045) goes to the point the page sends
        pageSends(webView, "{\"handlerName\":\"commonJump\",\"data\":\"{\\\"ad_type\\\":\\\"1045\\\",\\\"nav_info\\\":{\\\"epointx\\\":\\\"104.78\\\",\\\"epointy\\\":\\\"29.35\\\"}}\",\"callbackId\":\"cb_3\"}");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("geo:29.35,104.78?q=29.35,104.78", Shadows.shadowOf(PandaApplication.getInstance()).getNextStartedActivity().getDataString());
        // a share (commonJump 1005) without a share type opens the share sheet
        pageSends(webView, "{\"handlerName\":\"commonJump\",\"data\":\"{\\\"ad_type\\\":\\\"1005\\\",\\\"share_info\\\":{\\\"share_title\\\":\\\"熊猫交通\\\",\\\"dialog_content\\\":\\\"分享给好友\\\"}}\",\"callbackId\":\"cb_6\"}");
        run.run(500);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("分享至") && dialogTexts().contains("分享给好友"));
        ShadowDialog.getLatestDialog().dismiss();
        // ldjsbridge:// choose_local_img (gallery): the picked picture goes back to the page's callback
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        assertTrue(Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "ldjsbridge://LDPChooseLocalImg/choose_local_img?params="
                + java.net.URLEncoder.encode("{\"img_mode\":\"2\",\"img_count\":\"1\"}", "UTF-8") + "&callbackId=cb_4"));
        Activity gallery = run.run(1000);
        java.io.File pic = new java.io.File(page.getCacheDir(), "h5.png");
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(pic)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        gallery.setResult(Activity.RESULT_OK, new Intent().putExtra("PHOTORESULT", new ArrayList<>(List.of(new com.photoselector.model.PhotoModel(pic.getPath())))));
        gallery.finish();
        run.run(1000);
        assertTrue(Shadows.shadowOf(webView).getLastLoadedUrl(), Shadows.shadowOf(webView).getLastLoadedUrl().contains("\"cb_4\",true"));
        // commonJump 1004: the picture picked is uploaded and its address goes back to the page's callback
        pageSends(webView, "{\"handlerName\":\"commonJump\",\"data\":\"{\\\"ad_type\\\":\\\"1004\\\",\\\"num\\\":1}\",\"callbackId\":\"cb_5\"}");
        Activity picker = run.run(1000);
        com.luck.picture.lib.entity.LocalMedia media = com.luck.picture.lib.entity.LocalMedia.create();
        media.setPath(pic.getPath());
        media.setRealPath(pic.getPath());
        com.luck.picture.lib.config.SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        picker.finish();
        run.run(3000);
        js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("cb_5") && js.contains("imgs"));
        // the page's ldjsbridge:// call: face verification opens the identity check with the page's data
        String params = java.net.URLEncoder.encode("{\"idCard\":\"510302198801011234\",\"name\":\"王建国\"}", "UTF-8");
        assertTrue(Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "ldjsbridge://LDPFace/face_verify?params=" + params + "&callbackId=cb_2"));
        Activity id = run.run(3000);
        assertTrue(AppRun.shown(id).toString(), AppRun.shown(id).contains("510302********1234"));
        id.findViewById(R.id.id_ll_check).performClick();
        id.findViewById(R.id.startIdentity).performClick();
        run.run(3000);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.id_common_cb)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_common_yes_btn).performClick();
        run.run(3000);
        // the credit service's page (its script, here the test's) reports the face check failed: no liveness engine here;
        // the identity check closes and the page's face_verify callback gets state 2
        WebView credit = ContainerManager.getSessionRegistry().getCurrentSession().getCurrentPage().getWebView();
        Shadows.shadowOf(credit).getWebChromeClient().onJsPrompt(credit, credit.getUrl(), "h5container.message: {\"func\":\"zm_face_detect_result\",\"clientId\":\"1\",\"param\":{\"code\":\"ZMCSP.device_not_support\"}}", "", new JsPromptResult(r -> { }));
        assertEquals(page, run.run(3000));
        assertEquals("javascript:window.LDJSBridge && window.LDJSBridge._handleCallback(\"cb_2\",true,{\"id_type\":\"Android\",\"state\":\"2\"});",
                Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    /** The URL intercept strategies of the H5 page: tel: dials, yjhmak= opens a user, other links load in place. */
    @Test
    public void webPageUrlInterceptSelectsStrategy() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        run.home();
        Activity page = run.jump(run.current(), "0", null, AppRun.server.baseUrl() + "faq_wap.php");
        WebView webView = page.findViewById(R.id.base_webview);
        assertTrue(Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:08130000000"));
        Intent dial = Shadows.shadowOf(PandaApplication.getInstance()).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertFalse(Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, AppRun.server.baseUrl() + "wap/about/about_panda.php"));
        assertEquals(null, Shadows.shadowOf(PandaApplication.getInstance()).getNextStartedActivity());
        // a page that asks for a rating (its meta wftp_show_judge 1): the back key offers the rating prompt and the page stays
        Object obj = Shadows.shadowOf(webView).getJavascriptInterface("java_obj");
        Method describe = obj.getClass().getMethod("showDescription", String.class);
        describe.setAccessible(true);
        describe.invoke(obj, "1");
        page.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("直接退出"));
        assertFalse(page.isFinishing());
    }

    // ---- helpers ----

    /** Clicks the row (nearest clickable parent) showing the text in the current screen. */
    private static Activity clickRow(AppRun run, String text) throws Exception {
        View v = AppRun.find(run.current().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        return run.run(2000);
    }

    /** A finger lifted on the switch, as SlideSwitch1 toggles. */
    private static void toggle(SlideSwitch1 s) {
        long t = SystemClock.uptimeMillis();
        s.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String loadedUrl(Activity page) {
        WebView webView = page.findViewById(R.id.base_webview);
        return String.valueOf(Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    /** What the page's script does: window.WebViewJavascriptBridge posts the message to the native object. */
    private static void pageSends(WebView webView, String json) throws Exception {
        Object bridge = Shadows.shadowOf(webView).getJavascriptInterface("__nativeBridge");
        assertNotNull(bridge);
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, json);
    }

    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.addAll(AppRun.texts(d.getWindow().getDecorView()));
            }
        }
        return out;
    }
}
