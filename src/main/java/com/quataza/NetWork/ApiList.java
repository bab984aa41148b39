/*
 * Holds the web service endpoint addresses as string constants. Each endpoint is one private base
 * address with a path segment appended, so all of them share the same host and prefix, and callers
 * pass these constants wherever a request URL is needed.
 */
package com.quataza.NetWork;

public class ApiList {
    /**
     * The base must end with a slash, because each constant below appends its segment directly
     * with no separator of its own.
     */
    private static final String MAIN_URL = "https://api.example/o_das/index.php/webservice/";
    /**
     * Built as a full literal rather than from MAIN_URL, so changing the base address does not
     * move this image location.
     */
    public static final String demoImage="https://api.example/o_das/assets/banners/odas_banner";
     /**
      * Every constant here is a compile-time constant expression, so Java inlines its value into
      * the classes that use it; changing the base address means those classes must be recompiled.
      */
     public static final String SEND_OTP= MAIN_URL+ "send_otp";
    public static final String VERIFY_OTP= MAIN_URL+ "verify_otp";
    public static final String REGISTRATION_USER= MAIN_URL+ "registration_user";
    public static final String LOGIN= MAIN_URL+ "login";
    public static final String BUSINESS_CATEGORY_LIST= MAIN_URL+"business_category_list";
    public static final String APPLY_PASS_CODE= MAIN_URL+"apply_pass_code";
    public static final String FORGET_PASSSWORD= MAIN_URL+"forget_password";
    public static final String VERIFY_FORGETOTP= MAIN_URL+"verify_forgetOTP";
    public static final String RESET_PASSWORD= MAIN_URL+"reset_password";
    public static final String USER_PROFILE= MAIN_URL+"user_profile";
    public static final String USER_PROFILE_UPDATE= MAIN_URL+"user_profile_update";
    public static final String SUBCATEGORY_LIST= MAIN_URL+"get_subcategory_list";
    public static final String BUSINESS_LISTING= MAIN_URL+"business_listing";
    public static final String BUSINESS_LISTING_DETAIL= MAIN_URL+"business_listing_detail";
    public static final String COUPON_ACTIVATE= MAIN_URL+"coupon_activate";
    public static final String SEND_PASS_REQUEST= MAIN_URL+"send_pass_request";
    public static final String LOGOUT= MAIN_URL+"logout";
    public static final String CHANGE_PASSWORD= MAIN_URL+"change_password";
    public static final String FEEDBACK= MAIN_URL+"feedback";
    public static final String SERVICE_ENQUIRY= MAIN_URL+"service_enquiry";
    public static final String MYSERVICE_REQUEST= MAIN_URL+"myService_request";
    public static final String GENERATE_ACCESS_TOKEN= MAIN_URL+"generate_access_token";
}
