/*
 * Integer string-resource ids; FingerprintAuth passes fingerprint_error_hw_not_available and
 * fingerprint_not_recognized through FingerprintService.getStringResource to Context.getString.
 */
package app.fingerprint.res;

public final class FingerprintResources
{
    /**
     * Each value must equal the id of the same-named string in the app's compiled resources; if it
     * does not, getString throws Resources.NotFoundException or returns some other string.
     */
    public static final int abc_action_bar_home_description = 2131820544;

    public static final int abc_action_bar_up_description = 2131820545;

    public static final int abc_action_menu_overflow_description = 2131820546;

    public static final int abc_action_mode_done = 2131820547;

    public static final int abc_activity_chooser_view_see_all = 2131820548;

    public static final int abc_activitychooserview_choose_application = 2131820549;

    public static final int abc_capital_off = 2131820550;

    public static final int abc_capital_on = 2131820551;

    public static final int abc_menu_alt_shortcut_label = 2131820552;

    public static final int abc_menu_ctrl_shortcut_label = 2131820553;

    public static final int abc_menu_delete_shortcut_label = 2131820554;

    public static final int abc_menu_enter_shortcut_label = 2131820555;

    public static final int abc_menu_function_shortcut_label = 2131820556;

    public static final int abc_menu_meta_shortcut_label = 2131820557;

    public static final int abc_menu_shift_shortcut_label = 2131820558;

    public static final int abc_menu_space_shortcut_label = 2131820559;

    public static final int abc_menu_sym_shortcut_label = 2131820560;

    public static final int abc_prepend_shortcut_label = 2131820561;

    public static final int abc_search_hint = 2131820562;

    public static final int abc_searchview_description_clear = 2131820563;

    public static final int abc_searchview_description_query = 2131820564;

    public static final int abc_searchview_description_search = 2131820565;

    public static final int abc_searchview_description_submit = 2131820566;

    public static final int abc_searchview_description_voice = 2131820567;

    public static final int abc_shareactionprovider_share_with = 2131820568;

    public static final int abc_shareactionprovider_share_with_application = 2131820569;

    public static final int abc_toolbar_collapse_description = 2131820570;

    /**
     * These are compile-time constants, so javac copies their values into every class that reads
     * them; after changing one, recompile those classes too.
     */
    public static final int fingerprint_acquired_imager_dirty = 2131820647;

    public static final int fingerprint_acquired_insufficient = 2131820648;

    public static final int fingerprint_acquired_partial = 2131820649;

    public static final int fingerprint_acquired_too_fast = 2131820650;

    public static final int fingerprint_acquired_too_slow = 2131820651;

    public static final int fingerprint_error_canceled = 2131820652;

    /**
     * Message sent with NO_HARDWARE when no module is registered or the module reports no sensor
     * hardware.
     */
    public static final int fingerprint_error_hw_not_available = 2131820653;

    public static final int fingerprint_error_lockout = 2131820654;

    public static final int fingerprint_error_no_space = 2131820655;

    public static final int fingerprint_error_timeout = 2131820656;

    public static final int fingerprint_error_unable_to_process = 2131820657;

    /**
     * Message sent with NO_FINGERPRINTS_REGISTERED when the module reports no enrolled
     * fingerprint.
     */
    public static final int fingerprint_not_recognized = 2131820658;

    public static final int fingerprints = 2131820659;

    public static final int search_menu_title = 2131820747;

    public static final int status_bar_notification_info_overflow = 2131820767;
}
