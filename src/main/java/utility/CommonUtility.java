/*
 * Holds the app's fixed configuration as public static constants: web service endpoint addresses,
 * shared-preference key names, dialog type codes and a PEM certificate split across several
 * strings. Most endpoints are built by appending a path to one of two base addresses, while the
 * uploader and media endpoints are written out in full. The static getters read the stored user
 * id, phone number and registration level from App.preferences using the key constants declared
 * here, so a caller needs App.preferences set up before calling them. getCertificate joins the
 * certificate pieces into one PEM text.
 */
package utility;

import activity.App;

public class CommonUtility {

    /**
     * Base address for the data service; in this class only WEBSERVICE_GET_APP_VERSION is built
     * from it, while the other prefixed endpoints use WEBSERVICE_SUFFIX.
     */
    public static final String WEBSERVICE_DATA_SUFFIX = "http://service.example:4001/";

    /**
     * Main base address; every WEBSERVICE_ constant built by concatenation below appends its path
     * here unless it names WEBSERVICE_DATA_SUFFIX, so changing this moves all of them at once.
     */
    public static final String WEBSERVICE_SUFFIX = "https://service.example:4000/";

    public static final String WEBSERVICE_GET_VIDEO_DETAIL = WEBSERVICE_SUFFIX + "get_video_detail";

    public static final String WEBSERVICE_GET_USER_VIDEO_LIST = WEBSERVICE_SUFFIX + "get_user_video_list";

    /**
     * The media endpoints use a different host and are full literals, so they do not follow
     * WEBSERVICE_SUFFIX.
     */
    public static final String WEBSERVICE_GET_USER_UPLOADED_VIDEO_LIST = "http://media.example/app_media/media/get-user-media";

    public static final String WEBSERVICE_GET_USER_UPLOADED_DELETE_VIDEO = "http://media.example/app_media/media/delete";

    public static final String WEBSERVICE_SET_VIDEO_VISIT = WEBSERVICE_SUFFIX + "visit_video";

    public static final String WEBSERVICE_SET_VIDEO_RATE = WEBSERVICE_SUFFIX + "rate_video";

    public static final String WEBSERVICE_GET_VIDEO_LIST = WEBSERVICE_SUFFIX + "sorted_video_list";

    public static final String WEBSERVICE_VERIFY_ACCESS_CODE = WEBSERVICE_SUFFIX + "api/verify_access_code";

    public static final String WEBSERVICE_VERIFY_PURCHASE = WEBSERVICE_SUFFIX + "api/verify_purchase";

    /**
     * Not final, so other code can reassign it at runtime.
     */
    public static String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";

    public static String PACKAGE_PREFIX = "SEU";

    /**
     * Evaluated once when the class initializes, so reassigning PACKAGE_PREFIX later does not
     * change this value.
     */
    public static String PACKAGE_SKU = PACKAGE_PREFIX + "56deb0237807d80856fe9f20";

    public static final String WEBSERVICE_GET_HELP = WEBSERVICE_SUFFIX + "support/help";

    public static final String WEBSERVICE_GET_CONTACT_US = WEBSERVICE_SUFFIX + "support/contact_us";

    public static final String WEBSERVICE_GET_APP_VERSION = WEBSERVICE_DATA_SUFFIX + "support/apk_config";

    public static final String WEBSERVICE_SET_VIDEO_FAVORITES = WEBSERVICE_SUFFIX + "set_favorite";

    public static final String WEBSERVICE_GET_DASHBOARD_VIDEOS = WEBSERVICE_SUFFIX + "get_dashboard_data";

    public static final String WEBSERVICE_GET_SUBSCRIPTION_VIDEOS = WEBSERVICE_SUFFIX + "get_videos_by_package_type";

    public static final String WEBSERVICE_GET_USER_INFO = WEBSERVICE_SUFFIX + "get_user_profile";

