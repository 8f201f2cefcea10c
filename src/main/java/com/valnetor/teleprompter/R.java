package com.valnetor.teleprompter;

public final class R {

    public static final class anim {
        public static final int bounce = 2130771980;
        public static final int exit_slide_in_right = 2130771997;
        public static final int exit_slide_out_left = 2130771998;
        public static final int right_swipe = 2130772003;
        public static final int viewpush = 2130772004;

        private anim() {
        }
    }

    public static final class color {
        public static final int aqua = 2131034141;
        public static final int bgcolor = 2131034146;
        public static final int black = 2131034147;
        public static final int blue = 2131034148;
        public static final int colorAccent = 2131034166;
        public static final int colorPrimary = 2131034169;
        public static final int colorPrimaryDark = 2131034170;
        public static final int consent_button_normal_color = 2131034185;
        public static final int consent_button_press_color = 2131034186;
        public static final int consent_button_stroke_color = 2131034187;
        public static final int consent_material_blue = 2131034188;
        public static final int consent_text_color = 2131034189;
        public static final int consent_text_color_light = 2131034190;
        public static final int darkgrey = 2131034191;
        public static final int dialog_button_press_color = 2131034230;
        public static final int dialog_button_text_color = 2131034231;
        public static final int dialog_button_text_select_color = 2131034232;
        public static final int dialog_white = 2131034233;
        public static final int eu_consent__button_stroke_color = 2131034240;
        public static final int eu_consent_button_normal_color = 2131034241;
        public static final int eu_consent_button_press_color = 2131034242;
        public static final int eu_consent_dialog_button_text_color = 2131034243;
        public static final int eu_consent_dialog_button_text_select_color = 2131034244;
        public static final int eu_consent_material_blue = 2131034245;
        public static final int eu_consent_text_color = 2131034246;
        public static final int gray_btn_bg_color = 2131034249;
        public static final int green = 2131034250;
        public static final int l_blue = 2131034253;
        public static final int l_pink = 2131034254;
        public static final int lime = 2131034255;
        public static final int native_install_btn_color = 2131034729;
        public static final int native_install_btn_press_color = 2131034730;
        public static final int olive = 2131034733;
        public static final int pink = 2131034734;
        public static final int purple = 2131034743;
        public static final int rate_black = 2131034745;
        public static final int rate_dialog_bg_color = 2131034746;
        public static final int rate_dialog_button_press_color = 2131034747;
        public static final int rate_dialog_button_text_select_color = 2131034748;
        public static final int rate_dialog_header_color = 2131034749;
        public static final int rate_dialog_message_color = 2131034750;
        public static final int rate_transparent = 2131034751;
        public static final int red = 2131034752;
        public static final int textclr = 2131034768;
        public static final int transparent = 2131034771;
        public static final int white = 2131034772;
        public static final int yellow = 2131034773;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ad_banner_height = 2131100490;
        public static final int ad_big_media_height = 2131100491;
        public static final int ad_button_height = 2131100492;
        public static final int ad_icon_size = 2131100493;
        public static final int ad_tag_text_size = 2131100494;
        public static final int eu_consent_dialog_margin_left = 2131100561;
        public static final int eu_consent_dialog_margin_right = 2131100562;
        public static final int eu_consent_effect_thumb_padding = 2131100563;
        public static final int eu_consent_effect_thumb_paddingleft = 2131100564;
        public static final int eu_consent_setting_card_height = 2131100565;
        public static final int eu_consent_setting_rel_height = 2131100566;
        public static final int eu_consent_setting_text_size_summary = 2131100567;
        public static final int eu_consent_setting_text_size_title = 2131100568;
        public static final int eu_consent_setting_view_height = 2131100569;
        public static final int eu_dialog_button_height = 2131100570;
        public static final int eu_dialog_button_margin_left = 2131100571;
        public static final int eu_dialog_button_margin_right = 2131100572;
        public static final int eu_dialog_margin_left = 2131100573;
        public static final int eu_dialog_margin_right = 2131100574;
        public static final int margin_mini = 2131100747;
        public static final int margin_normal = 2131100748;
        public static final int margin_small = 2131100749;
        public static final int text_size_normal = 2131101012;
        public static final int text_size_small = 2131101013;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ads_w = 2131165273;
        public static final int all_corner_round_white_rate = 2131165274;
        public static final int all_cornerround_drawable = 2131165275;
        public static final int back_w = 2131165278;
        public static final int btn1 = 2131165281;
        public static final int btn2 = 2131165282;
        public static final int btn3 = 2131165283;
        public static final int btn4 = 2131165284;
        public static final int btn5 = 2131165285;
        public static final int btn6 = 2131165286;
        public static final int btn_backg = 2131165287;
        public static final int btnsel1 = 2131165296;
        public static final int btnsel2 = 2131165297;
        public static final int btnsel3 = 2131165298;
        public static final int btnsel4 = 2131165299;
        public static final int btnsel5 = 2131165300;
        public static final int btnsel6 = 2131165301;
        public static final int button_background = 2131165302;
        public static final int consent_button_normal = 2131165323;
        public static final int consent_button_press = 2131165324;
        public static final int consent_button_selector = 2131165325;
        public static final int corner_bag = 2131165328;
        public static final int delete = 2131165333;
        public static final int dialog_button_text_selector = 2131165339;
        public static final int done = 2131165340;
        public static final int done_s = 2131165341;
        public static final int edit = 2131165342;
        public static final int eu_consent_button_normal = 2131165343;
        public static final int eu_consent_button_press = 2131165344;
        public static final int eu_consent_button_selector = 2131165345;
        public static final int eu_consent_dialog_button_text_selector = 2131165346;
        public static final int floatingicon = 2131165347;
        public static final int fwin = 2131165348;
        public static final int fwin_s = 2131165349;
        public static final int homecorner_bg = 2131165353;
        public static final int ic_arrow = 2131165354;
        public static final int ic_done = 2131165357;
        public static final int ic_feedback = 2131165359;
        public static final int ic_floating = 2131165360;
        public static final int ic_launcher = 2131165363;
        public static final int ic_launcher_background = 2131165364;
        public static final int ic_launcher_foreground = 2131165365;
        public static final int ic_licence = 2131165366;
        public static final int ic_licenses = 2131165367;
        public static final int ic_loading = 2131165368;
        public static final int ic_no_internet = 2131165376;
        public static final int ic_permission = 2131165377;
        public static final int ic_premium = 2131165378;
        public static final int ic_privacy_police = 2131165379;
        public static final int ic_privacy_policy = 2131165380;
        public static final int ic_rate_app = 2131165381;
        public static final int ic_rate_us = 2131165382;
        public static final int ic_rectangle_pink = 2131165383;
        public static final int ic_right_arrow = 2131165384;
        public static final int ic_settings = 2131165385;
        public static final int ic_share_with_friends = 2131165386;
        public static final int ic_stat_name = 2131165387;
        public static final int ic_storage = 2131165388;
        public static final int ic_trash_action = 2131165390;
        public static final int ic_trash_fixed = 2131165391;
        public static final int ic_version = 2131165392;
        public static final int icon_telepro = 2131165394;
        public static final int importtxt_s = 2131165395;
        public static final int info_w = 2131165396;
        public static final int loading_dialog_background_dark = 2131165397;
        public static final int loading_dialog_round_progress = 2131165398;
        public static final int mirror = 2131165419;
        public static final int mirror_s = 2131165420;
        public static final int more = 2131165421;
        public static final int morpinch = 2131165422;
        public static final int myfiles_s = 2131165433;
        public static final int native_install_btn_normal_small = 2131165434;
        public static final int native_install_btn_press_small = 2131165435;
        public static final int native_install_btn_selector_small = 2131165436;
        public static final int premium = 2131165450;
        public static final int rate_dialog_background = 2131165451;
        public static final int rate_dialog_button_normal = 2131165452;
        public static final int rate_dialog_button_press = 2131165453;
        public static final int rate_dialog_button_selector = 2131165454;
        public static final int rate_dialog_button_text_selector = 2131165455;
        public static final int rate_s = 2131165456;
        public static final int rectangle_easy = 2131165457;
        public static final int rectangle_white = 2131165458;
        public static final int round_bg = 2131165459;
        public static final int round_bg2 = 2131165460;
        public static final int round_bg3 = 2131165461;
        public static final int round_corner = 2131165462;
        public static final int setting_round = 2131165463;
        public static final int shadowlinebg2 = 2131165464;
        public static final int shadowlinebg3 = 2131165465;
        public static final int shadowlinebgselect = 2131165466;
        public static final int share = 2131165467;
        public static final int start_s = 2131165468;
        public static final int writetext_s = 2131165473;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ScrollerTeleprompter = 2131230739;
        public static final int TextTeleprompter = 2131230743;
        public static final int View01 = 2131230746;
        public static final int View02 = 2131230747;
        public static final int ad_layout_banner = 2131230806;
        public static final int ad_layout_rectangle_banner = 2131230807;
        public static final int animation_view = 2131230818;
        public static final int back = 2131230829;
        public static final int background = 2131230830;
        public static final int btnClear = 2131230848;
        public static final int btnTranslate = 2131230849;
        public static final int btn_speedinc = 2131230850;
        public static final int btn_txtfile = 2131230851;
        public static final int btn_writeText = 2131230852;
        public static final int btnspeeddec = 2131230853;
        public static final int button_start = 2131230855;
        public static final int cancel_btn = 2131230858;
        public static final int cv_title = 2131230901;
        public static final int dele_dai_id = 2131230908;
        public static final int dialog_conform_btn_no = 2131230918;
        public static final int dialog_conform_btn_yes = 2131230919;
        public static final int dialog_conform_header_layout = 2131230920;
        public static final int dialog_conform_main_layout = 2131230921;
        public static final int dialog_conform_message_layout = 2131230922;
        public static final int dialog_conform_txt_header = 2131230923;
        public static final int dialog_conform_txt_message = 2131230924;
        public static final int dialog_loading_message_layout = 2131230925;
        public static final int dialog_loading_rel_main = 2131230926;
        public static final int dialog_loading_txt_message = 2131230927;
        public static final int etTextInput = 2131230958;
        public static final int et_fileName = 2131230959;
        public static final int eudialog_img_appicon = 2131230960;
        public static final int eudialog_lbl_continue = 2131230961;
        public static final int eudialog_lbl_exit = 2131230962;
        public static final int eudialog_lbl_irrelevant = 2131230963;
        public static final int eudialog_lbl_learnmore = 2131230964;
        public static final int eudialog_lbl_removeads = 2131230965;
        public static final int eudialog_rel_continue = 2131230966;
        public static final int eudialog_rel_exit = 2131230967;
        public static final int eudialog_rel_irrelevant = 2131230968;
        public static final int eudialog_rel_removeads = 2131230969;
        public static final int eudialog_txt_appname = 2131230970;
        public static final int eudialog_txt_askcontinue = 2131230971;
        public static final int eudialog_txt_care = 2131230972;
        public static final int eudialog_txt_desc = 2131230973;
        public static final int id = 2131231018;
        public static final int ivChangePosition = 2131231030;
        public static final int iv_app_version = 2131231031;
        public static final int iv_back = 2131231032;
        public static final int iv_btn = 2131231033;
        public static final int iv_delete = 2131231034;
        public static final int iv_done = 2131231035;
        public static final int iv_edit = 2131231036;
        public static final int iv_floating = 2131231037;
        public static final int iv_mirror = 2131231038;
        public static final int iv_remove_ads = 2131231039;
        public static final int iv_setting = 2131231040;
        public static final int iv_start = 2131231041;
        public static final int iv_work = 2131231042;
        public static final int listview_background_shape = 2131231056;
        public static final int ll1 = 2131231057;
        public static final int ll_eu_consent = 2131231058;
        public static final int ll_floting = 2131231059;
        public static final int ll_speed = 2131231060;
        public static final int ok_btn = 2131231139;
        public static final int rlCopy = 2131231171;
        public static final int rlCopyfir = 2131231172;
        public static final int rl_act = 2131231173;
        public static final int rl_btntype = 2131231174;
        public static final int rl_compo = 2131231175;
        public static final int rl_delete = 2131231176;
        public static final int rl_edit = 2131231177;
        public static final int rl_mywork = 2131231178;
        public static final int rl_save = 2131231179;
        public static final int rl_start = 2131231180;
        public static final int rl_toolbar = 2131231181;
        public static final int rlcenterbutton = 2131231182;
        public static final int rlenhi = 2131231183;
        public static final int rlmike = 2131231184;
        public static final int rlscrol = 2131231185;
        public static final int rlshare = 2131231186;
        public static final int rlspeak = 2131231187;
        public static final int rltextedit = 2131231188;
        public static final int rltra = 2131231189;
        public static final int rlwhiteborder = 2131231190;
        public static final int round_progress = 2131231191;
        public static final int rv_Compo = 2131231194;
        public static final int rv_btnType = 2131231195;
        public static final int rv_click = 2131231196;
        public static final int rv_click2 = 2131231197;
        public static final int rv_compID2 = 2131231198;
        public static final int rv_compId = 2131231199;
        public static final int rv_savedata = 2131231200;
        public static final int save_dai_id = 2131231201;
        public static final int teletext = 2131231278;
        public static final int teletext_title = 2131231279;
        public static final int title1 = 2131231302;
        public static final int tvDisplayText = 2131231318;
        public static final int tvEnglish = 2131231319;
        public static final int tvHindi = 2131231320;
        public static final int tv_btnName = 2131231321;
        public static final int tv_compName = 2131231322;
        public static final int tv_file = 2131231323;
        public static final int tv_time = 2131231324;
        public static final int tv_title = 2131231325;
        public static final int view1 = 2131231332;
        public static final int webView = 2131231341;

