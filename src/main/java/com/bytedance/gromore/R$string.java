/*
 * Holds the integer IDs of the app's string resources, one public static final int per string, for
 * code to pass to Android calls such as Resources.getString or Context.getString instead of a
 * literal. Each ID follows the standard Android resource layout: the top byte 0x7f is the
 * application package, the next byte 0x11 is the type shared by every entry here, and the low 16
 * bits are the entry index. The fields are sorted by name, and their values rise in that same
 * order. All but one are constant expressions that javac copies into the classes that read them;
 * live_in_loading_failed is set in the static initializer instead, so reading it loads and
 * initializes this class.
 */
package com.bytedance.gromore;

/**
 * Code reads a field as R$string.name. Because nearly every field is a constant variable, a
 * changed value here reaches calling classes only once they are recompiled; live_in_loading_failed
 * is the exception, since it is read at run time.
 */
public final class R$string {
    /**
     * The abc_ entries run consecutively from entry 0x0004 to 0x001e, so each is exactly one above
     * the field before it; for example abc_action_bar_up_description is 0x7f110004 + 1 =
     * 0x7f110005. Any value added to this class should keep the type byte 0x11 shared by every
     * other ID here.
     */
    public static final int abc_action_bar_home_description = 0x7f110004;
    public static final int abc_action_bar_up_description = 0x7f110005;
    public static final int abc_action_menu_overflow_description = 0x7f110006;
    public static final int abc_action_mode_done = 0x7f110007;
    public static final int abc_activity_chooser_view_see_all = 0x7f110008;
    public static final int abc_activitychooserview_choose_application = 0x7f110009;
    public static final int abc_capital_off = 0x7f11000a;
    public static final int abc_capital_on = 0x7f11000b;
    public static final int abc_menu_alt_shortcut_label = 0x7f11000c;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000d;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000e;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000f;
    public static final int abc_menu_function_shortcut_label = 0x7f110010;
    public static final int abc_menu_meta_shortcut_label = 0x7f110011;
    public static final int abc_menu_shift_shortcut_label = 0x7f110012;
    public static final int abc_menu_space_shortcut_label = 0x7f110013;
    public static final int abc_menu_sym_shortcut_label = 0x7f110014;
    public static final int abc_prepend_shortcut_label = 0x7f110015;
    public static final int abc_search_hint = 0x7f110016;
    public static final int abc_searchview_description_clear = 0x7f110017;
    public static final int abc_searchview_description_query = 0x7f110018;
    public static final int abc_searchview_description_search = 0x7f110019;
    public static final int abc_searchview_description_submit = 0x7f11001a;
    public static final int abc_searchview_description_voice = 0x7f11001b;
    public static final int abc_shareactionprovider_share_with = 0x7f11001c;
    public static final int abc_shareactionprovider_share_with_application = 0x7f11001d;
    public static final int abc_toolbar_collapse_description = 0x7f11001e;
    /**
     * Values keep rising with the sort order across group boundaries: app_name at 0x7f11003a comes
     * after abc_toolbar_collapse_description at 0x7f11001e and before live_in_loading at
     * 0x7f11022b.
     */
    public static final int app_name = 0x7f11003a;
    /**
     * live_in_loading (0x7f11022b) and live_in_loading_failed (0x7f11022c) are adjacent entries,
     * so the second is the first plus one, even though the second is assigned in a different
     * place.
     */
    public static final int live_in_loading = 0x7f11022b;
    /**
     * With no initializer this is a blank final rather than a constant variable: javac does not
     * inline it, a switch case cannot use it as a label, and the static block must assign it
     * exactly once before class initialization ends. Callers see its value only after this class
     * has been initialized.
     */
    public static final int live_in_loading_failed;
    /**
     * search_menu_title and status_bar_notification_info_overflow sort between the live_ and tt_
     * names, so their IDs, 0x7f11032f and 0x7f110363, fall between those groups as well.
     */
    public static final int search_menu_title = 0x7f11032f;
    public static final int status_bar_notification_info_overflow = 0x7f110363;
    /**
     * From tt_00_00 at 0x7f1103b3 to tt_will_play at 0x7f11045d the tt_ IDs are consecutive, 171
     * of them: 0x45d minus 0x3b3 is 0xaa, or 170, plus one for the first entry. In decimal their
     * entry indexes run from 947 to 1117.
     */
    public static final int tt_00_00 = 0x7f1103b3;
    public static final int tt_ad = 0x7f1103b4;
    public static final int tt_ad_logo_txt = 0x7f1103b5;
    public static final int tt_agg_page_close = 0x7f1103b6;
    public static final int tt_app_name = 0x7f1103b7;
    public static final int tt_app_privacy_dialog_title = 0x7f1103b8;
    /**
     * The tt_appdownloader_ names take 49 consecutive IDs, 0x7f1103b9 through 0x7f1103e9, since
     * 0x3e9 minus 0x3b9 is 0x30, or 48, plus one.
     */
    public static final int tt_appdownloader_button_cancel_download = 0x7f1103b9;
    public static final int tt_appdownloader_button_queue_for_wifi = 0x7f1103ba;
    public static final int tt_appdownloader_button_start_now = 0x7f1103bb;
    public static final int tt_appdownloader_download_percent = 0x7f1103bc;
    public static final int tt_appdownloader_download_remaining = 0x7f1103bd;
    public static final int tt_appdownloader_download_unknown_title = 0x7f1103be;
    public static final int tt_appdownloader_duration_hours = 0x7f1103bf;
    public static final int tt_appdownloader_duration_minutes = 0x7f1103c0;
    public static final int tt_appdownloader_duration_seconds = 0x7f1103c1;
    public static final int tt_appdownloader_jump_unknown_source = 0x7f1103c2;
    public static final int tt_appdownloader_label_cancel = 0x7f1103c3;
    public static final int tt_appdownloader_label_cancel_directly = 0x7f1103c4;
    public static final int tt_appdownloader_label_ok = 0x7f1103c5;
    public static final int tt_appdownloader_label_reserve_wifi = 0x7f1103c6;
    /**
     * The tt_appdownloader_notification_ subgroup covers 29 of those IDs, 0x7f1103c7 through
     * 0x7f1103e3.
     */
    public static final int tt_appdownloader_notification_download = 0x7f1103c7;
    public static final int tt_appdownloader_notification_download_complete_open = 0x7f1103c8;
    public static final int tt_appdownloader_notification_download_complete_with_install = 0x7f1103c9;
    public static final int tt_appdownloader_notification_download_complete_without_install = 0x7f1103ca;
    public static final int tt_appdownloader_notification_download_continue = 0x7f1103cb;
    public static final int tt_appdownloader_notification_download_delete = 0x7f1103cc;
    public static final int tt_appdownloader_notification_download_failed = 0x7f1103cd;
    public static final int tt_appdownloader_notification_download_install = 0x7f1103ce;
    public static final int tt_appdownloader_notification_download_open = 0x7f1103cf;
    public static final int tt_appdownloader_notification_download_pause = 0x7f1103d0;
    public static final int tt_appdownloader_notification_download_restart = 0x7f1103d1;
    public static final int tt_appdownloader_notification_download_resume = 0x7f1103d2;
    public static final int tt_appdownloader_notification_download_space_failed = 0x7f1103d3;
    public static final int tt_appdownloader_notification_download_waiting_net = 0x7f1103d4;
    public static final int tt_appdownloader_notification_download_waiting_wifi = 0x7f1103d5;
    public static final int tt_appdownloader_notification_downloading = 0x7f1103d6;
    public static final int tt_appdownloader_notification_install_finished_open = 0x7f1103d7;
    public static final int tt_appdownloader_notification_insufficient_space_error = 0x7f1103d8;
    public static final int tt_appdownloader_notification_need_wifi_for_size = 0x7f1103d9;
    public static final int tt_appdownloader_notification_no_internet_error = 0x7f1103da;
    public static final int tt_appdownloader_notification_no_wifi_and_in_net = 0x7f1103db;
    public static final int tt_appdownloader_notification_paused_in_background = 0x7f1103dc;
    public static final int tt_appdownloader_notification_pausing = 0x7f1103dd;
    public static final int tt_appdownloader_notification_prepare = 0x7f1103de;
    public static final int tt_appdownloader_notification_request_btn_no = 0x7f1103df;
    public static final int tt_appdownloader_notification_request_btn_yes = 0x7f1103e0;
    public static final int tt_appdownloader_notification_request_message = 0x7f1103e1;
    public static final int tt_appdownloader_notification_request_title = 0x7f1103e2;
    public static final int tt_appdownloader_notification_waiting_download_complete_handler = 0x7f1103e3;
    public static final int tt_appdownloader_resume_in_wifi = 0x7f1103e4;
    public static final int tt_appdownloader_tip = 0x7f1103e5;
    public static final int tt_appdownloader_wifi_recommended_body = 0x7f1103e6;
    public static final int tt_appdownloader_wifi_recommended_title = 0x7f1103e7;
    public static final int tt_appdownloader_wifi_required_body = 0x7f1103e8;
    public static final int tt_appdownloader_wifi_required_title = 0x7f1103e9;
    public static final int tt_application_detail = 0x7f1103ea;
    public static final int tt_auto_play_cancel_text = 0x7f1103eb;
    public static final int tt_cancel = 0x7f1103ec;
    public static final int tt_change_other = 0x7f1103ed;
    public static final int tt_click_replay = 0x7f1103ee;
    public static final int tt_comment_num = 0x7f1103ef;
    public static final int tt_comment_num_backup = 0x7f1103f0;
    public static final int tt_comment_score = 0x7f1103f1;
    public static final int tt_common_download_app_detail = 0x7f1103f2;
    public static final int tt_common_download_app_privacy = 0x7f1103f3;
    public static final int tt_common_download_cancel = 0x7f1103f4;
    public static final int tt_confirm_download = 0x7f1103f5;
    public static final int tt_confirm_download_have_app_name = 0x7f1103f6;
    public static final int tt_dislike_comment_hint = 0x7f1103f7;
    public static final int tt_dislike_feedback_repeat = 0x7f1103f8;
    public static final int tt_dislike_feedback_success = 0x7f1103f9;
    public static final int tt_dislike_header_tv_back = 0x7f1103fa;
    public static final int tt_dislike_header_tv_title = 0x7f1103fb;
    public static final int tt_dislike_other_suggest = 0x7f1103fc;
    public static final int tt_dislike_other_suggest_out = 0x7f1103fd;
    public static final int tt_dislike_submit = 0x7f1103fe;
    public static final int tt_download = 0x7f1103ff;
    public static final int tt_download_finish = 0x7f110400;
    public static final int tt_ecomm_page_reward_acquire = 0x7f110401;
    public static final int tt_ecomm_page_reward_slide_tip = 0x7f110402;
    public static final int tt_ecomm_page_reward_tip = 0x7f110403;
    public static final int tt_ensure_exit = 0x7f110404;
    public static final int tt_feedback = 0x7f110405;
    public static final int tt_full_screen_skip_tx = 0x7f110406;
    public static final int tt_image_download_apk = 0x7f110407;
    public static final int tt_install = 0x7f110408;
    public static final int tt_label_cancel = 0x7f110409;
    public static final int tt_label_ok = 0x7f11040a;
    /**
     * The nine tt_live_ entries run from 0x7f11040b to 0x7f110413 and are distinct from the
     * live_in_loading pair, whose names lack the tt_ prefix.
     */
    public static final int tt_live_back_btn = 0x7f11040b;
    public static final int tt_live_fans_text = 0x7f11040c;
    public static final int tt_live_feed_btn = 0x7f11040d;
    public static final int tt_live_feed_logo = 0x7f11040e;
    public static final int tt_live_finish = 0x7f11040f;
    public static final int tt_live_full_reward_btn = 0x7f110410;
    public static final int tt_live_loading_btn = 0x7f110411;
    public static final int tt_live_loading_text = 0x7f110412;
    public static final int tt_live_watch_text = 0x7f110413;
    public static final int tt_logo_cn = 0x7f110414;
    public static final int tt_logo_en = 0x7f110415;
    /**
     * The twelve tt_mediation_ entries, 0x7f110416 to 0x7f110421, repeat the names of other tt_
     * entries apart from that prefix; for example, tt_mediation_label_cancel is 0x7f11041c while
     * tt_label_cancel is 0x7f110409. Each name has its own ID, so choosing one field over the
     * other changes which resource is read.
     */
    public static final int tt_mediation_format_adapter_name = 0x7f110416;
    public static final int tt_mediation_format_error_msg = 0x7f110417;
    public static final int tt_mediation_format_no_ad_error_msg = 0x7f110418;
    public static final int tt_mediation_format_setting_error_msg = 0x7f110419;
    public static final int tt_mediation_format_show_success_msg = 0x7f11041a;
    public static final int tt_mediation_format_success_msg = 0x7f11041b;
    public static final int tt_mediation_label_cancel = 0x7f11041c;
    public static final int tt_mediation_label_ok = 0x7f11041d;
    public static final int tt_mediation_permission_denied = 0x7f11041e;
    public static final int tt_mediation_request_permission_descript_external_storage = 0x7f11041f;
    public static final int tt_mediation_request_permission_descript_location = 0x7f110420;
    public static final int tt_mediation_request_permission_descript_read_phone_state = 0x7f110421;
    public static final int tt_no_network = 0x7f110422;
    public static final int tt_open_app_detail_developer = 0x7f110423;
    public static final int tt_open_app_detail_privacy = 0x7f110424;
    public static final int tt_open_app_detail_privacy_list = 0x7f110425;
    public static final int tt_open_app_name = 0x7f110426;
    public static final int tt_open_app_version = 0x7f110427;
    public static final int tt_open_landing_page_app_name = 0x7f110428;
    public static final int tt_permission_denied = 0x7f110429;
    public static final int tt_permission_list = 0x7f11042a;
    public static final int tt_privacy_back = 0x7f11042b;
    public static final int tt_privacy_policy = 0x7f11042c;
    public static final int tt_privacy_start_download = 0x7f11042d;
    public static final int tt_quit = 0x7f11042e;
    public static final int tt_request_permission_descript_external_storage = 0x7f11042f;
    public static final int tt_request_permission_descript_location = 0x7f110430;
    public static final int tt_request_permission_descript_read_phone_state = 0x7f110431;
    public static final int tt_retain_tips_message = 0x7f110432;
    public static final int tt_reward_auto_jump_live = 0x7f110433;
    public static final int tt_reward_empty = 0x7f110434;
    public static final int tt_reward_feedback = 0x7f110435;
    public static final int tt_reward_full_skip_count_down = 0x7f110436;
    public static final int tt_reward_live_dialog_btn_text = 0x7f110437;
    public static final int tt_reward_live_dialog_cancel_count_down_text = 0x7f110438;
    public static final int tt_reward_live_dialog_cancel_text = 0x7f110439;
    public static final int tt_reward_live_grant = 0x7f11043a;
    public static final int tt_reward_screen_skip_tx = 0x7f11043b;
    public static final int tt_reward_slip_up_lp_tip = 0x7f11043c;
    public static final int tt_reward_slip_up_tip = 0x7f11043d;
    public static final int tt_reward_slip_up_tip2 = 0x7f11043e;
    public static final int tt_slide_up_3d = 0x7f11043f;
    /**
     * The fourteen tt_splash_ entries run from 0x7f110440 to 0x7f11044d;
     * tt_splash_wriggle_top_text_style_17 sorts after tt_splash_wriggle_top_text because it
     * extends that name, so it takes the next ID.
     */
    public static final int tt_splash_backup_ad_btn = 0x7f110440;
    public static final int tt_splash_backup_ad_title = 0x7f110441;
    public static final int tt_splash_brush_mask_hint = 0x7f110442;
    public static final int tt_splash_brush_mask_title = 0x7f110443;
    public static final int tt_splash_click_bar_text = 0x7f110444;
    public static final int tt_splash_default_click_shake = 0x7f110445;
    public static final int tt_splash_rock_desc = 0x7f110446;
    public static final int tt_splash_rock_text = 0x7f110447;
    public static final int tt_splash_rock_top = 0x7f110448;
    public static final int tt_splash_rock_top_text = 0x7f110449;
    public static final int tt_splash_skip_tv_text = 0x7f11044a;
    public static final int tt_splash_wriggle_text = 0x7f11044b;
    public static final int tt_splash_wriggle_top_text = 0x7f11044c;
    public static final int tt_splash_wriggle_top_text_style_17 = 0x7f11044d;
    public static final int tt_text_privacy_app_version = 0x7f11044e;
    public static final int tt_text_privacy_development = 0x7f11044f;
    public static final int tt_tip = 0x7f110450;
    public static final int tt_unlike = 0x7f110451;
    /**
     * tt_video_bytesize, tt_video_bytesize_M and tt_video_bytesize_MB differ only by suffix but
     * hold three separate IDs, 0x7f110452, 0x7f110453 and 0x7f110454, with the shorter name sorted
     * first.
     */
    public static final int tt_video_bytesize = 0x7f110452;
    public static final int tt_video_bytesize_M = 0x7f110453;
    public static final int tt_video_bytesize_MB = 0x7f110454;
    public static final int tt_video_continue_play = 0x7f110455;
    public static final int tt_video_dial_phone = 0x7f110456;
    public static final int tt_video_dial_replay = 0x7f110457;
    public static final int tt_video_download_apk = 0x7f110458;
    public static final int tt_video_mobile_go_detail = 0x7f110459;
    public static final int tt_video_retry_des_txt = 0x7f11045a;
    public static final int tt_video_without_wifi_tips = 0x7f11045b;
    public static final int tt_web_title_default = 0x7f11045c;
    /**
     * At 0x7f11045d, tt_will_play has the highest value in the class.
     */
    public static final int tt_will_play = 0x7f11045d;

    static {
        // This is the only assignment of live_in_loading_failed. It runs once, when the class is
        // initialized, and stores entry 0x022c. Because the value is written here and not at the
        // declaration, javac compiles reads of the field as field loads, so the first such read
        // triggers this block.
        live_in_loading_failed = 0x7f11022c;
    }

    /**
     * The private, empty constructor stops other classes from creating instances; with the class
     * also final, the static fields are its only use.
     */
    private R$string() {
    }
}
