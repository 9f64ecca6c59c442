package com.example.waterfertilizer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's preferences file. A key keeps the type it was last put with (String or
 * int), and get returns that value as stored, or defaultObject when the key is absent.
 */
public class SPUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        Object value = sp(context).getAll().get(key);
        return value != null ? value : defaultObject;
    }
}
