// Stands in for the database behind the two backends the app talks to (the merchant-ui API and the
// old web/*.action API): the in-memory state of the backend stand-in, loaded from a JSON data file.
package server;

import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class State {
    public List<Merchant> merchants = new ArrayList<>();
    public List<Shop> shops = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<OldOrder> oldOrders = new ArrayList<>();
    public List<Dish> dishes = new ArrayList<>();
    public List<Bank> banks = new ArrayList<>();
    public List<Area> provinces = new ArrayList<>();
    public Map<String, List<Area>> counties = new LinkedHashMap<>();
    public List<String> hotCityIds = new ArrayList<>();
    public List<Category> homeCategories = new ArrayList<>();
    public List<Category> secondCategories = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<OldCard> oldCards = new ArrayList<>();
    public List<SysMsg> sysMsgs = new ArrayList<>();
    public List<BuyerMsg> buyerMsgs = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Settlement> settlements = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public Map<String, String> protocols = new LinkedHashMap<>();
    public String helpHtml = "";

    public static class Merchant {
        public String id, userName, realName, mobile, password, shopId, status, createTime;
    }

    public static class Shop {
        public String id, merchantId, name, tel, cover, addressDetail, proId, province, cityId, city,
                distId, district, homeCateId, secondCateId, certStatus;
        public BigDecimal totalAmount = BigDecimal.ZERO, withdrawalAmount = BigDecimal.ZERO;
        public Map<String, String> qualification;
    }

    /** merchant-ui order; also the account record once consumed (consumeDate) */
    public static class Order {
        public String orderId, shopId, orderNo, orderCode, createDate, consumeDate, mobile, totalCost;
        public int quantity, status, isEval, payStatus;
        /** sample data only: day of the current month the order was consumed on */
        public int consumeDay;
        public Product product;
    }

    public static class Product {
        public String type, name, cover, standPrice, salePrice, validStartTime, validEndTime;
        public List<Item> item;
        public ProductAttr productAttr;
    }

    public static class Item {
        public String itemName, amount, price;
    }

    public static class ProductAttr {
        public String buyNote;
    }

    /** web/*.action order; kind: custom, site (reservation), group, cash (coupon), again (add-on) */
    public static class OldOrder {
        public String order_id, shop_id, kind, order_no, shop_name, customer_name, phone, total_cost,
                order_history_status, order_history_status_tip, site_date, people_num, each_fee,
                prod_name, prod_cover, quantity;
        public int deal_status, dinner_type, gender;
        public List<Prod> orderProd, orderProdDetail;
        public GroupDetails groupDetails;
        public CashCouponDetails cashCouponDetails;
    }

    public static class Prod {
        public String prod_name, amount, sale_price;
    }

    public static class GroupDetails {
        public String group_stand_price, group_sale_price;
        public List<GroupDetail> groupDetail;
    }

    public static class GroupDetail {
        public String menu_name, amount, sale_total_price;
    }

    public static class CashCouponDetails {
        public String cash_amount, cash_sale_price, cashCouponValidDate;
    }

    public static class Dish {
        public String product_id, shop_id, prod_name, sale_price;
    }

    public static class Bank {
        public String bankName;
    }

    public static class Area {
        public String id, areaName, parentId;
        public List<Area> list;
    }

    public static class Category {
        public String id, name, hId;
    }

    public static class Card {
        public String id, merchantId, bankName, cardNo, userName, mobile;
    }

    public static class OldCard {
        public String card_id, shop_id, card_no, card_type, card_class_tip, phone, user_name, user_no;
        public int card_class;
    }

    public static class SysMsg {
        public String shop_id, message_content, create_date;
    }

    public static class BuyerMsg {
        public String id, shop_id, user_avatar, name, message, create_date, reply, reply_user_id;
    }

    public static class Comment {
        public String shop_id, user_avatar, user_name, comment_content, s_word_average, create_date, comment_pics;
    }

    public static class Settlement {
        public String shop_id, account_no, account_status, actual_income, handling_fee, commission,
                refund_money, salemoney, start_end_date, sum_money, card_id, is_bill;
    }

    public static class Withdrawal {
        public String id, merchantId, shopId, cardId, amount, createTime;
    }

    public static class Feedback {
        public String userId, content, createTime;
    }

    /** loads the data file; "{base}" in it stands for the server's base URL (sample image URLs) */
    public static State load(String file, String baseUrl) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get(file));
        String json = new String(bytes, StandardCharsets.UTF_8).replace("{base}", baseUrl);
        State s = new Gson().fromJson(json, State.class);
        // account records fall on days of the current month, whatever the date today
        Calendar c = Calendar.getInstance();
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        String month = new SimpleDateFormat("yyyyMM").format(c.getTime());
        for (Order o : s.orders) {
            if (o.consumeDay > 0 && o.consumeDate == null) {
                o.consumeDate = month + String.format("%02d", Math.min(o.consumeDay, last)) + "143000";
                if (o.createDate == null) o.createDate = o.consumeDate.substring(0, 8) + "093000";
            }
        }
        return s;
    }

    public Merchant merchant(String id) {
        for (Merchant m : merchants) if (m.id.equals(id)) return m;
        return null;
    }

    public Merchant merchantByMobile(String mobile) {
        for (Merchant m : merchants) if (m.mobile.equals(mobile)) return m;
        return null;
    }

    public Shop shop(String id) {
        for (Shop s : shops) if (s.id.equals(id)) return s;
        return null;
    }

    public Order order(String id) {
        for (Order o : orders) if (o.orderId.equals(id)) return o;
        return null;
    }

    public OldOrder oldOrder(String id) {
        for (OldOrder o : oldOrders) if (o.order_id.equals(id)) return o;
        return null;
    }

    public Area city(String id) {
        for (Area p : provinces) for (Area c : p.list) if (c.id.equals(id)) return c;
        return null;
    }

    /** next numeric id after the largest numeric one in the list (tests add records with other ids) */
    static <T> String nextId(List<T> list, Function<T, String> id) {
        long max = 0;
        for (T x : list) {
            try {
                max = Math.max(max, Long.parseLong(id.apply(x)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** the elements of the list that pass */
    static <T> List<T> where(List<T> list, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T x : list) if (keep.test(x)) out.add(x);
        return out;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
