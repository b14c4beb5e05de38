/*
 * Posts a typed batch of data. The type goes out as post_type, and the map of values is turned
 * into one JSON object string that is sent as post_params.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:提交数据接口
 */
public class PostDataRequest extends BaseRequest {

    public PostDataRequest(Context context, String postType, Map<String,Object> postParams){
        super(context);
        this.postType = postType;
        this.postParams = postParams;
    }

    private String postType;
    private Map<String,Object> postParams;

    @Override
    public String getUrl() {
        return "https://account.game-sdk.example/?ct=ad&ac=postData";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("post_type",postType);

        // A new JSON object is built on each getParams call, so a null or empty map still sends
        // "{}" rather than leaving post_params out.
        JSONObject jsonObj = new JSONObject();
        try{
            if(postParams != null && postParams.size() > 0){
                for(String key:postParams.keySet()){
                    Object value = postParams.get(key);
                    jsonObj.put(key,value);
                }
            }
        }catch(JSONException e){
            // A JSONException from put is only printed. The keys added before it stay in the
            // object, and the remaining keys are skipped.
            e.printStackTrace();
        }
        params.put("post_params",jsonObj.toString());

        return params;
    }

}
