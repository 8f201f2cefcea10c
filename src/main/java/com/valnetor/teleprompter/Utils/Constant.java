package com.valnetor.teleprompter.Utils;

/**
 * Fixed ids of the other settings, exit and permission screens: their ad units, the remove-ads
 * product and the font of their dialogs.
 */
public class Constant {
    public static final String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";
    public static final String ad_mob_rectangle_banner_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static final String remove_ads_sku = "remove_ads";
    public static final String roboto_font_path = "fonts/Roboto-Regular.ttf";
}
