/*
 * Checks LoginRequest's signed query against what the server verifies. The keys before sign must
 * already be in ascending order. Values are URL-encoded in the query, but raw in getSortedParams,
 * and a null password is written as the text "null". The sign is the lowercase hex MD5 of that raw
 * string followed by the app key.
 */
package com.dorvolin.sdk.net.request;

import android.app.Application;

import com.dorvolin.sdk.util.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signedQueryIsSortedEncodedAndSignedAsTheServerChecks() throws Exception {
        // A username with a space and an ampersand tests encoding: " " must become "+" and "&"
        // must become "%26".
        LoginRequest request = new LoginRequest(app, "a b&c", null);
        String query = request.buildSignedQuery();
        String raw = request.getSortedParams();

        // The sign is appended last, so the last "&sign=" splits it off.
        int signAt = query.lastIndexOf("&sign=");
        List<String> keys = new ArrayList<>();
        // Splitting on "&" is sound here, since encoded values hold no raw "&".
        for (String pair : query.substring(0, signAt).split("&")) {
            keys.add(pair.substring(0, pair.indexOf('=')));
        }
        List<String> sorted = new ArrayList<>(keys);
        Collections.sort(sorted);
        assertEquals(sorted, keys);
        assertTrue(query, query.contains("&username=a+b%26c&"));
        assertTrue(query.contains("password=null&"));
        assertTrue(raw.contains("username=a b&c") && raw.contains("password=null&"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((raw + ConfigUtil.getAppKey(app)).getBytes(StandardCharsets.UTF_8));
        // %032x pads leading zeros so the hex digest is always 32 characters; signum 1 keeps the
        // digest positive.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), query.substring(signAt + 6));
    }
}
