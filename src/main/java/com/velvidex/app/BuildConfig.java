package com.velvidex.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "toufang";
    public static final String APPLICATION_ID = "com.facailian.shamu";
    public static final int VERSION_CODE = 113;
    public static final String VERSION_NAME = "1.1.3";

    public static final String PKG_ID = "1135";
    public static final String APP_ID = "1511";
    public static final String APP_NAME = "发财连连";
    public static final String MARKET_CHANNEL_UI = "default";
    public static final boolean UI_SHOW_GUEST_LOGIN = false;
    public static final boolean UI_SHOW_PRIVACY_CONFIRM = false;
    public static final boolean CONTAIN_A = false;
    public static final String PRODUCT = "fcll";
    public static final int GAME_TYPE_SWITCH = 0;

    public static final String AD_SDK_VERSION_NAME = "2.0.6.2.0.5";
    public static final int AD_POS_FULLSCREEN = 0;
    public static final int AD_POS_SPLASH = 1005642;
    public static final int AD_POS_STATIC_IMAGE = 1005643;
    public static final int AD_POS_FIXED_POSITION = 1005644;
    public static final int AD_POS_REWARD_VIDEO = 1005645;
    public static final int AD_POS_INSERT_SCREEN = 1005646;
    public static final int AD_POS_BANNER = 1005647;

    public static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";
    public static final String AD_GDT_APPID = "YOUR_GDT_APP_ID";
    public static final String AD_TT_APPID = "YOUR_TT_APP_ID";
    public static final String AD_KS_APPID = "YOUR_KS_APP_ID";
    public static final String KE_FU_ID = "YOUR_KE_FU_ID";
    public static final String PROJECT_GROUP = "g1";

    public static final String COMPANY_NAME = "Example Corp";
    public static final String BUGLY_ID = "YOUR_BUGLY_ID";
}
