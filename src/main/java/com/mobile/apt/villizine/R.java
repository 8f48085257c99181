package com.mobile.apt.villizine;

public final class R {

    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int bottom_in_activity = 0x7f01000c;
        public static final int bottom_out_activity = 0x7f01000d;
        public static final int fade_out = 0x7f01001e;
        public static final int fadein = 0x7f01001f;
        public static final int fadeout = 0x7f010020;
        public static final int left_in_activity = 0x7f010022;
        public static final int left_in_activity_v2 = 0x7f010023;
        public static final int left_out_activity = 0x7f010024;
        public static final int left_out_activity_v2 = 0x7f010025;
        public static final int not_move_activity = 0x7f010029;
        public static final int right_in_activity = 0x7f01002a;
        public static final int right_in_activity_v2 = 0x7f01002b;
        public static final int right_out_activity = 0x7f01002c;
        public static final int right_out_activity_v2 = 0x7f01002d;
        public static final int rv_item_animation = 0x7f01002e;
        public static final int scale_in = 0x7f01002f;
        public static final int scale_out = 0x7f010030;
        public static final int slide_down = 0x7f010031;
        public static final int slide_up = 0x7f010036;
        public static final int up_down = 0x7f010039;
    }

    public static final class array {
        private array() {
        }

        public static final int am = 0x7f030000;
        public static final int am_houserepair_donotcare = 0x7f030001;
        public static final int am_houserepair_female = 0x7f030002;
        public static final int claimreport = 0x7f030003;
        public static final int dogbeautyquestion = 0x7f030004;
        public static final int fleamarket_category = 0x7f030005;
        public static final int housecare_kind = 0x7f030006;
        public static final int laundry_question = 0x7f030007;
        public static final int partner_cancel_reson_admin = 0x7f030009;
        public static final int partner_cancel_reson_user = 0x7f03000a;
        public static final int place_search = 0x7f03000b;
        public static final int plumbingcare_kind = 0x7f03000c;
        public static final int pm = 0x7f03000d;
        public static final int pm_by18 = 0x7f03000e;
        public static final int pm_houserepair_donotcare = 0x7f03000f;
        public static final int pm_houserepair_female = 0x7f030010;
        public static final int reservationcancel = 0x7f030011;
        public static final int sort_options = 0x7f030012;
        public static final int sort_type = 0x7f030013;
    }

    public static final class attr {
        private attr() {
        }

        public static final int civ_border_color = 0x7f0400d7;
        public static final int civ_border_overlay = 0x7f0400d8;
        public static final int civ_border_width = 0x7f0400d9;
        public static final int civ_fill_color = 0x7f0400da;
        public static final int currentStep = 0x7f040152;
        public static final int default_value = 0x7f040165;
        public static final int group_id = 0x7f040200;
        public static final int letter_spacing = 0x7f0402af;
        public static final int pinchzoom = 0x7f0403c9;
        public static final int slidingmenu = 0x7f040472;
        public static final int src_checked = 0x7f040482;
        public static final int src_unchecked = 0x7f040483;
        public static final int stepCount = 0x7f040494;
    }

    public static final class color {
        private color() {
        }

        public static final int ad_complete = 0x7f06001b;
        public static final int answer_status_complete = 0x7f06001e;
        public static final int answer_status_delete = 0x7f06001f;
        public static final int answer_status_receipt = 0x7f060020;
        public static final int answer_status_wait = 0x7f060021;
        public static final int black_transparent = 0x7f060027;
        public static final int black_transparent_60 = 0x7f060028;
        public static final int blue_naver_map = 0x7f060029;
        public static final int blue_pefam = 0x7f06002a;
        public static final int bottom_button_black = 0x7f06002b;
        public static final int box_solid_gray = 0x7f06002c;
        public static final int box_stroke_gray = 0x7f06002d;
        public static final int btn_background_lightgrey = 0x7f060038;
        public static final int btn_background_lightgrey_down = 0x7f060039;
        public static final int btn_coupon_bottom = 0x7f06003a;
        public static final int chkbox_yellowgreen_forecolor_selector = 0x7f060044;
        public static final int color_bottom_navigation = 0x7f060046;
        public static final int coupon_count = 0x7f060052;
        public static final int coupon_stork = 0x7f060053;
        public static final int coupon_used = 0x7f060054;
        public static final int disable = 0x7f060088;
        public static final int disable_text = 0x7f060089;
        public static final int dotted_border_blue = 0x7f06008a;
        public static final int edittext_darkgrey_forecolor_selector = 0x7f06008b;
        public static final int event_banner_bg = 0x7f06008e;
        public static final int event_bg = 0x7f06008f;
        public static final int event_guide_bg = 0x7f060090;
        public static final int gray100 = 0x7f060093;
        public static final int gray200 = 0x7f060094;
        public static final int gray300 = 0x7f060095;
        public static final int gray400 = 0x7f060096;
        public static final int gray500 = 0x7f060097;
        public static final int gray600 = 0x7f060098;
        public static final int gray700 = 0x7f060099;
        public static final int gray800 = 0x7f06009a;
        public static final int grayBack = 0x7f06009b;
        public static final int grayBase = 0x7f06009c;
        public static final int grayLight = 0x7f06009d;
        public static final int grayLine = 0x7f06009e;
        public static final int grayTint = 0x7f06009f;
        public static final int gray_transparnet_80 = 0x7f0600a0;
        public static final int imgbtn_background_darkgrey = 0x7f0600a3;
        public static final int imgbtn_background_grey = 0x7f0600a4;
        public static final int lightgray_trasnparent_20 = 0x7f0600a5;
        public static final int lightskyblue_pefam = 0x7f0600a6;
        public static final int line_light_gray = 0x7f0600a7;
        public static final int listview_darkgrey_forecolor_selector = 0x7f0600a8;
        public static final int lt_black = 0x7f0600a9;
        public static final int lt_gray = 0x7f0600aa;
        public static final int lt_light_green = 0x7f0600ab;
        public static final int maintitle_aptname_backcolor = 0x7f0601e7;
        public static final int maintitle_backcolor = 0x7f0601e8;
        public static final int maintitle_forecolor = 0x7f0601e9;
        public static final int mustard_yellow = 0x7f0602ac;
        public static final int pastelBule = 0x7f0602b7;
        public static final int pastelBule_30 = 0x7f0602b8;
        public static final int pastelGray = 0x7f0602b9;
        public static final int pastelGray_30 = 0x7f0602ba;
        public static final int pastelOrange = 0x7f0602bb;
        public static final int pastelOrange_30 = 0x7f0602bc;
        public static final int pastelPink = 0x7f0602bd;
        public static final int pastelPurple = 0x7f0602be;
        public static final int pastelRed = 0x7f0602bf;
        public static final int pastelRed_30 = 0x7f0602c0;
        public static final int place_list_coupon = 0x7f0602c1;
        public static final int red_transparent_95 = 0x7f0602cb;
        public static final int server_driver_gray = 0x7f0602d2;
        public static final int skyblue_naver_map = 0x7f0602d3;
        public static final int skyblue_naver_map_transparnet95 = 0x7f0602d4;
        public static final int skyblue_transparnet_10 = 0x7f0602d5;
        public static final int skyblue_transparnet_30 = 0x7f0602d6;
        public static final int state_backcolor_end = 0x7f0602d7;
        public static final int state_backcolor_payment = 0x7f0602d8;
        public static final int state_backcolor_question = 0x7f0602d9;
        public static final int state_backcolor_request_payment = 0x7f0602da;
        public static final int state_backcolor_reservation = 0x7f0602db;
        public static final int state_textcolor_end = 0x7f0602dc;
        public static final int state_textcolor_payment = 0x7f0602dd;
        public static final int state_textcolor_question = 0x7f0602de;
        public static final int state_textcolor_request_payment = 0x7f0602df;
        public static final int state_textcolor_reservation = 0x7f0602e0;
        public static final int tabitemtext_darkgrey_forecolor_selector = 0x7f0602e7;
        public static final int tablerow_backcolor_blue = 0x7f0602e8;
        public static final int tablerow_backcolor_red = 0x7f0602e9;
        public static final int test_color = 0x7f0602ea;
        public static final int textview_warning = 0x7f0602ed;
        public static final int transparent = 0x7f0602f0;
        public static final int veryvery_light_gray = 0x7f06030a;
        public static final int villizine = 0x7f06030b;
        public static final int villizine_ad_commnet = 0x7f06030c;
        public static final int villizine_ad_list = 0x7f06030d;
        public static final int villizine_ad_list_backcolor = 0x7f06030e;
        public static final int villizine_ad_list_divider = 0x7f06030f;
        public static final int villizine_ad_list_payment = 0x7f060310;
        public static final int villizine_ad_list_textcolor = 0x7f060311;
        public static final int villizine_ad_not_progress = 0x7f060312;
        public static final int villizine_ad_notyet = 0x7f060313;
        public static final int villizine_ad_progress = 0x7f060314;
        public static final int villizine_aptcommunity_btn_cancel = 0x7f060315;
        public static final int villizine_aptcommunity_golf = 0x7f060316;
        public static final int villizine_aptcommunity_reservation_list = 0x7f060317;
        public static final int villizine_aptcommunity_tabletennis = 0x7f060318;
        public static final int villizine_aptcommunity_text_grey = 0x7f060319;
        public static final int villizine_backcolor_darkgrey = 0x7f06031a;
        public static final int villizine_backcolor_darkgrey_soft = 0x7f06031b;
        public static final int villizine_backcolor_darkgrey_v2 = 0x7f06031c;
        public static final int villizine_backcolor_grey = 0x7f06031d;
        public static final int villizine_backcolor_greyborder = 0x7f06031e;
        public static final int villizine_backcolor_greybox = 0x7f06031f;
        public static final int villizine_backcolor_lightgrey = 0x7f060320;
        public static final int villizine_backcolor_lightyellow = 0x7f060321;
        public static final int villizine_backcolor_transparent_darkgrey = 0x7f060322;
        public static final int villizine_backcolor_transparent_grey = 0x7f060323;
        public static final int villizine_backcolor_transparent_verydarkgrey = 0x7f060324;
        public static final int villizine_backcolor_verydarkgrey = 0x7f060325;
        public static final int villizine_backcolor_verylightgrey = 0x7f060326;
        public static final int villizine_background = 0x7f060327;
        public static final int villizine_black = 0x7f060328;
        public static final int villizine_blue_trans_50 = 0x7f060329;
        public static final int villizine_border_grey = 0x7f06032a;
        public static final int villizine_border_grey2 = 0x7f06032b;
        public static final int villizine_border_lightgrey = 0x7f06032c;
        public static final int villizine_chip_backcolor = 0x7f06032d;
        public static final int villizine_chip_gray = 0x7f06032e;
        public static final int villizine_coupon = 0x7f06032f;
        public static final int villizine_darkblue = 0x7f060330;
        public static final int villizine_darkpurple = 0x7f060331;
        public static final int villizine_darksky = 0x7f060332;
        public static final int villizine_darkyellowgreen = 0x7f060333;
        public static final int villizine_forecolor_paylist = 0x7f060334;
        public static final int villizine_green_fluorescent = 0x7f060335;
        public static final int villizine_image_border_lightgrey = 0x7f060336;
        public static final int villizine_light_gray = 0x7f060337;
        public static final int villizine_light_yellow = 0x7f060338;
        public static final int villizine_lightblue = 0x7f060339;
        public static final int villizine_lightgreen = 0x7f06033a;
        public static final int villizine_lightpink = 0x7f06033b;
        public static final int villizine_lightpurple = 0x7f06033c;
        public static final int villizine_lightyellowgreen = 0x7f06033d;
        public static final int villizine_lightyellowgreen_transparent = 0x7f06033e;
        public static final int villizine_line_darkgrey = 0x7f06033f;
        public static final int villizine_line_grey = 0x7f060340;
        public static final int villizine_line_lightgrey = 0x7f060341;
        public static final int villizine_line_review = 0x7f060342;
        public static final int villizine_middle_lightyellowgreen = 0x7f060343;
        public static final int villizine_new_bluegreen = 0x7f060344;
        public static final int villizine_new_darkgreen = 0x7f060345;
        public static final int villizine_new_green = 0x7f060346;
        public static final int villizine_new_grey = 0x7f060347;
        public static final int villizine_new_lightgrey = 0x7f060348;
        public static final int villizine_new_lightpink = 0x7f060349;
        public static final int villizine_new_softlightgrey = 0x7f06034a;
        public static final int villizine_new_verylightgrey = 0x7f06034b;
        public static final int villizine_new_verylightgrey_2 = 0x7f06034c;
        public static final int villizine_new_vote_grey = 0x7f06034d;
        public static final int villizine_purple = 0x7f06034e;
        public static final int villizine_reply_background_gray = 0x7f06034f;
        public static final int villizine_reply_bg = 0x7f060350;
        public static final int villizine_slidingmenu_backcolor = 0x7f060351;
        public static final int villizine_slidingmenu_backcolor_darkgrey = 0x7f060352;
        public static final int villizine_slidingmenu_backcolor_softgrey = 0x7f060353;
        public static final int villizine_slidingmenu_linecolor = 0x7f060354;
        public static final int villizine_softblue = 0x7f060355;
        public static final int villizine_softblue_2 = 0x7f060356;
        public static final int villizine_tab_line = 0x7f060357;
        public static final int villizine_tab_nonselect = 0x7f060358;
        public static final int villizine_text_blue = 0x7f060359;
        public static final int villizine_text_darkgrey = 0x7f06035a;
        public static final int villizine_text_darkorange = 0x7f06035b;
        public static final int villizine_text_green = 0x7f06035c;
        public static final int villizine_text_lightgrey = 0x7f06035d;
        public static final int villizine_text_lightred = 0x7f06035e;
        public static final int villizine_text_red = 0x7f06035f;
        public static final int villizine_text_soft_lightgrey = 0x7f060360;
        public static final int villizine_text_soft_red = 0x7f060361;
        public static final int villizine_text_soft_sky = 0x7f060362;
        public static final int villizine_text_superlightgrey = 0x7f060363;
        public static final int villizine_text_verydarkgrey = 0x7f060364;
        public static final int villizine_text_verylightgrey = 0x7f060365;
        public static final int villizine_text_verymorelightgrey = 0x7f060366;
        public static final int villizine_text_votered = 0x7f060367;
        public static final int villizine_tr_black = 0x7f060368;
        public static final int villizine_tr_black_02 = 0x7f060369;
        public static final int villizine_tr_black_03 = 0x7f06036a;
        public static final int villizine_trans_white = 0x7f06036b;
        public static final int villizine_vertylightyellowgreen = 0x7f06036c;
        public static final int villizine_verydarkyellowgreen = 0x7f06036d;
        public static final int villizine_verylightgreen = 0x7f06036e;
        public static final int villizine_white = 0x7f06036f;
        public static final int villizine_white_trans_50 = 0x7f060370;
        public static final int villizine_yellowgreen = 0x7f060371;
        public static final int villizine_yellowgreen_transparent = 0x7f060372;
        public static final int vzAquaBlue = 0x7f06037d;
        public static final int vzBlack = 0x7f06037e;
        public static final int vzBlue = 0x7f06037f;
        public static final int vzOrange = 0x7f060380;
        public static final int vzRed = 0x7f060381;
        public static final int vzTint = 0x7f060382;
        public static final int vzTint5 = 0x7f060383;
        public static final int vzTintDark = 0x7f060384;
        public static final int vzTint_30 = 0x7f060385;
        public static final int vzWhite = 0x7f060386;
        public static final int vzi_checkbox = 0x7f060387;
        public static final int vzi_checkbox_not_enabled = 0x7f060388;
        public static final int vztintlight = 0x7f060389;
        public static final int white_transparent = 0x7f06038a;
        public static final int white_transparent_80 = 0x7f06038b;
    }
}
