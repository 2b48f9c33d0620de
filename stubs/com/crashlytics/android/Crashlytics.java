package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit (no registry here serves it): Fabric.with takes it and nothing
 * is reported.
 */
public class Crashlytics {
}
