/*
 * Holds the data for one toolbar button: a title, an integer index and an icon. The icon is given
 * either as a numeric resource id or as a text label. The two constructors fill different icon
 * fields. The String form sets the label and leaves the numeric id at 0, while the int form sets
 * the numeric id and leaves the label null. getIconResource returns the stored number unchanged,
 * whereas getIcon runs the stored label through a long chain of exact matches on every call and
 * returns an Android string resource id, falling back to the id used for "ion-alert" when nothing
 * matches. The two icon fields never update each other, so a reader must use the getter that
 * matches how the icon was supplied.
 */
package com.norrinex.vtexmobilelayout.models;

import com.norrinex.ikesaki.R;

/**
 * Mutable holder with no validation: each setter overwrites one field without checking for null,
 * range or duplicates. Nothing is synchronized, so Java gives no visibility guarantee when one
 * thread changes a button and another reads it. equals and hashCode are not overridden, so two
 * buttons with the same title, icon and index are still unequal and compare by identity.
 */
public class ToolbarButton {
    /**
     * Numeric icon id given directly through the int constructor or setIconResource. It keeps
     * Java's default of 0 when the button is built from a label, because nothing here derives it
     * from the label. getIcon never reads it, so a label-built button reports 0 from
     * getIconResource unless this field is set separately.
     */
    private int iconResource;
    /**
     * Caller-supplied display text, stored and returned as the same reference. A null or empty
     * title is kept exactly as given.
     */
    private String title;
    /**
     * Label such as "ion-android-cart" that getIcon resolves on demand. The lookup compares it
     * exactly and case-sensitively, so it must be written in lower case with hyphens, as the
     * literals in the chain are. It stays null when the button comes from the int constructor and
     * setIcon is never called.
     */
    private String icon;
    /**
     * Integer supplied by the caller and handed back unchanged by getIndex. It has no bounds or
     * uniqueness check, so a negative value, or two buttons holding the same index, is stored
     * without complaint.
     */
    private int index;

    /**
     * Builds a button whose icon is known only by label. The label is not resolved here, so a
     * misspelled label is accepted silently and only surfaces later, when getIcon returns the
     * fallback id. A null label surfaces as a NullPointerException when getIcon runs. iconResource
     * keeps its default of 0.
     */
    public ToolbarButton(String title, String icon, int index) {
        // Storing the raw label rather than a looked-up id means a later setIcon call changes what
        // getIcon returns without the button being rebuilt.
        setIcon(icon);
        // The three setters write separate fields and read none, so the order of these calls has
        // no effect on the finished object.
        setTitle(title);
        // The index is copied as is: 0 stays 0 and -1 stays -1 when read back through getIndex.
        setIndex(index);
    }

    /**
     * Builds a button from a numeric icon id that callers read back through getIconResource. The
     * label stays null, so getIcon must not be called on such a button until setIcon supplies a
     * label, because the lookup calls equals on the label as its first step.
     */
    public ToolbarButton(String title, int iconResource, int index) {
        // The id is stored without checking that it names an existing resource. A value of 0 is
        // accepted and looks the same as the value a label-built button holds.
        setIconResource(iconResource);
        // Title handling is identical to the String constructor's, so the two forms differ only in
        // which icon field they fill.
        setTitle(title);
        // After this line the object is complete. The icon label is still null, and only setIcon
        // changes that.
        setIndex(index);
    }

    /**
     * Returns the stored number with no lookup or conversion. For a button built from a label this
     * is 0, unless setIconResource was called afterwards.
     */
    public int getIconResource() {
        return iconResource;
    }

    /**
     * Writes only the numeric id and does not clear the label. After this call a button can carry
     * both forms at once: getIcon still answers from the label while getIconResource answers from
     * this value.
     */
    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    /**
     * Returns the value last set, with no offset or clamping applied.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Overwrites the index only. No other field is recomputed and no other object is notified, so
     * anything that copied the old value keeps it until it reads again.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the stored reference, which may be null. Java Strings are immutable, so handing it
     * out cannot change the button's title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Accepts null or empty text as is. Code that displays the title has to handle both cases
     * itself.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unlike its setter, this returns an int, not the label: the R.string id found for the stored
     * label. For example, setIcon("ion-bag") followed by getIcon() yields R.string.ion_bag. The
     * value is a string resource id, so a caller resolves it to text through Android resources,
     * for instance Context.getString, before use. The lookup reruns on every call with no caching,
     * so repeated calls cost the same each time.
     */
    public int getIcon() {
        // Passes the field rather than a parameter, so the result always reflects the latest
        // setIcon. With a null label, the first equals call in the lookup throws
        // NullPointerException before any branch is chosen.
        return getIconFromLabel(icon);
    }

    /**
     * Stores the label verbatim with no trimming or case folding. For example, " ion-bag" with a
     * leading space, or "ION-BAG", matches no literal and resolves to the fallback id. Setting the
     * label leaves iconResource untouched.
     */
    public void setIcon(String icon) {
        // Only a reference assignment; no validation happens until the label is resolved through
        // getIcon.
        this.icon = icon;
    }

