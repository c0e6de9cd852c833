/*
 * Holds the endpoint URLs of a merchant HTTP API as string constants, each made by appending a
 * path to host. host comes from the httpapi.host system property when it is set, otherwise from
 * the built-in default. All values are computed once, when the class initializes, so the property
 * must be set before HttpApi is first used; changing it later does not change these constants.
 */
package com.talretia.businessport.net;

public class HttpApi {
    /**
     * Paths are joined by plain concatenation, so a host value from the property needs a trailing
     * slash, or the first path segment merges into the host's last one.
     */
    public static final String host = System.getProperty("httpapi.host", "https://api.vendor.example/merchant-ui/");
    public static final String send_sms_code = host + "sendSmscode/send";
    public static final String registered = host + "merchantUser/insertUser";
    public static final String photo_upload = host + "file/upload_base64";
    public static final String areaList = host + "city/queryAreaList";
    public static final String cityList = host + "city/queryCityList";
    public static final String qualification_submit = host + "merchantAuthen/commit";
    /**
     * This path is appended to host as written, so it starts with the merchant-ui segment.
     */
    public static final String API_KEY = host + "merchant-ui/merchant/getKey";
    public static final String forgetPwd = host + "merchantUser/forgetPwd";
    public static final String homeCategory = host + "homeCategory/queryList";
    public static final String secondCategory = host + "secondCategory/queryList";
    public static final String updateShopName = host + "shop/updateShop";
    public static final String createShop = host + "shop/createShop";
    public static final String login = host + "merchantUser/login";
    public static final String orderList = host + "order/queryList";
    public static final String orderDetails = host + "order/queryDetails";
    public static final String orderComfirm = host + "order/comfirm";
    public static final String getOrderInfo = host + "order/getOrderInfo";
    public static final String loginOut = host + "merchantUser/loginOut";
    public static final String updatePwd = host + "merchantUser/updatePwd";
    public static final String getMerchantList = host + "merchantAccount/queryList";
    public static final String getMerchantBalance = host + "merchantAccount/getMerchantBalance";
    public static final String withdrawalSubmit = host + "withdrawal/submit";
    public static final String bingingbankCardList = host + "bankcard/queryList";
    public static final String bindingBankCard = host + "bankcard/binding";
    public static final String bankList = host + "bankList/queryList";
    public static final String deleteBankCard = host + "bankcard/unbinding";
    /**
     * Resolves to the same URL as updateShopName.
     */
    public static final String updateShopPortrait = host + "shop/updateShop";
    public static final String about_platform = host + "setting/protocol";
    public static final String feedback = host + "setting/feedback";
    public static final String updatePhone = host + "merchantUser/updatePhone";
}
