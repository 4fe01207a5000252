/*
 * Static access to the app_pref preferences; init must run before getSP, which gives an empty
 * string for a missing key.
 */
package com.anilxpert.service.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    public static String getSP(String key) {
        return preferences.getString(key, "");
    }
}