    public static final String WEBSERVICE_GET_USER_PACKAGE = WEBSERVICE_SUFFIX + "get_user_packages";

    public static final String WEBSERVICE_PACKAGE_LIST = WEBSERVICE_SUFFIX + "get_packages_list";

    public static final String WEBSERVICE_GET_PACKAGE_BY_ID = WEBSERVICE_SUFFIX + "get_package_by_id";

    public static final String WEBSERVICE_GET_RELATED_VIDEOS = WEBSERVICE_SUFFIX + "get_related_videos";

    public static final String WEBSERVICE_PURCHASE_PACKAGE = WEBSERVICE_SUFFIX + "set_user_package";

    public static final String WEBSERVICE_GET_USER_TRANSACTION = WEBSERVICE_SUFFIX + "api/get_user_purchase_data";

    public static final String WEBSERVICE_GET_CONTACT_US_UNITS = WEBSERVICE_SUFFIX + "support/get_contact_us_form_info";

    public static final String WEBSERVICE_SEND_CONTACT_CREATORS = WEBSERVICE_SUFFIX + "api/save_contact_us_input";

    public static final String WEBSERVICE_GET_CHANNEL_LIST = WEBSERVICE_SUFFIX + "get_channel_list";

    public static final String WEBSERVICE_GET_CHANNEL_VIDEO_LIST = WEBSERVICE_SUFFIX + "get_channel_video_list_clean";

    public static final String WEBSERVICE_GET_ALL_TAGS = WEBSERVICE_SUFFIX + "api/tags/get/all";

    /**
     * The value is assembled like the other prefixed endpoints, but the path it points to is
     * "deleteUserAccount".
     */
    public static final String WEBSERVICE_LOG_OUT = WEBSERVICE_SUFFIX + "deleteUserAccount";

    //J O I N     U P L O A D S
    public static final String UPLOADER_JOIN_DASTPOKHT_UPLOAD_STICKER = "http://service.example:4005/api/extended/test/v1/upload_sticker_selfie/";

    public static final String UPLOADER_JOIN_DASTPOKHT_GET_STICKER_LIST = "http://service.example:4005/api/extended/test/v1/get_sticker_list/";

    public static final String UPLOADER_JOIN_DASTPOKHT_GET_STICKER = "http://service.example:4005/api/extended/test/v1/sticker_request/";

    public static final String UPLOADER_JOIN_DASTPOKHT_SET_FULL_INFO = "http://service.example:4005/api/extended/test/v1/set_join_app_full_info/";

    public static final String UPLOADER_JOIN_DASTPOKHT_REMOVE_STICKER = "http://service.example:4005/api/extended/test/v1/remove_selfie/";

    public static final String UPLOADER_JOIN_DASTPOKHT_REMOVE_AWARD = "http://service.example:4005/api/extended/test/v1/remove_award_media/";

    public static final String UPLOADER_JOIN_DASTPOKHT_UPLOAD_Cv = "http://service.example:4005/api/extended/test/v1/join_app_upload_resume/";

    public static final String UPLOADER_JOIN_DASTPOKHT_GET_STATICS = "http://service.example:4005/api/extended/test/v1/get_statics";

    public static final String UPLOADER_SEND_BUSINESS_OWNERS = "http://service.example:4005/api/extended/test/v1/send_business_owner_resume/";

    //A W A R D     M E D I A
    public static final String UPLOADER_SEND_MEDIA_AWARD = "http://service.example:4005/api/extended/test/v1/send_award_media/";

    /**
     * Reads UPLOADER_PREFIX, which is declared further down. Java allows this forward reference
     * because it is qualified with the class name. UPLOADER_PREFIX is also a constant string, so
     * its value is folded in at compile time and this does not pick up a null.
     */
    public static final String UPLOADER_GET_AWARD_IMAGES = CommonUtility.UPLOADER_PREFIX + "api/extended/test/v1/get_award_media_list/";

