package net.melsafen.jhub.inappsdk;

/**
 * String IDs, type byte 0x07, ranging from 0x7f07003b to 0x7f07020f. For example, yes = 0x7f07020d
 * is entry 0x020d (525). The int is not the text; resolve it with Context.getString, which throws
 * Resources.NotFoundException for an ID missing from the table.
 */
public final class R$string {
    /**
     * Names that begin with an underscore are ordinary identifiers. Refer to them with the
     * underscore included.
     */
    public static final int _is_mandatory=0x7f07003b;
    public static final int _must_be_4_letters_at_least=0x7f07003c;
    public static final int accept_term_required=0x7f070040;
    public static final int accepted_edit_des_term=0x7f070041;
    public static final int alert_upgrade_before_buy2=0x7f070047;
    public static final int amount_dotted=0x7f070048;
    public static final int app=0x7f070049;
    public static final int ask_clear_parshub_cache_part1=0x7f07004c;
    public static final int ask_sure_to_buy_by_parshub_credit=0x7f07004d;
    public static final int billing_unavailable=0x7f070054;
    public static final int birthdate=0x7f070055;
    public static final int buy=0x7f070059;
    public static final int buy_amount_dotted=0x7f07005a;
    public static final int buy_by_mtn=0x7f07005b;
    public static final int buy_by_parsehub=0x7f07005c;
    public static final int buy_cash=0x7f07005d;
    public static final int buy_credit=0x7f07005e;
    public static final int buy_done=0x7f07005f;
    public static final int buy_via_darik=0x7f070061;
    public static final int buy_via_internet=0x7f070062;
    public static final int buy_via_ussd=0x7f070063;
    public static final int cancel=0x7f070065;
    public static final int change_pass=0x7f070071;
    public static final int change_pass_success=0x7f070072;
    public static final int changing_pass=0x7f070075;
    public static final int close=0x7f070079;
    public static final int confirm=0x7f07007a;
    public static final int confirm_signout=0x7f07007c;
    public static final int content_file_not_found=0x7f070080;
    /**
     * The trailing underscore is needed because continue is a Java keyword and cannot be used as a
     * field name.
     */
    public static final int continue_=0x7f070081;
    public static final int coupon_types=0x7f070085;
    public static final int current_credit_dotted=0x7f070088;
    public static final int current_darik_balance=0x7f070089;
    public static final int darik=0x7f07008a;
    public static final int date=0x7f07008d;
    public static final int delete=0x7f070094;
    /**
     * deric (0x7f070096), darik (0x7f07008a) and failed_download_no_derik (0x7f0700e4) are
     * separate entries. Choose by exact name, since the spellings are close.
     */
    public static final int deric=0x7f070096;
    public static final int desription_dotted=0x7f070099;
    public static final int developer_error=0x7f07009a;
    public static final int dialogpal_cancel=0x7f07009b;
    public static final int dialogpal_no=0x7f07009c;
    public static final int dialogpal_ok=0x7f07009d;
    public static final int dialogpal_yes=0x7f07009e;
    public static final int do_pay=0x7f0700a0;
    public static final int download=0x7f0700a2;
    public static final int download_market_iuw=0x7f0700a3;
    public static final int download_market_url=0x7f0700a4;
    public static final int downloading=0x7f0700a6;
    public static final int downloading_content_info=0x7f0700a7;
    public static final int downloading_data=0x7f0700a8;
    public static final int downloads=0x7f0700a9;
    public static final int education=0x7f0700b5;
    public static final int email=0x7f0700b6;
    public static final int email_optional=0x7f0700b7;
    public static final int email_star=0x7f0700b8;
    public static final int enseraf=0x7f0700ba;
    public static final int enter_irancel_verify_for=0x7f0700bd;
    public static final int enter_irancel_verify_for2=0x7f0700be;
    public static final int enter_irancell_number=0x7f0700bf;
    public static final int enter_mobile_number=0x7f0700c0;
    public static final int error=0x7f0700c6;
    public static final int error_mobile_number_in_user_conform_recover=0x7f0700cf;
    public static final int error_number=0x7f0700d4;
    public static final int exit=0x7f0700dc;
    public static final int fail=0x7f0700dd;
    /**
     * failed_connect (0x7f0700df) and failed_connect_full (0x7f0700e0) are distinct strings.
     * Requesting one never falls back to the other.
     */
    public static final int failed_connect=0x7f0700df;
    public static final int failed_connect_full=0x7f0700e0;
    /**
     * The numbers in these names are part of the identifiers. Nothing in this class maps a number
     * to an ID.
     */
    public static final int failed_download_401=0x7f0700e1;
    public static final int failed_download_404=0x7f0700e2;
    public static final int failed_download_invalid_certificate=0x7f0700e3;
    public static final int failed_download_no_derik=0x7f0700e4;
    public static final int failed_download_no_resource=0x7f0700e5;
    public static final int failed_download_not_paid=0x7f0700e6;
    public static final int failed_download_server_fault=0x7f0700e7;
    public static final int failed_empty_result=0x7f0700e8;
    public static final int failed_service=0x7f0700e9;
    public static final int failed_temp_down=0x7f0700ea;
    public static final int family=0x7f0700eb;
    public static final int finishing_buying=0x7f0700f2;
    public static final int for_buy_this_title=0x7f0700f7;
    public static final int forget_pass_underlined=0x7f0700f8;
    public static final int free=0x7f0700f9;
    public static final int get_back=0x7f0700fc;
    public static final int get_darik=0x7f0700fd;
    public static final int get_factor=0x7f070101;
    public static final int getting_factor=0x7f070103;
    public static final int go=0x7f070104;
    /**
     * This is a string resource ID (0x7f07010a) despite its name, and it is unrelated to any entry
     * in R$id.
     */
    public static final int id=0x7f07010a;
    public static final int inapp_buy_service=0x7f07010d;
    public static final int inapp_items=0x7f07010e;
    public static final int info_buy_credit_1=0x7f07010f;
    public static final int info_buy_credit_2=0x7f070110;
    public static final int info_buy_credit_3=0x7f070111;
    public static final int invalid_buy_id=0x7f070114;
    public static final int invalid_uuid=0x7f070116;
    public static final int irancell_authentication=0x7f070117;
    public static final int is=0x7f070118;
    public static final int label_enter_irancell_number=0x7f07011e;
    public static final int lists=0x7f070128;
    /**
     * marketId is a string ID (0x7f070130), not a numeric market identifier.
     */
    public static final int marketId=0x7f070130;
    public static final int members_only=0x7f070133;
    public static final int mobile_no=0x7f070134;
    public static final int mobile_no_short=0x7f070135;
    public static final int mobile_no_star=0x7f070136;
    public static final int mobile_pre_code=0x7f070137;
    public static final int msg_invalid_email=0x7f07013e;
    public static final int msg_invalid_mobile_no=0x7f07013f;
    public static final int msg_invalid_password=0x7f070140;
    public static final int msg_invalid_username=0x7f070141;
    public static final int msg_invalid_username_6_char=0x7f070142;
    public static final int msg_invalid_username_should_start_with_char=0x7f070143;
    public static final int msg_you_will_receive_password_via_mobile=0x7f070144;
    public static final int mtn_mobile_no=0x7f070145;
    public static final int mtn_verify=0x7f070146;
    public static final int mtn_verify_code=0x7f070147;
    public static final int mtn_verify_done=0x7f070148;
    public static final int name=0x7f070149;
    public static final int name_dotted=0x7f07014b;
    public static final int name_starred=0x7f07014c;
    public static final int new_pass=0x7f070150;
    public static final int new_pass_notify=0x7f070151;
    public static final int next=0x7f070152;
    public static final int no=0x7f070153;
    public static final int notify_update_parshub=0x7f070156;
    public static final int ok=0x7f070158;
    public static final int old_pass=0x7f070159;
    public static final int one_daric_one_toman=0x7f07015b;
    public static final int paid=0x7f070163;
    public static final int parshub_cash=0x7f070164;
    public static final int parshub_signup_rules=0x7f070165;
    public static final int pass_lenght_error=0x7f070166;
    public static final int pass_send_to_mobile=0x7f070167;
    public static final int password=0x7f070168;
    public static final int path_jstore_root=0x7f070169;
    public static final int pay_by_mtn=0x7f07016b;
    public static final int persist=0x7f07016c;
    public static final int persist_list=0x7f07016d;
    public static final int please_enter_irancel_verify=0x7f070170;
    public static final int preview_section=0x7f070178;
    public static final int price_dotted=0x7f07017a;
    public static final int publisher_dotted=0x7f07017b;
    public static final int re_newpass_error=0x7f07017d;
    public static final int recharge=0x7f07017e;
    public static final int recover_password=0x7f07017f;
    public static final int recover_username_and_password_by_tel=0x7f070180;
    public static final int recovery=0x7f070181;
    public static final int register=0x7f070182;
    public static final int repeat_new_pass=0x7f070198;
    public static final int reset_pass=0x7f07019d;
    public static final int reset_pass_success=0x7f07019e;
    public static final int reseting_pass=0x7f07019f;
    public static final int retry=0x7f0701a2;
    public static final int rial=0x7f0701a3;
    public static final int rial_cash_dotted=0x7f0701a4;
    public static final int save=0x7f0701a7;
    public static final int save_as=0x7f0701a8;
    public static final int select_user_name=0x7f0701ae;
    public static final int sex=0x7f0701c0;
    public static final int sighUp_in_parshub=0x7f0701c2;
    public static final int sign_in=0x7f0701c3;
    public static final int sign_in_success=0x7f0701c4;
    public static final int sign_up=0x7f0701c6;
    public static final int signed_up=0x7f0701c7;
    public static final int stop=0x7f0701cd;
    public static final int success=0x7f0701d3;
    public static final int t=0x7f0701d6;
    public static final int test_install=0x7f0701d7;
    public static final int time=0x7f0701d9;
    public static final int title_dotted=0x7f0701da;
    /**
     * toman (0x7f0701db) and rial (0x7f0701a3) are separate strings. Neither is derived from the
     * other here.
     */
    public static final int toman=0x7f0701db;
    public static final int try_and_buy=0x7f0701df;
    public static final int unable_to_create_new_account=0x7f0701e1;
    public static final int updateable=0x7f0701e6;
    public static final int updates=0x7f0701e7;
    public static final int upgrade_parshub=0x7f0701e8;
    public static final int user=0x7f0701ef;
    public static final int user_names=0x7f0701f2;
    public static final int username=0x7f0701f8;
    public static final int username_dotted=0x7f0701f9;
    public static final int username_star=0x7f0701fa;
    public static final int usernames=0x7f0701fb;
    public static final int ussd_code_dotted=0x7f0701fc;
    public static final int verify=0x7f0701fd;
    public static final int verify_code=0x7f0701fe;
    public static final int version=0x7f0701ff;
    public static final int view_in_market=0x7f070201;
    public static final int waiting_for_delivery=0x7f070203;
    public static final int widget_loading=0x7f07020b;
    public static final int yes=0x7f07020d;
    public static final int you_need=0x7f07020e;
    public static final int you_ve_already_bought_this_title=0x7f07020f;
}
