package com.jungly.gridpasswordview.demo;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int passwordTypeArr = 2130903046;

        private array() {
        }
    }

    public static final class attr {
        public static final int gptextColor = 2130969057;
        public static final int gptextSize = 2130969058;
        public static final int gridColor = 2130969060;
        public static final int lineColor = 2130969221;
        public static final int lineWidth = 2130969225;
        public static final int passwordLength = 2130969381;
        public static final int passwordTransformation = 2130969387;
        public static final int passwordType = 2130969388;

        private attr() {
        }
    }

    public static final class color {
        public static final int accent = 2131099673;
        public static final int divider = 2131099846;
        public static final int gray = 2131099865;
        public static final int gray_color = 2131099868;
        public static final int icons = 2131099892;
        public static final int orange = 2131099969;
        public static final int pop_click_color = 2131099977;
        public static final int primary = 2131099982;
        public static final int primary_dark = 2131099983;
        public static final int primary_light = 2131099986;
        public static final int primary_text = 2131099989;
        public static final int secondary_text = 2131100069;
        public static final int white = 2131100198;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165267;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int checked = 2131231375;
        public static final int choosesex_selector = 2131231378;
        public static final int default_check = 2131231520;
        public static final int gridpassword_bg = 2131231820;
        public static final int popwindow_selection = 2131232877;

        private drawable() {
        }
    }

    public static final class id {
        public static final int gpv_customUi = 2131297325;
        public static final int gpv_length = 2131297326;
        public static final int gpv_normal = 2131297327;
        public static final int gpv_transformation = 2131297328;
        public static final int inputView = 2131298196;
        public static final int input_password_bg = 2131298197;
        public static final int input_password_father = 2131298198;
        public static final int je_tv1 = 2131298471;

        public static final int jf_ck = 2131298472;
        public static final int jf_ll = 2131298473;
        public static final int ok_tv = 2131299132;
        public static final int play_money_tv = 2131299289;

        public static final int cancle_tv = 2131296685;
        public static final int xmb_ck = 2131300940;
        public static final int xmb_ll = 2131300942;
        public static final int numberPassword = 2131299118;
        public static final int textPassword = 2131300005;
        public static final int textVisiblePassword = 2131300021;
        public static final int textWebPassword = 2131300022;

        private id() {
        }
    }

    public static final class layout {
        public static final int actionbar_common = 2131492894;
        public static final int activity_main = 2131492999;
        public static final int activity_test = 2131493080;
        public static final int divider = 2131493272;
        public static final int gridpasswordview = 2131493356;
        public static final int layout_input_password = 2131493598;
        public static final int layout_transparency = 2131493651;
        public static final int textview = 2131493873;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_main = 2131558416;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131755053;
        public static final int app_name = 2131755136;
        public static final int hello_world = 2131755546;
        public static final int title_activity_main = 2131756306;

        private string() {
        }
    }

    public static final class style {
        public static final int GridPasswordView = 2131820777;
        public static final int GridPasswordView_Divider = 2131820778;
        public static final int GridPasswordView_EditText = 2131820779;
        public static final int GridPasswordView_TextView = 2131820780;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] gridPasswordView;
        public static final int gridPasswordView_gptextColor = 0;
        public static final int gridPasswordView_gptextSize = 1;
        public static final int gridPasswordView_gridColor = 2;
        public static final int gridPasswordView_lineColor = 3;
        public static final int gridPasswordView_lineWidth = 4;
        public static final int gridPasswordView_passwordLength = 5;
        public static final int gridPasswordView_passwordTransformation = 6;
        public static final int gridPasswordView_passwordType = 7;

        static {
            gridPasswordView = new int[]{2130969057, 2130969058, 2130969060, 2130969221, 2130969225, 2130969381, 2130969387, 2130969388};
        }

        private styleable() {
        }
    }
}
