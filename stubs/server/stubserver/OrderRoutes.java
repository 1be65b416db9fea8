/*
 * Part of the backend stand-in: orders after the ride: bills, pay, order details; notices.
 * An order row keeps its type (0 代驾 1 专车 2 货运 3 跑腿 4 专线), fees, pay ways, the driver ids and
 * the finished/paid flags; "driverEndsAfter" stands for the driver, who ends the ride after that
 * many more checkTask calls.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class OrderRoutes {
    /** Path prefix of each order type, indexed by type. */
    private static final String[] PREFIX = {"/api/daijia", "/api/zhuanche", "/api/freight", "/api/errand/v2/orders",
            "/api/zhuanxian"};
    private static final String[] FIND = {"/api/daijia/findOne", "/api/orders/v4up/findOneV4up",
            "/api/freight/findByOrderId", "/api/errand/v2/orders/findOne", "/api/order/findByOrderId"};
    private static final String[] FINISH = {"/api/daijia/finishTask", "/api/zhuanche/finishTask",
            "/api/freight/v4/finishTask", "/api/errand/v2/orders/finishTask", "/api/zhuanxian/finishTask"};
    private static final String[] WX = {"/api/daijia/wxAfterPay", "/api/zhuanche/wxAfterPay", "/api/freight/wxAfterPay",
            "/api/errand/v2/orders/wxAfterPay", "/api/zhuanxian/wx/afterpay"};
    private static final String[] ALI = {"/api/daijia/aliAfterPay", "/api/zhuanche/aliAfterPay",
            "/api/freight/aliAfterPay", "/api/errand/v2/orders/aliAfterPay", "/api/zhuanxian/alipay/afterpay"};
    private static final String[] UNION = {"/api/daijia/unionpay/afterpay", "/api/zhuanche/unionpay/afterpay",
            "/api/freight/unionpay/afterpay", "/api/errand/unionpay/afterpay", "/api/zhuanxian/unionpay/afterpay"};
    private static final String[] FEES = {"realCash", "guoluMoney", "yuanchengMoney", "otherMoney", "preyMoney",
            "couponMoney", "goodsCash", "thanksCash"};
    private static final String[] WAYS = {"weixinPay", "aliPay", "overdraw", "unionPay"};

    static void register(final StubServer server) {
        for (int i = 0; i < PREFIX.length; i++) {
            final int type = i;
            server.route(PREFIX[type] + "/clientPayData", p -> {
                JsonObject order = unpaid(server, type, p);
                Map<String, Object> bill = new LinkedHashMap<>();
                for (String fee : FEES) {
                    if (order.has(fee)) {
                        bill.put(fee, order.get(fee).getAsDouble());
                    }
                }
                bill.put("payMoney", toPay(order));
                for (String way : WAYS) {
                    bill.put(way, order.get(way).getAsBoolean());
                }
                return bill;
            });
            server.route(PREFIX[type] + "/checkTask", p -> {
                JsonObject order = order(server, type, p);
                if (!order.get("finished").getAsBoolean() && order.has("driverEndsAfter")) {
                    int left = order.get("driverEndsAfter").getAsInt() - 1;
                    order.addProperty("driverEndsAfter", left);
                    order.addProperty("finished", left <= 0);
                    if (left <= 0) {
                        order.addProperty("status", "已完成");
                    }
                }
                return order.get("finished").getAsBoolean();
            });
            server.route(FINISH[type], p -> {
                JsonObject order = unpaid(server, type, p);
                balanceOrSign(server, order, p.get("memberId"), p.get("payType"), toPay(order));
                order.addProperty("payType", p.get("payType"));
                order.addProperty("paid", true);
                order.addProperty("finished", true);
                order.addProperty("status", "已完成");
                StepRoutes.pushOrder(server, order, StepRoutes.message("ORDER_FINISHED", "订单已完成",
                        "已支付" + toPay(order) + "元，欢迎评价"));
                return null;
            });
            server.route(WX[type], p -> {
                JsonObject order = unpaid(server, type, p);
                Map<String, String> req = new LinkedHashMap<>();
                req.put("appid", "wxnanhang");
                req.put("partnerid", "1900000109");
                req.put("prepayid", "wx" + order.get("orderNumber").getAsString());
                req.put("noncestr", Long.toHexString(System.nanoTime()));
                req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                req.put("package", "Sign=WXPay");
                req.put("sign", Integer.toHexString((req.get("prepayid") + req.get("noncestr")).hashCode()));
                return req;
            });
            server.route(ALI[type], p -> {
                JsonObject order = unpaid(server, type, p);
                Map<String, String> pay = new LinkedHashMap<>();
                pay.put("url", "out_trade_no=\"" + order.get("orderNumber").getAsString() + "\"&total_fee=\""
                        + toPay(order) + "\"&subject=\"车费\"");
                return pay;
            });
            server.route(UNION[type], p -> "TN" + unpaid(server, type, p).get("orderNumber").getAsString());
            server.route(FIND[type], p -> {
                JsonObject order = order(server, type, p).deepCopy();
                JsonArray drivers = new JsonArray();
                for (JsonElement id : order.getAsJsonArray("driverIds")) {
                    drivers.add(server.find("drivers", "driverId", id.getAsString()));
                }
                order.add("drivers", drivers);
                return order;
            });
        }
        server.route("/api/notice/page", p -> {
            JsonArray mine = new JsonArray();
            for (JsonElement notice : server.table("notices")) {
                if (notice.getAsJsonObject().get("memberId").getAsString().equals(p.get("memberId"))) {
                    mine.add(notice);
                }
            }
            return StubServer.page(mine, Integer.parseInt(p.get("page")), 5);
        });
    }

    /** The order of this type with the request's orderId. */
    private static JsonObject order(StubServer server, int type, Map<String, String> p) throws StubServer.Refusal {
        JsonObject order = server.find("orders", "orderId", p.get("orderId"));
        if (order == null || order.get("orderType").getAsInt() != type) {
            throw new StubServer.Refusal("订单不存在");
        }
        return order;
    }

    private static JsonObject unpaid(StubServer server, int type, Map<String, String> p) throws StubServer.Refusal {
        JsonObject order = order(server, type, p);
        if (order.get("paid").getAsBoolean()) {
            throw new StubServer.Refusal("订单已支付");
        }
        return order;
    }

    /**
     * Pays the member's own order from the balance (refused when short), or signs it where the
     * order allows it.
     */
    static void balanceOrSign(StubServer server, JsonObject order, String memberId, String payType, double amount)
            throws StubServer.Refusal {
        if (!order.get("memberId").getAsString().equals(memberId)) {
            throw new StubServer.Refusal("不是您的订单");
        }
        if ("sign".equals(payType) && !order.get("overdraw").getAsBoolean()) {
            throw new StubServer.Refusal("该订单不能签单");
        }
        if (!"sign".equals(payType) && !"balance".equals(payType)) {
            throw new StubServer.Refusal("支付方式错误");
        }
        if ("balance".equals(payType)) {
            MemberRoutes.charge(server, memberId, amount);
        }
    }

    /** 应付 = 车费 + 过路费 + 商品费 + 感谢费 - 预付 - 优惠券 */
    private static double toPay(JsonObject o) {
        double pay = fee(o, "realCash") + fee(o, "guoluMoney") + fee(o, "goodsCash") + fee(o, "thanksCash")
                - fee(o, "preyMoney") - fee(o, "couponMoney");
        return Math.max(0, Math.round(pay * 100) / 100.0);
    }

    private static double fee(JsonObject order, String name) {
        return order.has(name) ? order.get(name).getAsDouble() : 0;
    }
}
