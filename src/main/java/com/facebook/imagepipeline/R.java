package com.facebook.imagepipeline;

public final class R {

  private R() {}

  public static final class attr {

    public static final int alpha = 2130968625;
    public static final int font = 2130969153;
    public static final int fontProviderAuthority = 2130969155;
    public static final int fontProviderCerts = 2130969156;
    public static final int fontProviderFetchStrategy = 2130969158;
    public static final int fontProviderFetchTimeout = 2130969159;
    public static final int fontProviderPackage = 2130969160;
    public static final int fontProviderQuery = 2130969161;
    public static final int fontStyle = 2130969163;
    public static final int fontVariationSettings = 2130969164;
    public static final int fontWeight = 2130969165;
    public static final int ttcIndex = 2130970067;

    private attr() {}
  }

  public static final class color {

    public static final int notification_action_color_filter = 2131100498;
    public static final int notification_icon_bg_color = 2131100499;
    public static final int ripple_material_light = 2131100520;
    public static final int secondary_text_default_material_light = 2131100524;

    private color() {}
  }

  public static final class dimen {

    public static final int compat_button_inset_horizontal_material = 2131165305;
    public static final int compat_button_inset_vertical_material = 2131165306;
    public static final int compat_button_padding_horizontal_material = 2131165307;
    public static final int compat_button_padding_vertical_material = 2131165308;
    public static final int compat_control_corner_material = 2131165309;
    public static final int compat_notification_large_icon_max_height = 2131165310;
    public static final int compat_notification_large_icon_max_width = 2131165311;
    public static final int notification_action_icon_size = 2131166087;
    public static final int notification_action_text_size = 2131166088;
    public static final int notification_big_circle_margin = 2131166089;
    public static final int notification_content_margin_start = 2131166090;
    public static final int notification_large_icon_height = 2131166091;
    public static final int notification_large_icon_width = 2131166092;
    public static final int notification_main_column_padding_top = 2131166093;
    public static final int notification_media_narrow_margin = 2131166094;
    public static final int notification_right_icon_size = 2131166095;
    public static final int notification_right_side_padding_top = 2131166096;
    public static final int notification_small_icon_background_padding = 2131166097;
    public static final int notification_small_icon_size_as_large = 2131166098;
    public static final int notification_subtext_size = 2131166099;
    public static final int notification_top_pad = 2131166100;
    public static final int notification_top_pad_large_text = 2131166101;

    private dimen() {}
  }

  public static final class drawable {

    public static final int notification_action_background = 2131231446;
    public static final int notification_bg = 2131231447;
    public static final int notification_bg_low = 2131231448;
    public static final int notification_bg_low_normal = 2131231449;
    public static final int notification_bg_low_pressed = 2131231450;
    public static final int notification_bg_normal = 2131231451;
    public static final int notification_bg_normal_pressed = 2131231452;
    public static final int notification_icon_background = 2131231453;
    public static final int notification_template_icon_bg = 2131231455;
    public static final int notification_template_icon_low_bg = 2131231456;
    public static final int notification_tile_bg = 2131231457;
    public static final int notify_panel_notification_icon_bg = 2131231458;

    private drawable() {}
  }

  public static final class id {

    public static final int action_container = 2131361861;
    public static final int action_divider = 2131361863;
    public static final int action_image = 2131361867;
    public static final int action_text = 2131361883;
    public static final int actions = 2131361887;
    public static final int async = 2131361912;
    public static final int blocking = 2131361950;
    public static final int chronometer = 2131362140;
    public static final int forever = 2131362525;
    public static final int icon = 2131362579;
    public static final int icon_group = 2131362585;
    public static final int info = 2131362675;
    public static final int italic = 2131362683;
    public static final int line1 = 2131362740;
    public static final int line3 = 2131362741;
    public static final int normal = 2131363069;
    public static final int notification_background = 2131363078;
    public static final int notification_main_column = 2131363079;
    public static final int notification_main_column_container = 2131363080;
    public static final int right_icon = 2131363200;
    public static final int right_side = 2131363201;
    public static final int tag_transition_group = 2131363386;
    public static final int tag_unhandled_key_event_manager = 2131363387;
    public static final int tag_unhandled_key_listeners = 2131363388;
    public static final int text = 2131363392;
    public static final int text2 = 2131363393;
    public static final int time = 2131363425;
    public static final int title = 2131363427;

    private id() {}
  }

  public static final class integer {

    public static final int status_bar_notification_info_maxnum = 2131427410;

    private integer() {}
  }

  public static final class layout {

    public static final int notification_action = 2131558877;
    public static final int notification_action_tombstone = 2131558878;
    public static final int notification_template_custom_big = 2131558885;
    public static final int notification_template_icon_group = 2131558886;
    public static final int notification_template_part_chronometer = 2131558890;
    public static final int notification_template_part_time = 2131558891;

    private layout() {}
  }

  public static final class string {

    public static final int status_bar_notification_info_overflow = 2131887544;

    private string() {}
  }

  public static final class style {

    public static final int TextAppearance_Compat_Notification = 2131952162;
    public static final int TextAppearance_Compat_Notification_Info = 2131952163;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131952165;
    public static final int TextAppearance_Compat_Notification_Time = 2131952168;
    public static final int TextAppearance_Compat_Notification_Title = 2131952170;
    public static final int Widget_Compat_NotificationActionContainer = 2131952553;
    public static final int Widget_Compat_NotificationActionText = 2131952554;

    private style() {}
  }

  public static final class styleable {

    public static final int[] ColorStateListItem = {
      16843173, 16843551, 16844359, 2130968625, 2130969282
    };
    public static final int ColorStateListItem_alpha = 3;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;
    public static final int ColorStateListItem_android_lStar = 2;
    public static final int ColorStateListItem_lStar = 4;
    public static final int[] FontFamily = {
      2130969155,
      2130969156,
      2130969157,
      2130969158,
      2130969159,
      2130969160,
      2130969161,
      2130969162
    };
    public static final int[] FontFamilyFont = {
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130969153,
      2130969163,
      2130969164,
      2130969165,
      2130970067
    };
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
    public static final int FontFamily_fontProviderFallbackQuery = 2;
    public static final int FontFamily_fontProviderFetchStrategy = 3;
    public static final int FontFamily_fontProviderFetchTimeout = 4;
    public static final int FontFamily_fontProviderPackage = 5;
    public static final int FontFamily_fontProviderQuery = 6;
    public static final int FontFamily_fontProviderSystemFontFamily = 7;
    public static final int[] GradientColor = {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
      16844048, 16844049, 16844050, 16844051
    };
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_type = 2;
    public static final int[] GradientColorItem = {16843173, 16844052};
    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;

    private styleable() {}
  }
}