    //R E C I P E     M E D I A
    public static final String UPLOADER_SEND_RECIPE = "http://service.example:4005/api/extended/test/v1/send_recipe/";

    /**
     * Built from UPLOADER_PREFIX, like UPLOADER_GET_AWARD_IMAGES, while the neighboring recipe
     * endpoints repeat the same host as a full literal.
     */
    public static final String UPLOADER_GET_RECIPES = CommonUtility.UPLOADER_PREFIX + "api/extended/test/v1/get_recipe_list/";

    public static final String UPLOADER_REMOVE_RECIPES = "http://service.example:4005/api/extended/test/v1/remove_recipe/";

    //C H A L L E N G E
    public static final String UPLOADER_SEND_CHALLENGE = "http://service.example:4005/api/extended/test/v1/send_challenge/";

    //R E G I S T E R     V I A       P H O N E
    public static final String WEBSERVICE_REGISTER_CHECK_PHONE_NUMBER = WEBSERVICE_SUFFIX + "verify_user";

    public static final String WEBSERVICE_REGISTER_SET_USER_PHONE_NUMBER = WEBSERVICE_SUFFIX + "register_user";

    public static final String WEBSERVICE_REGISTER_RESEND_CODE = WEBSERVICE_SUFFIX + "resend_verification_code";

    public static final String WEBSERVICE_REGISTER_SET_USER_PROFILE = WEBSERVICE_SUFFIX + "set_user_profile";

    public static final String WEBSERVICE_GET_ABOUT_US = WEBSERVICE_SUFFIX + "support/about_us";

    //R  E  G   I S T E R    G   C    M
    public static final String WEBSERVICE_REGISTER_GCM = WEBSERVICE_SUFFIX + "gcm/register_user";

    public static final String WEBSERVICE_UNREGISTER_GCM = WEBSERVICE_SUFFIX + "gcm/unregister_user";

    public static final String PREFS_USER_ID = "userId";

    /**
     * Plain static field, separate from the stored preference; getUserId reads preferences and
     * neither reads nor updates this field.
     */
    public static String userId = "";

    public static final String PREFS_USER_PHONE_NUMBER = "user_phone_number";

    public static final String PREFS_REGISTER_LEVEL = "register_level";

    public static final String PREFS_USER_FULL_NAME = "user_full_name";

    public static final String PREFS_USER_GENDER = "user_gender";

    public static final String PREFS_VERIFICATION_CODE = "verification_code";

    /**
     * Dialog type codes 1 to 5 are distinct, so callers can tell the dialogs apart by comparing
     * against these values.
     */
    public static final int DIALOG_TYPE_PASSWORD = 1;
    public static final int DIALOG_TYPE_FULL_NAME = 2;
    public static final int DIALOG_TYPE_GENDER = 3;
    public static final int DIALOG_TYPE_LOG_OUT = 4;
    public static final int DIALOG_TYPE_BUY_VIDEO = 5;

    //U P L O A D E R

    public static final String UPLOADER_PREFIX = "http://service.example:4005/";

    //S E R V E R     C E R T I F I C A T E
    public static final String peFirst = "-----BEGIN CERTIFICATE-----\n";

    public static final String peEnd   = "-----END CERTIFICATE-----";

