/*
 * Supplies a fresh map with one fixed site entry, which BaseRequest merges last into every
 * request.
 */
package com.dorvolin.sdk.net.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用参数
 */
public class CommonParams {

    public static Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        params.put("site", "lcwl");
        return params;
    }
}
