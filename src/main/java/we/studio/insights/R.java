package we.studio.insights;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755175;
        public static final int common_google_play_services_enable_button = 2131755343;
        public static final int common_google_play_services_enable_text = 2131755344;
        public static final int common_google_play_services_enable_title = 2131755345;
        public static final int common_google_play_services_install_button = 2131755346;
        public static final int common_google_play_services_install_text = 2131755347;
        public static final int common_google_play_services_install_title = 2131755348;
        public static final int common_google_play_services_notification_channel_name = 2131755349;
        public static final int common_google_play_services_notification_ticker = 2131755350;
        public static final int common_google_play_services_unknown_issue = 2131755351;
        public static final int common_google_play_services_unsupported_text = 2131755352;
        public static final int common_google_play_services_update_button = 2131755353;
        public static final int common_google_play_services_update_text = 2131755354;
        public static final int common_google_play_services_update_title = 2131755355;
        public static final int common_google_play_services_updating_text = 2131755356;
        public static final int common_google_play_services_wear_update_text = 2131755357;
        public static final int common_open_on_phone = 2131755358;
        public static final int common_signin_button_text = 2131755359;
        public static final int common_signin_button_text_long = 2131755360;
        public static final int fcm_fallback_notification_channel_label = 2131755468;
        public static final int status_bar_notification_info_overflow = 2131756056;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131493121;
        public static final int notification_action_tombstone = 2131493122;
        public static final int notification_media_action = 2131493123;
        public static final int notification_media_cancel_action = 2131493124;
        public static final int notification_template_big_media = 2131493125;
        public static final int notification_template_big_media_custom = 2131493126;
        public static final int notification_template_big_media_narrow = 2131493127;
        public static final int notification_template_big_media_narrow_custom = 2131493128;
        public static final int notification_template_custom_big = 2131493129;
        public static final int notification_template_icon_group = 2131493130;
        public static final int notification_template_lines_media = 2131493131;
        public static final int notification_template_media = 2131493132;
        public static final int notification_template_media_custom = 2131493133;
        public static final int notification_template_part_chronometer = 2131493134;
        public static final int notification_template_part_time = 2131493135;
        public static final int onesignal_bgimage_notif_layout = 2131493139;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131361797;
        public static final int google_play_services_version = 2131361801;
        public static final int status_bar_notification_info_maxnum = 2131361812;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131296282;
        public static final int action_container = 2131296294;
        public static final int action_divider = 2131296297;
        public static final int action_image = 2131296298;
        public static final int action_text = 2131296309;
        public static final int actions = 2131296310;
        public static final int adjust_height = 2131296314;
        public static final int adjust_width = 2131296315;
        public static final int async = 2131296327;
        public static final int auto = 2131296328;
        public static final int blocking = 2131296341;
        public static final int cancel_action = 2131296431;
        public static final int chronometer = 2131296459;
        public static final int dark = 2131296548;
        public static final int end_padder = 2131296616;
        public static final int forever = 2131296673;
        public static final int icon = 2131296732;
        public static final int icon_group = 2131296734;
        public static final int icon_only = 2131296735;
        public static final int info = 2131296746;
        public static final int italic = 2131296760;
        public static final int light = 2131296813;
        public static final int line1 = 2131296816;
        public static final int line3 = 2131296817;
        public static final int media_actions = 2131296845;
        public static final int none = 2131296934;
        public static final int normal = 2131296935;
        public static final int notification_background = 2131296937;
        public static final int notification_main_column = 2131296938;
        public static final int notification_main_column_container = 2131296939;
        public static final int os_bgimage_notif_bgimage = 2131296957;
        public static final int os_bgimage_notif_bgimage_align_layout = 2131296958;
        public static final int os_bgimage_notif_bgimage_right_aligned = 2131296959;
        public static final int os_bgimage_notif_body = 2131296960;
        public static final int os_bgimage_notif_title = 2131296961;
        public static final int right_icon = 2131297037;
        public static final int right_side = 2131297039;
        public static final int standard = 2131297121;
        public static final int status_bar_latest_event_content = 2131297126;
        public static final int text = 2131297162;
        public static final int text2 = 2131297164;
        public static final int time = 2131297182;
        public static final int title = 2131297193;
        public static final int wide = 2131297327;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, 2130968963, R.attr.fontWeight, 2130969419};
        public static final int FontFamilyFont_android_font = 0;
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
        public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int common_full_open_on_phone = 2131230912;
        public static final int common_google_signin_btn_icon_dark = 2131230913;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230914;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230915;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230916;
        public static final int common_google_signin_btn_icon_disabled = 2131230917;
        public static final int common_google_signin_btn_icon_light = 2131230918;
        public static final int common_google_signin_btn_icon_light_focused = 2131230919;
        public static final int common_google_signin_btn_icon_light_normal = 2131230920;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230921;
        public static final int common_google_signin_btn_text_dark = 2131230922;
        public static final int common_google_signin_btn_text_dark_focused = 2131230923;
        public static final int common_google_signin_btn_text_dark_normal = 2131230924;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230925;
        public static final int common_google_signin_btn_text_disabled = 2131230926;
        public static final int common_google_signin_btn_text_light = 2131230927;
        public static final int common_google_signin_btn_text_light_focused = 2131230928;
        public static final int common_google_signin_btn_text_light_normal = 2131230929;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230930;
        public static final int googleg_disabled_color_18 = 2131231834;
        public static final int googleg_standard_color_18 = 2131231835;
        public static final int ic_os_notification_fallback_white_24dp = 2131232074;
        public static final int notification_action_background = 2131232159;
        public static final int notification_bg = 2131232160;
        public static final int notification_bg_low = 2131232161;
        public static final int notification_bg_low_normal = 2131232162;
        public static final int notification_bg_low_pressed = 2131232163;
        public static final int notification_bg_normal = 2131232164;
        public static final int notification_bg_normal_pressed = 2131232165;
        public static final int notification_icon_background = 2131232166;
        public static final int notification_template_icon_bg = 2131232167;
        public static final int notification_template_icon_low_bg = 2131232168;
        public static final int notification_tile_bg = 2131232169;
        public static final int notify_panel_notification_icon_bg = 2131232170;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165323;
        public static final int compat_button_inset_vertical_material = 2131165324;
        public static final int compat_button_padding_horizontal_material = 2131165325;
        public static final int compat_button_padding_vertical_material = 2131165326;
        public static final int compat_control_corner_material = 2131165327;
        public static final int notification_action_icon_size = 2131165455;
        public static final int notification_action_text_size = 2131165456;
        public static final int notification_big_circle_margin = 2131165457;
        public static final int notification_content_margin_start = 2131165458;
        public static final int notification_large_icon_height = 2131165459;
        public static final int notification_large_icon_width = 2131165460;
        public static final int notification_main_column_padding_top = 2131165461;
        public static final int notification_media_narrow_margin = 2131165462;
        public static final int notification_right_icon_size = 2131165463;
        public static final int notification_right_side_padding_top = 2131165464;
        public static final int notification_small_icon_background_padding = 2131165465;
        public static final int notification_small_icon_size_as_large = 2131165466;
        public static final int notification_subtext_size = 2131165467;
        public static final int notification_top_pad = 2131165468;
        public static final int notification_top_pad_large_text = 2131165469;
    }

    public static final class color {
        private color() {
        }

        public static final int common_google_signin_btn_text_dark = 2131099738;
        public static final int common_google_signin_btn_text_dark_default = 2131099739;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099740;
        public static final int common_google_signin_btn_text_dark_focused = 2131099741;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099742;
        public static final int common_google_signin_btn_text_light = 2131099743;
        public static final int common_google_signin_btn_text_light_default = 2131099744;
        public static final int common_google_signin_btn_text_light_disabled = 2131099745;
        public static final int common_google_signin_btn_text_light_focused = 2131099746;
        public static final int common_google_signin_btn_text_light_pressed = 2131099747;
        public static final int common_google_signin_btn_tint = 2131099748;
        public static final int notification_action_color_filter = 2131099833;
        public static final int notification_icon_bg_color = 2131099834;
        public static final int notification_material_background_media_default_color = 2131099835;
        public static final int primary_text_default_material_dark = 2131099851;
        public static final int ripple_material_light = 2131099856;
        public static final int secondary_text_default_material_dark = 2131099857;
        public static final int secondary_text_default_material_light = 2131099858;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int enable_system_alarm_service_default = 2131034115;
        public static final int enable_system_job_service_default = 2131034116;
        public static final int workmanager_test_configuration = 2131034118;
    }

    public static final class attr {
        private attr() {
        }

        public static final int buttonSize = 2130968688;
        public static final int circleCrop = 2130968725;
        public static final int colorScheme = 2130968754;
        public static final int font = 2130968953;
        public static final int fontProviderAuthority = 2130968956;
        public static final int fontProviderCerts = 2130968957;
        public static final int fontProviderFetchStrategy = 2130968958;
        public static final int fontProviderFetchTimeout = 2130968959;
        public static final int fontProviderPackage = 2130968960;
        public static final int fontProviderQuery = 2130968961;
        public static final int fontStyle = 2130968962;
        public static final int fontWeight = 2130968964;
        public static final int imageAspectRatio = 2130968996;
        public static final int imageAspectRatioAdjust = 2130968997;
        public static final int scopeUris = 2130969233;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131820886;
        public static final int TextAppearance_Compat_Notification_Info = 2131820887;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820888;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820889;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820890;
        public static final int TextAppearance_Compat_Notification_Media = 2131820891;
        public static final int TextAppearance_Compat_Notification_Time = 2131820892;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820893;
        public static final int TextAppearance_Compat_Notification_Title = 2131820894;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820895;
        public static final int Widget_Compat_NotificationActionContainer = 2131821077;
        public static final int Widget_Compat_NotificationActionText = 2131821078;
    }
}
