/*
 * Keeps log calls in place across the code while each call returns at once, ignoring its
 * arguments, and TAG_PREFIX is never read.
 */
package com.welvavo.utils;

/**
 * Logging hooks; all output is disabled.
 */
public class LogUtility
{
    private static final String TAG_PREFIX = "MERCHANT_SDK";

    public static void e(String tag, String value)
    {
    }

    public static void d(String tag, String value)
    {
    }

    public static void i(String tag, String value)
    {
    }

    public static void printStackTrace(Exception e)
    {
    }
}
