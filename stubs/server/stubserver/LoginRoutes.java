/*
 * Part of the backend stand-in: official-car login and the settings the app loads after it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class LoginRoutes {
    static void register(final StubServer server) {
        server.route("/api/member/loginPublic", params -> {
            JsonObject member = server.find("members", "jobNumber", params.get("jobNumber"));
            if (member == null || !member.get("official").getAsBoolean()) {
                throw new StubServer.Refusal("工号不存在");
            }
            return member;
        });
        server.route("/api/company/getCompany", params -> {
            JsonObject company = server.find("companies", "companyId", params.get("memberCompanyId"));
            return company != null ? company : nearest(server, Double.parseDouble(params.get("lat")),
                    Double.parseDouble(params.get("lng")));
        });
        server.route("/api/setting/app", params -> server.db.get("setting"));
        server.route("/api/freight/truckTypes", params -> server.table("truckTypes"));
        server.route("/api/errand/types", params -> server.table("errandTypes"));
    }

    /** The company whose office is nearest to the point. */
    private static JsonObject nearest(StubServer server, double lat, double lng) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement row : server.table("companies")) {
            JsonObject company = row.getAsJsonObject();
            double distance = StubServer.km(lat, lng, company.get("lat").getAsDouble(), company.get("lng").getAsDouble());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = company;
            }
        }
        return best;
    }
}
