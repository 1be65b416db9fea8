/*
 * Part of the backend stand-in: car rental (settings, shops, cars, orders, payment, real names).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

class RentRoutes {
    /** A shop farther than this from the point is not near. */
    private static final double NEAR_KM = 30;
    /** Shops a page of queryRentShops. */
    private static final int SHOPS_PAGE = 10;
    /** createRentOrder's text fields; the others are numbers. */
    private static final List<String> TEXTS = Arrays.asList("shopName", "passengerName", "passengerPhone",
            "passengerPhoneUse", "companyName", "memo", "startAddress", "endAddress", "payType");
    /** createRentOrder's service fees, which the total adds to the rent. */
    private static final List<String> FEES = Arrays.asList("gasFee", "noDeductible", "driverFee", "safetySeatFee",
            "insurance", "remoteBackFee", "gpsFee", "peccancyFee", "takeCarFee", "backCarFee", "counterFee");

    static void register(final StubServer server) {
        server.route("/api/rent/getRentConfig", params -> {
            JsonObject hours = server.db.getAsJsonObject("rentConfig");
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            JsonObject config = new JsonObject();
            config.addProperty("serviceStartTime", today + hours.get("openHour").getAsInt() * 3600L);
            config.addProperty("serviceEndTime", today + hours.get("closeHour").getAsInt() * 3600L);
            return config;
        });
        server.route("/api/rent/queryNearShop", params -> {
            JsonObject nearest = null;
            double nearestKm = NEAR_KM;
            for (JsonElement row : server.table("rentShops")) {
                JsonObject shop = row.getAsJsonObject();
                double km = distance(shop, params);
                if (shop.get("city").getAsString().equals(params.get("cityName")) && km <= nearestKm) {
                    nearest = shop;
                    nearestKm = km;
                }
            }
            return nearest;
        });
        server.route("/api/rent/queryRentCar", params -> {
            JsonArray cars = new JsonArray();
            for (JsonElement row : server.table("rentCars")) {
                JsonObject car = row.getAsJsonObject();
                if (matches(car, params, "carTypeId") && matches(car, params, "brandId")
                        && matches(car, params, "displacementId") && matches(car, params, "transmissionId")
                        && matches(car, params, "shopId")
                        && (params.get("money") == null || car.get("money").getAsLong() <= Long.parseLong(params.get("money")))
                        && (params.get("passengers") == null
                        || car.get("passengers").getAsLong() >= Long.parseLong(params.get("passengers")))
                        && (params.get("lat") == null || params.get("shopId") != null
                        || distance(server.find("rentShops", "id", car.get("shopId").getAsString()), params) <= NEAR_KM)) {
                    cars.add(car);
                }
            }
            return StubServer.page(cars, Integer.parseInt(params.get("currentPage")), Integer.parseInt(params.get("rows")));
        });
        server.route("/api/rent/queryRentShops", params -> {
            JsonArray shops = new JsonArray();
            for (JsonElement row : server.table("rentShops")) {
                if (row.getAsJsonObject().get("city").getAsString().equals(params.get("city"))) {
                    shops.add(row);
                }
            }
            // 近的在前
            shops.asList().sort(Comparator.comparingDouble(shop -> distance(shop.getAsJsonObject(), params)));
            return StubServer.page(shops, 1, SHOPS_PAGE);
        });
        server.route("/api/rent/queryAllProperty", params -> server.table("rentProperties"));
        server.route("/api/rent/queryRentScreen", params -> server.rows("rentScreens", "propertyId", params.get("propertyId")));
        server.route("/api/rent/selectCategoryByPid", params -> server.rows("rules", "pid", params.get("pid")));
        server.route("/api/rent/queryRegulationsRecords",
                params -> server.rows("rentRecords", "passengerId", params.get("passengerId")));

        server.route("/api/rent/createRentOrder", params -> {
            JsonObject car = server.find("rentCars", "id", params.get("vehicle"));
            if (server.find("rentShops", "id", params.get("shopId")) == null) {
                throw new StubServer.Refusal("网点不存在");
            }
            if (car == null || !car.get("shopId").getAsString().equals(params.get("shopId"))) {
                throw new StubServer.Refusal("该网点没有这辆车");
            }
            JsonObject order = new JsonObject();
            long id = 501;
            for (JsonElement row : server.table("rentOrders")) {
                id = Math.max(id, row.getAsJsonObject().get("id").getAsLong() + 1);
            }
            order.addProperty("id", id);
            for (Map.Entry<String, String> field : params.entrySet()) {
                if (TEXTS.contains(field.getKey())) {
                    order.addProperty(field.getKey(), field.getValue());
                } else if (!field.getKey().equals("appKey")) {
                    order.addProperty(field.getKey(), new BigDecimal(field.getValue()));
                }
            }
            // 租金 = 日租价 × 天数；总价另加所选的各项服务费
            BigDecimal rentFee = car.get("money").getAsBigDecimal().multiply(new BigDecimal(params.get("rentTime")));
            BigDecimal totalFee = rentFee;
            for (String fee : FEES) {
                if (params.get(fee) != null) {
                    totalFee = totalFee.add(new BigDecimal(params.get(fee)));
                }
            }
            order.addProperty("rentFee", rentFee);
            order.addProperty("totalFee", totalFee);
            order.addProperty("status", "待支付");
            order.addProperty("payed", false);
            server.table("rentOrders").add(order);
            return id;
        });
        server.route("/api/rent/queryRentOrderById", params -> order(server, params, false));
        server.route("/api/rent/queryRentOrders", params -> {
            JsonArray orders = new JsonArray();
            for (JsonElement row : server.table("rentOrders")) {
                JsonObject order = row.getAsJsonObject();
                if (order.get("passengerId").getAsString().equals(params.get("passengerId"))
                        && order.has("passengerPhone") && order.get("passengerPhone").getAsString().equals(params.get("phone"))) {
                    orders.add(order);
                }
            }
            // 新的订单在前
            Collections.reverse(orders.asList());
            return StubServer.page(orders, Integer.parseInt(params.get("page")), Integer.parseInt(params.get("rows")));
        });
        server.route("/api/rent/queryPhone", params -> {
            JsonObject order = order(server, params, false);
            return server.find("rentShops", "id", order.get("shopId").getAsString());
        });
        server.route("/api/rent/cancelRentOrder", params -> {
            JsonObject order = order(server, params, true);
            if (order.has("rateContent")) {
                throw new StubServer.Refusal("订单已完成");
            }
            order.addProperty("status", "已取消");
            return null;
        });
        server.route("/api/rent/rateRentOrder", params -> {
            JsonObject order = unpaid(server, params, false);
            if (order.has("rateContent")) {
                throw new StubServer.Refusal("订单已评价");
            }
            order.addProperty("rateContent", params.get("content"));
            order.addProperty("status", "已评价");
            return null;
        });

        // 支付: WeChat and Alipay only get what their apps need to pay, which never marks the order
        // paid here; prePay pays from the member's account.
        server.route("/api/rent/pay/wxPay", params -> {
            JsonObject order = unpaid(server, params, true);
            JsonObject pay = server.db.getAsJsonObject("rentPay");
            TreeMap<String, String> req = new TreeMap<>();
            req.put("appid", pay.get("wxAppId").getAsString());
            req.put("partnerid", pay.get("wxMchId").getAsString());
            req.put("prepayid", "wx" + order.get("id").getAsString() + System.currentTimeMillis());
            req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("package", "Sign=WXPay");
            StringBuilder text = new StringBuilder();
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, String> field : req.entrySet()) {
                text.append(field.getKey()).append('=').append(field.getValue()).append('&');
                answer.addProperty(field.getKey(), field.getValue());
            }
            answer.addProperty("sign", md5(text + "key=" + pay.get("signKey").getAsString()).toUpperCase());
            return answer;
        });
        server.route("/api/rent/pay/alipay", params -> {
            JsonObject order = unpaid(server, params, true);
            JsonObject pay = server.db.getAsJsonObject("rentPay");
            JsonObject shop = server.find("rentShops", "id", order.get("shopId").getAsString());
            String info = "partner=\"" + pay.get("alipayPartner").getAsString() + "\"&seller_id=\""
                    + pay.get("alipaySeller").getAsString() + "\"&out_trade_no=\"" + order.get("id").getAsString()
                    + "\"&subject=\"租车订单\"&body=\"" + shop.get("name").getAsString() + "\"&total_fee=\"" + String.format(Locale.ROOT, "%.2f", order.get("totalFee").getAsDouble())
                    + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
            JsonObject answer = new JsonObject();
            answer.addProperty("orderInfo", info + "&sign=\"" + md5(info + pay.get("signKey").getAsString())
                    + "\"&sign_type=\"MD5\"");
            return answer;
        });
        server.route("/api/rent/pay/prePay", params -> {
            JsonObject order = unpaid(server, params, true);
            JsonObject member = server.find("members", "memberId", order.get("passengerId").getAsString());
            if (member == null || member.get("memberInBlackList").getAsBoolean()) {
                throw new StubServer.Refusal("该乘客不能使用账户支付");
            }
            MemberRoutes.charge(server, order.get("passengerId").getAsString(), order.get("totalFee").getAsDouble());
            order.addProperty("payed", true);
            order.addProperty("status", "已支付");
            return null;
        });

        // 实名认证
        server.route("/api/rent/uploadFile", params -> {
            if (params.get("photo") == null) {
                throw new StubServer.Refusal("请选择照片");
            }
            JsonObject photo = new JsonObject();
            int id = server.table("photos").size() + 1;
            photo.addProperty("id", id);
            photo.addProperty("bytes", params.get("photo"));
            server.table("photos").add(photo);
            return server.url() + "/api/rent/photo?id=" + id;
        });
        server.route("/api/rent/photo", params -> {
            JsonObject photo = server.find("photos", "id", params.get("id"));
            if (photo == null) {
                throw new StubServer.Refusal("照片不存在");
            }
            return Base64.getDecoder().decode(photo.get("bytes").getAsString());
        });
        server.route("/api/rent/insertInforMation", params -> {
            for (String url : new String[]{"urlCardFrontal", "urlCardOpposite", "urlScale"}) {
                String photo = params.get(url);
                if (photo == null || !photo.startsWith(server.url() + "/api/rent/photo?id=")
                        || server.find("photos", "id", photo.substring(photo.indexOf("id=") + 3)) == null) {
                    throw new StubServer.Refusal("请上传证件照片");
                }
            }
            JsonObject record = new JsonObject();
            for (String field : new String[]{"phone", "name", "idCard", "numbers", "urlCardFrontal", "urlCardOpposite", "urlScale"}) {
                record.addProperty(field, params.get(field));
            }
            server.table("realNames").remove(server.find("realNames", "phone", params.get("phone")));
            server.table("realNames").add(record);
            return null;
        });
        server.route("/api/rent/queryRealName", params -> {
            JsonObject record = server.find("realNames", "phone", params.get("userPhone"));
            JsonObject answer = new JsonObject();
            answer.addProperty("realName", record != null);
            if (record != null) {
                answer.add("name", record.get("name"));
                answer.add("idCard", record.get("idCard"));
            }
            return answer;
        });
    }

    /** The order of zuOrderId (queryPhone: id); open refuses a cancelled one. */
    private static JsonObject order(StubServer server, Map<String, String> params, boolean open) throws StubServer.Refusal {
        String id = params.containsKey("zuOrderId") ? params.get("zuOrderId") : params.get("id");
        JsonObject order = server.find("rentOrders", "id", id);
        if (order == null) {
            throw new StubServer.Refusal("订单不存在");
        }
        if (open && order.get("status").getAsString().equals("已取消")) {
            throw new StubServer.Refusal("订单已取消");
        }
        return order;
    }

    /**
     * An open order; to pay (unpaid true) it must be unpaid and moneyUse what is due, otherwise
     * (rating) paid.
     */
    private static JsonObject unpaid(StubServer server, Map<String, String> params, boolean unpaid) throws StubServer.Refusal {
        JsonObject order = order(server, params, true);
        if (order.get("payed").getAsBoolean() == unpaid) {
            throw new StubServer.Refusal(unpaid ? "订单已支付" : "订单未支付");
        }
        if (unpaid && Math.abs(Double.parseDouble(params.get("moneyUse")) - order.get("totalFee").getAsDouble()) > 0.005) {
            throw new StubServer.Refusal("支付金额与订单金额不符");
        }
        return order;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An absent filter matches every row. */
    private static boolean matches(JsonObject row, Map<String, String> params, String field) {
        return params.get(field) == null || row.get(field).getAsString().equals(params.get(field));
    }

    private static double distance(JsonObject shop, Map<String, String> params) {
        return StubServer.km(shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble(),
                Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lng")));
    }
}
