/*
 * Creates a payment order on the pay endpoint from the game's order details, fixing the currency
 * to CNY. getParams starts from the common set, merges optional caller extras, then puts the order
 * fields, so an order field always beats an extra entry with the same name.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class PayOrderRequest extends BaseRequest {

    private String money;         //订单金额
    private String server;            //服务器id
    private String cpTradeSn;     //游戏传入的订单号
    private String goodsId;       //商品ID
    private String goodsName;     //商品名称
    private String goodsDesc;     //商品描述
    private String gameRoleId;    //游戏角色 id
    private String gameRoleName;  //游戏角色名称
    private String gameRoleLevel; //游戏角色等级
    private String extInfo;       //充值自定义字段
    private String moneyType;     //支付货币

    private String cpSendGoldUrl;//发货回调地址

    /**
     * May be null; getParams then adds no extras.
     */
    private Map<String, String> extraParams;

    public PayOrderRequest(Context context, Map<String, String> extraParams, String money, String server, String cpTradeSn, String goodsId,
                           String goodsName, String goodsDesc, String gameRoleId, String gameRoleName, String gameRoleLevel,
                           String extInfo, String cpSendGoldUrl) {
        super(context);
        this.extraParams = extraParams;
        this.money = money;
        this.server = server;
        this.cpTradeSn = cpTradeSn;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.gameRoleId = gameRoleId;
        this.gameRoleName = gameRoleName;
        this.gameRoleLevel = gameRoleLevel;
        this.extInfo = extInfo;
        // Hard-coded, since no constructor argument sets the currency.
        this.moneyType = "CNY";
        this.cpSendGoldUrl = cpSendGoldUrl;
    }

    @Override
    public String getUrl() {
        return "https://pay.gamesdk.example/?ct=index&ac=payOrder";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Merged after super, so extras replace common keys such as token or app_id, but are
        // themselves overwritten by the order fields put below.
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("money", money);
        params.put("money_type", moneyType);
        params.put("server", server);
        params.put("cp_trade_sn", cpTradeSn);
        params.put("goods_id", goodsId);
        params.put("goods_name", goodsName);
        params.put("goods_desc", goodsDesc);
        params.put("game_role_id", gameRoleId);
        params.put("game_role_name", gameRoleName);
        params.put("game_role_level", gameRoleLevel);
        params.put("extinfo", extInfo);
        params.put("cp_send_gold_url", cpSendGoldUrl);
        return params;
    }
}
