package com.test.zbartest;

public final class R {

    public static final class raw {
        public static final int beep = 2131230720;
        public static final int realm_properties = 2131230721;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427340;
        public static final int AppTheme = 2131427488;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361826;
        public static final int activity_vertical_margin = 2131361889;
        public static final int text_size_23 = 2131362017;
    }

    public static final class id {
        public static final int about_version_code = 2131755008;
        public static final int action_settings = 2131756856;
        public static final int activity_qr_scan_warn = 2131755855;
        public static final int auto_focus = 2131755013;
        public static final int bottom_mask = 2131755852;
        public static final int capture_containter = 2131755845;
        public static final int capture_crop_layout = 2131755850;
        public static final int capture_preview = 2131755848;
        public static final int capture_scan_line = 2131755851;
        public static final int decode = 2131755017;
        public static final int decode_failed = 2131755018;
        public static final int decode_succeeded = 2131755019;
        public static final int encode_failed = 2131755021;
        public static final int encode_succeeded = 2131755022;
        public static final int gridview = 2131755024;
        public static final int launch_product_query = 2131755027;
        public static final int left_mask = 2131755853;
        public static final int loca_show_btncancle = 2131755847;
        public static final int quit = 2131755033;
        public static final int restart_preview = 2131755092;
        public static final int return_scan_result = 2131755093;
        public static final int right_mask = 2131755854;
        public static final int search_book_contents_failed = 2131755097;
        public static final int search_book_contents_succeeded = 2131755098;
        public static final int split = 2131755099;
        public static final int top_mask = 2131755849;
        public static final int two_code_head = 2131755846;
        public static final int webview = 2131755106;
    }

    public static final class drawable {
        public static final int capture = 2130837698;
        public static final int ic_launcher = 2130837890;
        public static final int qrcode_scan_line = 2130838202;
        public static final int scan_mask = 2130838567;
    }

    public static final class color {
        public static final int main_bg = 2131624144;
        public static final int possible_result_points = 2131624165;
        public static final int result_view = 2131624234;
        public static final int viewfinder_mask = 2131624285;
        public static final int white = 2131624295;
    }

    public static final class string {
        public static final int action_settings = 2131296293;
        public static final int app_name = 2131296325;
        public static final int hello_world = 2131296470;
        public static final int scan_tips = 2131296989;
    }

    public static final class layout {
        public static final int activity_main = 2130968693;
        public static final int activity_scanner = 2130968730;
    }

    public static final class menu {
        public static final int main = 2131886080;
    }
}
