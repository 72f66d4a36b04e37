package net.melsafen.jhub.inappsdk;

/**
 * View IDs, type byte 0x0e. Fields are ordered by name, not by value: btnBuy is 0x7f0e01bb while
 * btnBuyByBank is 0x7f0e01e3. findViewById returns null when the inflated layout holds no view
 * with the given ID.
 */
public final class R$id {
    /**
     * As compile-time constants, these can serve as switch case labels. Their values are inlined
     * into callers, so changing one requires the callers to be recompiled.
     */
    public static final int btnBuy=0x7f0e01bb;
    public static final int btnBuyByBank=0x7f0e01e3;
    public static final int btnBuyByMTN=0x7f0e01e1;
    public static final int btnBuyByUssd=0x7f0e01e2;
    public static final int btnEnter=0x7f0e0228;
    public static final int btnGotoParshubContent=0x7f0e01f2;
    public static final int btnOk=0x7f0e01ba;
    public static final int btnSendMTNNumber=0x7f0e0268;
    public static final int btnSendVerify=0x7f0e0229;
    public static final int contentAuthor=0x7f0e01b5;
    public static final int contentDescription=0x7f0e01b8;
    public static final int contentPrice=0x7f0e01b6;
    public static final int contentTitle=0x7f0e01b4;
    public static final int dialogpal_message=0x7f0e00fd;
    public static final int dialogpal_messages_section=0x7f0e00fc;
    public static final int dialogpal_title=0x7f0e00fb;
    public static final int dialogpal_title_section=0x7f0e00fa;
    public static final int editEmail=0x7f0e0227;
    public static final int editMobile=0x7f0e021f;
    public static final int editMobileNo=0x7f0e0267;
    public static final int editUsername=0x7f0e0221;
    public static final int editVerifyCode=0x7f0e0225;
    public static final int editVerifyNo=0x7f0e026a;
    public static final int enter_number=0x7f0e0266;
    public static final int imgRetryError=0x7f0e01ee;
    public static final int imgThumbNormal=0x7f0e01df;
    public static final int imgTitle=0x7f0e01d1;
    public static final int linAlertVersionUpgrade=0x7f0e01f0;
    public static final int linBackTitle=0x7f0e01ec;
    public static final int linContent=0x7f0e01b3;
    public static final int linContentTitle=0x7f0e01e5;
    public static final int linDescription=0x7f0e01b7;
    public static final int linEmail=0x7f0e0226;
    public static final int linMobile=0x7f0e021e;
    public static final int linNotifySentVerifyCode=0x7f0e0222;
    public static final int linRetryStrip=0x7f0e00bb;
    public static final int linTitleAndAccountInfo=0x7f0e00b9;
    public static final int linUserDiaplyName=0x7f0e01e7;
    public static final int linUsername=0x7f0e0220;
    public static final int linVerifyCode=0x7f0e0224;
    public static final int login_scroller=0x7f0e021d;
    public static final int notify_already_bought=0x7f0e01b9;
    public static final int progressOnscreen=0x7f0e01ef;
    public static final int scroll_view=0x7f0e00fe;
    public static final int textAlertVersionUpgrade=0x7f0e01f1;
    public static final int textAmount=0x7f0e01e0;
    public static final int textDescription=0x7f0e01e4;
    public static final int textDisplayName=0x7f0e01e8;
    public static final int textEnterVerify=0x7f0e0223;
    public static final int textError=0x7f0e01e9;
    public static final int textRetryError=0x7f0e01ed;
    public static final int textTitle=0x7f0e01eb;
    public static final int textTitleInfo=0x7f0e01ea;
    public static final int textUsername=0x7f0e01e6;
    public static final int titleStrip=0x7f0e00ba;
    public static final int view1=0x7f0e0265;
    public static final int view2=0x7f0e0269;
    public static final int view_linear_layout=0x7f0e00ff;
    public static final int web=0x7f0e00bc;
}