    /**
     * Base64 body lines of the certificate, split across pe1 and pe2. Each line ends in a newline,
     * so the PEM line layout survives the concatenation.
     */
    public static final String pe1 ="MIIDpjCCAo4CCQDBGOxb3hoHwjANBgkqhkiG9w0BAQsFADCBlDELMAkGA1UEBhMC\n" +
            "SVIxDzANBgNVBAgMBlRFSFJBTjEPMA0GA1UEBwwGVEVIUkFOMRIwEAYDVQQKDAlE\n" +
            "cmVhbUFwcHMxFjAUBgNVBAsMDUlUIERlcGFydG1lbnQxFTATBgNVBAMMDGRyZWFt\n" +
            "YXBwcy5pcjEgMB4GCSqGSIb3DQEJARYRaW5mb0BkcmVhbWFwcHMuaXIwHhcNMTYw\n" +
            "MzA5MDcwNDIwWhcNNDMwNzI1MDcwNDIwWjCBlDELMAkGA1UEBhMCSVIxDzANBgNV\n" +
            "BAgMBlRFSFJBTjEPMA0GA1UEBwwGVEVIUkFOMRIwEAYDVQQKDAlEcmVhbUFwcHMx\n" +
            "FjAUBgNVBAsMDUlUIERlcGFydG1lbnQxFTATBgNVBAMMDGRyZWFtYXBwcy5pcjEg\n";


    /**
     * Continues pe1. Its final newline places peEnd on its own line in the joined text.
     */
    public static final String pe2 ="MB4GCSqGSIb3DQEJARYRaW5mb0BkcmVhbWFwcHMuaXIwggEiMA0GCSqGSIb3DQEB\n" +
            "AQUAA4IBDwAwggEKAoIBAQDVaHUeq9LpkWzz9/lXMx3NTglQqyWwfC0hTzre0tvp\n" +
            "Gr4lDVWjFuA78Gpcvo72eWyHJOd1v+hwu47J3GzDBPpmyn961sld0eRvGcjVs2iq\n" +
            "1+gdop81dnO3qiZaTrOESq3ERIr1FLcaMGzmckiUBlJfOOfXvMR5c+NLeW5IyYFA\n" +
            "CD036gn+tVZ/0yqZEp4ccpXZq//8wxP4ZWWGCc/A9chFVvGDRpTypKDwCGF94w/S\n" +
            "CH8xNgeiMws60N+k39CuhdeKD8902UVpWa0w8wZOIBrofPf1OXAcQBB0NEIbYvyh\n" +
            "R4iDjE2LPIr2a7DfyWe6dh9AA2YO9CnKG04BuZfyCa/RAgMBAAEwDQYJKoZIhvcN\n" +
            "AQELBQADggEBAByfL5sZkiok2QOO2shgJzqnGJwkbGbqBHbTgQx8pA2CdJtSqUdg\n" +
            "bHGrdL1149jN0qmvg7rc8fRPpjEyeL2a4v8HwsggFPDz+mJYwNiv85VH6ZV3ZXvE\n" +
            "s/tumo9D4df9b9lgfklCTnNxZx8eVWFJTUyVSOVikL4m6oiaw1r2LHpOZ1V+BnFC\n" +
            "1RiIC0Zmla0+3SjQHAUj1IwQPVE3EZMlgBbYg8Ylk6kgwjHk/02RyqV0Ih9BGsN8\n" +
            "Nzoh1JkwptInf8HbUgcNh8GUtc9cRqVaHTxXN8Bgg+S+g9d6gqUcdADwZNArPzWx\n" +
            "kxTI3aE4f2A5ILEsAHWsbfnsHAvzZudGj8E=\n";

    /**
     * Returns the empty string when no user id has been stored yet, so callers test for "" rather
     * than null.
     */
    public static String getUserId(){
        return App.preferences.getString(CommonUtility.PREFS_USER_ID , "");
    }

    /**
     * Returns the empty string when no phone number has been stored.
     */
    public static String getUserPhonNumber(){
        return App.preferences.getString(CommonUtility.PREFS_USER_PHONE_NUMBER , "");
    }

    /**
     * Defaults to 0 when no registration level has been saved.
     */
    public static int getRegisterLevel(){
        return App.preferences.getInt(CommonUtility.PREFS_REGISTER_LEVEL, 0);
    }

    /**
     * Joins the pieces in header, pe1, pe2, footer order. Changing this order or dropping a piece
     * breaks the PEM structure.
     */
    public static String getCertificate(){
        return peFirst + pe1 + pe2 + peEnd;
    }
}
