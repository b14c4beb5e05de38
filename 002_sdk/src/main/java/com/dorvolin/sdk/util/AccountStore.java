package com.dorvolin.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The accounts saved on this device, in the "account_store" preferences: name and password (guest
 * accounts too), and name and token (accounts that log in with a token only). Each list holds the
 * account saved last first.
 */
public class AccountStore {

    /**
     * Both lists are JSON objects saved as strings in this one file. Key order is the recency
     * order.
     */
    private static final String FILE = "account_store";
    private static final String PASSWORDS = "accounts";
    private static final String TOKENS = "tokens";

    /**
     * Name to password, the account saved last first. Every caller asks without guests, and guest
     * logins are saved here too (saveAccount), so withGuests adds nothing.
     */
    public static Map<String, String> getAccounts(Context context, boolean withGuests) {
        return read(context, PASSWORDS);
    }

    public static Map<String, String> getSavedAccounts(Context context, boolean withGuests) {
        return getAccounts(context, withGuests);
    }

    public static void saveAccount(Context context, String userName, String password) {
        put(context, PASSWORDS, userName, password);
    }

    public static void removeSavedAccount(Context context, String userName) {
        put(context, PASSWORDS, userName, null);
    }

    /** Name to token, for accounts that log in with a token only. */
    public static Map<String, String> getLocalTokens(Context context) {
        return read(context, TOKENS);
    }

    public static void saveTokenAccount(Context context, String userName, String token) {
        put(context, TOKENS, userName, token);
    }

    public static void removeTokenAccount(Context context, String userName) {
        put(context, TOKENS, userName, null);
    }

    public static void removeLocalToken(Context context, String userName) {
        removeTokenAccount(context, userName);
    }

    /**
     * The accounts that log in with a token only (phone, one-key, WeChat): with the password
     * accounts, they are the accounts the login entry offers.
     */
    public static Map<String, String> getGuestAccounts(Context context) {
        return getLocalTokens(context);
    }

    /** The key of the logged-in account's auto-login setting: its name from the saved "user,token". */
    public static String getAccountKey(Context context) {
        // A token without a comma yields the whole token, and an empty token yields "".
        return PreferenceStore.getToken(context).split(",")[0];
    }

    public static String getAccount(Context context) {
        return getAccountKey(context);
    }

    private static Map<String, String> read(Context context, String list) {
        // The order depends on the platform JSONObject keeping keys in insertion order.
        // LinkedHashMap carries that order on.
        Map<String, String> accounts = new LinkedHashMap<>();
        try {
            // A list never saved reads as an empty object.
            JSONObject json = new JSONObject(prefs(context).getString(list, "{}"));
            Iterator<String> names = json.keys();
            while (names.hasNext()) {
                String name = names.next();
                accounts.put(name, json.getString(name));
            }
        } catch (JSONException e) {
            // An unreadable list gives back whatever was read before the error, possibly nothing,
            // and never throws.
            Logger.e("AccountStore: unreadable " + list + ": " + e.getMessage());
        }
        return accounts;
    }

    /** Puts the account first in the list; a null secret removes it. */
    private static synchronized void put(Context context, String list, String userName, String secret) {
        // A null or empty name is ignored, so no blank key is ever stored.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        // synchronized makes this read-modify-write atomic within the process. apply() updates the
        // in-memory preferences at once, so the next read already sees the change.
        Map<String, String> accounts = read(context, list);
        // Removing first and then writing this name ahead of the rest moves an existing account to
        // the front instead of duplicating it.
        accounts.remove(userName);
        JSONObject json = new JSONObject();
        try {
            if (secret != null) {
                json.put(userName, secret);
            }
            for (Map.Entry<String, String> account : accounts.entrySet()) {
                json.put(account.getKey(), account.getValue());
            }
        } catch (JSONException e) {
            // Not expected, since names are non-empty and values are strings.
            throw new IllegalStateException(e);
        }
        prefs(context).edit().putString(list, json.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
