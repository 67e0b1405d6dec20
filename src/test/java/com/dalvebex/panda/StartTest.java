/*
 * Drives the whole app under Robolectric against a fresh local server, with all state kept in the
 * shared AppRun and its server. Two ads are added to the server data before the first launch: one
 * with zw 1 and a page link, and one with zw 31 and no link. An account is also stored before the
 * launch. The test then taps through both agreement steps, checks the main screen's texts and
 * pop-up picture, and closes the pop-up with an empty token. It then relaunches the entrance
 * screen and taps its picture. The last assertion ties the two launches together, because the page
 * opened must be the first ad's link with a token query appended.
 */
package com.dalvebex.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dj.zigonglanternfestival.BaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The start: privacy agreed, silent login, main screen with the served traffic-business grid and the home pop-up ad;
 * the next start shows the splash ad, whose tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesMainScreenWithServedGrid() throws Exception {
        AppRun.freshServer();
        // Only ad 601 carries this link, so it is the page the splash tap must open at the end.
        String link = AppRun.server.baseUrl() + "wap/vip/index.php";
        AppRun.server.data().getJSONArray("ads")
                .fluentAdd(new JSONObject().fluentPut("id", "601").fluentPut("zw", "1").fluentPut("title", "开通会员").fluentPut("wap_link", link)
                        .fluentPut("img_url", AppRun.server.storeBlock("ads/601.png", "#1E88E5", 720, 1280)))
                .fluentAdd(new JSONObject().fluentPut("id", "602").fluentPut("zw", "31").fluentPut("title", "安全驾驶")
                        .fluentPut("img_url", AppRun.server.storeBlock("ads/602.png", "#E53935", 540, 730)));
        AppRun run = new AppRun();
        AppRun.storeAccount("10003", "panda123");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        run.start(EntranceActivity.class, launcher);
        run.run(1000);
        assertTrue(run.click("同意并接受"));
        // The activity that run.run returns is the one compared each time, so each step checks
        // which screen is in front after that much running.
        assertEquals(AgreementDialogActivity.class, run.run(8000).getClass());
        assertTrue(run.click("同意"));
        Activity shown = run.run(3000);
        assertEquals(SlidingMeanActivity.class, shown.getClass());
        List<String> texts = AppRun.texts(shown.getWindow().getDecorView());
        // The list of all texts is passed as the message, so a failure shows everything that was
        // on screen.
        assertTrue(texts.toString(), texts.contains("违章查询") && texts.contains("川C12345") && texts.contains("350"));
        // the pop-up (31) over the main screen
        run.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_ad_img) != null);
        ImageView popup = ShadowDialog.getLatestDialog().findViewById(R.id.iv_ad_img);
        assertTrue(popup.isShown() && popup.getDrawable() != null);
        // closed without a token (a home reached after a silent login that failed on the network), it leaves him on the home
        com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("WEIBO_TOKEN", "");
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(SlidingMeanActivity.class, run.run(1000).getClass());
        // the next start: the splash (1) kept from this one shows its picture, and its tap opens its page
        shown.finish();
        ImageView splash = run.start(EntranceActivity.class, launcher).findViewById(R.id.gz_iv);
        // The loop stops as soon as the picture shows, and it gives up after 50 steps of 100 ms,
        // which is 5000 ms and just past the splash's 4 s.
        for (int i = 0; i < 50 && !(splash.isShown() && splash.getDrawable() != null); i++) {
            run.run(100); // in short steps: the splash stays only 4 s of the app's clock
        }
        assertTrue(splash.isShown() && splash.getDrawable() != null);
        splash.performClick();
        Activity page = run.run(2000);
        assertEquals(BaseWebViewActivity.class, page.getClass());
        String loaded = Shadows.shadowOf((WebView) page.findViewById(R.id.base_webview)).getLastLoadedUrl();
        // The loaded URL is the message, so a failure shows what the web view opened instead.
        assertTrue(loaded, loaded.startsWith(link + "?token="));
    }
}
