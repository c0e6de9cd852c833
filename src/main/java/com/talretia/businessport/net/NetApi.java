/*
 * Collects the URLs of the shop app's web action endpoints, plus the client marker sent with each
 * request. Each URL joins host with a path under web/. host is read from the netapi.host system
 * property, or from a built-in default, when the class initializes. The static final URLs are
 * fixed from that moment on. SafeNetWorkTask reads REQ_FROM_APP for its req_from parameter, and
 * SystemMessageFragment posts to sys_msg.
 */
package com.talretia.businessport.net;

public class NetApi {
    /**
     * Every URL below is built from this value during class initialization, so netapi.host must be
     * set before any code touches NetApi. Later changes to the property are not picked up. The
     * value needs a trailing slash, because the paths are concatenated directly.
     */
    public static final String host = System.getProperty("netapi.host", "http://192.168.0.162:8084/");
    /**
     * Unlike the other URLs this field is not final, so code can repoint it at runtime; it is
     * still built from host at class initialization.
     */
    public static String file_upload = host + "web/fileuplaod.up";
    public static final String get_SMS_code = host + "web/shop_getCodeForShopUpdatePhoneByApp.action";
    public static final String mod_pwd = host + "web/shop_editShopPwdByApp.action";
    public static final String mod_name_or_avatar = host + "web/shop_updateShopInfoByApp.action";
    public static final String mod_phone = host + "web/shop_updateShopPhoneByApp.action";
    public static final String reset_pwd = host + "web/login_shopUpdateLoginPwdByApp.action";
    public static final String get_phone_check_code = host + "web/login_getPhoneCheckCodeByShopByApp.action";
    public static final String login = host + "web/login_byAppSellerUser.action";
    public static final String order_list = host + "web/order_getOrderListForShopByApp.action";
    /**
     * List endpoints come in two kinds, regular orders and the extra-order list; the detail
     * endpoints below split further by order type.
     */
    public static final String extra_order_list = host + "web/order_getAgainOrderListForShopByApp.action";
    /**
     * 普通订单
     */
    public static final String order_detail = host + "web/order_getOrderDetailByApp.action";
    /**
     * 加单订单
     */
    public static final String extra_order_detail = host + "web/order_getAgainOrderDetailByApp.action";
    /**
     * 自定义订单
     */
    public static final String custom_order_detail = host + "web/order_getCustomizeDetailForShopByApp.action";
    /**
     * 扣券抵现订单
     */
    public static final String ticket_order_detail = host + "web/order_getCashDetailForShopByApp.action";
    /**
     * 订座订单
     */
    public static final String ding_zuo_order_detail = host + "web/order_getSiteDetailForShopByApp.action";
    /**
     * 团购订单
     */
    public static final String group_buy_order_detail = host + "web/order_getGroupDetailForShopByApp.action";
    public static final String platform_introduce = host + "web/copyWriter_getPlatformIntroduceByApp.action";
    public static final String help_center = host + "web/copyWriter_getHelpCenterByApp.action";
    public static final String withdraw_stat = host + "web/balanceAccount_getAccountDetailForShopByApp.action";

    public static final String cai_dan_list = host + "web/product_getMenuForShopByApp.action";
    public static final String product_recommend = host + "web/order_shopRecommendMenusByApp.action";
    /**
     * SystemMessageFragment posts sessionid, shop_id and a 1-based page here inside the data
     * parameter, and reads status, total_page, rows and desc from the reply.
     */
    public static final String sys_msg = host + "web/pushMessage_getListForShopByApp.action";
    public static final String buyer_msg = host + "web/message_getListForShopByApp.action";
    public static final String business_reply = host + "web/message_shopReplyMessageByApp.action";
    public static final String bank_card = host + "web/shopCard_getListForShopByApp.action";
    public static final String confirm_order = host + "web/order_shopConfirmOrderByApp.action";
    public static final String cancle_order = host + "web/order_shopCancelOrderByApp.action";
    public static final String advice_report = host + "web/suggestion_saveSuggestionByApp.action";
    public static final String user_val = host + "web/orderComment_getOrderComtListByApp.action";

    public static final String account_center = host + "web/balanceAccount_shopAccountCenterByApp.action";
    public static final String account_detail = host + "web/balanceAccount_accountDetailOfShopByApp.action";
    public static final String ok_to_withdraw = host + "web/balanceAccount_userConfirmAccountByApp.action";
    public static final String withdraw = host + "web/balanceAccount_shopSubmitAccountByApp.action";
    public static final String order_opt = host + "web/order_dealOrderByApp.action";

    public static final String submit_juan_no = host + "web/userCoupon_scanCashCouponCodeByApp.action";
    public static final String submit_order_no = host + "web/order_checkOrderNoByApp.action";

    /**
     * SafeNetWorkTask sends this as req_from on each request it builds; the field is not final, so
     * reassigning it changes what every later task sends.
     */
    public static String REQ_FROM_APP = "mj-app";
    public static final String add_bank_card = host + "web/shopCard_addShopCardByApp.action";
    public static final String check_bank_card = host + "web/shopCard_checkShopCardByApp.action";
}
