/*
 * Gift ranking screen: gives PHBActivity the gift ranking endpoint under Config.BASEURL plus the
 * title, item label and empty-list text it displays.
 */
package com.dalvebex.panda;

import com.dalvebex.panda.utils.Config;

public class LWPHBActivity extends PHBActivity{

    private String lwph_url = Config.BASEURL + "/api30/lw/lwph.php";

    @Override
    public String getUrl() {
        return lwph_url;
    }

    @Override
    public String getNoDataNotify() {
        return "您还没有礼物哦！";
    }

    @Override
    public String getPhbItemName() {
        return "礼物排行 ： ";
    }

    @Override
    public String getTitleName() {
        return "礼物排行";
    }
}
