/*
 * Builds a web payment request from role, order and goods details. The target address starts as a
 * default pay page and can be replaced through setUrl. getParams adds eleven order keys to the
 * base parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class WebPayRequest extends BaseRequest {


    /**
     * getUrl returns this field, so it stays at the default unless setUrl is called, and the last
     * value set is the one used.
     */
    private String url = "https://pay.game-sdk.example/?ct=index&ac=web";

    /**
     * Takes eleven positional strings. Their order differs from the order of the keys in
     * getParams, so match arguments by name, not by position.
     */
    public WebPayRequest(Context context, String gameRoleId, String gameRoleName, String gameRoleLevel, String cpTradeSn, String money, String moneyType, String goodsId, String goodsName, String goodsDesc, String server, String extInfo) {
        super(context);
        this.gameRoleId = gameRoleId;
        this.gameRoleName = gameRoleName;
        this.gameRoleLevel = gameRoleLevel;
        this.cpTradeSn = cpTradeSn;
        this.money = money;
        this.moneyType = moneyType;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.server = server;
        this.extInfo = extInfo;
    }

    private String gameRoleId;
    private String gameRoleName;
    private String gameRoleLevel;
    private String cpTradeSn;
    private String money;
    private String moneyType;
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    private String server;
    private String extInfo;



    /**
     * 设置支付的web地址
     * @param url
     */
    public void setUrl(String url){
        // No check is made on the new value; whatever is set here is what getUrl returns.
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("game_role_id",gameRoleId);
        params.put("game_role_name",gameRoleName);
        params.put("game_role_level",gameRoleLevel);
        params.put("cp_trade_sn",cpTradeSn);
        params.put("money",money);
        // extInfo is posted in lower case as extinfo, unlike the snake-case keys around it.
        params.put("extinfo",extInfo);
        params.put("money_type",moneyType);
        params.put("goods_id", goodsId);
        params.put("goods_name", goodsName);
        params.put("goods_desc", goodsDesc);
        params.put("server", server);
        return params;
    }
}
