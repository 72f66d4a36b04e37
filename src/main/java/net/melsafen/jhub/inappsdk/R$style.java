package net.melsafen.jhub.inappsdk;

/**
 * Style IDs use type byte 0x0a. Most fall in 0x7f0a017a–0x7f0a018c, but dialogpal_theme and the
 * theme_charkhone entries sit at 0x7f0a001d–0x7f0a0020. Values therefore do not follow name order.
 */
public final class R$style {
    /**
     * The capitalised names come first because uppercase letters sort before lowercase in this
     * ordering.
     */
    public static final int NotificationText=0x7f0a00c9;
    public static final int NotificationTitle=0x7f0a00ca;
    public static final int app_textview_title=0x7f0a017a;
    public static final int btn_title=0x7f0a017b;
    public static final int dialogpal_button=0x7f0a017c;
    public static final int dialogpal_messages_section=0x7f0a017d;
    public static final int dialogpal_textview_message=0x7f0a017e;
    public static final int dialogpal_textview_message2=0x7f0a017f;
    public static final int dialogpal_textview_title=0x7f0a0180;
    public static final int dialogpal_theme=0x7f0a001d;
    public static final int dialogpal_title_section=0x7f0a0181;
    public static final int dialogpal_window=0x7f0a0182;
    public static final int global_textview_bg=0x7f0a0183;
    public static final int scrollbar_shape_style=0x7f0a0184;
    public static final int style_btn=0x7f0a0185;
    public static final int style_edittext=0x7f0a0186;
    public static final int style_textview=0x7f0a0187;
    public static final int table_row=0x7f0a0188;
    public static final int text_color=0x7f0a0189;
    public static final int textview_row_app_list_title=0x7f0a018a;
    public static final int theme_charkhone=0x7f0a001e;
    public static final int theme_charkhone_common=0x7f0a001f;
    public static final int theme_charkhone_dialog=0x7f0a0020;
    public static final int thumbView=0x7f0a018b;
    public static final int translucent_status=0x7f0a018c;
}
