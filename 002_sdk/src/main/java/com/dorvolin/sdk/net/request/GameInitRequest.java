/*
 * Request that fetches the game's configuration when the SDK starts. It adds nothing to the base
 * parameters before posting.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * Description:SDK初始化拉取对应游戏的配置
 */
public class GameInitRequest extends BaseRequest {
    public GameInitRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=sys&ac=gameInitByAndroid";
    }
}
