package com.mobile.apt.villizine;

public final class R {

    public static final class style {
        private style() {}

        public static final int AlertDialog = 2131951616;
        public static final int AppTheme = 2131951628;
        public static final int AppThemeSkyBlue = 2131951629;
        public static final int BottomSheetDialogTheme = 2131951895;
        public static final int BottomSheetDialogThemeWindowSoftInpuMode = 2131951896;
        public static final int BottomSheetStyle = 2131951897;
        public static final int Button_search_address = 2131951898;
        public static final int Button_slidingmenu = 2131951899;
        public static final int ChipTheme = 2131951903;
        public static final int CommunityDatePickerStyle = 2131951904;
        public static final int CustomAlertDialogTheme = 2131951905;
        public static final int CustomChipTheme = 2131951906;
        public static final int CustomChipThemeFleamarket = 2131951907;
        public static final int CustomCirIndicator = 2131951908;
        public static final int CustomCirclePageIndicator = 2131951909;
        public static final int CustomEditTextInput = 2131951910;
        public static final int CustomFilterChip = 2131951911;
        public static final int CustomFilterChipCancle = 2131951912;
        public static final int CustomMaterialTheme = 2131951913;
        public static final int CustomSwitch = 2131951914;
        public static final int CustomTextCursorEditText = 2131951915;
        public static final int Days_Circle = 2131951916;
        public static final int Dialog = 2131951917;
        public static final int DialogStyle = 2131951918;
        public static final int DialogTheme = 2131951919;
        public static final int Dialog_sysnotice = 2131951920;
        public static final int Edit_sellerinfo = 2131951921;
        public static final int HouseRepair_Image_contents_preview = 2131951923;
        public static final int Image_content_detail = 2131951924;
        public static final int Image_contents_preview = 2131951925;
        public static final int Image_contents_preview_five = 2131951926;
        public static final int Image_detail = 2131951927;
        public static final int Image_submain_icon = 2131951928;
        public static final int Image_topheader_lefticon = 2131951929;
        public static final int Imagebutton_submain_more_yellowgreen = 2131951930;
        public static final int Imageicon_sellerinfo = 2131951931;
        public static final int LaunchTheme = 2131951932;
        public static final int Layout_submain_content = 2131951933;
        public static final int Layout_submain_store_content = 2131951934;
        public static final int Layout_submain_title = 2131951935;
        public static final int Layout_submain_white = 2131951936;
        public static final int Layout_submain_whitebox = 2131951937;
        public static final int Layout_submain_yellogreen = 2131951938;
        public static final int MyAppThemeTwo = 2131951958;
        public static final int MyDatePickerDialogStyle = 2131951959;
        public static final int MyTabLayoutTextAppearance = 2131951960;
        public static final int MyTabSelectedTextAppearance = 2131951961;
        public static final int MyTabTextStyle = 2131951962;
        public static final int MyTabUnselectedTextAppearance = 2131951963;
        public static final int New_Image_contents_preview = 2131951964;
        public static final int PreferencesTheme = 2131951980;
        public static final int Push_Animation = 2131951981;
        public static final int ReplyEditDialogAnimation = 2131951982;
        public static final int RoundCornerBottomSheetDialogTheme = 2131951983;
        public static final int RoundCornerBottomSheetDialogThemeAdjistResize = 2131951984;
        public static final int RoundCornerBottomSheetDialogThemeNoSoftInpuMode = 2131951985;
        public static final int RoundCornerBottomSheetStyle = 2131951986;
        public static final int RoundCornerModalStyle = 2131951987;
        public static final int RoundDatePickerDialog = 2131951988;
        public static final int RoundingAlertDialog = 2131951989;
        public static final int RoundingDialog = 2131951990;
        public static final int SeekBarColor = 2131952008;
        public static final int Spinner_category = 2131952041;
        public static final int StyledIndicators = 2131952042;
        public static final int TabLayoutTextAppearanceTint = 2131952043;
        public static final int Text_aptinfo_content = 2131952166;
        public static final int Text_aptinfo_name = 2131952167;
        public static final int Text_delivery_content = 2131952168;
        public static final int Text_delivery_content_kind = 2131952169;
        public static final int Text_sellerinfo = 2131952170;
        public static final int Text_subject = 2131952171;
        public static final int Text_submain_content = 2131952172;
        public static final int Text_submain_content_aptnotice = 2131952173;
        public static final int Text_submain_content_singleline_1 = 2131952174;
        public static final int Text_submain_content_singleline_2 = 2131952175;
        public static final int Text_submain_content_twoline = 2131952176;
        public static final int Text_submain_title_white = 2131952177;
        public static final int Text_submain_title_white_txt_yellogreen = 2131952178;
        public static final int Text_submain_title_yellogreen = 2131952179;
        public static final int Text_title = 2131952180;
        public static final int Text_topheader_title = 2131952181;
        public static final int Text_userprofile = 2131952182;
        public static final int Text_userprofile_category = 2131952183;
        public static final int ThemeOverlay_App_CustomFilterChip = 2131952288;
        public static final int Theme_CustomEditText = 2131952206;
        public static final int Theme_MaterialExam = 2131952286;
        public static final int TimePicker = 2131952387;
        public static final int TopRoundCornerBottomSheetDialogTheme = 2131952388;
        public static final int TypeSelect_VoteItem_Text_Count = 2131952390;
        public static final int TypeSelect_VoteItem_Text_Percent = 2131952391;
        public static final int TypeSelect_VoteItem_Text_Winner_Percent = 2131952392;
        public static final int TypeYesOrNo_VoteItem_Text_Comment = 2131952393;
        public static final int TypeYesOrNo_VoteItem_Text_Count = 2131952394;
        public static final int TypeYesOrNo_VoteItem_Text_Percent = 2131952395;
        public static final int TypeYesOrNo_VoteItem_Text_Title = 2131952396;
        public static final int TypeYesOrNo_VoteItem_Text_Winner_Percent = 2131952397;
        public static final int custom_alert = 2131952748;
        public static final int full_screen_dialog = 2131952749;
        public static final int horizontal_line_lightgrey = 2131952750;
        public static final int listViewPrefs = 2131952751;
        public static final int loading_progress = 2131952752;
        public static final int loading_progress_small = 2131952753;
        public static final int loadinglayout_header = 2131952754;
        public static final int loadinglayout_subheader = 2131952755;
        public static final int vertical_line_lightgrey = 2131952771;
        public static final int vertical_line_yellowgreen = 2131952772;
        public static final int villizine_dialog = 2131952773;
        public static final int villizine_logo_background_style = 2131952774;
    }
    public static final class styleable {
        private styleable() {}

