/*
 * Part of the backend stand-in: members: code login, personal centre, introducers, invoices, devices.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.Map;

class MemberRoutes {
    private static final SecureRandom random = new SecureRandom();

    static void register(final StubServer server) {
        server.route("/api/member/info", params -> {
            JsonObject member = server.find("members", "memberAccount", params.get("phone"));
            if (member == null) {
                throw new StubServer.Refusal("no_vip");
            }
            return member;
        });
        server.route("/api/member/checkIntroducer",
                params -> server.find("introducers", "phone", params.get("phone")) != null);
        server.route("/api/member/sendCode", params -> {
            String phone = params.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new StubServer.Refusal("手机号格式不正确");
            }
            remove(server.table("codes"), "phone", phone);
            JsonObject code = new JsonObject();
            code.addProperty("phone", phone);
            code.addProperty("code", String.format("%06d", random.nextInt(1000000)));
            server.table("codes").add(code);
            return server.find("members", "memberAccount", phone) == null ? "newMember" : "member";
        });
        server.route("/api/member/checkCode", params -> {
            checkCode(server, params);
            return true;
        });
        server.route("/api/member/login", params -> {
            checkCode(server, params);
            String phone = params.get("phone");
            remove(server.table("codes"), "phone", phone);
            JsonObject member = server.find("members", "memberAccount", phone);
            if (member == null) {
                member = new JsonObject();
                member.addProperty("memberId", nextId(server.table("members"), "memberId"));
                member.addProperty("official", false);
                member.addProperty("memberAccount", phone);
                member.addProperty("memberName", params.get("name"));
                member.addProperty("gender", params.get("gender"));
                member.addProperty("introducer", params.get("introducer"));
                member.addProperty("memberCompanyId", 0);
                member.addProperty("memberType", "个人用户");
                member.addProperty("limitAmounts", 0);
                member.addProperty("balance", 0);
                member.addProperty("memberInBlackList", false);
                server.table("members").add(member);
            }
            return member;
        });
        server.route("/api/member/bindDevice", params -> {
            if (server.find("members", "memberAccount", params.get("phone")) == null) {
                throw new StubServer.Refusal("用户不存在");
            }
            remove(server.table("devices"), "clientId", params.get("clientId"));
            JsonObject device = new JsonObject();
            device.addProperty("clientId", params.get("clientId"));
            device.addProperty("phone", params.get("phone"));
            server.table("devices").add(device);
            return true;
        });
        server.route("/api/receipt/page", params -> {
            JsonArray rows = new JsonArray();
            JsonArray invoices = server.table("invoices");
            // 新的在前
            for (int i = invoices.size() - 1; i >= 0; i--) {
                if (invoices.get(i).getAsJsonObject().get("phone").getAsString().equals(params.get("phone"))) {
                    rows.add(invoices.get(i));
                }
            }
            return StubServer.page(rows, Integer.parseInt(params.get("page")), 5);
        });
        server.route("/api/receipt/alreadyMoney", params -> {
            BigDecimal sum = null;
            for (JsonElement row : server.table("invoices")) {
                JsonObject invoice = row.getAsJsonObject();
                if (invoice.get("phone").getAsString().equals(params.get("phone"))) {
                    BigDecimal money = invoice.get("money").getAsBigDecimal();
                    sum = sum == null ? money : sum.add(money);
                }
            }
            return sum;
        });
        server.route("/api/receipt/create", params -> {
            if (server.find("members", "memberAccount", params.get("phone")) == null) {
                throw new StubServer.Refusal("用户不存在");
            }
            if (isBlank(params.get("title"))) {
                throw new StubServer.Refusal("发票抬头不能为空");
            }
            BigDecimal money;
            try {
                money = new BigDecimal(params.get("money"));
            } catch (RuntimeException e) {
                throw new StubServer.Refusal("金额不正确");
            }
            if (money.signum() <= 0) {
                throw new StubServer.Refusal("金额不正确");
            }
            JsonObject invoice = new JsonObject();
            invoice.addProperty("id", nextId(server.table("invoices"), "id"));
            for (String field : new String[]{"phone", "title", "memo", "taxpayerNumber", "companyAddress", "bankName",
                    "bankAccount", "email", "contactMan", "contactPhone", "postAddress"}) {
                invoice.addProperty(field, params.get(field));
            }
            invoice.addProperty("money", money.toPlainString());
            invoice.addProperty("status", "待开票");
            invoice.addProperty("created", System.currentTimeMillis());
            server.table("invoices").add(invoice);
            return invoice;
        });
    }

    /** A balance payment: takes the amount from the member's balance, refused when it is short. */
    static void charge(StubServer server, String memberId, double amount) throws StubServer.Refusal {
        JsonObject member = server.find("members", "memberId", memberId);
        BigDecimal left = member.get("balance").getAsBigDecimal().subtract(BigDecimal.valueOf(amount));
        if (left.signum() < 0) {
            throw new StubServer.Refusal("余额不足");
        }
        member.addProperty("balance", left);
    }

    /** The code sent to the phone must be the one given. */
    private static void checkCode(StubServer server, Map<String, String> params) throws StubServer.Refusal {
        JsonObject sent = server.find("codes", "phone", params.get("phone"));
        if (sent == null || !sent.get("code").getAsString().equals(params.get("code"))) {
            throw new StubServer.Refusal("验证码错误");
        }
    }

    private static void remove(JsonArray table, String field, String value) {
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonElement cell = table.get(i).getAsJsonObject().get(field);
            if (cell != null && cell.getAsString().equals(value)) {
                table.remove(i);
            }
        }
    }

    static long nextId(JsonArray table, String field) {
        long id = 0;
        for (JsonElement row : table) {
            id = Math.max(id, row.getAsJsonObject().get(field).getAsLong());
        }
        return id + 1;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
