/*
 * Part of the backend stand-in: private-car orders: coupons, car types, prices, drivers, creating and prepaying orders.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Answers the private-car paths from the in-memory tables. Estimate prices a trip from the rule of
 * the car type that offers the priceId. Create stores the request as a zcOrders row and adds a
 * matching ride to orders, both keyed by orderGroupId. The prepay paths look up that row through
 * unpaid, and balance or sign payment marks it paid and copies its budget into the ride's
 * preyMoney.
 */
class ZhuancheRoutes {
    /** The service type that the order list is asked for (R.string.zhuance). */
    private static final String ZHUANCHE = "专车";

    static void register(final StubServer server) {
        server.route("/api/zhuanche/coupons", params -> {
            JsonArray coupons = new JsonArray();
            for (JsonElement row : server.table("coupons")) {
                JsonObject coupon = row.getAsJsonObject();
                long end = coupon.get("endTime").getAsLong();
                if (coupon.get("memberId").getAsString().equals(params.get("memberId"))
                        && (end == 0 || end > System.currentTimeMillis())) {
                    coupons.add(coupon);
                }
            }
            return coupons;
        });
        server.route("/api/zhuanche/carTypes", params -> server.rows("carTypes", "companyId", params.get("companyId")));
        server.route("/api/zhuanche/drivers", params -> server.rows("drivers", "companyId", params.get("companyId")));
        server.route("/api/zhuanche/estimate", params -> estimate(server, params));
        server.route("/api/zhuanche/v4up/create", params -> create(server, params));
        server.route("/api/zhuanche/v4up/wx/prepay", params -> {
            JsonObject order = unpaid(server, params);
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", "wx-nanhang");
            pay.addProperty("partnerid", "1000" + order.get("companyId").getAsString());
            pay.addProperty("prepayid", "wx" + order.get("orderGroupId").getAsString());
            pay.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("package", "Sign=WXPay");
            // The sign is a hash of the order's JSON with no merchant key, and the prepayid is
            // built from the order id. Real WeChat Pay prepay ids come from its order API, and its
            // signatures are computed over the fields with the merchant key, so these values only
            // serve code that reads them, not WeChat.
            pay.addProperty("sign", Integer.toHexString(order.toString().hashCode()));
            return pay;
        });
        server.route("/api/zhuanche/v4up/alipay/prepay", params -> {
            JsonObject order = unpaid(server, params);
            JsonObject pay = new JsonObject();
            pay.addProperty("url", "out_trade_no=\"" + order.get("orderGroupId").getAsString() + "\"&subject=\"专车预付\"&total_fee=\""
                    + order.get("budgetPay").getAsString() + "\"");
            return pay;
        });
        server.route("/api/zhuanche/v4up/unionpay/prepay", params -> {
            JsonObject order = unpaid(server, params);
            return "tn" + order.get("orderGroupId").getAsString() + System.currentTimeMillis();
        });
        server.route("/api/zhuanche/v4up/balancesignPay", params -> {
            JsonObject order = unpaid(server, params);
            JsonObject ride = server.find("orders", "orderId", order.get("orderGroupId").getAsString());
            OrderRoutes.balanceOrSign(server, ride, params.get("passengerId"), params.get("payType"),
                    order.get("budgetPay").getAsDouble());
            order.addProperty("paid", true);
            order.addProperty("payType", params.get("payType"));
            ride.add("preyMoney", order.get("budgetPay"));
            return order;
        });
        server.route("/api/orders/list", params -> {
            JsonArray orders = new JsonArray();
            for (JsonElement row : server.table("zcOrders")) {
                JsonObject order = row.getAsJsonObject();
                if (order.get("passengerId").getAsString().equals(params.get("memberId"))
                        && order.get("serviceType").getAsString().equals(params.get("serviceType"))) {
                    orders.add(order);
                }
            }
            return orders;
        });
    }

    /** 起步价 + 每公里价 × 里程 + 每分钟价 × 时长, by the rule of the car type whose service has the priceId. */
    private static JsonObject estimate(StubServer server, Map<String, String> params) throws StubServer.Refusal {
        for (JsonElement row : server.table("carTypes")) {
            JsonObject carType = row.getAsJsonObject();
            for (JsonElement service : carType.getAsJsonArray("services")) {
                if (service.getAsJsonObject().get("priceId").getAsString().equals(params.get("priceId"))) {
                    JsonObject rule = carType.getAsJsonObject("rule");
                    double mileage = Double.parseDouble(params.get("mileage"));
                    int time = Integer.parseInt(params.get("travelTime"));
                    double start = rule.get("start").getAsDouble();
                    double mileagePrice = rule.get("perKm").getAsDouble() * mileage;
                    double timePrice = rule.get("perMin").getAsDouble() * time;
                    JsonObject cost = new JsonObject();
                    cost.addProperty("money", start + mileagePrice + timePrice);
                    cost.addProperty("startPrice", start);
                    cost.addProperty("mileagePrice", mileagePrice);
                    cost.addProperty("travelTimePrice", timePrice);
                    cost.addProperty("pay_detail", "起步价" + start + "元，里程" + mileage + "公里，时长" + time + "分钟");
                    cost.addProperty("newAreaId", carType.get("companyId").getAsLong());
                    cost.addProperty("time", time);
                    cost.addProperty("mileage", mileage);
                    return cost;
                }
            }
        }
        throw new StubServer.Refusal("该车型暂不提供此服务");
    }

