/*
 * Part of the backend stand-in: car rental (settings, shops, cars, orders, payment, real names).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

class RentRoutes {
    /** A shop farther than this from the point is not near. */
    private static final double NEAR_KM = 30;

    static void register(final StubServer server) {
        server.route("/api/rent/getRentConfig", params -> {
            JsonObject hours = server.db.getAsJsonObject("rentConfig");
            long today = LocalDate.now(ZoneId.of("Asia/Shanghai")).atStartOfDay(ZoneId.of("Asia/Shanghai")).toEpochSecond();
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
