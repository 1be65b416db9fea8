/*
 * Part of the backend stand-in: the steps of the driver's app and of the operator, who are not
 * here, through one route of its own, /stub/step?what=…: notice or activity (memberId, title,
 * content) posts a notice; accept, arrive, confirm (the ride ended: the bill) or cancel (orderId)
 * moves an order on. Each step, and an order paid after the ride, is pushed to the member's bound
 * devices through the push service.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

import java.nio.charset.StandardCharsets;

class StepRoutes {
    /** The order list's service type of each order type. */
    private static final String[] SERVICE_TYPES = {"代驾", "专车", "货运", "跑腿", "专线"};

    static void register(final StubServer server) {
        server.route("/stub/step", p -> {
            String what = p.get("what");
            if ("notice".equals(what) || "activity".equals(what)) {
                JsonObject notice = new JsonObject();
                notice.addProperty("id", MemberRoutes.nextId(server.table("notices"), "id"));
                notice.addProperty("memberId", Long.parseLong(p.get("memberId")));
                notice.addProperty("title", p.get("title"));
                notice.addProperty("content", p.get("content"));
                notice.addProperty("created", System.currentTimeMillis());
                JsonArray notices = new JsonArray();
                notices.add(notice);
                notices.addAll(server.table("notices"));
                server.db.add("notices", notices);
                push(server, notice.get("memberId").getAsString(), message(
                        "notice".equals(what) ? "NEW_NOTICE_ARRIVED" : "NEW_ACTIVITY_ARRIVED", p.get("title"), p.get("content")));
                return notice;
            }
            JsonObject order = server.find("orders", "orderId", p.get("orderId"));
            if (order == null) {
                throw new StubServer.Refusal("订单不存在");
            }
            JsonObject message;
            if ("accept".equals(what)) {
                JsonArray driverIds = order.getAsJsonArray("driverIds");
                if (driverIds.size() == 0) {
                    JsonArray drivers = server.rows("drivers", "companyId", order.get("companyId").getAsString());
                    driverIds.add(drivers.get(0).getAsJsonObject().get("driverId"));
                }
                JsonObject driver = server.find("drivers", "driverId", driverIds.get(0).getAsString());
                order.addProperty("status", "司机已接单");
                message = message("ORDER_ACCEPT", "司机已接单", driver.get("driverName").getAsString() + "已接单，车牌"
                        + driver.get("zhuan_carNumber").getAsString());
            } else if ("arrive".equals(what)) {
                order.addProperty("status", "司机已到达");
                message = message("ORDER_ARRIVE", "司机已到达", "司机已到达上车地点，请尽快上车");
            } else if ("confirm".equals(what)) {
                order.addProperty("status", "待付款");
                message = message("ORDER_CONFIRM", "行程结束", "本次行程已结束，请支付车费");
            } else if ("cancel".equals(what)) {
                order.addProperty("status", "已取消");
                message = message("ORDER_CANCEL", "订单已取消", "订单" + order.get("orderNumber").getAsString() + "已取消");
            } else {
                throw new StubServer.Refusal("没有这个步骤");
            }
            pushOrder(server, order, message);
            return order;
        });
    }

    static JsonObject message(String kind, String title, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("kind", kind);
        message.addProperty("title", title);
        message.addProperty("message", text);
        return message;
    }

    /** Pushes the message about the order to its member. */
    static void pushOrder(StubServer server, JsonObject order, JsonObject message) {
        message.add("orderId", order.get("orderId"));
        message.add("orderType", order.get("orderType"));
        message.addProperty("serviceType", SERVICE_TYPES[order.get("orderType").getAsInt()]);
        push(server, order.get("memberId").getAsString(), message);
    }

    /** Sends the message to each device bound to the member's phone. */
    private static void push(StubServer server, String memberId, JsonObject message) {
        JsonObject member = server.find("members", "memberId", memberId);
        if (member == null) {
            return;
        }
        for (JsonElement device : server.rows("devices", "phone", member.get("memberAccount").getAsString())) {
            PushManager.getInstance().push(device.getAsJsonObject().get("clientId").getAsString(),
                    message.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
