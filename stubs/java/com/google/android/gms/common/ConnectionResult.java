package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (the device's Play services program): only
 * the members this app calls.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
