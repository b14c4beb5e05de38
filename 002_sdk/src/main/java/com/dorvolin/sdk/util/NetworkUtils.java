/*
 * getNetType() asks ConnectivityManager for the active network and maps its type to a short
 * lowercase name. getIsp() returns the operator name from TelephonyManager. Both catch runtime
 * exceptions and fall back to "none" or "" instead of throwing.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Network type and carrier for the request's device fields. */
public class NetworkUtils {

    /** "wifi", "mobile", "none", or the type name of another connection. */
    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that is still connecting is counted as "none" too.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Other types are lowercased, e.g. an Ethernet link whose type name is "ETHERNET"
            // gives "ethernet".
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : info.getTypeName().toLowerCase();
        } catch (RuntimeException e) {
            // This also covers a SecurityException when the app lacks the network-state
            // permission.
            return "none";
        }
    }

    public static String getIsp(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Gives "" when there is no telephony service or no operator name.
            return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
