package net.melsafen.jhub.inappsdk;

/**
 * Attribute IDs all use type byte 0x01. For example, bg_btn = 0x7f010014 is package 0x7f, type
 * 0x01, entry 0x0014 (20).
 */
public final class R$attr {
    public static final int _bg_btn_dialog=0x7f010000;
    public static final int _btn_style=0x7f010001;
    public static final int _btn_style_schedule_r=0x7f010002;
    public static final int _contact_user_framed=0x7f010003;
    public static final int _edittext_style=0x7f010004;
    public static final int _ic_title_icon=0x7f010005;
    public static final int _imageview_style=0x7f010006;
    public static final int _progress_download=0x7f010007;
    public static final int _progress_tint_color=0x7f010008;
    public static final int _ratebar=0x7f010009;
    public static final int _selector=0x7f01000a;
    public static final int _textview_mini=0x7f01000b;
    public static final int _textview_style=0x7f01000c;
    public static final int _textview_style_row_1=0x7f01000d;
    public static final int _textview_style_row_2=0x7f01000e;
    public static final int _textview_style_row_3=0x7f01000f;
    public static final int _textview_style_row_4=0x7f010010;
    public static final int _textview_title_style=0x7f010011;
    public static final int _title_button_bg=0x7f010012;
    public static final int _toggle_expand_down_top=0x7f010013;
    public static final int bg_btn=0x7f010014;
    public static final int bg_btn_schedule_l=0x7f010015;
    public static final int bg_btn_schedule_r=0x7f010016;
    /**
     * Entry indices skip here: 0x7f010016 is followed by 0x7f010018. A field's position in this
     * list does not give its index.
     */
    public static final int content_title=0x7f010018;
    public static final int dialog_bg=0x7f01001a;
    public static final int dialog_title_bg=0x7f01001b;
    public static final int first_color=0x7f01001d;
    public static final int first_color_opaque=0x7f01001e;
    public static final int hint_search=0x7f010020;
    /**
     * There is another gap, from 0x7f010020 to 0x7f010029. Never compute an ID by adding an offset
     * to a neighbouring value.
     */
    public static final int my_hub_color=0x7f010029;
    public static final int other_content=0x7f01002a;
    public static final int oval_bg_btn=0x7f01002b;
    public static final int progress_ima=0x7f01002c;
    public static final int seekbar_thumb=0x7f01002d;
    public static final int tabsSelectableItemBackground=0x7f010030;
    public static final int thumb_bg_color=0x7f010031;
    public static final int titleIcon=0x7f010033;
    public static final int tumb_scale_type=0x7f010034;
}
