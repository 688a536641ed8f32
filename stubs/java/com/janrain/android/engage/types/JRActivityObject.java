package com.janrain.android.engage.types;

/**
 * Stand-in for Janrain Engage's JRActivityObject (Janrain's social sign-in service): only named in
 * callback signatures this app does not support.
 */
public class JRActivityObject {
}
