package com.dorvolin.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The play-time report (part of the platform-server stand-in). Its answer comes from the start
 * options: "play_time" (minutes left, -1 = no limit, the default), "verify_type", "remind_time",
 * "play_time_msg" and "report_interval" (minutes). An account that has passed the real-name check
 * (AccountEndpoints) plays with no limit. The anti-addiction settings of the game-init answer
 * (is_report, login_need_verified, login_force_verified, show_game_experience_*) are start options
 * of DeviceEndpoints.
 */
final class AntiAddictionEndpoints {

    private AntiAddictionEndpoints() {
    }

    static void register(SdkStubServer server) {
        server.register("index/postPlayTime", call -> {
            AccountEndpoints.Account account = AccountEndpoints.of(server).byToken(call.get("token"));
            boolean verified = account != null && account.isVerified == 1;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("play_time", verified ? -1 : Integer.parseInt(server.option("play_time", "-1")));
            data.put("verify_type", Integer.parseInt(server.option("verify_type", "0")));
            data.put("remind_time", Integer.parseInt(server.option("remind_time", "0")));
            data.put("report_interval", Integer.parseInt(server.option("report_interval", "300")));
            data.put("msg", server.option("play_time_msg", ""));
            SdkStubServer.log("play time reported, age " + call.get("age"));
            return SdkStubServer.ok(data);
        });
    }
}
