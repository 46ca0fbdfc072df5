/*
 * Wraps one private SharedPreferences store so any caller can read and write small values by key
 * through static methods. Every method looks the store up again from the static context and keeps
 * no SharedPreferences object, so context must be assigned before the first call. Writers use
 * commit, which writes synchronously and blocks the caller until the write finishes. Typed access
 * goes either through the per-type helpers or through setParam and getParam, which choose the
 * typed call from the runtime class of the value passed in.
 */
package com.en998.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistenceUtil {
    /**
     * Must hold a Context before any method here runs; each method dereferences it with no null
     * check.
     */
    public static Context context;
    private static final String sharedName = "PersistenceCommonData";

    // get string
    public static String getString(final String strKey) {
        // A key that was never saved yields the empty string.
        return getString(strKey, "");
    }

    // get string
    public static String getString(final String strKey, String defaultValue) {
        SharedPreferences tSharedP = context.getSharedPreferences(sharedName,
                Context.MODE_PRIVATE);
        return tSharedP.getString(strKey, defaultValue);
    }

    // put string
    public static void putString(final String strKey, final String strVal) {
        SharedPreferences.Editor tEditor = context.getSharedPreferences(
                sharedName, Context.MODE_PRIVATE).edit();
        tEditor.putString(strKey, strVal);
        tEditor.commit();
    }

    // remove string
    public static void remove(final String strKey) {
        SharedPreferences.Editor tEditor = context.getSharedPreferences(
                sharedName, Context.MODE_PRIVATE).edit();
        tEditor.remove(strKey);
        tEditor.commit();
    }


    /**
     * Picks the typed put from the value's simple class name, e.g. an Integer 5 goes to putInt;
     * any other type writes nothing, though commit still runs. object must be non-null.
     */
    public static void setParam(String key, Object object) {

        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(sharedName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        if ("String".equals(type)) {
            edit.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            edit.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            edit.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            edit.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            edit.putLong(key, (Long) object);
        }

        edit.commit();
    }

    /**
     * The default's class decides both the typed getter and the type returned, so defaultObject
     * must be non-null; passing 0 reads an int and 0L a long. Any other type returns null.
     */
    public static Object getParam(String key, Object defaultObject) {
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(sharedName,
                Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    public static boolean getBoolean(final String strKey, boolean defaultValue) {
        SharedPreferences tSharedP = context.getSharedPreferences(sharedName,
                Context.MODE_PRIVATE);
        return tSharedP.getBoolean(strKey, defaultValue);
    }

}
