package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit, which no registry here serves: crash reports go nowhere.
 */
public class Crashlytics {
}