        private id() {
        }
    }

    public static final class integer {
        public static final int max_scrollspeed = 2131296295;
        public static final int min_fontsize = 2131296296;
        public static final int min_scrollspeed = 2131296297;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_file_read = 2131427356;
        public static final int activity_import = 2131427357;
        public static final int activity_main = 2131427358;
        public static final int activity_privacy_policy = 2131427359;
        public static final int activity_save = 2131427360;
        public static final int activity_setting = 2131427361;
        public static final int activity_view_text_scrolling = 2131427362;
        public static final int body = 2131427364;
        public static final int custom_btnlist = 2131427367;
        public static final int custom_complist = 2131427368;
        public static final int custom_flotting_service = 2131427370;
        public static final int custom_savedata = 2131427371;
        public static final int dialog_loading = 2131427388;
        public static final int dialog_nointernet = 2131427389;
        public static final int dialog_rate = 2131427390;
        public static final int eu_consent_custom = 2131427393;
        public static final int open_dailogue = 2131427448;
        public static final int save_dailogue = 2131427449;
        public static final int splash_activity = 2131427455;
        public static final int translator_widget = 2131427475;
        public static final int widget_custom_window = 2131427476;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131492864;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int notices = 2131623966;

        private raw() {
        }
    }

    public static final class string {
        public static final int action_remove_ads = 2131689499;
        public static final int action_settings = 2131689500;
        public static final int add_free_new = 2131689501;
        public static final int admob_app_id = 2131689502;
        public static final int app_name = 2131689504;
        public static final int button_start = 2131689508;
        public static final int eu_consent_change_setting = 2131689537;
        public static final int eu_consent_no = 2131689538;
        public static final int eu_consent_question = 2131689539;
        public static final int eu_consent_text = 2131689540;
        public static final int eu_consent_title = 2131689541;
        public static final int eu_consent_yes = 2131689542;
        public static final int exit = 2131689543;
        public static final int following = 2131689550;
        public static final int learn_more = 2131689556;
        public static final int license = 2131689557;
        public static final int more_apps_new = 2131689594;
        public static final int no = 2131689634;
        public static final int privacy_policy = 2131689653;
        public static final int rate_app_new = 2131689654;
        public static final int rate_us = 2131689655;
        public static final int require_permission = 2131689656;
        public static final int setting_descripion = 2131689665;
        public static final int setting_title = 2131689666;
        public static final int settings_hint = 2131689667;
        public static final int settting = 2131689668;
        public static final int share_app = 2131689669;
        public static final int share_app_new = 2131689670;
        public static final int teletext_hint = 2131689675;
        public static final int teletext_title_hint = 2131689676;
        public static final int yes = 2131689679;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131755016;
        public static final int TransparentBackground = 2131755718;

        private style() {
        }
    }

    private R() {
    }
}
