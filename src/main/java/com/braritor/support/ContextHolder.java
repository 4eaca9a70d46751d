/*
 * Static holder filled by syncContext and read by getContext, which returns null until then; Md5
 * is a separate static helper.
 */
package com.braritor.support;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps the application context for code that has none, and hashes passwords.
 */
public class ContextHolder {

    private static Context context;

    public static void syncContext(Context context) {
        // Keeps the application context rather than the one passed, so no Activity is held.
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            // Signum 1 reads the digest as unsigned, and %032X pads to 32 uppercase hex digits, so
            // leading zero bytes survive.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
