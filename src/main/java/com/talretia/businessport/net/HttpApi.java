package com.talretia.businessport.net;

public class HttpApi {
    public static final String host = "http://api.vendor.example/merchant-ui/";
    public static final String send_sms_code = "http://api.vendor.example/merchant-ui/sendSmscode/send";
    public static final String registered = "http://api.vendor.example/merchant-ui/merchantUser/insertUser";
    public static final String photo_upload = "http://api.vendor.example/merchant-ui/file/upload_base64";
    public static final String areaList = "http://api.vendor.example/merchant-ui/city/queryAreaList";
    public static final String cityList = "http://api.vendor.example/merchant-ui/city/queryCityList";
    public static final String qualification_submit = "http://api.vendor.example/merchant-ui/merchantAuthen/commit";
    public static final String API_KEY = "http://api.vendor.example/merchant-ui/merchant-ui/merchant/getKey";
    public static final String forgetPwd = "http://api.vendor.example/merchant-ui/merchantUser/forgetPwd";
    public static final String homeCategory = "http://api.vendor.example/merchant-ui/homeCategory/queryList";
    public static final String secondCategory = "http://api.vendor.example/merchant-ui/secondCategory/queryList";
    public static final String updateShopName = "http://api.vendor.example/merchant-ui/shop/updateShop";
    public static final String createShop = "http://api.vendor.example/merchant-ui/shop/createShop";
    public static final String login = "http://api.vendor.example/merchant-ui/merchantUser/login";
    public static final String orderList = "http://api.vendor.example/merchant-ui/order/queryList";
    public static final String orderDetails = "http://api.vendor.example/merchant-ui/order/queryDetails";
    public static final String orderComfirm = "http://api.vendor.example/merchant-ui/order/comfirm";
    public static final String getOrderInfo = "http://api.vendor.example/merchant-ui/order/getOrderInfo";
    public static final String loginOut = "http://api.vendor.example/merchant-ui/merchantUser/loginOut";
    public static final String updatePwd = "http://api.vendor.example/merchant-ui/merchantUser/updatePwd";
    public static final String getMerchantList = "http://api.vendor.example/merchant-ui/merchantAccount/queryList";
    public static final String getMerchantBalance = "http://api.vendor.example/merchant-ui/merchantAccount/getMerchantBalance";
    public static final String withdrawalSubmit = "http://api.vendor.example/merchant-ui/withdrawal/submit";
    public static final String bingingbankCardList = "http://api.vendor.example/merchant-ui/bankcard/queryList";
    public static final String bindingBankCard = "http://api.vendor.example/merchant-ui/bankcard/binding";
    public static final String bankList = "http://api.vendor.example/merchant-ui/bankList/queryList";
    public static final String deleteBankCard = "http://api.vendor.example/merchant-ui/bankcard/unbinding";
    public static final String updateShopPortrait = "http://api.vendor.example/merchant-ui/shop/updateShop";
    public static final String about_platform = "http://api.vendor.example/merchant-ui/setting/protocol";
    public static final String feedback = "http://api.vendor.example/merchant-ui/setting/feedback";
    public static final String updatePhone = "http://api.vendor.example/merchant-ui/merchantUser/updatePhone";
}
