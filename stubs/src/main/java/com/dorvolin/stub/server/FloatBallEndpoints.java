package com.dorvolin.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The float ball's data, its bubble-read ping and the SDK click log (part of the platform-server
 * stand-in). The ball's data comes from the start options float_red_dot, float_jump_flag,
 * float_jump_type, float_jump_id, float_tip_text, float_click_url, float_tip_logo; once a user
 * has marked the bubble read, that user's count and tip are empty.
 */
final class FloatBallEndpoints {

    private FloatBallEndpoints() {
    }

    static void register(SdkStubServer server) {
        Set<String> readBy = ConcurrentHashMap.newKeySet();
        server.register("sys/getSdkUnreadInfo", call -> {
            boolean read = readBy.contains(call.get("user_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("red_dot_num", read ? 0 : Integer.parseInt(call.server.option("float_red_dot", "0")));
            data.put("jump_flag", Integer.parseInt(call.server.option("float_jump_flag", "0")));
            data.put("jump_type", call.server.option("float_jump_type", ""));
            data.put("jump_id", call.server.option("float_jump_id", ""));
            data.put("tip_text", read ? "" : call.server.option("float_tip_text", ""));
            data.put("click_url", read ? "" : call.server.option("float_click_url", ""));
            data.put("tip_logo", call.server.option("float_tip_logo", ""));
            return SdkStubServer.ok(data);
        });
        server.register("sys/setUserBubbleRead", call -> {
            readBy.add(call.get("user_id"));
            return SdkStubServer.ok(new LinkedHashMap<String, Object>());
        });
        server.register("index/addSdkLog", call -> {
            SdkStubServer.log("sdk log: " + call.get("log_type") + " from user " + call.get("user_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("log_type", call.get("log_type"));
            return SdkStubServer.ok(data);
        });
    }
}
