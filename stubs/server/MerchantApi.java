// Stands in for the merchant-ui backend (the app's HttpApi paths): signed query/form params, replies
// {code, msg, data} with code 0 = ok; the caller is the param userId.
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MerchantApi {
    static final int PAGE = 14;
    private static final String PWD_RULE = "[a-zA-Z0-9]{6,16}";
    private static final String PHONE_RULE = "1\\d{10}";
    private static final String[] QUALIFICATION = {"principal", "identityNumber", "registerNumber", "licenseName",
            "licenseType", "validTime", "identityPositive", "identityReverse", "holdIdentity", "businessLicense"};

    private final BackendServer server;
    private final State st;

    MerchantApi(BackendServer server) {
        this.server = server;
        this.st = server.state;
    }

    /** the reply for path (e.g. "merchantUser/login"), or null for an unknown path */
    Object handle(String path, Map<String, String> p) {
        if (!BackendServer.sign(p).equals(str(p, "sign"))) return fail("签名错误");
        switch (path) {
            case "merchantUser/login": return login(p);
            case "merchantUser/insertUser": return register(p);
            case "merchantUser/forgetPwd": return forgetPwd(p);
            case "merchantUser/updatePwd": return updatePwd(p);
            case "merchantUser/updatePhone": return updatePhone(p);
            case "merchantUser/loginOut": return loginOut(p);
            case "sendSmscode/send": return sendSms(p);
            case "shop/createShop": return createShop(p);
            case "shop/updateShop": return updateShop(p);
            case "merchantAuthen/commit": return commitQualification(p);
            case "file/upload_base64": return upload(p);
            case "city/queryCityList": return cityList();
            case "city/queryAreaList": return areaList(p);
            case "homeCategory/queryList": return ok(listData(st.homeCategories));
            case "secondCategory/queryList": return secondCategories(p);
            case "order/queryList": return orderList(p);
            case "order/queryDetails": return orderDetails(p);
            case "order/getOrderInfo": return orderInfo(p);
            case "order/comfirm": return orderConfirm(p);
            case "merchantAccount/getMerchantBalance": return balance(p);
            case "merchantAccount/queryList": return accountList(p);
            case "withdrawal/submit": return withdraw(p);
            case "bankList/queryList": return ok(st.banks);
            case "bankcard/queryList": return cardList(p);
            case "bankcard/binding": return bindCard(p);
            case "bankcard/unbinding": return unbindCard(p);
            case "setting/protocol": return protocol(p);
            case "setting/feedback": return feedback(p);
            default: return null;
        }
    }

    // ---- users ----

    private Object login(Map<String, String> p) {
        State.Merchant m = st.merchantByMobile(str(p, "login_phone"));
        if (m == null || !m.password.equals(str(p, "login_pwd"))) return fail("手机号或密码错误");
        State.Shop shop = st.shop(m.shopId);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", m.id);
        d.put("shopId", m.shopId);
        d.put("userName", m.userName);
        d.put("realName", m.realName);
        d.put("shopName", shop == null ? "" : shop.name);
        d.put("mobile", m.mobile);
        d.put("status", m.status);
        d.put("createTime", m.createTime);
        d.put("certStatus", shop == null ? "0" : shop.certStatus);
        d.put("cover", shop == null ? "" : shop.cover);
        return ok(d);
    }

    private Object register(Map<String, String> p) {
        String userName = str(p, "userName"), mobile = str(p, "mobile"), pwd = str(p, "loginPwd");
        if (userName.isEmpty()) return fail("请填写账号");
        if (!mobile.matches(PHONE_RULE)) return fail("请输入正确格式的手机号码");
        if (!pwd.matches(PWD_RULE)) return fail("密码须为6-16位字母或数字");
        if (st.merchantByMobile(mobile) != null) return fail("该手机号已注册");
        for (State.Merchant m : st.merchants) if (m.userName.equals(userName)) return fail("该账号已存在");
        String err = server.useSmsCode(mobile, "1", str(p, "smsCode"));
        if (err != null) return fail(err);
        State.Merchant m = new State.Merchant();
        m.id = State.nextId(st.merchants, x -> x.id);
        m.userName = userName;
        m.realName = "";
        m.mobile = mobile;
        m.password = pwd;
        m.shopId = "0";
        m.status = "1";
        m.createTime = State.now("yyyy-MM-dd HH:mm:ss");
        st.merchants.add(m);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userId", m.id);
        return ok(d, "注册成功");
    }

    private Object forgetPwd(Map<String, String> p) {
        String mobile = str(p, "mobile"), pwd = str(p, "loginPwd");
        State.Merchant m = st.merchantByMobile(mobile);
        if (m == null) return fail("该手机号未注册");
        if (!pwd.matches(PWD_RULE)) return fail("密码须为6-16位字母或数字");
        String err = server.useSmsCode(mobile, "2", str(p, "smsCode"));
        if (err != null) return fail(err);
        m.password = pwd;
        return ok(null, "修改成功");
    }

    private Object updatePwd(Map<String, String> p) {
        State.Merchant m = st.merchant(str(p, "userId"));
        if (m == null) return fail("请先登录");
        if (!m.password.equals(str(p, "oldPwd"))) return fail("原密码错误");
        String pwd = str(p, "newPwd");
        if (!pwd.matches(PWD_RULE)) return fail("密码须为6-16位字母或数字");
        if (!pwd.equals(str(p, "cfmPwd"))) return fail("两次密码输入不一致");
        m.password = pwd;
        return ok(null, "修改成功");
    }

    private Object updatePhone(Map<String, String> p) {
        State.Merchant m = st.merchant(str(p, "userId"));
        if (m == null) return fail("请先登录");
        if (!m.password.equals(str(p, "loginPwd"))) return fail("登录密码错误");
        String mobile = str(p, "mobile");
        if (!mobile.matches(PHONE_RULE)) return fail("请输入正确格式的手机号码");
        State.Merchant other = st.merchantByMobile(mobile);
        if (other != null && other != m) return fail("该手机号已注册");
        String err = server.useSmsCode(mobile, "5", str(p, "smsCode"));
        if (err != null) return fail(err);
        m.mobile = mobile;
        return ok(null, "修改成功");
    }

    private Object loginOut(Map<String, String> p) {
        State.Merchant m = st.merchant(str(p, "userId"));
        if (m == null) return fail("请先登录");
        return ok(null, "退出成功");
    }

    private Object sendSms(Map<String, String> p) {
        String mobile = str(p, "mobile"), type = str(p, "smsType");
        if (!mobile.matches(PHONE_RULE)) return smsFail("请输入正确格式的手机号码");
        if (!type.matches("[1-5]")) return smsFail("短信类型错误");
        server.newSmsCode(mobile, type);
        return ok(null, "验证码已发送");
    }

    private Object smsFail(String msg) {
        Map<String, Object> r = fail(msg);
        r.put("data", msg);
        return r;
    }

    // ---- shop ----

    private Object createShop(Map<String, String> p) {
        State.Merchant m = st.merchant(str(p, "userId"));
        if (m == null) return fail("请先登录");
        if (st.shop(m.shopId) != null) return fail("您已创建过店铺");
        if (str(p, "name").isEmpty()) return fail("请填写店铺名称");
        State.Shop s = new State.Shop();
        s.id = State.nextId(st.shops, x -> x.id);
        s.merchantId = m.id;
        s.name = str(p, "name");
        s.tel = str(p, "tel");
        s.cover = "";
        s.addressDetail = str(p, "addressDetail");
        s.proId = str(p, "proId");
        s.province = str(p, "province");
        s.cityId = str(p, "cityId");
        s.city = str(p, "city");
        s.distId = str(p, "distId");
        s.district = str(p, "district");
        s.homeCateId = str(p, "homeCateId");
        s.secondCateId = str(p, "secondCateId");
        s.certStatus = "0";
        st.shops.add(s);
        m.shopId = s.id;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("shopId", s.id);
        return ok(d, "创建成功");
    }

    private Object updateShop(Map<String, String> p) {
        State.Merchant m = st.merchant(str(p, "userId"));
        if (m == null) return fail("请先登录");
        State.Shop s = st.shop(str(p, "id"));
        if (s == null || !m.id.equals(s.merchantId)) return fail("店铺不存在");
        if (!str(p, "name").isEmpty()) s.name = str(p, "name");
        if (!str(p, "cover").isEmpty()) s.cover = str(p, "cover");
        return ok(null, "修改成功");
    }

    private Object commitQualification(Map<String, String> p) {
        State.Merchant m = st.merchant(str(p, "userId"));
        if (m == null) return fail("请先登录");
        State.Shop s = st.shop(m.shopId);
        if (s == null) return fail("请先创建店铺");
        if ("2".equals(s.certStatus)) return fail("店铺已通过认证");
        Map<String, String> q = new LinkedHashMap<>();
        for (String k : QUALIFICATION) if (!str(p, k).isEmpty()) q.put(k, str(p, k));
        s.qualification = q;
        s.certStatus = "1";
        return ok(null, "提交成功");
    }

    private Object upload(Map<String, String> p) {
        String image = str(p, "image");
        if (image.isEmpty()) return fail("图片不能为空");
        return ok(server.storeFile(Base64.getDecoder().decode(image)), "上传成功");
    }

    // ---- cities and categories ----

    private Object cityList() {
        List<State.Area> hot = new ArrayList<>();
        for (String id : st.hotCityIds) {
            State.Area c = st.city(id);
            if (c != null) hot.add(c);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("cityList", st.provinces);
        d.put("hotList", hot);
        return ok(d);
    }

    private Object areaList(Map<String, String> p) {
        List<State.Area> list = st.counties.get(str(p, "cityId"));
        return list == null ? fail("城市不存在") : ok(list);
    }

    private Object secondCategories(Map<String, String> p) {
        String hId = str(p, "hId");
        for (State.Category c : st.homeCategories) {
            if (c.id.equals(hId)) return ok(listData(State.where(st.secondCategories, x -> x.hId.equals(hId))));
        }
        return fail("分类不存在");
    }

    // ---- orders ----

    private Object orderList(Map<String, String> p) {
        State.Shop s = st.shop(str(p, "shopId"));
        if (s == null) return fail("店铺不存在");
        String status = str(p, "status");
        boolean eval = str(p, "isEval").equals("1");
        List<State.Order> list = new ArrayList<>();
        for (State.Order o : st.orders) {
            if (!o.shopId.equals(s.id)) continue;
            if (eval && o.isEval != 1) continue;
            if (status.equals("8") ? o.status < 5 || o.status > 7
                    : !status.isEmpty() && !status.equals(String.valueOf(o.status))) continue;
            list.add(o);
        }
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("shopId", s.id);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("list", page(list, str(p, "pageNum"), PAGE));
        d.put("data", inner);
        return ok(d);
    }

    private Object orderDetails(Map<String, String> p) {
        State.Order o = st.order(str(p, "orderId"));
        if (o == null || !o.shopId.equals(str(p, "shopId"))) return fail("订单不存在");
        return ok(o);
    }

    private Object orderInfo(Map<String, String> p) {
        String code = str(p, "orderCode");
        State.Order o = null;
        for (State.Order x : st.orders) if (code.equals(x.orderCode)) o = x;
        if (o == null) return fail("无效的券码");
        if (!o.shopId.equals(str(p, "shopId"))) return fail("该券码不属于本店");
        if (o.payStatus != 1 || o.status == 0) return fail("该订单未付款");
        if (o.status == 3) return fail("该券码已使用");
        if (o.status != 1) return fail("该订单当前不可使用");
        return ok(o);
    }

    private Object orderConfirm(Map<String, String> p) {
        State.Order o = st.order(str(p, "orderId"));
        if (o == null || !o.shopId.equals(str(p, "shopId"))) return fail("订单不存在");
        if (o.payStatus != 1 || o.status == 0) return fail("该订单未付款");
        if (o.status == 3) return fail("该券码已使用");
        if (o.status != 1) return fail("该订单当前不可使用");
        o.status = 3;
        o.consumeDate = State.now("yyyyMMddHHmmss");
        return ok(null, "验证成功");
    }

    // ---- account ----

    private Object balance(Map<String, String> p) {
        State.Merchant m = st.merchant(str(p, "userId"));
        if (m == null) return fail("请先登录");
        State.Shop s = st.shop(m.shopId);
        if (s == null) return fail("您还没有店铺");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("totalAmount", money(s.totalAmount));
        d.put("withdrawalAmount", money(s.withdrawalAmount));
        return ok(d);
    }

    /** consumed orders of the shop whose consumeDate falls in [beginDate, endDate] (yyyyMMdd) */
    private Object accountList(Map<String, String> p) {
        State.Shop s = st.shop(str(p, "shopId"));
        if (s == null) return fail("店铺不存在");
        String begin = str(p, "beginDate"), end = str(p, "endDate");
        List<State.Order> list = new ArrayList<>();
        for (State.Order o : st.orders) {
            if (!o.shopId.equals(s.id) || o.status != 3 || o.consumeDate == null) continue;
            String day = o.consumeDate.substring(0, 8);
            if ((begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) list.add(o);
        }
        list.sort((a, b) -> b.consumeDate.compareTo(a.consumeDate));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("list", page(list, str(p, "pageNum"), PAGE));
        return ok(d);
    }

    private Object withdraw(Map<String, String> p) {
        State.Merchant m = st.merchant(str(p, "userId"));
        if (m == null) return fail("请先登录");
        State.Shop s = st.shop(m.shopId);
        if (s == null) return fail("您还没有店铺");
        State.Card card = null;
        for (State.Card c : st.cards) if (c.id.equals(str(p, "cardId")) && c.merchantId.equals(m.id)) card = c;
        if (card == null) return fail("请选择提现银行卡");
        BigDecimal amount = new BigDecimal(str(p, "withdrawalAmount"));
        if (amount.signum() <= 0) return fail("提现金额不正确");
        if (amount.compareTo(s.withdrawalAmount) > 0) return fail("提现金额超出可提现金额");
        String mobile = str(p, "mobile");
        String err = server.useSmsCode(mobile, "4", str(p, "code"));
        if (err != null) return fail(err);
        s.withdrawalAmount = s.withdrawalAmount.subtract(amount);
        s.totalAmount = s.totalAmount.subtract(amount);
        State.Withdrawal w = new State.Withdrawal();
        w.id = State.nextId(st.withdrawals, x -> x.id);
        w.merchantId = m.id;
        w.shopId = s.id;
        w.cardId = card.id;
        w.amount = money(amount);
        w.createTime = State.now("yyyy-MM-dd HH:mm:ss");
        st.withdrawals.add(w);
        return ok(null, "提现申请已提交");
    }

    private Object cardList(Map<String, String> p) {
        State.Merchant m = st.merchant(str(p, "userId"));
        if (m == null) return fail("请先登录");
        return ok(State.where(st.cards, c -> c.merchantId.equals(m.id)));
    }

    private Object bindCard(Map<String, String> p) {
        State.Merchant m = st.merchant(str(p, "userId"));
        if (m == null) return fail("请先登录");
        String bankName = str(p, "bankName"), cardNo = str(p, "cardNo").replace(" ", ""), mobile = str(p, "mobile");
        boolean known = false;
        for (State.Bank b : st.banks) known |= b.bankName.equals(bankName);
        if (!known) return fail("请选择银行");
        if (!cardNo.matches("\\d{12,19}")) return fail("请输入正确的银行卡号");
        if (str(p, "userName").isEmpty()) return fail("请输入持卡人姓名");
        if (!mobile.matches(PHONE_RULE)) return fail("请输入正确格式的手机号码");
        for (State.Card c : st.cards) if (c.merchantId.equals(m.id) && c.cardNo.equals(cardNo)) return fail("该银行卡已绑定");
        String err = server.useSmsCode(mobile, "3", str(p, "code"));
        if (err != null) return fail(err);
        State.Card c = new State.Card();
        c.id = State.nextId(st.cards, x -> x.id);
        c.merchantId = m.id;
        c.bankName = bankName;
        c.cardNo = cardNo;
        c.userName = str(p, "userName");
        c.mobile = mobile;
        st.cards.add(c);
        return ok(null, "绑定成功");
    }

    private Object unbindCard(Map<String, String> p) {
        State.Merchant m = st.merchant(str(p, "userId"));
        if (m == null) return fail("请先登录");
        boolean removed = st.cards.removeIf(c -> c.id.equals(str(p, "id")) && c.merchantId.equals(m.id));
        return removed ? ok(null, "解绑成功") : fail("银行卡不存在");
    }

    // ---- settings ----

    private Object protocol(Map<String, String> p) {
        String html = st.protocols.get(str(p, "type"));
        if (html == null) return fail("内容不存在");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("content", html);
        return ok(d);
    }

    private Object feedback(Map<String, String> p) {
        State.Merchant m = st.merchant(str(p, "userId"));
        if (m == null) return fail("请先登录");
        if (str(p, "content").trim().isEmpty()) return fail("请输入反馈内容");
        State.Feedback f = new State.Feedback();
        f.userId = m.id;
        f.content = str(p, "content");
        f.createTime = State.now("yyyy-MM-dd HH:mm:ss");
        st.feedbacks.add(f);
        return ok(null, "提交成功");
    }

    // ---- helpers ----

    static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 1-based page of the list */
    static <T> List<T> page(List<T> list, String pageNum, int size) {
        int from = Math.min(list.size(), (Integer.parseInt(pageNum) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static Map<String, Object> listData(Object list) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("list", list);
        return d;
    }

    static Map<String, Object> ok(Object data) {
        return ok(data, "成功");
    }

    static Map<String, Object> ok(Object data, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    static Map<String, Object> fail(String msg) {
        return fail(msg, null);
    }

    static Map<String, Object> fail(String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 1);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }
}
