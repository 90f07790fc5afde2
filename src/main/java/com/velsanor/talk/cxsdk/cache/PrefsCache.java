/*
 * Wraps Android SharedPreferences as a key-value store with one private preferences file for each
 * appID. The getters and put check their inputs first, log an error and return a fallback value
 * when the context, appID or key is missing, and otherwise open the app's file through getPrefs.
 * put chooses the typed setter from the runtime class of the value and writes synchronously with
 * commit, so its result says whether the write reached storage.
 */
package com.velsanor.talk.cxsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.Set;

public final class PrefsCache {
    private static final String LOG_TAG = "CXTALK.SDK.CXCache";

    /**
     * Two different empty results: an empty string when an argument is missing, but null when the
     * key is absent from the file, so callers should test with TextUtils.isEmpty rather than
     * against one of them.
     */
    public static String getString(Context context, String appID, String key) {
        if (context == null || TextUtils.isEmpty(appID) || TextUtils.isEmpty(key)) {
            Log.e(LOG_TAG, "take error , context  appID or key  must not null");
            return "";
        }
        return getPrefs(context, appID).getString(key, null);
    }

    //获取全部
    private static Map getAll(Context context, String appID) {
        if (context == null || TextUtils.isEmpty(appID)) {
            Log.e(LOG_TAG, "take error , context  appID or key  must not null");
            return null;
        }
        // Returns the whole content of the app's file; null only for missing arguments.
        return getPrefs(context, appID).getAll();
    }

    //保存
    public static boolean put(Context context, String appID, String key, Object object) {
        // A null value is rejected instead of removing the key.
        if (context == null || TextUtils.isEmpty(appID) || TextUtils.isEmpty(key) || object == null) {
            Log.e(LOG_TAG, "save error , context  appID  key or value must not null");
            return false;
        } else {
            // The types are tried in this order; a value of any other type, such as a Double,
            // writes nothing and falls through to return false.
            if (object instanceof String) {
                return getPrefs(context, appID).edit().putString(key, object.toString()).commit();
            } else if (object instanceof Set) {
                return getPrefs(context, appID).edit().putStringSet(key, (Set<String>) object).commit();
            } else if (object instanceof Long) {
                // Long, Integer, Float and Boolean values are turned into text with toString and
                // parsed back into the primitive before storing.
                return getPrefs(context, appID).edit().putLong(key, Long.parseLong(object.toString())).commit();
            } else if (object instanceof Integer) {
                return getPrefs(context, appID).edit().putInt(key, Integer.parseInt(object.toString())).commit();
            } else if (object instanceof Float) {
                return getPrefs(context, appID).edit().putFloat(key, Float.parseFloat(object.toString())).commit();
            } else if (object instanceof Boolean) {
                return getPrefs(context, appID).edit().putBoolean(key, Boolean.parseBoolean(object.toString())).commit();
            }
        }

        return false;
    }

    /**
     * Each appId gets its own private file named CXSDK_ plus the appId, e.g. appId abc is stored
     * in CXSDK_abc.
     */
    private static SharedPreferences getPrefs(Context context, String appId) {
        return context.getSharedPreferences("CXSDK_" + appId, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String appID, String key) {
        if (context == null || TextUtils.isEmpty(appID) || TextUtils.isEmpty(key)) {
            Log.e(LOG_TAG, "take error , context  appID or key  must not null");
            return false;
        }
        // false is both the fallback for bad arguments and the default for a missing key, so a
        // stored false looks the same as absence.
        return getPrefs(context, appID).getBoolean(key, false);
    }


    private static float getFloat(Context context, String appID, String key) {
        if (context == null || TextUtils.isEmpty(appID) || TextUtils.isEmpty(key)) {
            Log.e(LOG_TAG, "take error , context  appID or key  must not null");
            return -1;
        }
        // -1 serves as both the bad-argument result and the missing-key default, so a stored -1
        // cannot be told apart from absence; the same holds for getLong and getInt.
        return getPrefs(context, appID).getFloat(key, -1);
    }

    /**
     * clear
     */
    private static void clear(Context context, String appId) {
        // Removes every key in the app's file and commits synchronously.
        getPrefs(context, appId).edit().clear().commit();
    }


    //get
    private static long getLong(Context context, String appID, String key) {
        if (context == null || TextUtils.isEmpty(appID) || TextUtils.isEmpty(key)) {
            Log.e(LOG_TAG, "take error , context  appID or key  must not null");
            return -1;
        }
        return getPrefs(context, appID).getLong(key, -1);
    }

    private static int getInt(Context context, String appID, String key) {
        if (context == null || TextUtils.isEmpty(appID) || TextUtils.isEmpty(key)) {
            Log.e(LOG_TAG, "take error , context  appID or key  must not null");
            return -1;
        }
        return getPrefs(context, appID).getInt(key, -1);
    }


    private static Set getStringSet(Context context, String appID, String key) {
        if (context == null || TextUtils.isEmpty(appID) || TextUtils.isEmpty(key)) {
            Log.e(LOG_TAG, "take error , context  appID or key  must not null");
            return null;
        }
        // null when the key is absent or an argument is missing.
        return getPrefs(context, appID).getStringSet(key, null);
    }
}
