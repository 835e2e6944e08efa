/*
 * Maps each drawable name to a fixed int identifier, held as public static final constants that
 * Android resource calls such as Resources.getDrawable or ImageView.setImageResource accept. The
 * class keeps no state and has no methods, so there is no call order to follow. The values run
 * from 2131165190 to 2131165356 with no gaps, and they rise one step at a time in the same order
 * as the names sorted by character code. Because each constant is a compile-time constant, javac
 * copies its value into every class that reads it, so a class compiled against an older value
 * keeps that old value until it is compiled again.
 */
package com.cymezo.pix;

/**
 * The class is final, and every member is static, so it is only ever read through its constants.
 * Each value must stay unique within the class, because a lookup by identifier returns exactly one
 * drawable, and two names sharing a value would load the same image.
 */
public final class R$drawable {
    /**
     * The leading underscore has code 95, which sorts before lowercase letters, so the six _xpopup
     * entries take the lowest values, 2131165190 to 2131165195.
     */
    public static final int _xpopup_loading_bg = 2131165190;
    public static final int _xpopup_round3_bg = 2131165191;
    public static final int _xpopup_round3_dark_bg = 2131165192;
    public static final int _xpopup_round3_top_bg = 2131165193;
    public static final int _xpopup_round3_top_dark_bg = 2131165194;
    public static final int _xpopup_shadow = 2131165195;
    /**
     * The abc_ block is the largest run of names with one prefix: 86 entries, from 2131165196
     * through 2131165281. Sorting by the whole name, not by meaning, is why related names such as
     * the check, radio and switch frames sit next to each other here.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165196;
    public static final int abc_action_bar_item_background_material = 2131165197;
    public static final int abc_btn_borderless_material = 2131165198;
    public static final int abc_btn_check_material = 2131165199;
    public static final int abc_btn_check_material_anim = 2131165200;
    /**
     * The numbered suffixes are part of the names as they stand. The numbers do not affect the
     * values, which come only from each name's place in the sorted order.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_colored_material = 2131165203;
    public static final int abc_btn_default_mtrl_shape = 2131165204;
    public static final int abc_btn_radio_material = 2131165205;
    public static final int abc_btn_radio_material_anim = 2131165206;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165207;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165208;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165209;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165210;
    public static final int abc_cab_background_internal_bg = 2131165211;
    public static final int abc_cab_background_top_material = 2131165212;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165213;
    public static final int abc_control_background_material = 2131165214;
    public static final int abc_dialog_material_background = 2131165215;
    public static final int abc_edit_text_material = 2131165216;
    public static final int abc_ic_ab_back_material = 2131165217;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165218;
    public static final int abc_ic_clear_material = 2131165219;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165220;
    public static final int abc_ic_go_search_api_material = 2131165221;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165222;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165223;
    public static final int abc_ic_menu_overflow_material = 2131165224;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165225;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165226;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165227;
    public static final int abc_ic_search_api_material = 2131165228;
    public static final int abc_ic_star_black_16dp = 2131165229;
    public static final int abc_ic_star_black_36dp = 2131165230;
    public static final int abc_ic_star_black_48dp = 2131165231;
    public static final int abc_ic_star_half_black_16dp = 2131165232;
    public static final int abc_ic_star_half_black_36dp = 2131165233;
    public static final int abc_ic_star_half_black_48dp = 2131165234;
    public static final int abc_ic_voice_search_api_material = 2131165235;
    public static final int abc_item_background_holo_dark = 2131165236;
    public static final int abc_item_background_holo_light = 2131165237;
    public static final int abc_list_divider_material = 2131165238;
    public static final int abc_list_divider_mtrl_alpha = 2131165239;
    public static final int abc_list_focused_holo = 2131165240;
    public static final int abc_list_longpressed_holo = 2131165241;
    public static final int abc_list_pressed_holo_dark = 2131165242;
    public static final int abc_list_pressed_holo_light = 2131165243;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165244;
    public static final int abc_list_selector_background_transition_holo_light = 2131165245;
    public static final int abc_list_selector_disabled_holo_dark = 2131165246;
    public static final int abc_list_selector_disabled_holo_light = 2131165247;
    public static final int abc_list_selector_holo_dark = 2131165248;
    public static final int abc_list_selector_holo_light = 2131165249;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165250;
    public static final int abc_popup_background_mtrl_mult = 2131165251;
    public static final int abc_ratingbar_indicator_material = 2131165252;
    public static final int abc_ratingbar_material = 2131165253;
    public static final int abc_ratingbar_small_material = 2131165254;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165255;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165256;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165257;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165258;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165259;
    public static final int abc_seekbar_thumb_material = 2131165260;
    public static final int abc_seekbar_tick_mark_material = 2131165261;
    public static final int abc_seekbar_track_material = 2131165262;
    public static final int abc_spinner_mtrl_am_alpha = 2131165263;
    public static final int abc_spinner_textfield_background_material = 2131165264;
    public static final int abc_switch_thumb_material = 2131165265;
    public static final int abc_switch_track_mtrl_alpha = 2131165266;
    public static final int abc_tab_indicator_material = 2131165267;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165268;
    public static final int abc_text_cursor_material = 2131165269;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165270;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165271;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165272;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165273;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165274;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165275;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165276;
    public static final int abc_textfield_default_mtrl_alpha = 2131165277;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165278;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165279;
    public static final int abc_textfield_search_material = 2131165280;
    public static final int abc_vector_test = 2131165281;
    /**
     * The avd_ pair follows right after the last abc_ value, at 2131165282 and 2131165283, which
     * shows there is no gap between prefix groups.
     */
    public static final int avd_hide_password = 2131165282;
    public static final int avd_show_password = 2131165283;
    /**
     * Names ending in _easy_photos are split across three places (here, 117 to 119, and 125 to
     * 127) because order depends on the start of the name. Finding all of them needs a search by
     * name, since no single range of values covers them.
     */
    public static final int bg_dialog_album_items_background_easy_photos = 2131165284;
    public static final int bg_menu_done_easy_photos = 2131165285;
    public static final int bg_select_false_unable_easy_photos = 2131165286;
    public static final int bg_select_true_easy_photos = 2131165287;
    /**
     * The btn_ entries come in pairs, a resting state and a transition from it to the other state,
     * for both the checkbox and the radio button. Renaming one entry can change the sort order and
     * so the values of the entries after it.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165288;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165289;
    public static final int btn_checkbox_unchecked_mtrl = 2131165290;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165291;
    public static final int btn_radio_off_mtrl = 2131165292;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165293;
    public static final int btn_radio_on_mtrl = 2131165294;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165295;
    /**
     * The design_ entries take six consecutive values, 2131165296 to 2131165301.
     * design_password_eye sorts after both design_ic_visibility names, so the three related icons
     * are not adjacent.
     */
    public static final int design_bottom_navigation_item_background = 2131165296;
    public static final int design_fab_background = 2131165297;
    public static final int design_ic_visibility = 2131165298;
    public static final int design_ic_visibility_off = 2131165299;
    public static final int design_password_eye = 2131165300;
    public static final int design_snackbar_background = 2131165301;
    public static final int ic_album_item_choose_easy_photos = 2131165302;
    public static final int ic_album_items_name_easy_photos = 2131165303;
    public static final int ic_arrow_back_easy_photos = 2131165304;
    /**
     * ic_launcher_background sorts between the easy_photos icons and the ic_mtrl_ group only
     * because of its letters. It is not in a group of its own.
     */
    public static final int ic_launcher_background = 2131165305;
    public static final int ic_mtrl_checked_circle = 2131165306;
    public static final int ic_mtrl_chip_checked_black = 2131165307;
    public static final int ic_mtrl_chip_checked_circle = 2131165308;
    public static final int ic_mtrl_chip_close_circle = 2131165309;
    public static final int ic_notifications_easy_photos = 2131165310;
    public static final int ic_selector_easy_photos = 2131165311;
    public static final int ic_selector_true_easy_photos = 2131165312;
    /**
     * line_title_gray is the only name starting with line_, and it holds 2131165313.
     */
    public static final int line_title_gray = 2131165313;
    /**
     * The material_ic_ entries are seven consecutive values, 2131165314 to 2131165320.
     */
    public static final int material_ic_calendar_black_24dp = 2131165314;
    public static final int material_ic_clear_black_24dp = 2131165315;
    public static final int material_ic_edit_black_24dp = 2131165316;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165317;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165318;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165319;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165320;
    /**
     * The mtrl_ entries follow directly. The dark popup background sits right after the light one
     * because the _dark suffix sorts after the shorter name.
     */
    public static final int mtrl_dialog_background = 2131165321;
    public static final int mtrl_dropdown_arrow = 2131165322;
    public static final int mtrl_ic_arrow_drop_down = 2131165323;
    public static final int mtrl_ic_arrow_drop_up = 2131165324;
    public static final int mtrl_ic_cancel = 2131165325;
    public static final int mtrl_ic_error = 2131165326;
    public static final int mtrl_popupmenu_background = 2131165327;
    public static final int mtrl_popupmenu_background_dark = 2131165328;
    public static final int mtrl_tabs_default_indicator = 2131165329;
    public static final int navigation_empty_icon = 2131165330;
    /**
     * The notification_ run covers 2131165331 to 2131165341. notify_panel_notification_icon_bg
     * comes after it because the "y" in notify sorts after the "i" in notification.
     */
    public static final int notification_action_background = 2131165331;
    public static final int notification_bg = 2131165332;
    public static final int notification_bg_low = 2131165333;
    public static final int notification_bg_low_normal = 2131165334;
    public static final int notification_bg_low_pressed = 2131165335;
    public static final int notification_bg_normal = 2131165336;
    public static final int notification_bg_normal_pressed = 2131165337;
    public static final int notification_icon_background = 2131165338;
    public static final int notification_template_icon_bg = 2131165339;
    public static final int notification_template_icon_low_bg = 2131165340;
    public static final int notification_tile_bg = 2131165341;
    public static final int notify_panel_notification_icon_bg = 2131165342;
    /**
     * The pix_ group has nine shapes and borders, 2131165343 to 2131165351. Worked example:
     * pix_shape_gray_10dp is 156 places after the first constant, so its value is 2131165190 plus
     * 156, which gives 2131165346.
     */
    public static final int pix_border_blue_2dp = 2131165343;
    public static final int pix_border_gray_2dp = 2131165344;
    public static final int pix_shape_blue_2dp = 2131165345;
    public static final int pix_shape_gray_10dp = 2131165346;
    public static final int pix_shape_gray_2dp = 2131165347;
    public static final int pix_shape_service_top = 2131165348;
    public static final int pix_shape_white_0 = 2131165349;
    public static final int pix_shape_white_2dp = 2131165350;
    public static final int pix_shape_white_4dp = 2131165351;
    /**
     * The two shape_top entries sort after the pix_ group because "s" comes after "p". They hold
     * 2131165352 and 2131165353.
     */
    public static final int shape_top_20dp = 2131165352;
    public static final int shape_top_gray_10dp = 2131165353;
    /**
     * test_custom_background is used as named and holds 2131165354.
     */
    public static final int test_custom_background = 2131165354;
    /**
     * The tooltip frames are the last two entries. tooltip_frame_light holds 2131165356, the
     * highest value in this class.
     */
    public static final int tooltip_frame_dark = 2131165355;
    public static final int tooltip_frame_light = 2131165356;

    /**
     * The private constructor stops code outside the class from creating instances. It holds only
     * static constants, so an instance would carry nothing. The super() call only runs Object's
     * constructor, which has no effect here.
     */
    private R$drawable() {
        super();
    }

}
