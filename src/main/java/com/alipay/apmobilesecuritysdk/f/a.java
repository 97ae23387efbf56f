/*
 * Stores and reads encrypted string values under a store name and a key, either in Android shared
 * preferences or in a JSON object per store name. The JSON copy is loaded through
 * CommonUtils.readConfig and written back to a system property and a file on external storage.
 * Values are encrypted with CryptoUtils.encrypt before writing and decrypted with
 * CryptoUtils.decrypt on reading, both using CryptoUtils.getKey. The two JSON methods lock on the
 * class, so a read cannot interleave with the read-modify-write of the same JSON. On blank names,
 * a null context or any thrown error, readers return null and writers do nothing.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import com.belribex.pins.CommonUtils;
import com.belribex.pins.CryptoUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a
{
    /**
     * Reads key s2 from the shared preferences named s and decrypts it. Returns null when context
     * is null, s or s2 is blank, the stored value is missing or blank, or decryption throws.
     */
    public static String a(final Context context, final String s, final String s2) {
        String b = null;
        if (context == null || CommonUtils.isBlank(s) || CommonUtils.isBlank(s2)) {
            return b;
        }
        try {
            // A missing key yields "", so the blank check below treats absent and empty values
            // alike.
            final String string = context.getSharedPreferences(s, 0).getString(s2, "");
            if (CommonUtils.isBlank(string)) {
                return b;
            }
            b = CryptoUtils.decrypt(CryptoUtils.getKey(), string);
            return b;
        }
        catch (Throwable t) {
            return null;
        }
    }
    
    /**
     * Encrypts s3 and writes it under key s2 into the preferences named s through
     * CommonUtils.writePrefs. Any failure is swallowed, so the caller cannot tell whether the
     * write happened.
     */
    public static void a(final Context context, final String s, final String s2, final String s3) {
        if (CommonUtils.isBlank(s) || CommonUtils.isBlank(s2)) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            final String encrypted = CryptoUtils.encrypt(CryptoUtils.getKey(), s3);
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(s2, encrypted);
            CommonUtils.writePrefs(context, s, hashMap);
        }
        catch (Throwable t) {}
    }
    
    /**
     * Loads the JSON text for store s, parses it, and decrypts the entry under key s2. Returns
     * null for blank names, no stored text, unparsable JSON, a missing key or a blank entry.
     */
    public static String a(final String s, final String s2) {
        synchronized (a.class) {
            if (CommonUtils.isBlank(s) || CommonUtils.isBlank(s2)) {
                return null;
            }
            try {
                final String stored = CommonUtils.readConfig(s);
                if (CommonUtils.isBlank(stored)) {
                    return null;
                }
                final JSONObject jsonObject = new JSONObject(stored);
                String b = null;
                try {
                    // getString throws when the key is absent, and the inner catch turns that into
                    // a null result.
                    final String string = jsonObject.getString(s2);
                    if (CommonUtils.isBlank(string)) {
                        return b;
                    }
                    b = CryptoUtils.decrypt(CryptoUtils.getKey(), string);
                    return b;
                }
                catch (Throwable t) {
                    return b;
                }
            }
            catch (Throwable t2) {
                return null;
            }
        }
    }
    
    /**
     * Read-modify-write: loads the existing JSON for store s and puts the encrypted s3 under s2,
     * so other keys are kept, then writes the whole object back. If the stored text is not valid
     * JSON, it is replaced by an object holding only the new entry.
     */
    public static void a(final String s, final String s2, final String s3) {
        synchronized (a.class) {
            if (!CommonUtils.isBlank(s) && !CommonUtils.isBlank(s2)) {
                try {
                    final String stored = CommonUtils.readConfig(s);
                    JSONObject jsonObject = new JSONObject();
                    if (CommonUtils.isNotBlank(stored)) {
                        try {
                            jsonObject = new JSONObject(stored);
                        }
                        catch (Exception e) {
                            jsonObject = new JSONObject();
                        }
                    }
                    jsonObject.put(s2, CryptoUtils.encrypt(CryptoUtils.getKey(), s3));
                    final String string = jsonObject.toString();
                    // Stores the updated copies in system properties and on external storage
                    try {
                        System.setProperty(s, string);
                    }
                    catch (Throwable t) {}
                    if (CommonUtils.isExternalStorageAvailable()) {
                        // Path is .SystemConfig/<s> under the external storage root, giving each
                        // store name its own file.
                        final String path = ".SystemConfig" + File.separator + s;
                        try {
                            if (CommonUtils.isExternalStorageAvailable()) {
                                final File file = new File(Environment.getExternalStorageDirectory(), path);
                                // The file and its folder are created when missing; errors from
                                // storage access are ignored.
                                if (!file.exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                // Passing false overwrites instead of appending, so the file holds
                                // only the latest JSON text.
                                final FileWriter fileWriter = new FileWriter(file, false);
                                try {
                                    fileWriter.write(string);
                                }
                                finally {
                                    fileWriter.close();
                                }
                            }
                        }
                        catch (Exception e) {}
                    }
                }
                catch (Throwable t) {}
                return;
            }
        }
    }
}
