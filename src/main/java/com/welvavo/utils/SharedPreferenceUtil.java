/*
 * Typed get and set wrappers over one private preference file named by
 * Constants.APP_SHARED_PREFERENCE, plus clearAll to empty it. Every method reaches the file
 * through the application context. Setters ignore null or empty keys and write with apply, which
 * updates the in-memory values at once and writes to disk in the background, so a read right after
 * a set already sees the new value. Getters return the caller's default when the key is absent. A
 * key stored under one type and read as another throws ClassCastException from the underlying get.
 */
package com.welvavo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class handles all the shared preference
 */

public class SharedPreferenceUtil
{
    public static void setInt(Context ctx, String key, int value)
    {
        Context thisContext = ctx.getApplicationContext();
        SharedPreferences prefs = thisContext.getSharedPreferences(Constants.APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A null or empty key means nothing is written and no error is raised; the editor is
        // simply discarded.
        if(key != null && !key.isEmpty())
        {
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static void setString(Context ctx, String key, String value)
    {
        Context thisContext = ctx.getApplicationContext();
        SharedPreferences prefs = thisContext.getSharedPreferences(Constants.APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if(key != null && !key.isEmpty())
        {
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static int getInt(Context ctx, String key, int defaultValue)
    {
        int retval = defaultValue;
        Context thisContext = ctx.getApplicationContext();
        SharedPreferences prefs = thisContext.getSharedPreferences(Constants.APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // Getters do not reject null or empty keys; they just report whether the file contains
        // that key.
        if(prefs.contains(key))
        {
            // E.g. after setInt(ctx, "count", 3), getInt(ctx, "count", 0) returns 3; before any
            // set it returns the default 0.
            retval = prefs.getInt(key, defaultValue);
        }
        return retval;
    }

    public static void setBoolean(Context ctx, String key, boolean value)
    {
        Context thisContext = ctx.getApplicationContext();
        SharedPreferences prefs = thisContext.getSharedPreferences(Constants.APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if(key != null && !key.isEmpty())
        {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static boolean getBoolean(Context ctx, String key, boolean defaultValue)
    {
        boolean retval = defaultValue;
        Context thisContext = ctx.getApplicationContext();
        SharedPreferences prefs = thisContext.getSharedPreferences(Constants.APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        if(prefs.contains(key))
        {
            // A value saved with setString under the same key would throw here rather than fall
            // back to the default.
            retval = prefs.getBoolean(key, defaultValue);
        }
        return retval;
    }

    public static String getString(Context ctx, String key, String defaultValue)
    {
        String retval = defaultValue;
        Context thisContext = ctx.getApplicationContext();
        SharedPreferences prefs = thisContext.getSharedPreferences(Constants.APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        if(prefs.contains(key))
        {
            retval = prefs.getString(key, defaultValue);
        }
        return retval;
    }

    public static void setLong(Context ctx, String key, long value)
    {
        Context thisContext = ctx.getApplicationContext();
        SharedPreferences prefs = thisContext.getSharedPreferences(Constants.APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if(key != null && !key.isEmpty())
        {
            // Longs are typed separately from ints: a value saved with setInt and read with
            // getLong throws ClassCastException.
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public static long getLong(Context ctx, String key, long defaultValue)
    {
        long retval = defaultValue;

        Context thisContext = ctx.getApplicationContext();
        SharedPreferences prefs = thisContext.getSharedPreferences(Constants.APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);

        if(prefs.contains(key))
        {
            retval = prefs.getLong(key, defaultValue);
        }

        return retval;
    }

    public static void clearAll(Context ctx)
    {
        Context thisContext = ctx.getApplicationContext();

        SharedPreferences prefs = thisContext.getSharedPreferences(Constants.APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        // This removes every key in this file, such as APP_FIRST_LAUNCH, but leaves other files
        // like "Referrer" untouched.
        editor.clear();
        editor.apply();
    }
}
