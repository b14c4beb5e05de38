package com.dorvolin.sdk.net.api.response;

import com.dorvolin.sdk.config.SdkConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The server's reply envelope: state (1 = success), code, msg and the data object that each
 * response reads its own fields from. A body that is not JSON counts as a failed reply.
 */
public class BaseResponse implements Serializable {

    /**
     * state stays 0, meaning failure, when the body is unparsable or has no state key, because
     * optInt defaults to 0.
     */
    protected int state;
    protected int code;
    protected String msg = "";
    /**
     * Being transient, data is not serialized, and deserialization does not rerun this
     * initializer. After a Bundle round trip it is null, and any getter that reads it fails.
     */
    protected transient JSONObject data = new JSONObject();

    public BaseResponse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            state = root.optInt(SdkConstants.ResultKeys.STATE);
            code = root.optInt(SdkConstants.ResultKeys.CODE);
            msg = root.optString(SdkConstants.ResultKeys.MSG);
            // A missing or non-object data keeps the empty object, so getters on a fresh reply
            // never meet a null data.
            JSONObject d = root.optJSONObject(SdkConstants.ResultKeys.DATA);
            if (d != null) {
                data = d;
            }
        } catch (JSONException | NullPointerException e) {
            // msg carries the raw body so it can still be shown or logged. String.valueOf turns a
            // null body into "null".
            msg = String.valueOf(json);
        }
    }

    public int getState() {
        return state;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return msg;
    }

    public String getErrorMsg() {
        return msg;
    }

    /** A data field that is 1 (or "1") reads as true. */
    protected boolean flag(String key) {
        // Any other value, or a missing key, reads false.
        return data.optInt(key) == 1;
    }
}
