package fm.jiecao.jcvideoplayer_lib;

public final class R {
    public static final class dimen {
        public static final int jc_progress_dialog_margin_top = 2131361962;
        public static final int jc_volume_dialog_margin_left = 2131361963;
    }

    public static final class drawable {
        public static final int jc_back = 2130837981;
        public static final int jc_backward_icon = 2130837982;
        public static final int jc_click_error_selector = 2130837983;
        public static final int jc_click_pause_selector = 2130837984;
        public static final int jc_click_play_selector = 2130837985;
        public static final int jc_dialog_progress = 2130837986;
        public static final int jc_dialog_progress_bg = 2130837987;
        public static final int jc_enlarge = 2130837988;
        public static final int jc_error_normal = 2130837989;
        public static final int jc_error_pressed = 2130837990;
        public static final int jc_forward_icon = 2130837991;
        public static final int jc_loading = 2130837992;
        public static final int jc_loading_bg = 2130837993;
        public static final int jc_pause_normal = 2130837994;
        public static final int jc_pause_pressed = 2130837995;
        public static final int jc_play_normal = 2130837996;
        public static final int jc_play_pressed = 2130837997;
        public static final int jc_progress = 2130837998;
        public static final int jc_seek_progress = 2130837999;
        public static final int jc_seek_thumb = 2130838000;
        public static final int jc_seek_thumb_normal = 2130838001;
        public static final int jc_seek_thumb_pressed = 2130838002;
        public static final int jc_shrink = 2130838003;
        public static final int jc_title_bg = 2130838004;
        public static final int jc_volume_icon = 2130838005;
        public static final int jc_volume_progress_bg = 2130838006;
    }

    public static final class id {
        public static final int back = 2131756296;
        public static final int bottom_progressbar = 2131756295;
        public static final int cover = 2131756294;
        public static final int current = 2131755995;
        public static final int duration_image_tip = 2131756297;
        public static final int duration_progressbar = 2131756299;
        public static final int fullscreen = 2131756292;
        public static final int layout_bottom = 2131756290;
        public static final int layout_top = 2131756293;
        public static final int loading = 2131756221;
        public static final int progress = 2131755341;
        public static final int start = 2131755181;
        public static final int surface_container = 2131756289;
        public static final int thumb = 2131756123;
        public static final int title = 2131755227;
        public static final int total = 2131756291;
        public static final int tv_current = 2131756298;
        public static final int tv_duration = 2131755778;
        public static final int volume_progressbar = 2131756300;
    }

    public static final class layout {
        public static final int jc_layout_base = 2130968907;
        public static final int jc_layout_standard = 2130968908;
        public static final int jc_progress_dialog = 2130968909;
        public static final int jc_volume_dialog = 2130968910;
    }

    public static final class string {
        public static final int app_name = 2131296325;
    }

    public static final class style {
        public static final int jc_style_dialog_progress = 2131427744;
        public static final int jc_vertical_progressBar = 2131427745;
        public static final int jc_popup_toast_anim = 2131427743;
    }
}
