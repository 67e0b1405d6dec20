package com.dalvebex.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J1 and the start: privacy agreed, silent login, main screen with the served traffic-business grid. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesMainScreenWithServedGrid() throws Exception {
        AppRun.freshServer();
        AppRun run = new AppRun();
        AppRun.storeAccount("10003", "panda123");
        run.start(EntranceActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        run.run(1000);
        assertTrue(run.click("同意并接受"));
        assertEquals(AgreementDialogActivity.class, run.run(8000).getClass());
        assertTrue(run.click("同意"));
        Activity shown = run.run(3000);
        assertEquals(SlidingMeanActivity.class, shown.getClass());
        List<String> texts = AppRun.texts(shown.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("违章查询") && texts.contains("川C12345") && texts.contains("350"));
    }
}
