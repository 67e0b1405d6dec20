/*
 * Points ranking screen: gives PHBActivity the points ranking endpoint under Config.BASEURL plus
 * the title, item label and empty-list text it displays.
 */
package com.dalvebex.panda;

import com.dalvebex.panda.utils.Config;

public class JFPHBActivity extends PHBActivity{

    private String jfph_url = Config.BASEURL + "/api30/yh/jfpm.php";

    @Override
    public String getUrl() {
        return jfph_url;
    }

    @Override
    public String getNoDataNotify() {
        return "您还没有积分哦！";
    }

    @Override
    public String getPhbItemName() {
        return "积分： ";
    }

    @Override
    public String getTitleName() {
        return "积分排名";
    }
}
