package com.dorrolix.pickaddress;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int btn_blue_selector=2131231071;
        public static final int ic_launcher=2131232058;
        public static final int wheel_bg=2131233811;
        public static final int bg_dialog_selector=2131230966;
        public static final int popwindow_selection=2131232877;
        public static final int wheel_val=2131233812;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main=2131492999;
        public static final int dialog_myinfo_changeaddress=2131493256;
        public static final int dialog_myinfo_changebirth=2131493257;
        public static final int dialog_myinfo_changedate=2131493258;
        public static final int dialog_myinfo_changesex=2131493259;
        public static final int item_birth_year=2131493399;
    }

    public static final class id {
        private id() {}

        public static final int btn_myinfo_cancel=2131296635;
        public static final int btn_myinfo_sure=2131296636;
        public static final int ly_myinfo_changeaddress=2131298875;
        public static final int ly_myinfo_changeaddress_child=2131298876;
        public static final int ly_myinfo_changebirth=2131298877;
        public static final int ly_myinfo_changebirth_child=2131298878;
        public static final int tempValue=2131299986;
        public static final int wv_birth_day=2131300927;
        public static final int wv_birth_month=2131300928;
        public static final int wv_birth_year=2131300929;
        public static final int wv_sex=2131300930;
        public static final int wv_address_city=2131300925;
        public static final int wv_address_province=2131300926;
        public static final int tv_address=2131300375;
        public static final int line_v=2131298573;
        public static final int ll=2131298660;
        public static final int sex_tv=2131299800;
        public static final int tv_birth=2131300388;
        public static final int tv_date=2131300452;
        public static final int tv_share_title=2131300606;
    }

    public static final class color {
        private color() {}

        public static final int line_color_set_dialog=2131099905;
        public static final int pop_click_color=2131099977;
        public static final int white=2131100198;
    }

    public static final class string {
        private string() {}

        public static final int app_name=2131755136;
        public static final int hello_world=2131755546;
    }

    public static final class style {
        private style() {}

        public static final int ShareDialog=2131820835;
    }
}
