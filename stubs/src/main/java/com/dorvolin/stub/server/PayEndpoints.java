package com.dorvolin.stub.server;

import com.dorvolin.stub.server.AccountEndpoints.Account;
import com.dorvolin.stub.server.SdkStubServer.Call;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Partner login, pay orders and the partner notices (part of the platform-server stand-in). A
 * partner login (openid + access_token from the partner) logs in, or first creates, the account of
 * that openid. Orders are kept in memory and stay unpaid: no payment is taken here. The pay check
 * refuses roles below the start option "pay_min_level" (default 0).
 */
final class PayEndpoints {

    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger orderCount = new AtomicInteger();
    private final AccountEndpoints accounts;
    private final SdkStubServer server;

    private PayEndpoints(SdkStubServer server) {
        this.server = server;
        this.accounts = AccountEndpoints.of(server);
    }

    static void register(SdkStubServer server) {
        PayEndpoints p = new PayEndpoints(server);
        server.register("index/authAndLogin", p::authAndLogin);
        server.register("index/po", p::placeOrder);
        server.register("index/zfhd", p::confirmOrder);
        server.register("index/getOnline", p::online);
        server.register("index/jc", p::payCheck);
        server.register("index/notifyAppStatus", p::appStatus);
    }

    private String authAndLogin(Call call) {
        String openId = call.get("openid");
        if (openId.isEmpty() || call.get("access_token").isEmpty()) {
            return SdkStubServer.fail(-1001, "授权信息缺失");
        }
        Account account = accounts.account("yyb_" + openId);
        if (account == null) {
            account = accounts.addAccount("yyb_" + openId, "");
            account.openId = openId;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", account.userId);
        data.put("username", account.userName);
        data.put("token", accounts.issueToken(account));
        data.put("game_token", accounts.issueToken(account));
        data.put("login_type", 1);
        data.put("age", account.age);
        data.put("is_verified", account.isVerified);
        return SdkStubServer.ok(data);
    }

    private String placeOrder(Call call) {
        Account account = accounts.byToken(call.get("token"));
        if (account == null) {
            return SdkStubServer.fail(-1001, "请先登录");
        }
        if (!positive(call.get("money"))) {
            return SdkStubServer.fail(-1002, "金额错误");
        }
        if (call.get("cp_trade_sn").isEmpty()) {
            return SdkStubServer.fail(-1002, "缺少游戏订单号");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_sn", "P" + (100000 + orderCount.incrementAndGet()));
        order.put("cp_trade_sn", call.get("cp_trade_sn"));
        order.put("money", call.get("money"));
        order.put("user_id", account.userId);
        order.put("status", 0);
        orders.put((String) order.get("order_sn"), order);
        return SdkStubServer.ok(order);
    }

    private String confirmOrder(Call call) {
        Map<String, Object> order = orders.get(call.get("order_sn"));
        return order == null ? SdkStubServer.fail(-1001, "订单不存在") : SdkStubServer.ok(order);
    }

    private String online(Call call) {
        Account account = accounts.byToken(call.get("token"));
        if (account == null) {
            return SdkStubServer.fail(-1001, "请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", account.userId);
        data.put("age", account.age);
        data.put("is_verified", account.isVerified);
        return SdkStubServer.ok(data);
    }

    private String payCheck(Call call) {
        if (!positive(call.get("money"))) {
            return SdkStubServer.fail(-1002, "金额错误");
        }
        int level;
        try {
            level = Integer.parseInt(call.get("game_role_level"));
        } catch (NumberFormatException e) {
            return SdkStubServer.fail(-1002, "角色等级错误");
        }
        if (level < Integer.parseInt(server.option("pay_min_level", "0"))) {
            return SdkStubServer.fail(-1005, "角色等级不足，暂不能充值");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("money", call.get("money"));
        data.put("game_role_level", level);
        return SdkStubServer.ok(data);
    }

    private String appStatus(Call call) {
        Account account = accounts.byToken(call.get("token"));
        if (account == null) {
            return SdkStubServer.fail(-1001, "请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", account.userId);
        return SdkStubServer.ok(data);
    }

    private static boolean positive(String money) {
        try {
            return Double.parseDouble(money) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
