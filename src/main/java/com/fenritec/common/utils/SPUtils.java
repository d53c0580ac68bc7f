package com.fenritec.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

/**
 * SharedPreferences by file name. A missing int reads as -1, a missing String as "" and a missing
 * boolean as false, unless the caller gives a default.
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String name) {
        // MODE_PRIVATE: only this app reads the file.
        sp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    /** Android keeps one SharedPreferences per name, so a wrapper is cheap. */
    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public void put(String key, String value) {
        // apply() writes to disk in the background; reads in this process see the value at once.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, Set<String> value) {
        // A set returned by getStringSet must not be changed in place; put a new set instead.
        sp.edit().putStringSet(key, value).apply();
    }

    public Set<String> getStringSet(String key) {
        return getStringSet(key, Collections.emptySet());
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return sp.getStringSet(key, defValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key) {
        // Reading a key stored under another type throws ClassCastException.
        return getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /** The lianzi unit counter of a book: how many units of it are open, 0 when none is stored. */
    public int getgradeInt(String book) {
        // Defaults to 0, not -1 like getInt(key): a book never stored has no open units.
        return getInt(book, 0);
    }

    public void putgrade(String book, int units) {
        put(book, units);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        // Empties this whole file, not only this wrapper's keys.
        sp.edit().clear().apply();
    }
}