    /** Keeps the order with every field sent; a member with an unpaid prepaid order can't order again. */
    private static JsonObject create(StubServer server, Map<String, String> params) throws StubServer.Refusal {
        JsonArray orders = server.table("zcOrders");
        for (JsonElement row : orders) {
            JsonObject order = row.getAsJsonObject();
            if (order.get("passengerId").getAsString().equals(params.get("passengerId"))
                    && order.get("prePay").getAsBoolean() && !order.get("paid").getAsBoolean()) {
                throw new StubServer.Refusal("no_order_compete");
            }
        }
        JsonObject order = new JsonObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            order.addProperty(param.getKey(), param.getValue());
        }
        JsonArray cars = JsonParser.parseString(params.get("cars")).getAsJsonArray();
        double budgetPay = -Double.parseDouble(params.get("couponMoney"));
        int number = 0;
        for (JsonElement car : cars) {
            number += car.getAsJsonObject().get("number").getAsInt();
            budgetPay += car.getAsJsonObject().get("number").getAsInt() * car.getAsJsonObject().get("budgetPay").getAsDouble();
        }
        order.add("cars", cars);
        order.addProperty("orderGroupId", 70001 + orders.size());
        order.addProperty("serviceType", ZHUANCHE);
        order.addProperty("budgetPay", Math.round(budgetPay * 10) / 10.0);
        order.addProperty("groupType", number > 1 ? "group" : "single");
        order.addProperty("prePay", Boolean.parseBoolean(params.get("prePay")));
        order.addProperty("paid", false);
        orders.add(order);
        JsonObject ride = ride(order, budgetPay + Double.parseDouble(params.get("couponMoney")),
                server.find("companies", "companyId", params.get("companyId")));
        server.table("orders").add(ride);

        JsonObject result = new JsonObject();
        result.addProperty("prePay", order.get("prePay").getAsBoolean());
        for (String way : new String[]{"aliPay", "weixinPay", "unionPay", "overdraw"}) {
            result.add(way, ride.get(way));
        }
        result.add("orderGroupId", order.get("orderGroupId"));
        result.add("budgetPay", order.get("budgetPay"));
        result.add("groupType", order.get("groupType"));
        return result;
    }

    /**
     * The order as the driver's steps, findOne and the bill after the ride know it: one for the
     * group, with the company's pay ways; signing only for official use.
     */
    private static JsonObject ride(JsonObject order, double fare, JsonObject company) {
        JsonObject ride = new JsonObject();
        ride.add("orderId", order.get("orderGroupId"));
        ride.addProperty("orderType", 1);
        ride.addProperty("orderNumber", "ZC" + order.get("orderGroupId").getAsString());
        ride.add("memberId", order.get("passengerId"));
        ride.add("companyId", order.get("companyId"));
        ride.addProperty("status", "等待接单");
        for (String field : new String[]{"startAddress", "endAddress", "serverTime", "couponMoney"}) {
            ride.add(field, order.get(field));
        }
        ride.add("driverIds", new JsonArray());
        ride.addProperty("realCash", Math.round(fare * 10) / 10.0);
        for (String fee : new String[]{"guoluMoney", "yuanchengMoney", "otherMoney", "preyMoney"}) {
            ride.addProperty(fee, 0);
        }
        for (String way : new String[]{"weixinPay", "aliPay", "unionPay"}) {
            ride.add(way, company.get(way));
        }
        ride.addProperty("overdraw", company.get("overdraw").getAsBoolean() && "public".equals(order.get("useType").getAsString()));
        ride.addProperty("finished", false);
        ride.addProperty("paid", false);
        return ride;
    }

    /** The order to prepay: it exists and is not paid yet. */
    private static JsonObject unpaid(StubServer server, Map<String, String> params) throws StubServer.Refusal {
        JsonObject order = server.find("zcOrders", "orderGroupId", params.get("orderGroupId"));
        if (order == null) {
            throw new StubServer.Refusal("订单不存在");
        }
        if (order.get("paid").getAsBoolean()) {
            throw new StubServer.Refusal("订单已支付");
        }
        return order;
    }
}
