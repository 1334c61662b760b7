/*
 * Static helpers over one private SharedPreferences file named by PREF_NAME. They offer typed
 * reads and writes for booleans, ints, longs and strings, plus Gson-based storage of whole objects
 * as JSON strings. Every write opens a new editor through getEditor and commits it at once. Every
 * read passes the caller's default straight to SharedPreferences.
 */
package com.renrira.emart;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PreferenceConnector {

    public static final String PREF_NAME = "ENUMERATOR_PREFERENCES";
    public static final String PREF_NAME_REMEMBER = "ENUMERATOR_REMEMBER";

    /**
     * Key under which the customer object is stored as JSON; the order lists read it back with
     * readObject.
     */
    public static final String CUSTOMER = "customer";
    public static final String CART = "cart";
    public static final String MINIMUM_ORDER_AMOUNT = "minimum_order_amount";
    public static final String SLIDES = "slides";
    public static final String SHIPPING_CHARGES = "shipping_charges";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public static final int MODE = Context.MODE_PRIVATE;

    public static void writeBoolean(Context context, String key, boolean value) {
        // commit() writes synchronously and its boolean result is not used; each call opens its
        // own editor, so each write stores one key.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();

    }

    public static int readInteger(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void writeLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).commit();
    }

    public static void remove(Context context, String key) {
        getEditor(context).remove(key).commit();
    }

    /*
     *   Gson methods for read and writing objects
     */
    public static void writeObject(Context context, String key, Object object){
        Gson gson = new Gson();
        // The object is stored as its Gson JSON text under the key, replacing any earlier value.
        String json = gson.toJson(object);
        getEditor(context).putString(key,json).commit();
    }

    public static <T> T readObject(Class<T> clazz,Context context, String key, String defValue){
        // defValue is a JSON string, not an object: when the key is missing it is parsed in place
        // of the stored value, and a null default makes Gson return null.
        String json = getPreferences(context).getString(key, defValue);
        Gson gson = new Gson();
        T object = gson.fromJson(json, clazz);
        return object;
    }

    public static long readLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static SharedPreferences getPreferences(Context context) {
        // Every method goes through this one file, so keys from all callers share one namespace.
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

}
