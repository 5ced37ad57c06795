package com.zenbevo.libxinstarutility;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int buttonSize = 2130903108;
        public static final int circleCrop = 2130903122;
        public static final int colorScheme = 2130903137;
        public static final int font = 2130903196;
        public static final int fontProviderAuthority = 2130903198;
        public static final int fontProviderCerts = 2130903199;
        public static final int fontProviderFetchStrategy = 2130903200;
        public static final int fontProviderFetchTimeout = 2130903201;
        public static final int fontProviderPackage = 2130903202;
        public static final int fontProviderQuery = 2130903203;
        public static final int fontStyle = 2130903205;
        public static final int fontWeight = 2130903207;
        public static final int imageAspectRatio = 2130903218;
        public static final int imageAspectRatioAdjust = 2130903219;
        public static final int scopeUris = 2130903283;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131034177;
        public static final int common_google_signin_btn_text_dark_default = 2131034178;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034179;
        public static final int common_google_signin_btn_text_dark_focused = 2131034180;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034181;
        public static final int common_google_signin_btn_text_light = 2131034182;
        public static final int common_google_signin_btn_text_light_default = 2131034183;
        public static final int common_google_signin_btn_text_light_disabled = 2131034184;
        public static final int common_google_signin_btn_text_light_focused = 2131034185;
        public static final int common_google_signin_btn_text_light_pressed = 2131034186;
        public static final int common_google_signin_btn_tint = 2131034187;
        public static final int notification_action_color_filter = 2131034210;
        public static final int notification_icon_bg_color = 2131034211;
        public static final int notification_material_background_media_default_color = 2131034212;
        public static final int primary_text_default_material_dark = 2131034217;
        public static final int ripple_material_light = 2131034222;
        public static final int secondary_text_default_material_dark = 2131034223;
        public static final int secondary_text_default_material_light = 2131034224;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099747;
        public static final int compat_button_inset_vertical_material = 2131099748;
        public static final int compat_button_padding_horizontal_material = 2131099749;
        public static final int compat_button_padding_vertical_material = 2131099750;
        public static final int compat_control_corner_material = 2131099751;
        public static final int notification_action_icon_size = 2131099763;
        public static final int notification_action_text_size = 2131099764;
        public static final int notification_big_circle_margin = 2131099765;
        public static final int notification_content_margin_start = 2131099766;
        public static final int notification_large_icon_height = 2131099767;
        public static final int notification_large_icon_width = 2131099768;
        public static final int notification_main_column_padding_top = 2131099769;
        public static final int notification_media_narrow_margin = 2131099770;
        public static final int notification_right_icon_size = 2131099771;
        public static final int notification_right_side_padding_top = 2131099772;
        public static final int notification_small_icon_background_padding = 2131099773;
        public static final int notification_small_icon_size_as_large = 2131099774;
        public static final int notification_subtext_size = 2131099775;
        public static final int notification_top_pad = 2131099776;
        public static final int notification_top_pad_large_text = 2131099777;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165309;
        public static final int common_google_signin_btn_icon_dark = 2131165310;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165311;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165312;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131165313;
        public static final int common_google_signin_btn_icon_disabled = 2131165314;
        public static final int common_google_signin_btn_icon_light = 2131165315;
        public static final int common_google_signin_btn_icon_light_focused = 2131165316;
        public static final int common_google_signin_btn_icon_light_normal = 2131165317;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131165318;
        public static final int common_google_signin_btn_text_dark = 2131165319;
        public static final int common_google_signin_btn_text_dark_focused = 2131165320;
        public static final int common_google_signin_btn_text_dark_normal = 2131165321;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131165322;
        public static final int common_google_signin_btn_text_disabled = 2131165323;
        public static final int common_google_signin_btn_text_light = 2131165324;
        public static final int common_google_signin_btn_text_light_focused = 2131165325;
        public static final int common_google_signin_btn_text_light_normal = 2131165326;
        public static final int common_google_signin_btn_text_light_normal_background = 2131165327;
        public static final int googleg_disabled_color_18 = 2131165328;
        public static final int googleg_standard_color_18 = 2131165329;
        public static final int notification_action_background = 2131165332;
        public static final int notification_bg = 2131165333;
        public static final int notification_bg_low = 2131165334;
        public static final int notification_bg_low_normal = 2131165335;
        public static final int notification_bg_low_pressed = 2131165336;
        public static final int notification_bg_normal = 2131165337;
        public static final int notification_bg_normal_pressed = 2131165338;
        public static final int notification_icon_background = 2131165340;
        public static final int notification_template_icon_bg = 2131165341;
        public static final int notification_template_icon_low_bg = 2131165342;
        public static final int notification_tile_bg = 2131165343;
        public static final int notify_panel_notification_icon_bg = 2131165344;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131230759;
        public static final int action_container = 2131230767;
        public static final int action_divider = 2131230769;
        public static final int action_image = 2131230770;
        public static final int action_text = 2131230776;
        public static final int actions = 2131230777;
        public static final int adjust_height = 2131230780;
        public static final int adjust_width = 2131230781;
        public static final int async = 2131230785;
        public static final int auto = 2131230786;
        public static final int blocking = 2131230789;
        public static final int cancel_action = 2131230805;
        public static final int chronometer = 2131230812;
        public static final int dark = 2131230831;
        public static final int end_padder = 2131230839;
        public static final int forever = 2131230863;
        public static final int icon = 2131230868;
        public static final int icon_group = 2131230869;
        public static final int icon_only = 2131230870;
        public static final int info = 2131230876;
        public static final int italic = 2131230878;
        public static final int light = 2131230886;
        public static final int line1 = 2131230887;
        public static final int line3 = 2131230888;
        public static final int media_actions = 2131230895;
        public static final int none = 2131230904;
        public static final int normal = 2131230905;
        public static final int notification_background = 2131230906;
        public static final int notification_main_column = 2131230907;
        public static final int notification_main_column_container = 2131230908;
        public static final int right_icon = 2131230919;
        public static final int right_side = 2131230920;
        public static final int standard = 2131230947;
        public static final int status_bar_latest_event_content = 2131230949;
        public static final int text = 2131230966;
        public static final int text2 = 2131230967;
        public static final int time = 2131230970;
        public static final int title = 2131230971;
        public static final int wide = 2131230989;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296258;
        public static final int google_play_services_version = 2131296260;
        public static final int status_bar_notification_info_maxnum = 2131296261;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427379;
        public static final int notification_action_tombstone = 2131427380;
        public static final int notification_media_action = 2131427381;
        public static final int notification_media_cancel_action = 2131427382;
        public static final int notification_template_big_media = 2131427383;
        public static final int notification_template_big_media_custom = 2131427384;
        public static final int notification_template_big_media_narrow = 2131427385;
        public static final int notification_template_big_media_narrow_custom = 2131427386;
        public static final int notification_template_custom_big = 2131427387;
        public static final int notification_template_icon_group = 2131427388;
        public static final int notification_template_lines_media = 2131427389;
        public static final int notification_template_media = 2131427390;
        public static final int notification_template_media_custom = 2131427391;
        public static final int notification_template_part_chronometer = 2131427392;
        public static final int notification_template_part_time = 2131427393;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623964;
        public static final int common_google_play_services_enable_button = 2131623990;
        public static final int common_google_play_services_enable_text = 2131623991;
        public static final int common_google_play_services_enable_title = 2131623992;
        public static final int common_google_play_services_install_button = 2131623993;
        public static final int common_google_play_services_install_text = 2131623994;
        public static final int common_google_play_services_install_title = 2131623995;
        public static final int common_google_play_services_notification_channel_name = 2131623996;
        public static final int common_google_play_services_notification_ticker = 2131623997;
        public static final int common_google_play_services_unknown_issue = 2131623998;
        public static final int common_google_play_services_unsupported_text = 2131623999;
        public static final int common_google_play_services_update_button = 2131624000;
        public static final int common_google_play_services_update_text = 2131624001;
        public static final int common_google_play_services_update_title = 2131624002;
        public static final int common_google_play_services_updating_text = 2131624003;
        public static final int common_google_play_services_wear_update_text = 2131624004;
        public static final int common_open_on_phone = 2131624005;
        public static final int common_signin_button_text = 2131624006;
        public static final int common_signin_button_text_long = 2131624007;
        public static final int fcm_fallback_notification_channel_label = 2131624013;
        public static final int status_bar_notification_info_overflow = 2131624044;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689713;
        public static final int TextAppearance_Compat_Notification_Info = 2131689714;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689715;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689716;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689717;
        public static final int TextAppearance_Compat_Notification_Media = 2131689718;
        public static final int TextAppearance_Compat_Notification_Time = 2131689719;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689720;
        public static final int TextAppearance_Compat_Notification_Title = 2131689721;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689722;
        public static final int Widget_Compat_NotificationActionContainer = 2131689836;
        public static final int Widget_Compat_NotificationActionText = 2131689837;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130903198, 2130903199, 2130903200, 2130903201, 2130903202, 2130903203, 2130903204};
        public static final int FontFamilyFont_android_font = 0;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903196, 2130903205, 2130903206, 2130903207, 2130903354};
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] LoadingImageView = new int[]{R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }
}
