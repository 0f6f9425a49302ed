package com.peldevik.sdk.plug;

public final class R {
    public static final class drawable {
        public static final int cmge_pbar_draw=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int slyx_back=0x7f020051;
        public static final int slyx_back_s=0x7f020052;
        public static final int slyx_back_sel=0x7f020053;
        public static final int slyx_close_button=0x7f020054;
        public static final int slyx_title_bar=0x7f020055;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class id {
        public static final int bbsId=0x7f0a0001;
        public static final int closeId=0x7f0a0002;
        public static final int cmge_paycare_bbar=0x7f0a00af;
        public static final int cmge_paycare_webview=0x7f0a00b0;
        public static final int initId=0x7f0a0000;
        public static final int paycareId=0x7f0a0003;
        public static final int slyx_bottom_back=0x7f0a00ad;
        public static final int slyx_bottom_bar_mc=0x7f0a00ac;
        public static final int slyx_bottom_close=0x7f0a00ae;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int slyx_paycare_view=0x7f030021;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int bbs=0x7f060003;
        public static final int bbs_close=0x7f060004;
        public static final int init=0x7f060001;
        public static final int pay_care=0x7f060005;
        public static final int slyx_wap_service=0x7f060006;
        public static final int title_activity_main=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070001;
        public static final int AppTheme=0x7f070000;
    }
}
