package net.melsafen.jhub.inappsdk;

/**
 * Color IDs use type byte 0x0d. Each value must match the packaged resource table. An edited value
 * resolves to a different resource, or makes getColor throw Resources.NotFoundException.
 */
public final class R$color {
    public static final int app_btn_pressed_bg=0x7f0d0006;
    public static final int app_progress_second_color=0x7f0d0009;
    public static final int bg_card=0x7f0d0010;
    public static final int checkbox_de_bg=0x7f0d001d;
    public static final int discount_color=0x7f0d004a;
    public static final int g_background_color=0x7f0d004d;
    public static final int global_btn_pressed_bg=0x7f0d004e;
    public static final int global_colorControlActivated=0x7f0d004f;
    public static final int global_colorForeground=0x7f0d0050;
    public static final int global_colorSwitchThumbNormal=0x7f0d0051;
    public static final int global_first_color=0x7f0d0052;
    public static final int global_first_color_dark=0x7f0d0053;
    public static final int global_first_color_opaque=0x7f0d0054;
    public static final int global_more_btn_color=0x7f0d0055;
    public static final int global_more_btn_pressed_bg=0x7f0d0056;
    public static final int global_progress_tint_color=0x7f0d0057;
    public static final int global_selector_color=0x7f0d0058;
    public static final int global_selector_color_light=0x7f0d0059;
    /**
     * j_first_color (0x7f0d005e) and global_first_color (0x7f0d0052) are distinct IDs. Switching a
     * reference from one to the other changes which color is loaded.
     */
    public static final int j_first_color=0x7f0d005e;
    public static final int j_first_color_opaque=0x7f0d005f;
    public static final int j_more_btn_color=0x7f0d0060;
    public static final int line_dialog_button=0x7f0d0061;
    public static final int retry_strip_ac=0x7f0d0076;
    public static final int retry_strip_de=0x7f0d0077;
    public static final int retry_strip_text=0x7f0d0078;
    public static final int title_color=0x7f0d0085;
    public static final int transparent=0x7f0d0086;
}
