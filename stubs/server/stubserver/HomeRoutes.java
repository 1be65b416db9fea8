/*
 * Part of the backend stand-in: the home screen: drivers near a point.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HomeRoutes {
    /** A driver farther than this from the point is not near. */
    private static final double NEAR_KM = 30;

    static void register(final StubServer server) {
        server.route("/api/driver/nearDrivers", params -> {
            if (params.get("lat") == null || params.get("lng") == null) {
                throw new StubServer.Refusal("缺少位置");
            }
            double lat = Double.parseDouble(params.get("lat"));
            double lng = Double.parseDouble(params.get("lng"));
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement row : server.table("drivers")) {
                JsonObject driver = row.getAsJsonObject().deepCopy();
                double km = StubServer.km(driver.get("lat").getAsDouble(), driver.get("lng").getAsDouble(), lat, lng);
                if (km <= NEAR_KM) {
                    driver.addProperty("driverDistance", Math.round(km * 10) / 10.0);
                    near.add(driver);
                }
            }
            near.sort(Comparator.comparingDouble(driver -> driver.get("driverDistance").getAsDouble()));
            return near;
        });
    }
}