    /**
     * Maps a label to a string resource id by testing it against one literal after another with
     * String.equals and returning at the first hit. The branches pair a label with the resource
     * named by swapping hyphens for underscores, e.g. "ion-android-arrow-back" gives
     * R.string.ion_android_arrow_back. Because the chain stops at the first match, a repeated
     * literal would only ever reach its earlier branch. Cost grows with position: "ion-alert"
     * needs one comparison, while "ion-xbox", the last literal, is compared after hundreds of
     * others. Supporting a new label needs both a new branch and a matching string resource, or
     * the code will not compile.
     */
    private int getIconFromLabel(String label) {
        //region if else icon map
        if (label.equals("ion-alert")) { return R.string.ion_alert; }
        else
        if (label.equals("ion-alert-circled")) { return R.string.ion_alert_circled; }
        else
        if (label.equals("ion-android-add")) { return R.string.ion_android_add; }
        else
        if (label.equals("ion-android-add-circle")) { return R.string.ion_android_add_circle; }
        else
        if (label.equals("ion-android-alarm-clock")) { return R.string.ion_android_alarm_clock; }
        else
        if (label.equals("ion-android-alert")) { return R.string.ion_android_alert; }
        else
        if (label.equals("ion-android-apps")) { return R.string.ion_android_apps; }
        else
        if (label.equals("ion-android-archive")) { return R.string.ion_android_archive; }
        else
        if (label.equals("ion-android-arrow-back")) { return R.string.ion_android_arrow_back; }
        else
        if (label.equals("ion-android-arrow-down")) { return R.string.ion_android_arrow_down; }
        else
        if (label.equals("ion-android-arrow-dropdown")) { return R.string.ion_android_arrow_dropdown; }
        else
        if (label.equals("ion-android-arrow-dropdown-circle")) { return R.string.ion_android_arrow_dropdown_circle; }
        else
        if (label.equals("ion-android-arrow-dropleft")) { return R.string.ion_android_arrow_dropleft; }
        else
        if (label.equals("ion-android-arrow-dropleft-circle")) { return R.string.ion_android_arrow_dropleft_circle; }
        else
        if (label.equals("ion-android-arrow-dropright")) { return R.string.ion_android_arrow_dropright; }
        else
        if (label.equals("ion-android-arrow-dropright-circle")) { return R.string.ion_android_arrow_dropright_circle; }
        else
        if (label.equals("ion-android-arrow-dropup")) { return R.string.ion_android_arrow_dropup; }
        else
        if (label.equals("ion-android-arrow-dropup-circle")) { return R.string.ion_android_arrow_dropup_circle; }
        else
        if (label.equals("ion-android-arrow-forward")) { return R.string.ion_android_arrow_forward; }
        else
        if (label.equals("ion-android-arrow-up")) { return R.string.ion_android_arrow_up; }
        else
        if (label.equals("ion-android-attach")) { return R.string.ion_android_attach; }
        else
        if (label.equals("ion-android-bar")) { return R.string.ion_android_bar; }
        else
        if (label.equals("ion-android-bicycle")) { return R.string.ion_android_bicycle; }
        else
        if (label.equals("ion-android-boat")) { return R.string.ion_android_boat; }
        else
        if (label.equals("ion-android-bookmark")) { return R.string.ion_android_bookmark; }
        else
        if (label.equals("ion-android-bulb")) { return R.string.ion_android_bulb; }
        else
        if (label.equals("ion-android-bus")) { return R.string.ion_android_bus; }
        else
        if (label.equals("ion-android-calendar")) { return R.string.ion_android_calendar; }
        else
        if (label.equals("ion-android-call")) { return R.string.ion_android_call; }
        else
        if (label.equals("ion-android-camera")) { return R.string.ion_android_camera; }
        else
        if (label.equals("ion-android-cancel")) { return R.string.ion_android_cancel; }
        else
        if (label.equals("ion-android-car")) { return R.string.ion_android_car; }
        else
        if (label.equals("ion-android-cart")) { return R.string.ion_android_cart; }
        else
        if (label.equals("ion-android-chat")) { return R.string.ion_android_chat; }
        else
        if (label.equals("ion-android-checkbox")) { return R.string.ion_android_checkbox; }
        else
        if (label.equals("ion-android-checkbox-blank")) { return R.string.ion_android_checkbox_blank; }
        else
        if (label.equals("ion-android-checkbox-outline")) { return R.string.ion_android_checkbox_outline; }
        else
        if (label.equals("ion-android-checkbox-outline-blank")) { return R.string.ion_android_checkbox_outline_blank; }
        else
        if (label.equals("ion-android-checkmark-circle")) { return R.string.ion_android_checkmark_circle; }
        else
        if (label.equals("ion-android-clipboard")) { return R.string.ion_android_clipboard; }
        else
        if (label.equals("ion-android-close")) { return R.string.ion_android_close; }
        else
        if (label.equals("ion-android-cloud")) { return R.string.ion_android_cloud; }
        else
        if (label.equals("ion-android-cloud-circle")) { return R.string.ion_android_cloud_circle; }
        else
        if (label.equals("ion-android-cloud-done")) { return R.string.ion_android_cloud_done; }
        else
        if (label.equals("ion-android-cloud-outline")) { return R.string.ion_android_cloud_outline; }
        else
        if (label.equals("ion-android-color-palette")) { return R.string.ion_android_color_palette; }
        else
        if (label.equals("ion-android-compass")) { return R.string.ion_android_compass; }
        else
        if (label.equals("ion-android-contact")) { return R.string.ion_android_contact; }
        else
        if (label.equals("ion-android-contacts")) { return R.string.ion_android_contacts; }
        else
        if (label.equals("ion-android-contract")) { return R.string.ion_android_contract; }
        else
        if (label.equals("ion-android-create")) { return R.string.ion_android_create; }
        else
        if (label.equals("ion-android-delete")) { return R.string.ion_android_delete; }
        else
        if (label.equals("ion-android-desktop")) { return R.string.ion_android_desktop; }
        else
        if (label.equals("ion-android-document")) { return R.string.ion_android_document; }
        else
        if (label.equals("ion-android-done")) { return R.string.ion_android_done; }
        else
        if (label.equals("ion-android-done-all")) { return R.string.ion_android_done_all; }
        else
        if (label.equals("ion-android-download")) { return R.string.ion_android_download; }
        else
        if (label.equals("ion-android-drafts")) { return R.string.ion_android_drafts; }
        else
        if (label.equals("ion-android-exit")) { return R.string.ion_android_exit; }
        else
        if (label.equals("ion-android-expand")) { return R.string.ion_android_expand; }
        else
        if (label.equals("ion-android-favorite")) { return R.string.ion_android_favorite; }
        else
        if (label.equals("ion-android-favorite-outline")) { return R.string.ion_android_favorite_outline; }
        else
        if (label.equals("ion-android-film")) { return R.string.ion_android_film; }
        else
        if (label.equals("ion-android-folder")) { return R.string.ion_android_folder; }
        else
        if (label.equals("ion-android-folder-open")) { return R.string.ion_android_folder_open; }
        else
        if (label.equals("ion-android-funnel")) { return R.string.ion_android_funnel; }
        else
        if (label.equals("ion-android-globe")) { return R.string.ion_android_globe; }
        else
        if (label.equals("ion-android-hand")) { return R.string.ion_android_hand; }
        else
        if (label.equals("ion-android-hangout")) { return R.string.ion_android_hangout; }
        else
        if (label.equals("ion-android-happy")) { return R.string.ion_android_happy; }
        else
        if (label.equals("ion-android-home")) { return R.string.ion_android_home; }
        else
        if (label.equals("ion-android-image")) { return R.string.ion_android_image; }
        else
        if (label.equals("ion-android-laptop")) { return R.string.ion_android_laptop; }
        else
        if (label.equals("ion-android-list")) { return R.string.ion_android_list; }
        else
        if (label.equals("ion-android-locate")) { return R.string.ion_android_locate; }
        else
        if (label.equals("ion-android-lock")) { return R.string.ion_android_lock; }
        else
        if (label.equals("ion-android-mail")) { return R.string.ion_android_mail; }
        else
        if (label.equals("ion-android-map")) { return R.string.ion_android_map; }
        else
        if (label.equals("ion-android-menu")) { return R.string.ion_android_menu; }
        else
        if (label.equals("ion-android-microphone")) { return R.string.ion_android_microphone; }
        else
        if (label.equals("ion-android-microphone-off")) { return R.string.ion_android_microphone_off; }
        else
        if (label.equals("ion-android-more-horizontal")) { return R.string.ion_android_more_horizontal; }
        else
        if (label.equals("ion-android-more-vertical")) { return R.string.ion_android_more_vertical; }
        else
        if (label.equals("ion-android-navigate")) { return R.string.ion_android_navigate; }
        else
        if (label.equals("ion-android-notifications")) { return R.string.ion_android_notifications; }
        else
        if (label.equals("ion-android-notifications-none")) { return R.string.ion_android_notifications_none; }
        else
        if (label.equals("ion-android-notifications-off")) { return R.string.ion_android_notifications_off; }
        else
        if (label.equals("ion-android-open")) { return R.string.ion_android_open; }
        else
        if (label.equals("ion-android-options")) { return R.string.ion_android_options; }
        else
        if (label.equals("ion-android-people")) { return R.string.ion_android_people; }
        else
        if (label.equals("ion-android-person")) { return R.string.ion_android_person; }
        else
        if (label.equals("ion-android-person-add")) { return R.string.ion_android_person_add; }
        else
        if (label.equals("ion-android-phone-landscape")) { return R.string.ion_android_phone_landscape; }
        else
        if (label.equals("ion-android-phone-portrait")) { return R.string.ion_android_phone_portrait; }
        else
        if (label.equals("ion-android-pin")) { return R.string.ion_android_pin; }
        else
        if (label.equals("ion-android-plane")) { return R.string.ion_android_plane; }
        else
        if (label.equals("ion-android-playstore")) { return R.string.ion_android_playstore; }
        else
        if (label.equals("ion-android-print")) { return R.string.ion_android_print; }
        else
        if (label.equals("ion-android-radio-button-off")) { return R.string.ion_android_radio_button_off; }
        else
        if (label.equals("ion-android-radio-button-on")) { return R.string.ion_android_radio_button_on; }
        else
        if (label.equals("ion-android-refresh")) { return R.string.ion_android_refresh; }
        else
        if (label.equals("ion-android-remove")) { return R.string.ion_android_remove; }
        else
        if (label.equals("ion-android-remove-circle")) { return R.string.ion_android_remove_circle; }
        else
        if (label.equals("ion-android-restaurant")) { return R.string.ion_android_restaurant; }
        else
        if (label.equals("ion-android-sad")) { return R.string.ion_android_sad; }
        else
        if (label.equals("ion-android-search")) { return R.string.ion_android_search; }
        else
        if (label.equals("ion-android-send")) { return R.string.ion_android_send; }
        else
        if (label.equals("ion-android-settings")) { return R.string.ion_android_settings; }
        else
        if (label.equals("ion-android-share")) { return R.string.ion_android_share; }
        else
        if (label.equals("ion-android-share-alt")) { return R.string.ion_android_share_alt; }
        else
        if (label.equals("ion-android-star")) { return R.string.ion_android_star; }
        else
        if (label.equals("ion-android-star-half")) { return R.string.ion_android_star_half; }
        else
        if (label.equals("ion-android-star-outline")) { return R.string.ion_android_star_outline; }
        else
        if (label.equals("ion-android-stopwatch")) { return R.string.ion_android_stopwatch; }
        else
        if (label.equals("ion-android-subway")) { return R.string.ion_android_subway; }
        else
        if (label.equals("ion-android-sunny")) { return R.string.ion_android_sunny; }
        else
        if (label.equals("ion-android-sync")) { return R.string.ion_android_sync; }
        else
        if (label.equals("ion-android-textsms")) { return R.string.ion_android_textsms; }
        else
        if (label.equals("ion-android-time")) { return R.string.ion_android_time; }
        else
        if (label.equals("ion-android-train")) { return R.string.ion_android_train; }
        else
        if (label.equals("ion-android-unlock")) { return R.string.ion_android_unlock; }
        else
        if (label.equals("ion-android-upload")) { return R.string.ion_android_upload; }
        else
        if (label.equals("ion-android-volume-down")) { return R.string.ion_android_volume_down; }
        else
        if (label.equals("ion-android-volume-mute")) { return R.string.ion_android_volume_mute; }
        else
        if (label.equals("ion-android-volume-off")) { return R.string.ion_android_volume_off; }
        else
        if (label.equals("ion-android-volume-up")) { return R.string.ion_android_volume_up; }
        else
        if (label.equals("ion-android-walk")) { return R.string.ion_android_walk; }
        else
        if (label.equals("ion-android-warning")) { return R.string.ion_android_warning; }
        else
        if (label.equals("ion-android-watch")) { return R.string.ion_android_watch; }
        else
        if (label.equals("ion-android-wifi")) { return R.string.ion_android_wifi; }
        else
        if (label.equals("ion-aperture")) { return R.string.ion_aperture; }
        else
        if (label.equals("ion-archive")) { return R.string.ion_archive; }
        else
        if (label.equals("ion-arrow-down-a")) { return R.string.ion_arrow_down_a; }
        else
        if (label.equals("ion-arrow-down-b")) { return R.string.ion_arrow_down_b; }
        else
        if (label.equals("ion-arrow-down-c")) { return R.string.ion_arrow_down_c; }
        else
        if (label.equals("ion-arrow-expand")) { return R.string.ion_arrow_expand; }
        else
        if (label.equals("ion-arrow-graph-down-left")) { return R.string.ion_arrow_graph_down_left; }
        else
        if (label.equals("ion-arrow-graph-down-right")) { return R.string.ion_arrow_graph_down_right; }
        else
        if (label.equals("ion-arrow-graph-up-left")) { return R.string.ion_arrow_graph_up_left; }
        else
        if (label.equals("ion-arrow-graph-up-right")) { return R.string.ion_arrow_graph_up_right; }
        else
        if (label.equals("ion-arrow-left-a")) { return R.string.ion_arrow_left_a; }
        else
        if (label.equals("ion-arrow-left-b")) { return R.string.ion_arrow_left_b; }
        else
        if (label.equals("ion-arrow-left-c")) { return R.string.ion_arrow_left_c; }
        else
        if (label.equals("ion-arrow-move")) { return R.string.ion_arrow_move; }
        else
        if (label.equals("ion-arrow-resize")) { return R.string.ion_arrow_resize; }
        else
        if (label.equals("ion-arrow-return-left")) { return R.string.ion_arrow_return_left; }
        else
        if (label.equals("ion-arrow-return-right")) { return R.string.ion_arrow_return_right; }
        else
        if (label.equals("ion-arrow-right-a")) { return R.string.ion_arrow_right_a; }
        else
        if (label.equals("ion-arrow-right-b")) { return R.string.ion_arrow_right_b; }
        else
        if (label.equals("ion-arrow-right-c")) { return R.string.ion_arrow_right_c; }
        else
        if (label.equals("ion-arrow-shrink")) { return R.string.ion_arrow_shrink; }
        else
        if (label.equals("ion-arrow-swap")) { return R.string.ion_arrow_swap; }
        else
        if (label.equals("ion-arrow-up-a")) { return R.string.ion_arrow_up_a; }
        else
        if (label.equals("ion-arrow-up-b")) { return R.string.ion_arrow_up_b; }
        else
        if (label.equals("ion-arrow-up-c")) { return R.string.ion_arrow_up_c; }
        else
        if (label.equals("ion-asterisk")) { return R.string.ion_asterisk; }
        else
        if (label.equals("ion-at")) { return R.string.ion_at; }
        else
        if (label.equals("ion-backspace")) { return R.string.ion_backspace; }
        else
        if (label.equals("ion-backspace-outline")) { return R.string.ion_backspace_outline; }
        else
        if (label.equals("ion-bag")) { return R.string.ion_bag; }
        else
        if (label.equals("ion-battery-charging")) { return R.string.ion_battery_charging; }
        else
        if (label.equals("ion-battery-empty")) { return R.string.ion_battery_empty; }
        else
        if (label.equals("ion-battery-full")) { return R.string.ion_battery_full; }
        else
        if (label.equals("ion-battery-half")) { return R.string.ion_battery_half; }
        else
        if (label.equals("ion-battery-low")) { return R.string.ion_battery_low; }
        else
        if (label.equals("ion-beaker")) { return R.string.ion_beaker; }
        else
        if (label.equals("ion-beer")) { return R.string.ion_beer; }
        else
        if (label.equals("ion-bluetooth")) { return R.string.ion_bluetooth; }
        else
        if (label.equals("ion-bonfire")) { return R.string.ion_bonfire; }
        else
        if (label.equals("ion-bookmark")) { return R.string.ion_bookmark; }
        else
        if (label.equals("ion-bowtie")) { return R.string.ion_bowtie; }
        else
        if (label.equals("ion-briefcase")) { return R.string.ion_briefcase; }
        else
        if (label.equals("ion-bug")) { return R.string.ion_bug; }
        else
        if (label.equals("ion-calculator")) { return R.string.ion_calculator; }
        else
        if (label.equals("ion-calendar")) { return R.string.ion_calendar; }
        else
        if (label.equals("ion-camera")) { return R.string.ion_camera; }
        else
        if (label.equals("ion-card")) { return R.string.ion_card; }
        else
        if (label.equals("ion-cash")) { return R.string.ion_cash; }
        else
        if (label.equals("ion-chatbox")) { return R.string.ion_chatbox; }
        else
        if (label.equals("ion-chatbox-working")) { return R.string.ion_chatbox_working; }
        else
        if (label.equals("ion-chatboxes")) { return R.string.ion_chatboxes; }
        else
        if (label.equals("ion-chatbubble")) { return R.string.ion_chatbubble; }
        else
        if (label.equals("ion-chatbubble-working")) { return R.string.ion_chatbubble_working; }
        else
        if (label.equals("ion-chatbubbles")) { return R.string.ion_chatbubbles; }
        else
        if (label.equals("ion-checkmark")) { return R.string.ion_checkmark; }
        else
        if (label.equals("ion-checkmark-circled")) { return R.string.ion_checkmark_circled; }
        else
        if (label.equals("ion-checkmark-round")) { return R.string.ion_checkmark_round; }
        else
        if (label.equals("ion-chevron-down")) { return R.string.ion_chevron_down; }
        else
        if (label.equals("ion-chevron-left")) { return R.string.ion_chevron_left; }
        else
        if (label.equals("ion-chevron-right")) { return R.string.ion_chevron_right; }
        else
        if (label.equals("ion-chevron-up")) { return R.string.ion_chevron_up; }
        else
        if (label.equals("ion-clipboard")) { return R.string.ion_clipboard; }
        else
        if (label.equals("ion-clock")) { return R.string.ion_clock; }
        else
        if (label.equals("ion-close")) { return R.string.ion_close; }
        else
        if (label.equals("ion-close-circled")) { return R.string.ion_close_circled; }
        else
        if (label.equals("ion-close-round")) { return R.string.ion_close_round; }
        else
        if (label.equals("ion-closed-captioning")) { return R.string.ion_closed_captioning; }
        else
        if (label.equals("ion-cloud")) { return R.string.ion_cloud; }
        else
        if (label.equals("ion-code")) { return R.string.ion_code; }
        else
        if (label.equals("ion-code-download")) { return R.string.ion_code_download; }
        else
        if (label.equals("ion-code-working")) { return R.string.ion_code_working; }
        else
        if (label.equals("ion-coffee")) { return R.string.ion_coffee; }
        else
        if (label.equals("ion-compass")) { return R.string.ion_compass; }
        else
        if (label.equals("ion-compose")) { return R.string.ion_compose; }
        else
        if (label.equals("ion-connection-bars")) { return R.string.ion_connection_bars; }
        else
        if (label.equals("ion-contrast")) { return R.string.ion_contrast; }
        else
        if (label.equals("ion-crop")) { return R.string.ion_crop; }
        else
        if (label.equals("ion-cube")) { return R.string.ion_cube; }
        else
        if (label.equals("ion-disc")) { return R.string.ion_disc; }
        else
        if (label.equals("ion-document")) { return R.string.ion_document; }
        else
        if (label.equals("ion-document-text")) { return R.string.ion_document_text; }
        else
        if (label.equals("ion-drag")) { return R.string.ion_drag; }
        else
        if (label.equals("ion-earth")) { return R.string.ion_earth; }
        else
        if (label.equals("ion-easel")) { return R.string.ion_easel; }
        else
        if (label.equals("ion-edit")) { return R.string.ion_edit; }
        else
        if (label.equals("ion-egg")) { return R.string.ion_egg; }
        else
        if (label.equals("ion-eject")) { return R.string.ion_eject; }
        else
        if (label.equals("ion-email")) { return R.string.ion_email; }
        else
        if (label.equals("ion-email-unread")) { return R.string.ion_email_unread; }
        else
        if (label.equals("ion-erlenmeyer-flask")) { return R.string.ion_erlenmeyer_flask; }
        else
        if (label.equals("ion-erlenmeyer-flask-bubbles")) { return R.string.ion_erlenmeyer_flask_bubbles; }
        else
        if (label.equals("ion-eye")) { return R.string.ion_eye; }
        else
        if (label.equals("ion-eye-disabled")) { return R.string.ion_eye_disabled; }
        else
        if (label.equals("ion-female")) { return R.string.ion_female; }
        else
        if (label.equals("ion-filing")) { return R.string.ion_filing; }
        else
        if (label.equals("ion-film-marker")) { return R.string.ion_film_marker; }
        else
        if (label.equals("ion-fireball")) { return R.string.ion_fireball; }
        else
        if (label.equals("ion-flag")) { return R.string.ion_flag; }
        else
        if (label.equals("ion-flame")) { return R.string.ion_flame; }
        else
        if (label.equals("ion-flash")) { return R.string.ion_flash; }
        else
        if (label.equals("ion-flash-off")) { return R.string.ion_flash_off; }
        else
        if (label.equals("ion-folder")) { return R.string.ion_folder; }
        else
        if (label.equals("ion-fork")) { return R.string.ion_fork; }
        else
        if (label.equals("ion-fork-repo")) { return R.string.ion_fork_repo; }
        else
        if (label.equals("ion-forward")) { return R.string.ion_forward; }
        else
        if (label.equals("ion-funnel")) { return R.string.ion_funnel; }
        else
        if (label.equals("ion-gear-a")) { return R.string.ion_gear_a; }
        else
        if (label.equals("ion-gear-b")) { return R.string.ion_gear_b; }
        else
        if (label.equals("ion-grid")) { return R.string.ion_grid; }
        else
        if (label.equals("ion-hammer")) { return R.string.ion_hammer; }
        else
        if (label.equals("ion-happy")) { return R.string.ion_happy; }
        else
        if (label.equals("ion-happy-outline")) { return R.string.ion_happy_outline; }
        else
        if (label.equals("ion-headphone")) { return R.string.ion_headphone; }
        else
        if (label.equals("ion-heart")) { return R.string.ion_heart; }
        else
        if (label.equals("ion-heart-broken")) { return R.string.ion_heart_broken; }
        else
        if (label.equals("ion-help")) { return R.string.ion_help; }
        else
        if (label.equals("ion-help-buoy")) { return R.string.ion_help_buoy; }
        else
        if (label.equals("ion-help-circled")) { return R.string.ion_help_circled; }
        else
        if (label.equals("ion-home")) { return R.string.ion_home; }
        else
        if (label.equals("ion-icecream")) { return R.string.ion_icecream; }
        else
        if (label.equals("ion-image")) { return R.string.ion_image; }
        else
        if (label.equals("ion-images")) { return R.string.ion_images; }
        else
        if (label.equals("ion-information")) { return R.string.ion_information; }
        else
        if (label.equals("ion-information-circled")) { return R.string.ion_information_circled; }
        else
        if (label.equals("ion-ionic")) { return R.string.ion_ionic; }
        else
        if (label.equals("ion-ios-alarm")) { return R.string.ion_ios_alarm; }
        else
        if (label.equals("ion-ios-alarm-outline")) { return R.string.ion_ios_alarm_outline; }
        else
        if (label.equals("ion-ios-albums")) { return R.string.ion_ios_albums; }
        else
        if (label.equals("ion-ios-albums-outline")) { return R.string.ion_ios_albums_outline; }
        else
        if (label.equals("ion-ios-americanfootball")) { return R.string.ion_ios_americanfootball; }
        else
        if (label.equals("ion-ios-americanfootball-outline")) { return R.string.ion_ios_americanfootball_outline; }
        else
        if (label.equals("ion-ios-analytics")) { return R.string.ion_ios_analytics; }
        else
        if (label.equals("ion-ios-analytics-outline")) { return R.string.ion_ios_analytics_outline; }
        else
        if (label.equals("ion-ios-arrow-back")) { return R.string.ion_ios_arrow_back; }
        else
        if (label.equals("ion-ios-arrow-down")) { return R.string.ion_ios_arrow_down; }
        else
        if (label.equals("ion-ios-arrow-forward")) { return R.string.ion_ios_arrow_forward; }
        else
        if (label.equals("ion-ios-arrow-left")) { return R.string.ion_ios_arrow_left; }
        else
        if (label.equals("ion-ios-arrow-right")) { return R.string.ion_ios_arrow_right; }
        else
        if (label.equals("ion-ios-arrow-thin-down")) { return R.string.ion_ios_arrow_thin_down; }
        else
        if (label.equals("ion-ios-arrow-thin-left")) { return R.string.ion_ios_arrow_thin_left; }
        else
        if (label.equals("ion-ios-arrow-thin-right")) { return R.string.ion_ios_arrow_thin_right; }
        else
        if (label.equals("ion-ios-arrow-thin-up")) { return R.string.ion_ios_arrow_thin_up; }
        else
        if (label.equals("ion-ios-arrow-up")) { return R.string.ion_ios_arrow_up; }
        else
        if (label.equals("ion-ios-at")) { return R.string.ion_ios_at; }
        else
        if (label.equals("ion-ios-at-outline")) { return R.string.ion_ios_at_outline; }
        else
        if (label.equals("ion-ios-barcode")) { return R.string.ion_ios_barcode; }
        else
        if (label.equals("ion-ios-barcode-outline")) { return R.string.ion_ios_barcode_outline; }
        else
        if (label.equals("ion-ios-baseball")) { return R.string.ion_ios_baseball; }
        else
        if (label.equals("ion-ios-baseball-outline")) { return R.string.ion_ios_baseball_outline; }
        else
        if (label.equals("ion-ios-basketball")) { return R.string.ion_ios_basketball; }
        else
        if (label.equals("ion-ios-basketball-outline")) { return R.string.ion_ios_basketball_outline; }
        else
        if (label.equals("ion-ios-bell")) { return R.string.ion_ios_bell; }
        else
        if (label.equals("ion-ios-bell-outline")) { return R.string.ion_ios_bell_outline; }
        else
        if (label.equals("ion-ios-body")) { return R.string.ion_ios_body; }
        else
        if (label.equals("ion-ios-body-outline")) { return R.string.ion_ios_body_outline; }
        else
        if (label.equals("ion-ios-bolt")) { return R.string.ion_ios_bolt; }
        else
        if (label.equals("ion-ios-bolt-outline")) { return R.string.ion_ios_bolt_outline; }
        else
        if (label.equals("ion-ios-book")) { return R.string.ion_ios_book; }
        else
        if (label.equals("ion-ios-book-outline")) { return R.string.ion_ios_book_outline; }
        else
        if (label.equals("ion-ios-bookmarks")) { return R.string.ion_ios_bookmarks; }
        else
        if (label.equals("ion-ios-bookmarks-outline")) { return R.string.ion_ios_bookmarks_outline; }
        else
        if (label.equals("ion-ios-box")) { return R.string.ion_ios_box; }
        else
        if (label.equals("ion-ios-box-outline")) { return R.string.ion_ios_box_outline; }
        else
        if (label.equals("ion-ios-briefcase")) { return R.string.ion_ios_briefcase; }
        else
        if (label.equals("ion-ios-briefcase-outline")) { return R.string.ion_ios_briefcase_outline; }
        else
        if (label.equals("ion-ios-browsers")) { return R.string.ion_ios_browsers; }
        else
        if (label.equals("ion-ios-browsers-outline")) { return R.string.ion_ios_browsers_outline; }
        else
        if (label.equals("ion-ios-calculator")) { return R.string.ion_ios_calculator; }
        else
        if (label.equals("ion-ios-calculator-outline")) { return R.string.ion_ios_calculator_outline; }
        else
        if (label.equals("ion-ios-calendar")) { return R.string.ion_ios_calendar; }
        else
        if (label.equals("ion-ios-calendar-outline")) { return R.string.ion_ios_calendar_outline; }
        else
        if (label.equals("ion-ios-camera")) { return R.string.ion_ios_camera; }
        else
        if (label.equals("ion-ios-camera-outline")) { return R.string.ion_ios_camera_outline; }
        else
        if (label.equals("ion-ios-cart")) { return R.string.ion_ios_cart; }
        else
        if (label.equals("ion-ios-cart-outline")) { return R.string.ion_ios_cart_outline; }
        else
        if (label.equals("ion-ios-chatboxes")) { return R.string.ion_ios_chatboxes; }
        else
        if (label.equals("ion-ios-chatboxes-outline")) { return R.string.ion_ios_chatboxes_outline; }
        else
        if (label.equals("ion-ios-chatbubble")) { return R.string.ion_ios_chatbubble; }
        else
        if (label.equals("ion-ios-chatbubble-outline")) { return R.string.ion_ios_chatbubble_outline; }
        else
        if (label.equals("ion-ios-checkmark")) { return R.string.ion_ios_checkmark; }
        else
        if (label.equals("ion-ios-checkmark-empty")) { return R.string.ion_ios_checkmark_empty; }
        else
        if (label.equals("ion-ios-checkmark-outline")) { return R.string.ion_ios_checkmark_outline; }
        else
        if (label.equals("ion-ios-circle-filled")) { return R.string.ion_ios_circle_filled; }
        else
        if (label.equals("ion-ios-circle-outline")) { return R.string.ion_ios_circle_outline; }
        else
        if (label.equals("ion-ios-clock")) { return R.string.ion_ios_clock; }
        else
        if (label.equals("ion-ios-clock-outline")) { return R.string.ion_ios_clock_outline; }
        else
        if (label.equals("ion-ios-close")) { return R.string.ion_ios_close; }
        else
        if (label.equals("ion-ios-close-empty")) { return R.string.ion_ios_close_empty; }
        else
        if (label.equals("ion-ios-close-outline")) { return R.string.ion_ios_close_outline; }
        else
        if (label.equals("ion-ios-cloud")) { return R.string.ion_ios_cloud; }
        else
        if (label.equals("ion-ios-cloud-download")) { return R.string.ion_ios_cloud_download; }
        else
        if (label.equals("ion-ios-cloud-download-outline")) { return R.string.ion_ios_cloud_download_outline; }
        else
        if (label.equals("ion-ios-cloud-outline")) { return R.string.ion_ios_cloud_outline; }
        else
        if (label.equals("ion-ios-cloud-upload")) { return R.string.ion_ios_cloud_upload; }
        else
        if (label.equals("ion-ios-cloud-upload-outline")) { return R.string.ion_ios_cloud_upload_outline; }
        else
        if (label.equals("ion-ios-cloudy")) { return R.string.ion_ios_cloudy; }
        else
        if (label.equals("ion-ios-cloudy-night")) { return R.string.ion_ios_cloudy_night; }
        else
        if (label.equals("ion-ios-cloudy-night-outline")) { return R.string.ion_ios_cloudy_night_outline; }
        else
        if (label.equals("ion-ios-cloudy-outline")) { return R.string.ion_ios_cloudy_outline; }
        else
        if (label.equals("ion-ios-cog")) { return R.string.ion_ios_cog; }
        else
        if (label.equals("ion-ios-cog-outline")) { return R.string.ion_ios_cog_outline; }
        else
        if (label.equals("ion-ios-color-filter")) { return R.string.ion_ios_color_filter; }
        else
        if (label.equals("ion-ios-color-filter-outline")) { return R.string.ion_ios_color_filter_outline; }
        else
        if (label.equals("ion-ios-color-wand")) { return R.string.ion_ios_color_wand; }
        else
        if (label.equals("ion-ios-color-wand-outline")) { return R.string.ion_ios_color_wand_outline; }
        else
        if (label.equals("ion-ios-compose")) { return R.string.ion_ios_compose; }
        else
        if (label.equals("ion-ios-compose-outline")) { return R.string.ion_ios_compose_outline; }
        else
        if (label.equals("ion-ios-contact")) { return R.string.ion_ios_contact; }
        else
        if (label.equals("ion-ios-contact-outline")) { return R.string.ion_ios_contact_outline; }
        else
        if (label.equals("ion-ios-copy")) { return R.string.ion_ios_copy; }
        else
        if (label.equals("ion-ios-copy-outline")) { return R.string.ion_ios_copy_outline; }
        else
        if (label.equals("ion-ios-crop")) { return R.string.ion_ios_crop; }
        else
        if (label.equals("ion-ios-crop-strong")) { return R.string.ion_ios_crop_strong; }
        else
        if (label.equals("ion-ios-download")) { return R.string.ion_ios_download; }
        else
        if (label.equals("ion-ios-download-outline")) { return R.string.ion_ios_download_outline; }
        else
        if (label.equals("ion-ios-drag")) { return R.string.ion_ios_drag; }
        else
        if (label.equals("ion-ios-email")) { return R.string.ion_ios_email; }
        else
        if (label.equals("ion-ios-email-outline")) { return R.string.ion_ios_email_outline; }
        else
        if (label.equals("ion-ios-eye")) { return R.string.ion_ios_eye; }
        else
        if (label.equals("ion-ios-eye-outline")) { return R.string.ion_ios_eye_outline; }
        else
        if (label.equals("ion-ios-fastforward")) { return R.string.ion_ios_fastforward; }
        else
        if (label.equals("ion-ios-fastforward-outline")) { return R.string.ion_ios_fastforward_outline; }
        else
        if (label.equals("ion-ios-filing")) { return R.string.ion_ios_filing; }
        else
        if (label.equals("ion-ios-filing-outline")) { return R.string.ion_ios_filing_outline; }
        else
        if (label.equals("ion-ios-film")) { return R.string.ion_ios_film; }
        else
        if (label.equals("ion-ios-film-outline")) { return R.string.ion_ios_film_outline; }
        else
        if (label.equals("ion-ios-flag")) { return R.string.ion_ios_flag; }
        else
        if (label.equals("ion-ios-flag-outline")) { return R.string.ion_ios_flag_outline; }
        else
        if (label.equals("ion-ios-flame")) { return R.string.ion_ios_flame; }
        else
        if (label.equals("ion-ios-flame-outline")) { return R.string.ion_ios_flame_outline; }
        else
        if (label.equals("ion-ios-flask")) { return R.string.ion_ios_flask; }
        else
        if (label.equals("ion-ios-flask-outline")) { return R.string.ion_ios_flask_outline; }
        else
        if (label.equals("ion-ios-flower")) { return R.string.ion_ios_flower; }
        else
        if (label.equals("ion-ios-flower-outline")) { return R.string.ion_ios_flower_outline; }
        else
        if (label.equals("ion-ios-folder")) { return R.string.ion_ios_folder; }
        else
        if (label.equals("ion-ios-folder-outline")) { return R.string.ion_ios_folder_outline; }
        else
        if (label.equals("ion-ios-football")) { return R.string.ion_ios_football; }
        else
        if (label.equals("ion-ios-football-outline")) { return R.string.ion_ios_football_outline; }
        else
        if (label.equals("ion-ios-game-controller-a")) { return R.string.ion_ios_game_controller_a; }
        else
        if (label.equals("ion-ios-game-controller-a-outline")) { return R.string.ion_ios_game_controller_a_outline; }
        else
        if (label.equals("ion-ios-game-controller-b")) { return R.string.ion_ios_game_controller_b; }
        else
        if (label.equals("ion-ios-game-controller-b-outline")) { return R.string.ion_ios_game_controller_b_outline; }
        else
        if (label.equals("ion-ios-gear")) { return R.string.ion_ios_gear; }
        else
        if (label.equals("ion-ios-gear-outline")) { return R.string.ion_ios_gear_outline; }
        else
        if (label.equals("ion-ios-glasses")) { return R.string.ion_ios_glasses; }
        else
        if (label.equals("ion-ios-glasses-outline")) { return R.string.ion_ios_glasses_outline; }
        else
        if (label.equals("ion-ios-grid-view")) { return R.string.ion_ios_grid_view; }
        else
        if (label.equals("ion-ios-grid-view-outline")) { return R.string.ion_ios_grid_view_outline; }
        else
        if (label.equals("ion-ios-heart")) { return R.string.ion_ios_heart; }
        else
        if (label.equals("ion-ios-heart-outline")) { return R.string.ion_ios_heart_outline; }
        else
        if (label.equals("ion-ios-help")) { return R.string.ion_ios_help; }
        else
        if (label.equals("ion-ios-help-empty")) { return R.string.ion_ios_help_empty; }
        else
        if (label.equals("ion-ios-help-outline")) { return R.string.ion_ios_help_outline; }
        else
        if (label.equals("ion-ios-home")) { return R.string.ion_ios_home; }
        else
        if (label.equals("ion-ios-home-outline")) { return R.string.ion_ios_home_outline; }
        else
        if (label.equals("ion-ios-infinite")) { return R.string.ion_ios_infinite; }
        else
        if (label.equals("ion-ios-infinite-outline")) { return R.string.ion_ios_infinite_outline; }
        else
        if (label.equals("ion-ios-information")) { return R.string.ion_ios_information; }
        else
        if (label.equals("ion-ios-information-empty")) { return R.string.ion_ios_information_empty; }
        else
        if (label.equals("ion-ios-information-outline")) { return R.string.ion_ios_information_outline; }
        else
        if (label.equals("ion-ios-ionic-outline")) { return R.string.ion_ios_ionic_outline; }
        else
        if (label.equals("ion-ios-keypad")) { return R.string.ion_ios_keypad; }
        else
        if (label.equals("ion-ios-keypad-outline")) { return R.string.ion_ios_keypad_outline; }
        else
        if (label.equals("ion-ios-lightbulb")) { return R.string.ion_ios_lightbulb; }
        else
        if (label.equals("ion-ios-lightbulb-outline")) { return R.string.ion_ios_lightbulb_outline; }
        else
        if (label.equals("ion-ios-list")) { return R.string.ion_ios_list; }
        else
        if (label.equals("ion-ios-list-outline")) { return R.string.ion_ios_list_outline; }
        else
        if (label.equals("ion-ios-location")) { return R.string.ion_ios_location; }
        else
        if (label.equals("ion-ios-location-outline")) { return R.string.ion_ios_location_outline; }
        else
        if (label.equals("ion-ios-locked")) { return R.string.ion_ios_locked; }
        else
        if (label.equals("ion-ios-locked-outline")) { return R.string.ion_ios_locked_outline; }
        else
        if (label.equals("ion-ios-loop")) { return R.string.ion_ios_loop; }
        else
        if (label.equals("ion-ios-loop-strong")) { return R.string.ion_ios_loop_strong; }
        else
        if (label.equals("ion-ios-medical")) { return R.string.ion_ios_medical; }
        else
        if (label.equals("ion-ios-medical-outline")) { return R.string.ion_ios_medical_outline; }
        else
        if (label.equals("ion-ios-medkit")) { return R.string.ion_ios_medkit; }
        else
        if (label.equals("ion-ios-medkit-outline")) { return R.string.ion_ios_medkit_outline; }
        else
        if (label.equals("ion-ios-mic")) { return R.string.ion_ios_mic; }
        else
        if (label.equals("ion-ios-mic-off")) { return R.string.ion_ios_mic_off; }
        else
        if (label.equals("ion-ios-mic-outline")) { return R.string.ion_ios_mic_outline; }
        else
        if (label.equals("ion-ios-minus")) { return R.string.ion_ios_minus; }
        else
        if (label.equals("ion-ios-minus-empty")) { return R.string.ion_ios_minus_empty; }
        else
        if (label.equals("ion-ios-minus-outline")) { return R.string.ion_ios_minus_outline; }
        else
        if (label.equals("ion-ios-monitor")) { return R.string.ion_ios_monitor; }
        else
        if (label.equals("ion-ios-monitor-outline")) { return R.string.ion_ios_monitor_outline; }
        else
        if (label.equals("ion-ios-moon")) { return R.string.ion_ios_moon; }
        else
        if (label.equals("ion-ios-moon-outline")) { return R.string.ion_ios_moon_outline; }
        else
        if (label.equals("ion-ios-more")) { return R.string.ion_ios_more; }
        else
        if (label.equals("ion-ios-more-outline")) { return R.string.ion_ios_more_outline; }
        else
        if (label.equals("ion-ios-musical-note")) { return R.string.ion_ios_musical_note; }
        else
        if (label.equals("ion-ios-musical-notes")) { return R.string.ion_ios_musical_notes; }
        else
        if (label.equals("ion-ios-navigate")) { return R.string.ion_ios_navigate; }
        else
        if (label.equals("ion-ios-navigate-outline")) { return R.string.ion_ios_navigate_outline; }
        else
        if (label.equals("ion-ios-nutrition")) { return R.string.ion_ios_nutrition; }
        else
        if (label.equals("ion-ios-nutrition-outline")) { return R.string.ion_ios_nutrition_outline; }
        else
        if (label.equals("ion-ios-paper")) { return R.string.ion_ios_paper; }
        else
        if (label.equals("ion-ios-paper-outline")) { return R.string.ion_ios_paper_outline; }
        else
        if (label.equals("ion-ios-paperplane")) { return R.string.ion_ios_paperplane; }
        else
        if (label.equals("ion-ios-paperplane-outline")) { return R.string.ion_ios_paperplane_outline; }
        else
        if (label.equals("ion-ios-partlysunny")) { return R.string.ion_ios_partlysunny; }
        else
        if (label.equals("ion-ios-partlysunny-outline")) { return R.string.ion_ios_partlysunny_outline; }
        else
        if (label.equals("ion-ios-pause")) { return R.string.ion_ios_pause; }
        else
        if (label.equals("ion-ios-pause-outline")) { return R.string.ion_ios_pause_outline; }
        else
        if (label.equals("ion-ios-paw")) { return R.string.ion_ios_paw; }
        else
        if (label.equals("ion-ios-paw-outline")) { return R.string.ion_ios_paw_outline; }
        else
        if (label.equals("ion-ios-people")) { return R.string.ion_ios_people; }
        else
        if (label.equals("ion-ios-people-outline")) { return R.string.ion_ios_people_outline; }
        else
        if (label.equals("ion-ios-person")) { return R.string.ion_ios_person; }
        else
        if (label.equals("ion-ios-person-outline")) { return R.string.ion_ios_person_outline; }
        else
        if (label.equals("ion-ios-personadd")) { return R.string.ion_ios_personadd; }
        else
        if (label.equals("ion-ios-personadd-outline")) { return R.string.ion_ios_personadd_outline; }
        else
        if (label.equals("ion-ios-photos")) { return R.string.ion_ios_photos; }
        else
        if (label.equals("ion-ios-photos-outline")) { return R.string.ion_ios_photos_outline; }
        else
        if (label.equals("ion-ios-pie")) { return R.string.ion_ios_pie; }
        else
        if (label.equals("ion-ios-pie-outline")) { return R.string.ion_ios_pie_outline; }
        else
        if (label.equals("ion-ios-pint")) { return R.string.ion_ios_pint; }
        else
        if (label.equals("ion-ios-pint-outline")) { return R.string.ion_ios_pint_outline; }
        else
        if (label.equals("ion-ios-play")) { return R.string.ion_ios_play; }
        else
        if (label.equals("ion-ios-play-outline")) { return R.string.ion_ios_play_outline; }
        else
        if (label.equals("ion-ios-plus")) { return R.string.ion_ios_plus; }
        else
        if (label.equals("ion-ios-plus-empty")) { return R.string.ion_ios_plus_empty; }
        else
        if (label.equals("ion-ios-plus-outline")) { return R.string.ion_ios_plus_outline; }
        else
        if (label.equals("ion-ios-pricetag")) { return R.string.ion_ios_pricetag; }
        else
        if (label.equals("ion-ios-pricetag-outline")) { return R.string.ion_ios_pricetag_outline; }
        else
        if (label.equals("ion-ios-pricetags")) { return R.string.ion_ios_pricetags; }
        else
        if (label.equals("ion-ios-pricetags-outline")) { return R.string.ion_ios_pricetags_outline; }
        else
        if (label.equals("ion-ios-printer")) { return R.string.ion_ios_printer; }
        else
        if (label.equals("ion-ios-printer-outline")) { return R.string.ion_ios_printer_outline; }
        else
        if (label.equals("ion-ios-pulse")) { return R.string.ion_ios_pulse; }
        else
        if (label.equals("ion-ios-pulse-strong")) { return R.string.ion_ios_pulse_strong; }
        else
        if (label.equals("ion-ios-rainy")) { return R.string.ion_ios_rainy; }
        else
        if (label.equals("ion-ios-rainy-outline")) { return R.string.ion_ios_rainy_outline; }
        else
        if (label.equals("ion-ios-recording")) { return R.string.ion_ios_recording; }
        else
        if (label.equals("ion-ios-recording-outline")) { return R.string.ion_ios_recording_outline; }
        else
        if (label.equals("ion-ios-redo")) { return R.string.ion_ios_redo; }
        else
        if (label.equals("ion-ios-redo-outline")) { return R.string.ion_ios_redo_outline; }
        else
        if (label.equals("ion-ios-refresh")) { return R.string.ion_ios_refresh; }
        else
        if (label.equals("ion-ios-refresh-empty")) { return R.string.ion_ios_refresh_empty; }
        else
        if (label.equals("ion-ios-refresh-outline")) { return R.string.ion_ios_refresh_outline; }
        else
        if (label.equals("ion-ios-reload")) { return R.string.ion_ios_reload; }
        else
        if (label.equals("ion-ios-reverse-camera")) { return R.string.ion_ios_reverse_camera; }
        else
        if (label.equals("ion-ios-reverse-camera-outline")) { return R.string.ion_ios_reverse_camera_outline; }
        else
        if (label.equals("ion-ios-rewind")) { return R.string.ion_ios_rewind; }
        else
        if (label.equals("ion-ios-rewind-outline")) { return R.string.ion_ios_rewind_outline; }
        else
        if (label.equals("ion-ios-rose")) { return R.string.ion_ios_rose; }
        else
        if (label.equals("ion-ios-rose-outline")) { return R.string.ion_ios_rose_outline; }
        else
        if (label.equals("ion-ios-search")) { return R.string.ion_ios_search; }
        else
        if (label.equals("ion-ios-search-strong")) { return R.string.ion_ios_search_strong; }
        else
        if (label.equals("ion-ios-settings")) { return R.string.ion_ios_settings; }
        else
        if (label.equals("ion-ios-settings-strong")) { return R.string.ion_ios_settings_strong; }
        else
        if (label.equals("ion-ios-shuffle")) { return R.string.ion_ios_shuffle; }
        else
        if (label.equals("ion-ios-shuffle-strong")) { return R.string.ion_ios_shuffle_strong; }
        else
        if (label.equals("ion-ios-skipbackward")) { return R.string.ion_ios_skipbackward; }
        else
        if (label.equals("ion-ios-skipbackward-outline")) { return R.string.ion_ios_skipbackward_outline; }
        else
        if (label.equals("ion-ios-skipforward")) { return R.string.ion_ios_skipforward; }
        else
        if (label.equals("ion-ios-skipforward-outline")) { return R.string.ion_ios_skipforward_outline; }
        else
        if (label.equals("ion-ios-snowy")) { return R.string.ion_ios_snowy; }
        else
        if (label.equals("ion-ios-speedometer")) { return R.string.ion_ios_speedometer; }
        else
        if (label.equals("ion-ios-speedometer-outline")) { return R.string.ion_ios_speedometer_outline; }
        else
        if (label.equals("ion-ios-star")) { return R.string.ion_ios_star; }
        else
        if (label.equals("ion-ios-star-half")) { return R.string.ion_ios_star_half; }
        else
        if (label.equals("ion-ios-star-outline")) { return R.string.ion_ios_star_outline; }
        else
        if (label.equals("ion-ios-stopwatch")) { return R.string.ion_ios_stopwatch; }
        else
        if (label.equals("ion-ios-stopwatch-outline")) { return R.string.ion_ios_stopwatch_outline; }
        else
        if (label.equals("ion-ios-sunny")) { return R.string.ion_ios_sunny; }
        else
        if (label.equals("ion-ios-sunny-outline")) { return R.string.ion_ios_sunny_outline; }
        else
        if (label.equals("ion-ios-telephone")) { return R.string.ion_ios_telephone; }
        else
        if (label.equals("ion-ios-telephone-outline")) { return R.string.ion_ios_telephone_outline; }
        else
        if (label.equals("ion-ios-tennisball")) { return R.string.ion_ios_tennisball; }
        else
        if (label.equals("ion-ios-tennisball-outline")) { return R.string.ion_ios_tennisball_outline; }
        else
        if (label.equals("ion-ios-thunderstorm")) { return R.string.ion_ios_thunderstorm; }
        else
        if (label.equals("ion-ios-thunderstorm-outline")) { return R.string.ion_ios_thunderstorm_outline; }
        else
        if (label.equals("ion-ios-time")) { return R.string.ion_ios_time; }
        else
        if (label.equals("ion-ios-time-outline")) { return R.string.ion_ios_time_outline; }
        else
        if (label.equals("ion-ios-timer")) { return R.string.ion_ios_timer; }
        else
        if (label.equals("ion-ios-timer-outline")) { return R.string.ion_ios_timer_outline; }
        else
        if (label.equals("ion-ios-toggle")) { return R.string.ion_ios_toggle; }
        else
        if (label.equals("ion-ios-toggle-outline")) { return R.string.ion_ios_toggle_outline; }
        else
        if (label.equals("ion-ios-trash")) { return R.string.ion_ios_trash; }
        else
        if (label.equals("ion-ios-trash-outline")) { return R.string.ion_ios_trash_outline; }
        else
        if (label.equals("ion-ios-undo")) { return R.string.ion_ios_undo; }
        else
        if (label.equals("ion-ios-undo-outline")) { return R.string.ion_ios_undo_outline; }
        else
        if (label.equals("ion-ios-unlocked")) { return R.string.ion_ios_unlocked; }
        else
        if (label.equals("ion-ios-unlocked-outline")) { return R.string.ion_ios_unlocked_outline; }
        else
        if (label.equals("ion-ios-upload")) { return R.string.ion_ios_upload; }
        else
        if (label.equals("ion-ios-upload-outline")) { return R.string.ion_ios_upload_outline; }
        else
        if (label.equals("ion-ios-videocam")) { return R.string.ion_ios_videocam; }
        else
        if (label.equals("ion-ios-videocam-outline")) { return R.string.ion_ios_videocam_outline; }
        else
        if (label.equals("ion-ios-volume-high")) { return R.string.ion_ios_volume_high; }
        else
        if (label.equals("ion-ios-volume-low")) { return R.string.ion_ios_volume_low; }
        else
        if (label.equals("ion-ios-wineglass")) { return R.string.ion_ios_wineglass; }
        else
        if (label.equals("ion-ios-wineglass-outline")) { return R.string.ion_ios_wineglass_outline; }
        else
        if (label.equals("ion-ios-world")) { return R.string.ion_ios_world; }
        else
        if (label.equals("ion-ios-world-outline")) { return R.string.ion_ios_world_outline; }
        else
        if (label.equals("ion-ipad")) { return R.string.ion_ipad; }
        else
        if (label.equals("ion-iphone")) { return R.string.ion_iphone; }
        else
        if (label.equals("ion-ipod")) { return R.string.ion_ipod; }
        else
        if (label.equals("ion-jet")) { return R.string.ion_jet; }
        else
        if (label.equals("ion-key")) { return R.string.ion_key; }
        else
        if (label.equals("ion-knife")) { return R.string.ion_knife; }
        else
        if (label.equals("ion-laptop")) { return R.string.ion_laptop; }
        else
        if (label.equals("ion-leaf")) { return R.string.ion_leaf; }
        else
        if (label.equals("ion-levels")) { return R.string.ion_levels; }
        else
        if (label.equals("ion-lightbulb")) { return R.string.ion_lightbulb; }
        else
        if (label.equals("ion-link")) { return R.string.ion_link; }
        else
        if (label.equals("ion-load-a")) { return R.string.ion_load_a; }
        else
        if (label.equals("ion-load-b")) { return R.string.ion_load_b; }
        else
        if (label.equals("ion-load-c")) { return R.string.ion_load_c; }
        else
        if (label.equals("ion-load-d")) { return R.string.ion_load_d; }
        else
        if (label.equals("ion-location")) { return R.string.ion_location; }
        else
        if (label.equals("ion-lock-combination")) { return R.string.ion_lock_combination; }
        else
        if (label.equals("ion-locked")) { return R.string.ion_locked; }
        else
        if (label.equals("ion-log-in")) { return R.string.ion_log_in; }
        else
        if (label.equals("ion-log-out")) { return R.string.ion_log_out; }
        else
        if (label.equals("ion-loop")) { return R.string.ion_loop; }
        else
        if (label.equals("ion-magnet")) { return R.string.ion_magnet; }
        else
        if (label.equals("ion-male")) { return R.string.ion_male; }
        else
        if (label.equals("ion-man")) { return R.string.ion_man; }
        else
        if (label.equals("ion-map")) { return R.string.ion_map; }
        else
        if (label.equals("ion-medkit")) { return R.string.ion_medkit; }
        else
        if (label.equals("ion-merge")) { return R.string.ion_merge; }
        else
        if (label.equals("ion-mic-a")) { return R.string.ion_mic_a; }
        else
        if (label.equals("ion-mic-b")) { return R.string.ion_mic_b; }
        else
        if (label.equals("ion-mic-c")) { return R.string.ion_mic_c; }
        else
        if (label.equals("ion-minus")) { return R.string.ion_minus; }
        else
        if (label.equals("ion-minus-circled")) { return R.string.ion_minus_circled; }
        else
        if (label.equals("ion-minus-round")) { return R.string.ion_minus_round; }
        else
        if (label.equals("ion-model-s")) { return R.string.ion_model_s; }
        else
        if (label.equals("ion-monitor")) { return R.string.ion_monitor; }
        else
        if (label.equals("ion-more")) { return R.string.ion_more; }
        else
        if (label.equals("ion-mouse")) { return R.string.ion_mouse; }
        else
        if (label.equals("ion-music-note")) { return R.string.ion_music_note; }
        else
        if (label.equals("ion-navicon")) { return R.string.ion_navicon; }
        else
        if (label.equals("ion-navicon-round")) { return R.string.ion_navicon_round; }
        else
        if (label.equals("ion-navigate")) { return R.string.ion_navigate; }
        else
        if (label.equals("ion-network")) { return R.string.ion_network; }
        else
        if (label.equals("ion-no-smoking")) { return R.string.ion_no_smoking; }
        else
        if (label.equals("ion-nuclear")) { return R.string.ion_nuclear; }
        else
        if (label.equals("ion-outlet")) { return R.string.ion_outlet; }
        else
        if (label.equals("ion-paintbrush")) { return R.string.ion_paintbrush; }
        else
        if (label.equals("ion-paintbucket")) { return R.string.ion_paintbucket; }
        else
        if (label.equals("ion-paper-airplane")) { return R.string.ion_paper_airplane; }
        else
        if (label.equals("ion-paperclip")) { return R.string.ion_paperclip; }
        else
        if (label.equals("ion-pause")) { return R.string.ion_pause; }
        else
        if (label.equals("ion-person")) { return R.string.ion_person; }
        else
        if (label.equals("ion-person-add")) { return R.string.ion_person_add; }
        else
        if (label.equals("ion-person-stalker")) { return R.string.ion_person_stalker; }
        else
        if (label.equals("ion-pie-graph")) { return R.string.ion_pie_graph; }
        else
        if (label.equals("ion-pin")) { return R.string.ion_pin; }
        else
        if (label.equals("ion-pinpoint")) { return R.string.ion_pinpoint; }
        else
        if (label.equals("ion-pizza")) { return R.string.ion_pizza; }
        else
        if (label.equals("ion-plane")) { return R.string.ion_plane; }
        else
        if (label.equals("ion-planet")) { return R.string.ion_planet; }
        else
        if (label.equals("ion-play")) { return R.string.ion_play; }
        else
        if (label.equals("ion-playstation")) { return R.string.ion_playstation; }
        else
        if (label.equals("ion-plus")) { return R.string.ion_plus; }
        else
        if (label.equals("ion-plus-circled")) { return R.string.ion_plus_circled; }
        else
        if (label.equals("ion-plus-round")) { return R.string.ion_plus_round; }
        else
        if (label.equals("ion-podium")) { return R.string.ion_podium; }
        else
        if (label.equals("ion-pound")) { return R.string.ion_pound; }
        else
        if (label.equals("ion-power")) { return R.string.ion_power; }
        else
        if (label.equals("ion-pricetag")) { return R.string.ion_pricetag; }
        else
        if (label.equals("ion-pricetags")) { return R.string.ion_pricetags; }
        else
        if (label.equals("ion-printer")) { return R.string.ion_printer; }
        else
        if (label.equals("ion-pull-request")) { return R.string.ion_pull_request; }
        else
        if (label.equals("ion-qr-scanner")) { return R.string.ion_qr_scanner; }
        else
        if (label.equals("ion-quote")) { return R.string.ion_quote; }
        else
        if (label.equals("ion-radio-waves")) { return R.string.ion_radio_waves; }
        else
        if (label.equals("ion-record")) { return R.string.ion_record; }
        else
        if (label.equals("ion-refresh")) { return R.string.ion_refresh; }
        else
        if (label.equals("ion-reply")) { return R.string.ion_reply; }
        else
        if (label.equals("ion-reply-all")) { return R.string.ion_reply_all; }
        else
        if (label.equals("ion-ribbon-a")) { return R.string.ion_ribbon_a; }
        else
        if (label.equals("ion-ribbon-b")) { return R.string.ion_ribbon_b; }
        else
        if (label.equals("ion-sad")) { return R.string.ion_sad; }
        else
        if (label.equals("ion-sad-outline")) { return R.string.ion_sad_outline; }
        else
        if (label.equals("ion-scissors")) { return R.string.ion_scissors; }
        else
        if (label.equals("ion-search")) { return R.string.ion_search; }
        else
        if (label.equals("ion-settings")) { return R.string.ion_settings; }
        else
        if (label.equals("ion-share")) { return R.string.ion_share; }
        else
        if (label.equals("ion-shuffle")) { return R.string.ion_shuffle; }
        else
        if (label.equals("ion-skip-backward")) { return R.string.ion_skip_backward; }
        else
        if (label.equals("ion-skip-forward")) { return R.string.ion_skip_forward; }
        else
        if (label.equals("ion-social-android")) { return R.string.ion_social_android; }
        else
        if (label.equals("ion-social-android-outline")) { return R.string.ion_social_android_outline; }
        else
        if (label.equals("ion-social-angular")) { return R.string.ion_social_angular; }
        else
        if (label.equals("ion-social-angular-outline")) { return R.string.ion_social_angular_outline; }
        else
        if (label.equals("ion-social-apple")) { return R.string.ion_social_apple; }
        else
        if (label.equals("ion-social-apple-outline")) { return R.string.ion_social_apple_outline; }
        else
        if (label.equals("ion-social-bitcoin")) { return R.string.ion_social_bitcoin; }
        else
        if (label.equals("ion-social-bitcoin-outline")) { return R.string.ion_social_bitcoin_outline; }
        else
        if (label.equals("ion-social-buffer")) { return R.string.ion_social_buffer; }
        else
        if (label.equals("ion-social-buffer-outline")) { return R.string.ion_social_buffer_outline; }
        else
        if (label.equals("ion-social-chrome")) { return R.string.ion_social_chrome; }
        else
        if (label.equals("ion-social-chrome-outline")) { return R.string.ion_social_chrome_outline; }
        else
        if (label.equals("ion-social-codepen")) { return R.string.ion_social_codepen; }
        else
        if (label.equals("ion-social-codepen-outline")) { return R.string.ion_social_codepen_outline; }
        else
        if (label.equals("ion-social-css3")) { return R.string.ion_social_css3; }
        else
        if (label.equals("ion-social-css3-outline")) { return R.string.ion_social_css3_outline; }
        else
        if (label.equals("ion-social-designernews")) { return R.string.ion_social_designernews; }
        else
        if (label.equals("ion-social-designernews-outline")) { return R.string.ion_social_designernews_outline; }
        else
        if (label.equals("ion-social-dribbble")) { return R.string.ion_social_dribbble; }
        else
        if (label.equals("ion-social-dribbble-outline")) { return R.string.ion_social_dribbble_outline; }
        else
        if (label.equals("ion-social-dropbox")) { return R.string.ion_social_dropbox; }
        else
        if (label.equals("ion-social-dropbox-outline")) { return R.string.ion_social_dropbox_outline; }
        else
        if (label.equals("ion-social-euro")) { return R.string.ion_social_euro; }
        else
        if (label.equals("ion-social-euro-outline")) { return R.string.ion_social_euro_outline; }
        else
        if (label.equals("ion-social-facebook")) { return R.string.ion_social_facebook; }
        else
        if (label.equals("ion-social-facebook-outline")) { return R.string.ion_social_facebook_outline; }
        else
        if (label.equals("ion-social-foursquare")) { return R.string.ion_social_foursquare; }
        else
        if (label.equals("ion-social-foursquare-outline")) { return R.string.ion_social_foursquare_outline; }
        else
        if (label.equals("ion-social-freebsd-devil")) { return R.string.ion_social_freebsd_devil; }
        else
        if (label.equals("ion-social-github")) { return R.string.ion_social_github; }
        else
        if (label.equals("ion-social-github-outline")) { return R.string.ion_social_github_outline; }
        else
        if (label.equals("ion-social-google")) { return R.string.ion_social_google; }
        else
        if (label.equals("ion-social-google-outline")) { return R.string.ion_social_google_outline; }
        else
        if (label.equals("ion-social-googleplus")) { return R.string.ion_social_googleplus; }
        else
        if (label.equals("ion-social-googleplus-outline")) { return R.string.ion_social_googleplus_outline; }
        else
        if (label.equals("ion-social-hackernews")) { return R.string.ion_social_hackernews; }
        else
        if (label.equals("ion-social-hackernews-outline")) { return R.string.ion_social_hackernews_outline; }
        else
        if (label.equals("ion-social-html5")) { return R.string.ion_social_html5; }
        else
        if (label.equals("ion-social-html5-outline")) { return R.string.ion_social_html5_outline; }
        else
        if (label.equals("ion-social-instagram")) { return R.string.ion_social_instagram; }
        else
        if (label.equals("ion-social-instagram-outline")) { return R.string.ion_social_instagram_outline; }
        else
        if (label.equals("ion-social-javascript")) { return R.string.ion_social_javascript; }
        else
        if (label.equals("ion-social-javascript-outline")) { return R.string.ion_social_javascript_outline; }
        else
        if (label.equals("ion-social-linkedin")) { return R.string.ion_social_linkedin; }
        else
        if (label.equals("ion-social-linkedin-outline")) { return R.string.ion_social_linkedin_outline; }
        else
        if (label.equals("ion-social-markdown")) { return R.string.ion_social_markdown; }
        else
        if (label.equals("ion-social-nodejs")) { return R.string.ion_social_nodejs; }
        else
        if (label.equals("ion-social-octocat")) { return R.string.ion_social_octocat; }
        else
        if (label.equals("ion-social-pinterest")) { return R.string.ion_social_pinterest; }
        else
        if (label.equals("ion-social-pinterest-outline")) { return R.string.ion_social_pinterest_outline; }
        else
        if (label.equals("ion-social-python")) { return R.string.ion_social_python; }
        else
        if (label.equals("ion-social-reddit")) { return R.string.ion_social_reddit; }
        else
        if (label.equals("ion-social-reddit-outline")) { return R.string.ion_social_reddit_outline; }
        else
        if (label.equals("ion-social-rss")) { return R.string.ion_social_rss; }
        else
        if (label.equals("ion-social-rss-outline")) { return R.string.ion_social_rss_outline; }
        else
        if (label.equals("ion-social-sass")) { return R.string.ion_social_sass; }
        else
        if (label.equals("ion-social-skype")) { return R.string.ion_social_skype; }
        else
        if (label.equals("ion-social-skype-outline")) { return R.string.ion_social_skype_outline; }
        else
        if (label.equals("ion-social-snapchat")) { return R.string.ion_social_snapchat; }
        else
        if (label.equals("ion-social-snapchat-outline")) { return R.string.ion_social_snapchat_outline; }
        else
        if (label.equals("ion-social-tumblr")) { return R.string.ion_social_tumblr; }
        else
        if (label.equals("ion-social-tumblr-outline")) { return R.string.ion_social_tumblr_outline; }
        else
        if (label.equals("ion-social-tux")) { return R.string.ion_social_tux; }
        else
        if (label.equals("ion-social-twitch")) { return R.string.ion_social_twitch; }
        else
        if (label.equals("ion-social-twitch-outline")) { return R.string.ion_social_twitch_outline; }
        else
        if (label.equals("ion-social-twitter")) { return R.string.ion_social_twitter; }
        else
        if (label.equals("ion-social-twitter-outline")) { return R.string.ion_social_twitter_outline; }
        else
        if (label.equals("ion-social-usd")) { return R.string.ion_social_usd; }
        else
        if (label.equals("ion-social-usd-outline")) { return R.string.ion_social_usd_outline; }
        else
        if (label.equals("ion-social-vimeo")) { return R.string.ion_social_vimeo; }
        else
        if (label.equals("ion-social-vimeo-outline")) { return R.string.ion_social_vimeo_outline; }
        else
        if (label.equals("ion-social-whatsapp")) { return R.string.ion_social_whatsapp; }
        else
        if (label.equals("ion-social-whatsapp-outline")) { return R.string.ion_social_whatsapp_outline; }
        else
        if (label.equals("ion-social-windows")) { return R.string.ion_social_windows; }
        else
        if (label.equals("ion-social-windows-outline")) { return R.string.ion_social_windows_outline; }
        else
        if (label.equals("ion-social-wordpress")) { return R.string.ion_social_wordpress; }
        else
        if (label.equals("ion-social-wordpress-outline")) { return R.string.ion_social_wordpress_outline; }
        else
        if (label.equals("ion-social-yahoo")) { return R.string.ion_social_yahoo; }
        else
        if (label.equals("ion-social-yahoo-outline")) { return R.string.ion_social_yahoo_outline; }
        else
        if (label.equals("ion-social-yen")) { return R.string.ion_social_yen; }
        else
        if (label.equals("ion-social-yen-outline")) { return R.string.ion_social_yen_outline; }
        else
        if (label.equals("ion-social-youtube")) { return R.string.ion_social_youtube; }
        else
        if (label.equals("ion-social-youtube-outline")) { return R.string.ion_social_youtube_outline; }
        else
        if (label.equals("ion-soup-can")) { return R.string.ion_soup_can; }
        else
        if (label.equals("ion-soup-can-outline")) { return R.string.ion_soup_can_outline; }
        else
        if (label.equals("ion-speakerphone")) { return R.string.ion_speakerphone; }
        else
        if (label.equals("ion-speedometer")) { return R.string.ion_speedometer; }
        else
        if (label.equals("ion-spoon")) { return R.string.ion_spoon; }
        else
        if (label.equals("ion-star")) { return R.string.ion_star; }
        else
        if (label.equals("ion-stats-bars")) { return R.string.ion_stats_bars; }
        else
        if (label.equals("ion-steam")) { return R.string.ion_steam; }
        else
        if (label.equals("ion-stop")) { return R.string.ion_stop; }
        else
        if (label.equals("ion-thermometer")) { return R.string.ion_thermometer; }
        else
        if (label.equals("ion-thumbsdown")) { return R.string.ion_thumbsdown; }
        else
        if (label.equals("ion-thumbsup")) { return R.string.ion_thumbsup; }
        else
        if (label.equals("ion-toggle")) { return R.string.ion_toggle; }
        else
        if (label.equals("ion-toggle-filled")) { return R.string.ion_toggle_filled; }
        else
        if (label.equals("ion-transgender")) { return R.string.ion_transgender; }
        else
        if (label.equals("ion-trash-a")) { return R.string.ion_trash_a; }
        else
        if (label.equals("ion-trash-b")) { return R.string.ion_trash_b; }
        else
        if (label.equals("ion-trophy")) { return R.string.ion_trophy; }
        else
        if (label.equals("ion-tshirt")) { return R.string.ion_tshirt; }
        else
        if (label.equals("ion-tshirt-outline")) { return R.string.ion_tshirt_outline; }
        else
        if (label.equals("ion-umbrella")) { return R.string.ion_umbrella; }
        else
        if (label.equals("ion-university")) { return R.string.ion_university; }
        else
        if (label.equals("ion-unlocked")) { return R.string.ion_unlocked; }
        else
        if (label.equals("ion-upload")) { return R.string.ion_upload; }
        else
        if (label.equals("ion-usb")) { return R.string.ion_usb; }
        else
        if (label.equals("ion-videocamera")) { return R.string.ion_videocamera; }
        else
        if (label.equals("ion-volume-high")) { return R.string.ion_volume_high; }
        else
        if (label.equals("ion-volume-low")) { return R.string.ion_volume_low; }
        else
        if (label.equals("ion-volume-medium")) { return R.string.ion_volume_medium; }
        else
        if (label.equals("ion-volume-mute")) { return R.string.ion_volume_mute; }
        else
        if (label.equals("ion-wand")) { return R.string.ion_wand; }
        else
        if (label.equals("ion-waterdrop")) { return R.string.ion_waterdrop; }
        else
        if (label.equals("ion-wifi")) { return R.string.ion_wifi; }
        else
        if (label.equals("ion-wineglass")) { return R.string.ion_wineglass; }
        else
        if (label.equals("ion-woman")) { return R.string.ion_woman; }
        else
        if (label.equals("ion-wrench")) { return R.string.ion_wrench; }
        else
        if (label.equals("ion-xbox")) { return R.string.ion_xbox; }
        else
        {
            // Reached when no literal matched, including empty, misspelled or differently cased
            // labels, and labels that use underscores instead of hyphens. It returns the same id
            // as the "ion-alert" branch, so from the result alone a caller cannot tell an unknown
            // label from an explicit "ion-alert". For example, "ion_android_cart" fails every
            // test, because the literals use hyphens, and ends here.
            return R.string.ion_alert;
        }
        //endregion
    }
}
