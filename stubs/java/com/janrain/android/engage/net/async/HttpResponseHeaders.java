package com.janrain.android.engage.net.async;

/**
 * Stand-in for Janrain Engage's HttpResponseHeaders (Janrain's social sign-in service): only named
 * in a callback signature this app does not support.
 */
public class HttpResponseHeaders {
}
