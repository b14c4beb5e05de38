/*
 * getSignature() reads the package's signing certificates with GET_SIGNATURES and hashes the first
 * one through SignUtils.md5. The hash is uppercased.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.nio.charset.StandardCharsets;

/** The signing certificate of an installed package, as an MD5 hex string ("" when unknown). */
public class SignatureUtils {

    public static String getSignature(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate counts. toChars() gives the certificate as hex
            // characters, so the MD5 is taken over that hex text, giving 32 uppercase hex digits.
            return SignUtils.md5(new String(signatures[0].toChars())).toUpperCase();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
