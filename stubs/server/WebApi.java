// Stands in for the old web/*.action backend (the app's NetApi paths): form params req_from and data
// (JSON), replies {status, desc, ...} with status 1 = ok; also the multipart upload web/fileuplaod.up.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class WebApi {
    static final int PAGE = 10;
    /** card number prefix -> card_class (1 建设, 2 工商, 3 农业, 4 中国银行, 5 交通), card type */
    private static final String[][] BINS = {
            {"436742", "1", "借记卡"}, {"622700", "1", "借记卡"}, {"436728", "1", "信用卡"},
            {"622202", "2", "借记卡"}, {"621226", "2", "借记卡"}, {"625330", "2", "信用卡"},
            {"622848", "3", "借记卡"}, {"622845", "3", "借记卡"}, {"622836", "3", "信用卡"},
            {"621661", "4", "借记卡"}, {"456351", "4", "借记卡"}, {"625905", "4", "信用卡"},
            {"622260", "5", "借记卡"}, {"622262", "5", "借记卡"}, {"622252", "5", "信用卡"}};
    private static final String[] BANK_NAMES = {"", "中国建设银行", "中国工商银行", "中国农业银行", "中国银行", "中国交通银行"};

    private final BackendServer server;
    private final State st;

    WebApi(BackendServer server) {
        this.server = server;
        this.st = server.state;
    }

    /** the reply for path (e.g. "login_byAppSellerUser.action"), or null for an unknown path */
    Object handle(String path, Map<String, String> p, Map<String, byte[]> files) {
        if (path.equals("fileuplaod.up")) return upload(files.get("file1"));
        if (path.equals("copyWriter_getHelpCenterByApp.action")) return help(); // its data is ""
        JsonObject d = new JsonParser().parse(p.get("data")).getAsJsonObject();
        switch (path) {
            case "login_byAppSellerUser.action": return login(d);
            case "order_getAgainOrderListForShopByApp.action": return extraOrders(d);
            case "order_getCustomizeDetailForShopByApp.action": return orderDetail(d, "custom");
            case "order_getSiteDetailForShopByApp.action": return orderDetail(d, "site");
            case "order_getGroupDetailForShopByApp.action": return orderDetail(d, "group", "again");
            case "order_getCashDetailForShopByApp.action": return orderDetail(d, "cash");
            case "product_getMenuForShopByApp.action": return menu(d);
            case "order_shopRecommendMenusByApp.action": return recommend(d);
            case "order_shopConfirmOrderByApp.action": return confirm(d);
            case "order_shopCancelOrderByApp.action": return cancel(d);
            case "shopCard_getListForShopByApp.action": return cards(d);
            case "shopCard_checkShopCardByApp.action": return checkCard(d);
            case "shopCard_addShopCardByApp.action": return addCard(d);
            case "balanceAccount_shopSubmitAccountByApp.action": return submitSettlement(d);
            case "balanceAccount_getAccountDetailForShopByApp.action": return settlement(d);
            case "balanceAccount_userConfirmAccountByApp.action": return confirmSettlement(d);
            case "pushMessage_getListForShopByApp.action": return sysMsgs(d);
            case "message_getListForShopByApp.action": return buyerMsgs(d);
            case "message_shopReplyMessageByApp.action": return reply(d);
            case "orderComment_getOrderComtListByApp.action": return comments(d);
            default: return null;
        }
    }

    private Object upload(byte[] bytes) {
        if (bytes.length == 0) return fail("请选择文件");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", server.storeFile(bytes));
        return ok("上传成功", "resultMap", m);
    }

    private Object login(JsonObject d) {
        State.Merchant m = st.merchantByMobile(str(d, "user_login_name"));
        if (m == null || !m.password.equals(str(d, "user_login_pwd"))) return fail("用户名或密码错误");
        String session = UUID.randomUUID().toString().replace("-", "");
        State.Shop shop = st.shop(m.shopId);
        Map<String, Object> shopInfo = new LinkedHashMap<>();
        shopInfo.put("cover", shop == null ? "" : shop.cover);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("shopInfo", shopInfo);
        r.put("user_id", m.id);
        r.put("user_name", m.userName);
        r.put("user_phone", m.mobile);
        r.put("user_code", "S" + m.id);
        r.put("sessionid", session);
        r.put("user_avatar", shop == null ? "" : shop.cover);
        r.put("email", "");
        r.put("user_nick", m.realName);
        r.put("shop_id", m.shopId);
        r.put("user_level", "1");
        r.put("user_type", "2");
        r.put("role_id", "2");
        r.put("role_code", "seller");
        r.put("role_name", "商家");
        return ok("登录成功", "resultInfos", r);
    }

    // ---- orders ----

    private Object extraOrders(JsonObject d) {
        State.Shop s = st.shop(str(d, "shop_id"));
        if (s == null) return fail("店铺不存在");
        List<State.OldOrder> rows = State.where(st.oldOrders, o -> o.shop_id.equals(s.id) && o.kind.equals("again"));
        return ok("成功", "rows", MerchantApi.page(rows, str(d, "page"), PAGE));
    }

    private Object orderDetail(JsonObject d, String... kinds) {
        State.OldOrder o = order(d, kinds);
        if (o == null) return fail("订单不存在");
        o.shop_name = st.shop(o.shop_id).name;
        return ok("成功", "orderDetail", o);
    }

    private State.OldOrder order(JsonObject d, String... kinds) {
        State.OldOrder o = st.oldOrder(str(d, "order_id"));
        if (o == null) return null;
        for (String k : kinds) if (o.kind.equals(k)) return o;
        return null;
    }

    private Object menu(JsonObject d) {
        State.Shop s = st.shop(str(d, "shop_id"));
        if (s == null) return fail("店铺不存在");
        return ok("成功", "rows", State.where(st.dishes, x -> x.shop_id.equals(s.id)));
    }

    /** products "pid:qty;pid:qty;" become the custom order's dishes */
    private Object recommend(JsonObject d) {
        State.OldOrder o = order(d, "custom");
        if (o == null) return fail("订单不存在");
        if (o.deal_status != 1) return fail("订单已确认，不能推荐菜品");
        List<State.Prod> prods = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String entry : str(d, "products").split(";")) {
            String[] kv = entry.split(":");
            State.Dish dish = null;
            for (State.Dish x : st.dishes) if (x.shop_id.equals(o.shop_id) && x.product_id.equals(kv[0])) dish = x;
            if (dish == null) return fail("菜品不存在");
            int qty = Integer.parseInt(kv[1]);
            State.Prod p = new State.Prod();
            p.prod_name = dish.prod_name;
            p.amount = String.valueOf(qty);
            p.sale_price = dish.sale_price;
            prods.add(p);
            total = total.add(new BigDecimal(dish.sale_price).multiply(BigDecimal.valueOf(qty)));
        }
        o.orderProd = prods;
        o.total_cost = total.toPlainString();
        return ok("推荐成功");
    }

    private Object confirm(JsonObject d) {
        State.OldOrder o = order(d, "custom", "site");
        if (o == null) return fail("订单不存在");
        if (o.deal_status != 1) return fail("订单不是待确认状态");
        o.deal_status = 2;
        o.order_history_status = o.order_history_status + ",3";
        o.order_history_status_tip = o.order_history_status_tip + ",已确认";
        return ok("确认成功");
    }

    private Object cancel(JsonObject d) {
        State.OldOrder o = order(d, "custom", "site");
        if (o == null) return fail("订单不存在");
        if (o.deal_status != 1 && o.deal_status != 2) return fail("订单当前不能取消");
        o.deal_status = 4;
        o.order_history_status = o.order_history_status + ",4";
        o.order_history_status_tip = o.order_history_status_tip.split(",")[0] + ",已取消";
        return ok("取消成功");
    }

    // ---- cards and settlements ----

    private Object cards(JsonObject d) {
        State.Shop s = st.shop(str(d, "shop_id"));
        if (s == null) return fail("店铺不存在");
        return ok("成功", "rows", State.where(st.oldCards, c -> c.shop_id.equals(s.id)));
    }

    /** {card_class, tip, type} of a card number, or null */
    private static String[] identify(String cardNo) {
        if (!cardNo.matches("\\d{16,19}")) return null;
        for (String[] b : BINS) {
            if (cardNo.startsWith(b[0])) return new String[]{b[1], BANK_NAMES[Integer.parseInt(b[1])], b[2]};
        }
        return null;
    }

    private Object checkCard(JsonObject d) {
        String no = str(d, "card_no").replace(" ", "");
        String[] info = identify(no);
        if (info == null) return fail("暂不支持该银行卡");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("card_no", no);
        c.put("card_class_tip", info[1]);
        c.put("card_type", info[2]);
        return ok("成功", "cardInfo", c);
    }

    private Object addCard(JsonObject d) {
        State.Shop s = st.shop(str(d, "shop_id"));
        if (s == null) return fail("店铺不存在");
        String no = str(d, "card_no").replace(" ", "");
        String[] info = identify(no);
        if (info == null) return fail("暂不支持该银行卡");
        if (str(d, "user_name").isEmpty()) return fail("请输入持卡人姓名");
        if (!str(d, "phone").matches("1\\d{10}")) return fail("请输入正确格式的手机号码");
        for (State.OldCard c : st.oldCards) if (c.shop_id.equals(s.id) && c.card_no.equals(no)) return fail("该银行卡已绑定");
        State.OldCard c = new State.OldCard();
        c.card_id = State.nextId(st.oldCards, x -> x.card_id);
        c.shop_id = s.id;
        c.card_no = no;
        c.card_class = Integer.parseInt(info[0]);
        c.card_class_tip = info[1];
        c.card_type = info[2];
        c.phone = str(d, "phone");
        c.user_name = str(d, "user_name");
        c.user_no = str(d, "user_no");
        st.oldCards.add(c);
        return ok("添加成功");
    }

    private Object submitSettlement(JsonObject d) {
        State.Shop s = st.shop(str(d, "shop_id"));
        if (s == null) return fail("店铺不存在");
        State.OldCard card = null;
        for (State.OldCard c : st.oldCards) if (c.shop_id.equals(s.id) && c.card_id.equals(str(d, "card_id"))) card = c;
        if (card == null) return fail("请选择银行卡");
        if (s.withdrawalAmount.signum() <= 0) return fail("没有可结算的金额");
        State.Settlement x = new State.Settlement();
        x.shop_id = s.id;
        x.account_no = "JS" + State.now("yyyyMMddHHmmss");
        x.account_status = "1";
        x.salemoney = MerchantApi.money(s.withdrawalAmount);
        x.commission = "0.00";
        x.handling_fee = "0.00";
        x.refund_money = "0.00";
        x.sum_money = x.salemoney;
        x.actual_income = x.salemoney;
        x.start_end_date = State.now("yyyy-MM-01") + "至" + State.now("yyyy-MM-dd");
        x.card_id = card.card_id;
        x.is_bill = str(d, "is_bill");
        st.settlements.add(x);
        return ok("提交成功");
    }

    private State.Settlement latestSettlement(String shopId) {
        State.Settlement last = null;
        for (State.Settlement x : st.settlements) if (x.shop_id.equals(shopId)) last = x;
        return last;
    }

    private Object settlement(JsonObject d) {
        State.Shop s = st.shop(str(d, "shop_id"));
        if (s == null) return fail("店铺不存在");
        State.Settlement x = latestSettlement(s.id);
        if (x == null) return fail("暂无结算记录");
        return ok("成功", "rows", x);
    }

    /** confirms the settlement with that account_no */
    private Object confirmSettlement(JsonObject d) {
        State.Settlement x = null;
        for (State.Settlement s : st.settlements) if (s.account_no.equals(str(d, "account_no"))) x = s;
        if (x == null) return fail("结算单不存在");
        if (!"2".equals(x.account_status)) return fail("结算单不是待确认状态");
        x.account_status = "3";
        return ok("确认成功");
    }

    // ---- texts, messages, comments, shop ----

    private Object help() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("context", st.helpHtml);
        return ok("成功", "result", r);
    }

    private Object sysMsgs(JsonObject d) {
        State.Shop s = st.shop(str(d, "shop_id"));
        if (s == null) return fail("店铺不存在");
        List<State.SysMsg> all = State.where(st.sysMsgs, m -> m.shop_id.equals(s.id));
        Map<String, Object> r = ok("成功");
        r.put("total_page", (all.size() + PAGE - 1) / PAGE);
        r.put("rows", MerchantApi.page(all, str(d, "page"), PAGE));
        return r;
    }

    private Object buyerMsgs(JsonObject d) {
        State.Shop s = st.shop(str(d, "shop_id"));
        if (s == null) return fail("店铺不存在");
        List<State.BuyerMsg> all = State.where(st.buyerMsgs, m -> m.shop_id.equals(s.id));
        return ok("成功", "rows", MerchantApi.page(all, str(d, "page"), PAGE));
    }

    private Object reply(JsonObject d) {
        State.BuyerMsg msg = null;
        for (State.BuyerMsg m : st.buyerMsgs) if (m.id.equals(str(d, "id"))) msg = m;
        if (msg == null || !msg.shop_id.equals(str(d, "shop_id"))) return fail("留言不存在");
        if (str(d, "reply").trim().isEmpty()) return fail("请输入回复内容");
        msg.reply = str(d, "reply");
        msg.reply_user_id = str(d, "oper_user_id");
        return ok("回复成功");
    }

    private Object comments(JsonObject d) {
        State.Shop s = st.shop(str(d, "shop_id"));
        if (s == null) return fail("店铺不存在");
        int level = d.get("s_word_average").getAsInt(); // -1: all
        List<State.Comment> list = new ArrayList<>();
        int all = 0, best = 0, good = 0, middle = 0, bad = 0;
        for (State.Comment c : st.comments) {
            if (!c.shop_id.equals(s.id)) continue;
            int stars = Integer.parseInt(c.s_word_average);
            all++;
            if (stars == 5) best++;
            else if (stars == 4) good++;
            else if (stars == 3) middle++;
            else bad++;
            if (level == -1 || stars == level || (level == 2 && stars <= 2)) list.add(c);
        }
        Map<String, Object> num = new LinkedHashMap<>();
        num.put("allNum", all);
        num.put("bestNum", best);
        num.put("goodNum", good);
        num.put("middleNum", middle);
        num.put("badNum", bad);
        Map<String, Object> r = ok("成功", "commentNum", num);
        r.put("orderComment", MerchantApi.page(list, str(d, "page"), PAGE));
        return r;
    }

    // ---- helpers ----

    private static String str(JsonObject d, String k) {
        JsonElement e = d.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> ok(String desc) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", 1);
        r.put("desc", desc);
        return r;
    }

    private static Map<String, Object> ok(String desc, String key, Object value) {
        Map<String, Object> r = ok(desc);
        r.put(key, value);
        return r;
    }

    private static Map<String, Object> fail(String desc) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", 0);
        r.put("desc", desc);
        return r;
    }
}
