package com.dorvolin.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Device activation, the SDK settings and the check patterns answered at init (part of the platform-server stand-in). */
final class DeviceEndpoints {

    /** Settings the game-init answer hands out, with their values when no start option sets them. */
    private static final String[][] SETTINGS = {
            {"cs_tel", ""}, {"online_cs_url", ""}, {"sdk_h5_url", ""},
            {"login_need_verified", "0"}, {"login_force_verified", "0"},
            {"pay_need_verified", "0"}, {"pay_force_verified", "0"},
            {"pop_perfect_userinfo", "0"}, {"one_click_login_status", "0"},
            {"report_interval", "300"}, {"is_report", "1"}, {"not_read_exist_account", "0"},
            {"show_game_experience_remind", "0"}, {"show_game_experience_countdown", "0"},
            {"game_experience_msg", ""}, {"is_check_protocol", "0"}, {"live_status", "0"},
            {"live_online_report_interval", "0"}, {"is_show_phone_login", "1"}, {"is_show_wechat_login", "0"},
    };

    private DeviceEndpoints() {
    }

    static void register(SdkStubServer server) {
        Set<String> devices = ConcurrentHashMap.newKeySet();
        server.register("index/active", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("device_id", call.get("device_id"));
            data.put("new_device", devices.add(call.get("device_id")) ? 1 : 0);
            return SdkStubServer.ok(data);
        });
        server.register("sys/gameInitByAndroid", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String[] setting : SETTINGS) {
                String value = call.server.option(setting[0], setting[1]);
                data.put(setting[0], value.matches("-?\\d+") ? (Object) Integer.valueOf(value) : value);
            }
            return SdkStubServer.ok(data);
        });
        server.register("sys/getRegexp", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String key : new String[]{"phone_reg", "user_name_reg", "pwd_reg", "idcard_reg"}) {
                String pattern = call.server.option(key, "");
                if (!pattern.isEmpty()) {
                    data.put(key, pattern);
                }
            }
            return SdkStubServer.ok(data);
        });
    }
}
