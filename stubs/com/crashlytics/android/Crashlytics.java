package com.crashlytics.android;

/**
 * Stand-in for Crashlytics (crash reporting, not served): a kit handed to Fabric.with that
 * reports nothing.
 */
public class Crashlytics {
}