        public static final int[] CircleImageView = { 2130968791, 2130968792, 2130968793, 2130968794 };
        public static final int CircleImageView_civ_border_color = 0;
        public static final int CircleImageView_civ_border_overlay = 1;
        public static final int CircleImageView_civ_border_width = 2;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int[] ForegroundLinearLayout = { 16843017, 16843264, 2130969082 };
        public static final int ForegroundLinearLayout_android_foreground = 0;
        public static final int ForegroundLinearLayout_android_foregroundGravity = 1;
        public static final int ForegroundLinearLayout_foregroundInsidePadding = 2;
        public static final int[] LetterSpacingTextView = { 2130969263 };
        public static final int LetterSpacingTextView_letter_spacing = 0;
        public static final int[] TopHeaderLayout = { 2130969714 };
        public static final int TopHeaderLayout_slidingmenu = 0;
        public static final int[] VillizinePhotoView = { 2130969545 };
        public static final int VillizinePhotoView_pinchzoom = 0;
        public static final int[] VillizineSelectBox = { 2130968933, 2130969088, 2130969730, 2130969731 };
        public static final int VillizineSelectBox_default_value = 0;
        public static final int VillizineSelectBox_group_id = 1;
        public static final int VillizineSelectBox_src_checked = 2;
        public static final int VillizineSelectBox_src_unchecked = 3;
        public static final int[] VillizineStepIndicatorView = { 2130968914, 2130969748 };
        public static final int VillizineStepIndicatorView_currentStep = 0;
        public static final int VillizineStepIndicatorView_stepCount = 1;
    }
    public static final class xml {
        private xml() {}

        public static final int file_provider=2132082688;
        public static final int img_provider=2132082689;
        public static final int pref_settings=2132082690;

  }
}
