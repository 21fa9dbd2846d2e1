package com.galletor.inkzone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galletor.inkzone.IShowApp;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Keeps one object per class, stored as Gson JSON under the class name in SharedPreferences
 * (MMKV's native library does not load everywhere this app runs). Screens use it to hand the
 * current template to the next screen.
 */
public class MMKVUtils {

    private static final String PREFERENCES_NAME = "inkzone-objects";

    private MMKVUtils() {
    }

    private static SharedPreferences preferences() {
        return IShowApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Replaces the object stored for the object's class. A null object stores nothing.
     */
    public static void put(Object object) {
        if (object == null) {
            return;
        }
        preferences().edit().putString(object.getClass().getName(), new Gson().toJson(object)).apply();
    }

    /**
     * A fresh copy of the object last put for this class, or null when none was put or the stored
     * JSON no longer fits the class.
     */
    public static <T> T getObject(Class<T> clazz) {
        String json = preferences().getString(clazz.getName(), null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
