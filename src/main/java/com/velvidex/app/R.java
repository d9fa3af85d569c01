package com.velvidex.app;

public final class R {
    private R() {
    }

    public static final class style {
        public static int MainActivityTheme = 2132017488;
        public static int MarketMainActivityTheme = 2132017489;
        public static int Theme_Zygote = 2132017838;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132148232;

        private xml() {
        }
    }

    public static final class string {
        public static int app_name = 2131951670;
        public static int clip_game_type_tip = 2131951694;
        public static int privacy_confirm_content = 2131952113;
        public static int privacy_content = 2131952114;
        public static int privacy_hint = 2131952115;

        private string() {
        }
    }

    public static final class color {
        public static int black = 2131099691;
        public static int purple_200 = 2131100761;
        public static int purple_500 = 2131100762;
        public static int purple_700 = 2131100763;
        public static int teal_200 = 2131100831;
        public static int teal_700 = 2131100832;
        public static int white = 2131100852;

        private color() {
        }
    }

    public static final class drawable {
        public static int agree_dialog_bg = 2131230872;
        public static int bg_common_dialog = 2131230966;
        public static int bg_pop_hint = 2131230974;
        public static int ic_common_close = 2131231137;
        public static int ic_invite_push_false = 2131231142;
        public static int ic_launcher = 2131231144;
        public static int login_16_up = 2131231382;
        public static int login_age_hint = 2131231383;
        public static int login_bg = 2131231384;
        public static int login_bg_market = 2131231385;
        public static int login_btn = 2131231386;
        public static int login_check_box_selected = 2131231388;
        public static int login_check_box_unselect = 2131231389;
        public static int login_title = 2131231390;
        public static int notification_btn = 2131231602;
        public static int notification_contain_ic_launcher = 2131231603;
        public static int notification_no_ic_launcher = 2131231606;
        public static int privacy_content_bg = 2131231719;
        public static int privacy_title_icon = 2131231720;
        public static int store_splash_bg = 2131231848;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131558434;
        public static int include_login = 2131558531;
        public static int layout_privacy_dialog = 2131558696;
        public static int layout_privacy_dialog_confirm = 2131558697;
        public static int login_activity = 2131558705;
        public static int notification_layout = 2131558846;
        public static int unregister_confirm_dialog = 2131558948;

        private layout() {
        }
    }

    public static final class id {
        public static int agreement = 2131361893;
        public static int and = 2131361900;
        public static int check_box = 2131361988;
        public static int checkbox_login = 2131361990;
        public static int debug_enter = 2131362046;
        public static int guest_login = 2131362224;
        public static int immersion_toolbar = 2131362341;
        public static int iv_store_logo = 2131362392;
        public static int ll_shuoming = 2131363064;
        public static int login_hint = 2131363080;
        public static int login_ll_agreement = 2131363081;
        public static int notify_icon = 2131363504;
        public static int notify_logo = 2131363505;
        public static int privacy = 2131363562;
        public static int privacy_bg = 2131363564;
        public static int privacy_close = 2131363565;
        public static int privacy_title_layout = 2131363567;
        public static int textView2 = 2131364012;
        public static int title_bg = 2131364031;
        public static int title_name = 2131364032;
        public static int toolbar_back = 2131364037;
        public static int tv_agree = 2131364123;
        public static int tv_bt = 2131364132;
        public static int tv_content = 2131364138;
        public static int tv_disagree = 2131364141;
        public static int tv_privacy_confirm_content = 2131364179;
        public static int tv_privacy_content = 2131364180;
        public static int tv_privacy_hint = 2131364181;
        public static int tv_store_name = 2131364197;
        public static int view_a_bg = 2131364244;
        public static int view_b_bg = 2131364245;
        public static int wechat_login = 2131364267;

        private id() {
        }
    }
}
