package com.en998;

public final class R {
    private R() {}
    public static final class bool {
        private bool() {}
        public static int portrait_only = 2130968579;
    }
    public static final class color {
        private color() {}
        public static int bar_back_color = 2131034145;
        public static int bar_back_selected_color = 2131034146;
        public static int black = 2131034147;
        public static int button_blue = 2131034154;
        public static int colorAccent = 2131034161;
        public static int colorPrimary = 2131034162;
        public static int colorPrimaryDark = 2131034163;
        public static int half_alpha_color = 2131034221;
        public static int loading_background_color = 2131034224;
        public static int loading_divider_color = 2131034225;
        public static int loading_text_color = 2131034226;
        public static int menu_backgound_color = 2131034796;
        public static int menu_item_text_color = 2131034797;
        public static int menu_page_text_color = 2131034798;
        public static int menu_text_normal_color = 2131034799;
        public static int menu_text_selected_color = 2131034800;
        public static int privacy_cancel_button_color = 2131034866;
        public static int privacy_color = 2131034867;
        public static int privacy_ok_button_color = 2131034868;
        public static int transparent = 2131034883;
        public static int white = 2131034884;
    }
    public static final class dimen {
        private dimen() {}
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;
        public static int bar_height = 2131099732;
        public static int loading_colse_width = 2131099808;
        public static int loading_divider_height = 2131099809;
        public static int loading_progress_width = 2131099810;
        public static int loading_root_horizontal_padding = 2131099811;
        public static int loading_text_size = 2131099812;
        public static int menu_item_divider_heigh = 2131100231;
        public static int menu_item_height = 2131100232;
        public static int menu_item_text_size = 2131100233;
        public static int menu_padding = 2131100234;
        public static int menu_text_size = 2131100235;
        public static int menu_width = 2131100236;
        public static int privacy_button_corner_radius = 2131100449;
        public static int privacy_button_height = 2131100450;
        public static int privacy_corner_radius = 2131100451;
        public static int privacy_title_text_size = 2131100452;
        public static int title_height = 2131100453;
    }
    public static final class drawable {
        private drawable() {}
        public static int baseline_contact_mail_24 = 2131165305;
        public static int baseline_help_center_24 = 2131165306;
        public static int baseline_person_24 = 2131165307;
        public static int bg_menu_button_selector = 2131165308;
        public static int card_border_deleted = 2131165317;
        public static int custom_pbar = 2131165337;
        public static int menu_item_text_color = 2131165379;
        public static int outline_insights_24 = 2131165430;
        public static int outline_message_24 = 2131165431;
        public static int outline_payments_24 = 2131165432;
        public static int outline_person_24 = 2131165433;
        public static int outline_privacy_tip_24 = 2131165434;
        public static int outline_question_answer_24 = 2131165435;
        public static int outline_read_more_24 = 2131165436;
        public static int privacy_cancel_button_shape = 2131165437;
        public static int privacy_dialog_shape = 2131165438;
        public static int privacy_ok_button_shape = 2131165439;
        public static int rounded_blue_button = 2131165440;
        public static int rounded_button = 2131165441;
        public static int view_loading_progress = 2131165445;
    }
    public static final class id {
        private id() {}
        public static int activitymain = 2131230790;
        public static int boot_root = 2131230816;
        public static int bottom_buttons = 2131230818;
        public static int btnCancel = 2131230823;
        public static int btnCancelDialog = 2131230824;
        public static int btnChooseImage = 2131230825;
        public static int btnGetText = 2131230826;
        public static int btnMenu = 2131230827;
        public static int btnTakePhoto = 2131230828;
        public static int btn_back = 2131230829;
        public static int btn_cancel = 2131230830;
        public static int btn_ok = 2131230831;
        public static int btngrammar = 2131230832;
        public static int cb_confirm = 2131230838;
        public static int cropOverlay = 2131230869;
        public static int dialogCard = 2131230887;
        public static int fragment_container = 2131230934;
        public static int imageView = 2131230959;
        public static int imvClose = 2131230961;
        public static int ivAnalizer = 2131230969;
        public static int ivGrammar = 2131230970;
        public static int ivMenu = 2131230971;
        public static int lvMenuList = 2131230985;
        public static int lyBottom = 2131230986;
        public static int pbLoading = 2131231094;
        public static int progressBar = 2131231101;
        public static int rlAnalizer = 2131231113;
        public static int rlGrammar = 2131231114;
        public static int rlMenu = 2131231115;
        public static int tvAnalizer = 2131231225;
        public static int tvAnalyzerExplain = 2131231226;
        public static int tvFAQ = 2131231227;
        public static int tvFeedBack = 2131231228;
        public static int tvMemberCenter = 2131231229;
        public static int tvMsg = 2131231230;
        public static int tvPay = 2131231231;
        public static int tvPrivacy = 2131231232;
        public static int tvProductInfo = 2131231233;
        public static int tv_privacy = 2131231234;
        public static int tv_title = 2131231235;
        public static int tv_user_agreement = 2131231236;
        public static int vDivide = 2131231242;
        public static int webView = 2131231252;
        public static int webview = 2131231253;
    }
    public static final class layout {
        private layout() {}
        public static int activity_boot = 2131427356;
        public static int activity_image_picker = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_privacy = 2131427359;
        public static int fragment_analyzer = 2131427376;
        public static int fragment_grammar = 2131427377;
        public static int fragment_info = 2131427378;
        public static int fragment_menu = 2131427379;
        public static int layout_menu_item = 2131427380;
        public static int layout_menu_list = 2131427381;
        public static int view_myloadingdialog = 2131427443;
        public static int view_privacy_dialog = 2131427444;
        public static int weixin_pay_result = 2131427445;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int analysis_normal = 2131558400;
        public static int analysis_selected = 2131558401;
        public static int back = 2131558402;
        public static int grammar_normal = 2131558403;
        public static int grammar_selected = 2131558404;
        public static int ic_launcher = 2131558405;
        public static int icon_back = 2131558406;
        public static int icon_view_loading = 2131558407;
        public static int icon_view_loading_close = 2131558408;
        public static int menu_normal = 2131558409;
        public static int menu_selected = 2131558410;
        public static int welcome = 2131558411;
        public static int welcome_landscape = 2131558412;
    }
    public static final class string {
        private string() {}
        public static int analyzer = 2131689499;
        public static int app_tip = 2131689500;
        public static int app_name = 2131689501;
        public static int grammar = 2131689536;
        public static int hello_blank_fragment = 2131689537;
        public static int menu = 2131689579;
        public static int privacy_and = 2131689647;
        public static int privacy_cancel = 2131689648;
        public static int privacy_name = 2131689649;
        public static int privacy_ok = 2131689650;
        public static int privacy_summary = 2131689651;
        public static int privacy_tips = 2131689652;
        public static int privacy_title = 2131689653;
        public static int user_agreement = 2131689661;
    }
    public static final class style {
        private style() {}
        public static int AppTheme = 2131755019;
        public static int AppTheme_TransparentDialog = 2131755020;
        public static int my_loading_dialog = 2131756127;
    }
    public static final class xml {
        private xml() {}
        public static int file_paths = 2131886080;
    }
}
