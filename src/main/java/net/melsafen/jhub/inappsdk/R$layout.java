package net.melsafen.jhub.inappsdk;

/**
 * Layout IDs, type byte 0x03, for setContentView or LayoutInflater.inflate. An ID from R$id passed
 * where a layout is expected does not resolve as a layout.
 */
public final class R$layout {
    public static final int buy_content_activity_inapp=0x7f030022;
    public static final int buy_credit_web=0x7f030023;
    public static final int dialogpal_alert=0x7f03003f;
    public static final int dialogpal_ask=0x7f030040;
    public static final int dialogpal_multi_line_alert=0x7f030041;
    public static final int dialogpal_progress_circular=0x7f030042;
    public static final int inapp_activity=0x7f030066;
    /**
     * The merge_ entries use the same type byte as the full layouts. The prefix is part of the
     * name only.
     */
    public static final int merge_bottom_line_strip_global=0x7f030077;
    public static final int merge_buy_content_activity_middle=0x7f030078;
    public static final int merge_buy_content_activity_top=0x7f030079;
    public static final int merge_error_message=0x7f03007a;
    public static final int merge_global_menu_title=0x7f03007b;
    public static final int merge_retry=0x7f03007c;
    public static final int merge_simple_progress=0x7f03007d;
    public static final int merge_store_title_strip=0x7f03007e;
    public static final int merge_upgrade_parshub_before_buy=0x7f03007f;
    public static final int signin_activity=0x7f030093;
    public static final int verify_mtn_activity=0x7f030099;
}
