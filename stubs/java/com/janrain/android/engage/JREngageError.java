package com.janrain.android.engage;

/**
 * Stand-in for Janrain Engage's JREngageError (Janrain's social sign-in service): passed to the
 * delegates' failure callbacks; this app reads nothing from it.
 */
public class JREngageError {
}
