/*
 * Part of the backend stand-in: private-car orders: coupons, car types, prices, drivers, creating and prepaying orders.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ZhuancheRoutes {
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
        server.route("/api/zhuanche/carTypes", params -> rows(server, "carTypes", "companyId", params.get("companyId")));
        server.route("/api/zhuanche/drivers", params -> rows(server, "drivers", "companyId", params.get("companyId")));
        server.route("/api/zhuanche/estimate", params -> estimate(server, params));
    }

    private static JsonArray rows(StubServer server, String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : server.table(table)) {
            if (row.getAsJsonObject().get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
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
}
