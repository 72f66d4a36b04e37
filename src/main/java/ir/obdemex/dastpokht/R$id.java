package ir.obdemex.dastpokht;

/**
 * Holds the view id constants of the resource id table. Each name matches an android:id entry, and
 * each value is what findViewById and similar lookups expect. Every value is packed as 0xPPTTEEEE.
 * The top byte 0x7f is the application package. The next byte, 0x0e, is the type index that all id
 * entries in this table share. The low 16 bits are the entry index. The values must agree with the
 * compiled resource table built alongside this class. A value changed here alone no longer refers
 * to the intended view, so a lookup with it returns null or a different view. The fields are
 * static final int initialised with constants, so Java inlines them into every class that reads
 * them and allows them as case labels. After any value changes, every class that uses them has to
 * be recompiled, or it keeps the old numbers.
 */
public final class R$id {
    public static final int action0=0x7f0e0202;
    public static final int action_bar=0x7f0e0086;
    /**
     * This is entry index 0, and 0x7f0e0000 is 2131623936 in decimal, the smallest value in this
     * class. Because the top byte 0x7f is below 0x80, every value is positive, and none can equal
     * 0 or -1, the usual "no id" values. To map a decimal id seen in a log back to a name, convert
     * it to hex and find the matching field.
     */
    public static final int action_bar_activity_content=0x7f0e0000;
    public static final int action_bar_container=0x7f0e0085;
    public static final int action_bar_root=0x7f0e0081;
    public static final int action_bar_spinner=0x7f0e0001;
    public static final int action_bar_subtitle=0x7f0e0067;
    public static final int action_bar_title=0x7f0e0066;
    public static final int action_context_bar=0x7f0e0087;
    public static final int action_divider=0x7f0e0206;
    public static final int action_menu_divider=0x7f0e0002;
    public static final int action_menu_presenter=0x7f0e0003;
    public static final int action_mode_bar=0x7f0e0083;
    public static final int action_mode_bar_stub=0x7f0e0082;
    public static final int action_mode_close_button=0x7f0e0068;
    /**
     * This is the largest entry index here, 0x026b = 619, giving decimal 2131623936 + 619 =
     * 2131624555. The class holds 620 constants, and indices 0 through 619 leave room for exactly
     * one field per index.
     */
    public static final int action_settings=0x7f0e026b;
    public static final int actionbarImgBack=0x7f0e0129;
    public static final int actionbarMenu=0x7f0e0095;
    public static final int activity_chooser_view_content=0x7f0e0069;
    public static final int adjust_height=0x7f0e0035;
    public static final int adjust_width=0x7f0e0036;
    public static final int alertTitle=0x7f0e0075;
    /**
     * Words such as always, never, ifRoom, left, center and wrap_content sit in the same id table
     * as the view ids. Their values here are resource ids in the 0x7f0e range. They are not
     * interchangeable with the values those words take in XML attributes.
     */
    public static final int always=0x7f0e003a;
    public static final int android_pay=0x7f0e0065;
    public static final int android_pay_dark=0x7f0e005c;
    public static final int android_pay_light=0x7f0e005d;
    public static final int android_pay_light_with_border=0x7f0e005e;
    public static final int art=0x7f0e01f9;
    public static final int audio_controls=0x7f0e0219;
    public static final int auto=0x7f0e0045;
    public static final int beginning=0x7f0e0033;
    public static final int book_now=0x7f0e0055;
    public static final int bottom=0x7f0e001e;
    public static final int btnBuy=0x7f0e01bb;
    public static final int btnBuyByBank=0x7f0e01e3;
    public static final int btnBuyByMTN=0x7f0e01e1;
    public static final int btnBuyByUssd=0x7f0e01e2;
    public static final int btnEnter=0x7f0e0228;
    public static final int btnGotoParshubContent=0x7f0e01f2;
    public static final int btnOk=0x7f0e01ba;
    public static final int btnSendMTNNumber=0x7f0e0268;
    public static final int btnSendVerify=0x7f0e0229;
    public static final int buttonPanel=0x7f0e0070;
    public static final int buttons=0x7f0e01ff;
    public static final int buyButton=0x7f0e0052;
    public static final int buy_now=0x7f0e0056;
    public static final int buy_with=0x7f0e0057;
    public static final int buy_with_google=0x7f0e0058;
    public static final int cancel_action=0x7f0e0203;
    /**
     * cardView (0x7f0e00be) and card_view (0x7f0e009a) are distinct ids. The underscore is part of
     * the name, so neither matches the other's view.
     */
    public static final int cardView=0x7f0e00be;
    public static final int cardViewRequestSticker=0x7f0e0144;
    public static final int cardViewSendImage=0x7f0e0148;
    public static final int cardViewSendNewItem=0x7f0e010b;
    public static final int cardViewSentImageList=0x7f0e0151;
    public static final int cardViewSentItems=0x7f0e0116;
    public static final int card_view=0x7f0e009a;
    public static final int cast_notification_id=0x7f0e0004;
    public static final int center=0x7f0e001f;
    public static final int center_horizontal=0x7f0e0020;
    public static final int center_vertical=0x7f0e0021;
    public static final int checkbox=0x7f0e007e;
    public static final int chronometer=0x7f0e0209;
    public static final int clamp=0x7f0e003f;
    public static final int classic=0x7f0e005f;
    public static final int clip_horizontal=0x7f0e002d;
    public static final int clip_vertical=0x7f0e002e;
    public static final int collapseActionView=0x7f0e003b;
    public static final int container=0x7f0e0096;
    public static final int contentAuthor=0x7f0e01b5;
    public static final int contentDescription=0x7f0e01b8;
    public static final int contentPanel=0x7f0e0076;
    public static final int contentPrice=0x7f0e01b6;
    public static final int contentTitle=0x7f0e01b4;
    public static final int controls_root=0x7f0e0217;
    public static final int custom=0x7f0e007c;
    public static final int customPanel=0x7f0e007b;
    public static final int dark=0x7f0e0046;
    public static final int debug_text_view=0x7f0e0216;
    public static final int decor_content_parent=0x7f0e0084;
    public static final int default_activity_button=0x7f0e006c;
    public static final int default_control_frame=0x7f0e01f8;
    public static final int design_bottom_sheet=0x7f0e00c3;
    public static final int design_menu_item_action_area=0x7f0e00ca;
    public static final int design_menu_item_action_area_stub=0x7f0e00c9;
    public static final int design_menu_item_text=0x7f0e00c8;
    public static final int design_navigation_view=0x7f0e00c7;
    public static final int dialogButton=0x7f0e00dc;
    public static final int dialogButtonCancel=0x7f0e00de;
    public static final int dialogButtonPay=0x7f0e00df;
    public static final int dialogDescription=0x7f0e00db;
    public static final int dialogTitle=0x7f0e00da;
    public static final int dialogpal_message=0x7f0e00fd;
    public static final int dialogpal_messages_section=0x7f0e00fc;
    public static final int dialogpal_title=0x7f0e00fb;
    public static final int dialogpal_title_section=0x7f0e00fa;
    public static final int disableHome=0x7f0e000f;
    public static final int disconnect=0x7f0e0200;
    public static final int dividerDescription=0x7f0e019b;
    public static final int dividerTitle=0x7f0e019a;
    public static final int donate_with=0x7f0e0059;
    public static final int donate_with_google=0x7f0e005a;
    public static final int drawer_layout=0x7f0e01de;
    public static final int editEmail=0x7f0e0227;
    /**
     * editMobile (0x7f0e021f) and editMobileNo (0x7f0e0267) are separate ids. Neither shares a
     * prefix with the edt-named fields, so a search for one spelling misses the others.
     */
    public static final int editMobile=0x7f0e021f;
    public static final int editMobileNo=0x7f0e0267;
    public static final int editUsername=0x7f0e0221;
    public static final int editVerifyCode=0x7f0e0225;
    public static final int editVerifyNo=0x7f0e026a;
    public static final int edit_query=0x7f0e0088;
    public static final int edtAddress=0x7f0e0120;
    public static final int edtChallengeTitle=0x7f0e0124;
    public static final int edtCookingChallengeHistory=0x7f0e015c;
    public static final int edtCookingFoodSkills=0x7f0e015a;
    public static final int edtCookingResumeDescription=0x7f0e0158;
    public static final int edtCookingSkillsDescription=0x7f0e0156;
    public static final int edtDastpokhtCode=0x7f0e00ad;
    public static final int edtDescription=0x7f0e0126;
    public static final int edtFamilyName=0x7f0e011b;
    public static final int edtFathersName=0x7f0e0162;
    public static final int edtFoodCity=0x7f0e0139;
    public static final int edtFoodDescription=0x7f0e0134;
    public static final int edtFoodHistory=0x7f0e0135;
    public static final int edtFoodHowToCook=0x7f0e0137;
    public static final int edtFoodIngredients=0x7f0e0136;
    public static final int edtFoodTitle=0x7f0e0133;
    public static final int edtFullName=0x7f0e00cc;
    public static final int edtMoreDescription=0x7f0e0125;
    public static final int edtName=0x7f0e011a;
    public static final int edtOldPassword=0x7f0e00cf;
    public static final int edtPassword=0x7f0e00d0;
    public static final int edtPasswordVerification=0x7f0e00d1;
    public static final int edtPhoneNumber=0x7f0e0147;
    public static final int edtRegisterCode=0x7f0e00a4;
    public static final int edtRegisterName=0x7f0e00a8;
    public static final int edtResturant=0x7f0e011e;
    public static final int edtSearch=0x7f0e0182;
    public static final int edtSendImageTitle=0x7f0e014d;
    public static final int edtSendName=0x7f0e014f;
    public static final int edtSendPhoneNumber=0x7f0e014e;
    public static final int edtSurname=0x7f0e0160;
    public static final int edtTel=0x7f0e00ab;
    public static final int edtTitle=0x7f0e0199;
    public static final int edtUserPersonalId=0x7f0e0163;
    public static final int end=0x7f0e0022;
    public static final int end_padder=0x7f0e020e;
    public static final int enterAlways=0x7f0e0016;
    public static final int enterAlwaysCollapsed=0x7f0e0017;
    public static final int enter_number=0x7f0e0266;
    public static final int exitUntilCollapsed=0x7f0e0018;
    public static final int expand_activities_button=0x7f0e006a;
    public static final int expanded_menu=0x7f0e007d;
    public static final int fill=0x7f0e002f;
    public static final int fill_horizontal=0x7f0e0030;
    public static final int fill_vertical=0x7f0e0023;
    public static final int fixed=0x7f0e0048;
    public static final int frmBanner=0x7f0e0127;
    public static final int frmCaptureImage=0x7f0e00e3;
    public static final int frmCaptureVideo=0x7f0e00e9;
    public static final int frmCategoryIcon=0x7f0e012a;
    public static final int frmDescription=0x7f0e018a;
    /**
     * frmDivider (0x7f0e00a5), frmDivider1 (0x7f0e00ae) and frmdivider (0x7f0e012c) are three ids.
     * The case of the d and the trailing digit both matter.
     */
    public static final int frmDivider=0x7f0e00a5;
    public static final int frmDivider1=0x7f0e00ae;
    public static final int frmImageSelected=0x7f0e01a0;
    public static final int frmImagesIndicator=0x7f0e0115;
    public static final int frmLoading=0x7f0e01d9;
    public static final int frmNext=0x7f0e00b6;
    public static final int frmParent=0x7f0e0097;
    public static final int frmRating=0x7f0e01d6;
    public static final int frmRequestSticker=0x7f0e0143;
    public static final int frmSelectImage=0x7f0e00e0;
    public static final int frmSelectVideo=0x7f0e00e6;
    public static final int frmSendImage=0x7f0e0109;
    public static final int frmSentImageList=0x7f0e0108;
    public static final int frmVideoSelected=0x7f0e01a1;
    public static final int frmVideosIndicator=0x7f0e0114;
    public static final int frmdivider=0x7f0e012c;
    public static final int google_wallet_classic=0x7f0e0060;
    public static final int google_wallet_grayscale=0x7f0e0061;
    public static final int google_wallet_monochrome=0x7f0e0062;
    public static final int grayscale=0x7f0e0063;
    public static final int gridView=0x7f0e013b;
    public static final int holo_dark=0x7f0e004c;
    public static final int holo_light=0x7f0e004d;
    public static final int home=0x7f0e0005;
    public static final int homeAsUp=0x7f0e0010;
    public static final int hybrid=0x7f0e0037;
    public static final int icon=0x7f0e006e;
    public static final int icon_only=0x7f0e0042;
    public static final int ifRoom=0x7f0e003c;
    public static final int image=0x7f0e006b;
    public static final int imageView=0x7f0e01b1;
    /**
     * Fields are ordered by name one character at a time, not by number. So imageView10 through
     * imageView19 come before imageView2, and textView10 comes before textView2. Uppercase letters
     * sort before the underscore, and the underscore sorts before lowercase letters, which is why
     * cardViewSentItems precedes card_view. Numeric suffixes tell nothing about a field's value or
     * where its view sits. Values are not in name order either, so finding a field by its value
     * means searching the whole class.
     */
    public static final int imageView10=0x7f0e018d;
    public static final int imageView11=0x7f0e00b0;
    public static final int imageView12=0x7f0e00f5;
    public static final int imageView14=0x7f0e00f8;
    public static final int imageView15=0x7f0e0123;
    public static final int imageView16=0x7f0e011d;
    public static final int imageView17=0x7f0e023e;
    public static final int imageView18=0x7f0e023b;
    public static final int imageView19=0x7f0e022d;
    public static final int imageView2=0x7f0e00e7;
    public static final int imageView20=0x7f0e0166;
    public static final int imageView3=0x7f0e00ea;
    public static final int imageView4=0x7f0e010c;
    public static final int imageView5=0x7f0e00ee;
    public static final int imageView6=0x7f0e00f1;
    public static final int imageView7=0x7f0e009c;
    public static final int imageView8=0x7f0e00e1;
    public static final int imageView9=0x7f0e00e4;
    public static final int imgAvatar=0x7f0e01a4;
    /**
     * imgBackGround (0x7f0e0184) and imgBackground (0x7f0e00b3) differ only in the case of one
     * letter. They are two separate ids, so using one in place of the other finds the wrong view
     * or none.
     */
    public static final int imgBackGround=0x7f0e0184;
    public static final int imgBackground=0x7f0e00b3;
    public static final int imgBanner=0x7f0e0128;
    public static final int imgDastpokht=0x7f0e017f;
    public static final int imgDrawerAbout=0x7f0e025d;
    public static final int imgDrawerAboutUs=0x7f0e0246;
    public static final int imgDrawerBackground=0x7f0e024f;
    public static final int imgDrawerChallenge=0x7f0e0238;
    public static final int imgDrawerChannel=0x7f0e0232;
    public static final int imgDrawerContactCreators=0x7f0e0249;
    public static final int imgDrawerContactUs=0x7f0e0243;
    public static final int imgDrawerFavorite=0x7f0e0258;
    public static final int imgDrawerHelp=0x7f0e0260;
    public static final int imgDrawerHome=0x7f0e0235;
    public static final int imgDrawerJoinAward=0x7f0e0230;
    public static final int imgDrawerProfile=0x7f0e024c;
    public static final int imgDrawerSetting=0x7f0e0255;
    public static final int imgEye=0x7f0e01d7;
    public static final int imgFavorite=0x7f0e0193;
    public static final int imgIcon=0x7f0e012b;
    public static final int imgLike=0x7f0e0188;
    public static final int imgLoading=0x7f0e01db;
    public static final int imgLock=0x7f0e01bf;
    public static final int imgPackage=0x7f0e00dd;
    public static final int imgPlay=0x7f0e0198;
    public static final int imgPlayVideo=0x7f0e0185;
    public static final int imgProfile=0x7f0e0250;
    public static final int imgProfileIcon=0x7f0e017e;
    public static final int imgPurchase=0x7f0e00d9;
    public static final int imgRetryError=0x7f0e01ee;
    public static final int imgSearch=0x7f0e0169;
    public static final int imgSpecialTag=0x7f0e01ab;
    public static final int imgThumbNormal=0x7f0e01df;
    public static final int imgThumbnail=0x7f0e01be;
    public static final int imgTitle=0x7f0e01d1;
    public static final int imgTransaction=0x7f0e025b;
    public static final int imgUpdateApp=0x7f0e00d5;
    public static final int imgUpload=0x7f0e014a;
    public static final int imgUploadFile=0x7f0e0132;
    public static final int imgUploadIcon=0x7f0e0130;
    public static final int imgVideo=0x7f0e01cf;
    public static final int imgcooking=0x7f0e0104;
    public static final int indicator=0x7f0e00b5;
    public static final int info=0x7f0e020d;
    /**
     * An id from this table can also serve as a key for View.setTag(int, Object), which throws
     * IllegalArgumentException when the key's top byte is below 2. Here 0x7f0e0006 >>> 24 is 0x7f
     * (127), so the key is accepted, and the same holds for every value in this class.
     */
    public static final int item_touch_helper_previous_elevation=0x7f0e0006;
    public static final int left=0x7f0e0024;
    public static final int light=0x7f0e0047;
    public static final int linAlertVersionUpgrade=0x7f0e01f0;
    public static final int linBackTitle=0x7f0e01ec;
    public static final int linContaionTimer=0x7f0e009d;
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
    public static final int line1=0x7f0e0207;
    public static final int line3=0x7f0e020b;
    public static final int linearAbout=0x7f0e025c;
    public static final int linearAboutUs=0x7f0e0245;
    public static final int linearActionbar=0x7f0e0101;
    public static final int linearBusinessOwners=0x7f0e023d;
    public static final int linearCaptureImage=0x7f0e00ed;
    public static final int linearCaptureVideo=0x7f0e00f4;
    public static final int linearChallenge=0x7f0e0237;
    public static final int linearChannel=0x7f0e018c;
    public static final int linearContactCreators=0x7f0e0248;
    public static final int linearContactUs=0x7f0e0242;
    public static final int linearContent=0x7f0e01d4;
    public static final int linearCountyRecipesSuggestion=0x7f0e023a;
    public static final int linearDastpokhtCode=0x7f0e00ac;
    public static final int linearDivider=0x7f0e019f;
    public static final int linearDrawerParent=0x7f0e024e;
    public static final int linearFavorites=0x7f0e0256;
    public static final int linearGetImageFromGallery=0x7f0e00f0;
    public static final int linearGetVideoFromGallery=0x7f0e00f7;
    public static final int linearHelp=0x7f0e025e;
    public static final int linearHome=0x7f0e0234;
    public static final int linearJoinAward=0x7f0e022f;
    public static final int linearJoinDastpokht=0x7f0e0240;
    public static final int linearJoinDastpokhtFamily=0x7f0e022c;
    public static final int linearLayout=0x7f0e01b0;
    public static final int linearLoading=0x7f0e01da;
    public static final int linearMedia=0x7f0e019c;
    public static final int linearParent=0x7f0e0098;
    public static final int linearPremium=0x7f0e013c;
    public static final int linearProfile=0x7f0e024b;
    public static final int linearPurchasePackage=0x7f0e016d;
    public static final int linearRegisterTel=0x7f0e00a3;
    public static final int linearSendNewItem=0x7f0e010a;
    public static final int linearSentItems=0x7f0e0111;
    public static final int linearSpecialVideo=0x7f0e01aa;
    public static final int linearTitle=0x7f0e01d3;
    public static final int linearTransaction=0x7f0e0259;
    public static final int linearUploadFile=0x7f0e0165;
    public static final int listMode=0x7f0e000c;
    public static final int listView=0x7f0e0154;
    public static final int listViewRelated=0x7f0e0195;
    /**
     * list_item, listView, listMode and listViewRelated are unrelated entries despite the shared
     * prefix. Each has its own value.
     */
    public static final int list_item=0x7f0e006d;
    public static final int login_scroller=0x7f0e021d;
    public static final int logo_only=0x7f0e005b;
    public static final int lstPackage=0x7f0e016c;
    public static final int lstTransaction=0x7f0e0196;
    public static final int mainIndicator=0x7f0e016a;
    public static final int mainViewPager=0x7f0e016b;
    public static final int match_parent=0x7f0e0054;
    public static final int media_actions=0x7f0e0205;
    public static final int media_route_control_frame=0x7f0e01f7;
    public static final int media_route_list=0x7f0e01f3;
    public static final int media_route_volume_layout=0x7f0e01fd;
    public static final int media_route_volume_slider=0x7f0e01fe;
    public static final int middle=0x7f0e0034;
    public static final int mini=0x7f0e0032;
    public static final int mirror=0x7f0e0040;
    public static final int monochrome=0x7f0e0064;
    public static final int multiply=0x7f0e0028;
    public static final int navigation_header_container=0x7f0e00c6;
    public static final int never=0x7f0e003d;
    public static final int none=0x7f0e0011;
    public static final int normal=0x7f0e000d;
    public static final int notify_already_bought=0x7f0e01b9;
    public static final int parallax=0x7f0e001c;
    public static final int parentPanel=0x7f0e0072;
    public static final int pin=0x7f0e001d;
    public static final int play_pause=0x7f0e01fa;
    public static final int player_state_view=0x7f0e0215;
    public static final int production=0x7f0e004e;
    /**
     * progressBar, progressOnscreen, progress_circular and progress_horizontal are four distinct
     * ids. Choosing the wrong one binds a different progress view or none.
     */
    public static final int progressBar=0x7f0e00b1;
    public static final int progressOnscreen=0x7f0e01ef;
    public static final int progress_circular=0x7f0e0007;
    public static final int progress_horizontal=0x7f0e0008;
    public static final int radio=0x7f0e0080;
    public static final int ratingBar=0x7f0e0186;
    public static final int recyclerSentImages=0x7f0e0152;
    public static final int recyclerSentItems=0x7f0e0117;
    public static final int recyclerView=0x7f0e00bf;
    public static final int relativeLayout=0x7f0e01cd;
    public static final int relativeParent=0x7f0e01d8;
    public static final int repeat=0x7f0e0041;
    public static final int retry_button=0x7f0e021c;
    public static final int right=0x7f0e0025;
    public static final int rlAboutFragmentParent=0x7f0e0100;
    public static final int rlAvatar=0x7f0e01a3;
    public static final int rlFullName=0x7f0e0178;
    public static final int rlGender=0x7f0e017b;
    public static final int rlMainFragmentParent=0x7f0e0168;
    public static final int rlPackage=0x7f0e01c8;
    public static final int rlPackageExpiry=0x7f0e0172;
    public static final int rlParent=0x7f0e00aa;
    public static final int rlPhoneNumber=0x7f0e0175;
    public static final int rlRelatedParent=0x7f0e0194;
    public static final int rlSliderParent=0x7f0e022a;
    public static final int rlSpecialVideo=0x7f0e0183;
    public static final int rlThumbnail=0x7f0e01c1;
    public static final int rlUploadFile=0x7f0e012f;
    public static final int rlUserVideoParent=0x7f0e01a2;
    public static final int root=0x7f0e0210;
    public static final int route_name=0x7f0e01f5;
    public static final int rtlImage=0x7f0e01ce;
    public static final int sandbox=0x7f0e004f;
    public static final int satellite=0x7f0e0038;
    public static final int scView=0x7f0e012e;
    public static final int screen=0x7f0e0029;
    /**
     * scrolView, scroll, scrollView, scroll_view and scrollView2 through scrollView6 are all
     * separate entries with distinct values. Each matches only the view declared under that exact
     * spelling.
     */
    public static final int scrolView=0x7f0e0170;
    public static final int scroll=0x7f0e0019;
    public static final int scrollIndicatorDown=0x7f0e007a;
    public static final int scrollIndicatorUp=0x7f0e0077;
    public static final int scrollView=0x7f0e0078;
    public static final int scrollView2=0x7f0e0103;
    public static final int scrollView3=0x7f0e020f;
    public static final int scrollView4=0x7f0e0189;
    public static final int scrollView5=0x7f0e010e;
    public static final int scrollView6=0x7f0e0197;
    public static final int scroll_1=0x7f0e0145;
    public static final int scroll_2=0x7f0e0149;
    public static final int scroll_view=0x7f0e00fe;
    public static final int scrollable=0x7f0e0049;
    public static final int search_badge=0x7f0e008a;
    public static final int search_bar=0x7f0e0089;
    public static final int search_button=0x7f0e008b;
    public static final int search_close_btn=0x7f0e0090;
    public static final int search_edit_frame=0x7f0e008c;
    public static final int search_go_btn=0x7f0e0092;
    public static final int search_mag_icon=0x7f0e008d;
    public static final int search_plate=0x7f0e008e;
    public static final int search_src_text=0x7f0e008f;
    public static final int search_voice_btn=0x7f0e0093;
    public static final int select_dialog_listview=0x7f0e0094;
    public static final int selectionDetails=0x7f0e0053;
    public static final int settings=0x7f0e01f6;
    public static final int shortcut=0x7f0e007f;
    public static final int showCustom=0x7f0e0012;
    public static final int showHome=0x7f0e0013;
    public static final int showTitle=0x7f0e0014;
    public static final int shutter=0x7f0e0213;
    public static final int singleVideoIndicator=0x7f0e0192;
    public static final int singleVideoViewPager=0x7f0e0191;
    public static final int slide=0x7f0e0031;
    public static final int snackbar_action=0x7f0e00c5;
    public static final int snackbar_text=0x7f0e00c4;
    public static final int snap=0x7f0e001a;
    public static final int spacer=0x7f0e0071;
    public static final int spinner=0x7f0e0122;
    /**
     * spinnerGender (0x7f0e011c) and spinner_gender (0x7f0e015f) are two ids, not two spellings of
     * one.
     */
    public static final int spinnerGender=0x7f0e011c;
    public static final int spinnerMarriage=0x7f0e0161;
    public static final int spinner_gender=0x7f0e015f;
    public static final int split_action_bar=0x7f0e0009;
    public static final int src_atop=0x7f0e002a;
    public static final int src_in=0x7f0e002b;
    public static final int src_over=0x7f0e002c;
    public static final int standard=0x7f0e0043;
    public static final int start=0x7f0e0026;
    public static final int status_bar_latest_event_content=0x7f0e0204;
    public static final int stop=0x7f0e0201;
    public static final int strict_sandbox=0x7f0e0050;
    public static final int submit_area=0x7f0e0091;
    public static final int subtitle=0x7f0e01fc;
    /**
     * subtitle (0x7f0e01fc) and subtitles (0x7f0e0214) differ only by the final s and name
     * different entries.
     */
    public static final int subtitles=0x7f0e0214;
    public static final int surface_view=0x7f0e0212;
    public static final int swRegister=0x7f0e009b;
    public static final int swipeRefreshView=0x7f0e00bd;
    public static final int tabMode=0x7f0e000e;
    public static final int tabs=0x7f0e01a8;
    public static final int tagView=0x7f0e0181;
    public static final int terrain=0x7f0e0039;
    public static final int test=0x7f0e0051;
    public static final int text=0x7f0e020c;
    public static final int text1=0x7f0e0262;
    public static final int text2=0x7f0e020a;
    public static final int textAlertVersionUpgrade=0x7f0e01f1;
    public static final int textAmount=0x7f0e01e0;
    /**
     * textDescription, txtDescription, dialogDescription and contentDescription each carry their
     * own value, namely 0x7f0e01e4, 0x7f0e00a1, 0x7f0e00db and 0x7f0e01b8. The prefix is part of
     * the id, so a lookup must use the one declared on the intended view.
     */
    public static final int textDescription=0x7f0e01e4;
    public static final int textDisplayName=0x7f0e01e8;
    public static final int textEnterVerify=0x7f0e0223;
    public static final int textError=0x7f0e01e9;
    public static final int textRetryError=0x7f0e01ed;
    public static final int textSpacerNoButtons=0x7f0e0079;
    public static final int textTitle=0x7f0e01eb;
    public static final int textTitleInfo=0x7f0e01ea;
    public static final int textUsername=0x7f0e01e6;
    public static final int textView=0x7f0e013d;
    public static final int textView10=0x7f0e01b2;
    public static final int textView11=0x7f0e017a;
    public static final int textView12=0x7f0e025f;
    public static final int textView13=0x7f0e0099;
    public static final int textView14=0x7f0e0177;
    public static final int textView15=0x7f0e00b4;
    public static final int textView16=0x7f0e0241;
    public static final int textView17=0x7f0e0239;
    public static final int textView18=0x7f0e0174;
    public static final int textView19=0x7f0e0231;
    public static final int textView2=0x7f0e013e;
    public static final int textView20=0x7f0e0233;
    public static final int textView21=0x7f0e0236;
    public static final int textView22=0x7f0e0244;
    public static final int textView23=0x7f0e0247;
    public static final int textView24=0x7f0e024a;
    public static final int textView25=0x7f0e024d;
    public static final int textView26=0x7f0e00e8;
    public static final int textView27=0x7f0e00eb;
    public static final int textView28=0x7f0e010d;
    public static final int textView29=0x7f0e010f;
    public static final int textView3=0x7f0e0252;
    public static final int textView30=0x7f0e023f;
    public static final int textView31=0x7f0e00ef;
    public static final int textView32=0x7f0e00f2;
    public static final int textView33=0x7f0e00f6;
    public static final int textView34=0x7f0e00f9;
    public static final int textView35=0x7f0e023c;
    public static final int textView36=0x7f0e022e;
    public static final int textView37=0x7f0e0118;
    public static final int textView39=0x7f0e0153;
    public static final int textView4=0x7f0e0253;
    public static final int textView40=0x7f0e0157;
    public static final int textView41=0x7f0e0159;
    public static final int textView42=0x7f0e015b;
    public static final int textView43=0x7f0e0146;
    public static final int textView44=0x7f0e0119;
    public static final int textView5=0x7f0e0254;
    public static final int textView6=0x7f0e0257;
    public static final int textView7=0x7f0e00e2;
    public static final int textView8=0x7f0e00e5;
    public static final int textView9=0x7f0e022b;
    public static final int text_controls=0x7f0e021a;
    public static final int text_wrapper=0x7f0e01fb;
    public static final int time=0x7f0e0208;
    /**
     * title, txtTitle, textTitle, title_bar and title_template are five distinct ids, namely
     * 0x7f0e006f, 0x7f0e0187, 0x7f0e01eb, 0x7f0e01f4 and 0x7f0e0074.
     */
    public static final int title=0x7f0e006f;
    public static final int titleStrip=0x7f0e00ba;
    public static final int title_bar=0x7f0e01f4;
    public static final int title_template=0x7f0e0074;
    public static final int top=0x7f0e0027;
    public static final int topPanel=0x7f0e0073;
    public static final int touch_outside=0x7f0e00c2;
    public static final int triangle=0x7f0e004a;
    public static final int tv_tag_item_contain=0x7f0e0263;
    public static final int tv_tag_item_delete=0x7f0e0264;
    public static final int txtAboutUs=0x7f0e0105;
    public static final int txtAcceptAndNext=0x7f0e013a;
    public static final int txtActionbarTitle=0x7f0e0102;
    public static final int txtBack=0x7f0e00d4;
    public static final int txtBannerCategory=0x7f0e01ac;
    public static final int txtBannerDescription=0x7f0e01af;
    public static final int txtBannerTime=0x7f0e01ad;
    public static final int txtBannerTitle=0x7f0e01ae;
    public static final int txtCancel=0x7f0e00f3;
    public static final int txtCategory=0x7f0e01d2;
    public static final int txtCity=0x7f0e01c6;
    public static final int txtCityOfBirth=0x7f0e0164;
    public static final int txtDate=0x7f0e01cc;
    public static final int txtDearUser=0x7f0e00d6;
    public static final int txtDeleteMedia=0x7f0e01c2;
    public static final int txtDeleteProfile=0x7f0e017d;
    public static final int txtDescription=0x7f0e00a1;
    public static final int txtDescriptionTitle=0x7f0e00c0;
    public static final int txtDialogTitle=0x7f0e00cb;
    public static final int txtDiscard=0x7f0e00cd;
    public static final int txtDone=0x7f0e0155;
    public static final int txtDuration=0x7f0e01c0;
    public static final int txtExitApp=0x7f0e00d2;
    public static final int txtExpiry=0x7f0e0173;
    public static final int txtFilePath=0x7f0e0167;
    public static final int txtFilmTitle=0x7f0e0112;
    public static final int txtFirstTimer=0x7f0e009e;
    public static final int txtFoodCity=0x7f0e0138;
    public static final int txtGetDastpokhtCode=0x7f0e00af;
    public static final int txtGetNewVersion=0x7f0e00ec;
    public static final int txtGetRecipes=0x7f0e015d;
    public static final int txtHelp=0x7f0e0140;
    public static final int txtHistory=0x7f0e01c3;
    public static final int txtHowToCook=0x7f0e01c5;
    public static final int txtImageTitle=0x7f0e0113;
    public static final int txtImages=0x7f0e019e;
    public static final int txtIngredient=0x7f0e01c4;
    public static final int txtJoin=0x7f0e015e;
    public static final int txtJoinAward=0x7f0e0110;
    public static final int txtLoading=0x7f0e01dd;
    public static final int txtLoadingTitle=0x7f0e01dc;
    public static final int txtLogOut=0x7f0e0261;
    public static final int txtName=0x7f0e01a5;
    public static final int txtNext=0x7f0e00b8;
    public static final int txtNoData=0x7f0e00c1;
    public static final int txtOrder=0x7f0e01cb;
    public static final int txtPackageAmount=0x7f0e01c9;
    public static final int txtPackageBuy=0x7f0e01ca;
    public static final int txtPackageDescription=0x7f0e016e;
    public static final int txtPackageTitle=0x7f0e0171;
    public static final int txtPay=0x7f0e016f;
    public static final int txtPercent=0x7f0e014c;
    /**
     * txtPhonNumber (0x7f0e00a2) and txtPhoneNumber (0x7f0e01c7) are separate ids, and the exact
     * spelling decides which view is found.
     */
    public static final int txtPhonNumber=0x7f0e00a2;
    public static final int txtPhoneNumber=0x7f0e01c7;
    public static final int txtPremium=0x7f0e013f;
    public static final int txtPrice=0x7f0e01bd;
    public static final int txtProfileName=0x7f0e0251;
    public static final int txtRegisterConfirm=0x7f0e00a9;
    public static final int txtRegisterReverse=0x7f0e00a7;
    public static final int txtRequestStickerTitle=0x7f0e0142;
    public static final int txtResend=0x7f0e00d7;
    public static final int txtRules=0x7f0e0180;
    public static final int txtSave=0x7f0e00ce;
    public static final int txtSecondTimer=0x7f0e00a0;
    public static final int txtSelectedImagePath=0x7f0e0131;
    public static final int txtSend=0x7f0e0121;
    public static final int txtSendImage=0x7f0e0150;
    public static final int txtSendImageTitle=0x7f0e0107;
    public static final int txtSendNumber=0x7f0e00a6;
    /**
     * txtSentImageListTitle (0x7f0e0141) and txtSentImagesListTitle (0x7f0e0106) are separate ids
     * that differ by one letter.
     */
    public static final int txtSentImageListTitle=0x7f0e0141;
    public static final int txtSentImagesListTitle=0x7f0e0106;
    public static final int txtTime=0x7f0e01d0;
    public static final int txtTimer=0x7f0e009f;
    public static final int txtTitle=0x7f0e0187;
    public static final int txtTransaction=0x7f0e025a;
    public static final int txtTryAgain=0x7f0e00d3;
    public static final int txtUpload=0x7f0e014b;
    public static final int txtUserCity=0x7f0e011f;
    public static final int txtUserFullName=0x7f0e0179;
    public static final int txtUserGender=0x7f0e017c;
    public static final int txtUserPhoneNumber=0x7f0e0176;
    public static final int txtVideoCategory=0x7f0e018e;
    public static final int txtVideoDescription=0x7f0e0190;
    public static final int txtVideoSeen=0x7f0e018f;
    public static final int txtVideoTitle=0x7f0e018b;
    public static final int txtVideos=0x7f0e019d;
    public static final int txtVisitorsCount=0x7f0e01d5;
    public static final int txtWating=0x7f0e00d8;
    public static final int underline=0x7f0e004b;
    public static final int up=0x7f0e000a;
    public static final int useLogo=0x7f0e0015;
    public static final int userTabs=0x7f0e01a6;
    public static final int userVideoViewPager=0x7f0e01a7;
    public static final int verbose_log_controls=0x7f0e021b;
    public static final int videoView=0x7f0e00b2;
    public static final int videoViewPager=0x7f0e01a9;
    public static final int video_controls=0x7f0e0218;
    public static final int video_frame=0x7f0e0211;
    public static final int view=0x7f0e01bc;
    public static final int view1=0x7f0e0265;
    public static final int view2=0x7f0e0269;
    public static final int view3=0x7f0e012d;
    public static final int viewPager=0x7f0e00b7;
    public static final int view_linear_layout=0x7f0e00ff;
    public static final int view_offset_helper=0x7f0e000b;
    public static final int web=0x7f0e00bc;
    public static final int wide=0x7f0e0044;
    public static final int withText=0x7f0e003e;
    public static final int wrap_content=0x7f0e001b;
}
