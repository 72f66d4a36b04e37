package net.melsafen.jhub.inappsdk;

/**
 * Drawable IDs use type byte 0x02 and run from 0x7f020050 to 0x7f020122, with gaps between
 * entries.
 */
public final class R$drawable {
    public static final int bg_notify_red=0x7f020050;
    public static final int bg_product_detail_sections=0x7f020055;
    public static final int bg_retry_strip=0x7f020056;
    public static final int edit_text_bg=0x7f0200a9;
    public static final int edit_text_bg_darker=0x7f0200aa;
    public static final int global_bg_btn=0x7f0200ae;
    public static final int global_bg_btn_dialog=0x7f0200af;
    public static final int global_bg_btn_highlighted=0x7f0200b0;
    public static final int global_dialog_bg=0x7f0200b1;
    public static final int global_dialog_title_bg=0x7f0200b2;
    public static final int global_progress_seek_bg=0x7f0200b3;
    public static final int global_selector_shape=0x7f0200b4;
    public static final int global_title_btn_bg_ac=0x7f0200b5;
    public static final int global_title_button_bg=0x7f0200b6;
    public static final int ic_inapp_buy=0x7f0200c2;
    public static final int ic_parshub_big=0x7f0200cc;
    public static final int ic_retry_error=0x7f0200d5;
    public static final int ic_title_global=0x7f0200d8;
    public static final int mtn_bg_btn=0x7f0200fa;
    public static final int mtnlogo=0x7f0200fb;
    public static final int notification_bg=0x7f0200ff;
    public static final int scrollbar_vertical_thumb=0x7f020110;
    public static final int secondary_progress_seek_bg=0x7f020111;
    public static final int title_btn_bg=0x7f020120;
    public static final int title_pointer_right=0x7f020121;
    /**
     * Refer to this by its exact field name. It is a drawable ID, separate from the color
     * R$color.transparent (0x7f0d0086), so the two cannot be swapped.
     */
    public static final int transaparent=0x7f020122;
}
