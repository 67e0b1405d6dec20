/*
 * Pass-through activity: reads the int extra "pdid", closes at once when it is negative, and
 * otherwise builds a GGList with ht_id set to pdid and ht_type "2" and hands it with userName to
 * Utils.jumpActivity.
 */
package com.dalvebex.panda;

import android.os.Bundle;

import com.dj.zigonglanternfestival.info.GGList;
import com.dalvebex.panda.utils.Utils;

public class JumpToTalkBackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntExtra falls back to -1 when the intent has no extras, so the screen closes.
        int pdid = getIntent().getIntExtra("pdid", -1);
        if (pdid < 0) {
            finish();
        } else {
            GGList ggList = new GGList();
            ggList.setHt_id(pdid + "");
            ggList.setHt_type("2");
            Utils.jumpActivity(this, userName, ggList);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
