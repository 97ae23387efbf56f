/*
 * Reads and writes single SharedPreferences values, stored encrypted with the key from
 * CryptoUtils. Both methods lock on the class and return quietly on a null context or an empty
 * prefs name or key. The getter also returns null for a missing or empty stored value, or for any
 * failure while decrypting.
 */
package com.belribex.pins;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PrefsCrypto {

    public static String getEncryptedValue(Context context, String prefsName, String pKey) {
        synchronized (PrefsCrypto.class) {
            if (context == null || CommonUtils.isEmpty(prefsName) || CommonUtils.isEmpty(pKey)) {
                return null;
            }
            String returnStr = null;
            try {
                String storedStr = context.getSharedPreferences(prefsName, 0).getString(pKey, "");
                if (CommonUtils.isEmpty(storedStr)) {
                    return null;
                } else {
                    String key = CryptoUtils.getKey();
                    returnStr = CryptoUtils.decrypt(key, storedStr);
                }
            } catch (Throwable th) {
            }
            return returnStr;
        }
    }

    public static void putEncryptedValue(Context context, String prefsName, String key, String value) {
        synchronized (PrefsCrypto.class) {
            if (CommonUtils.isEmpty(prefsName) || CommonUtils.isEmpty(key) || context == null) {
                return;
            }
            try {
                // Any failure while encrypting or writing is swallowed, so the value is simply not
                // stored.
                String encryptedStr = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
                Map<String, String> map = new HashMap<>();
                map.put(key, encryptedStr);
                CommonUtils.writeToPrefs(context, prefsName, map);
            } catch (Throwable th) {
            }
        }
    }
}
