package com.janrain.android.engage.types;

import java.util.HashMap;

/**
 * Stand-in for Janrain Engage's JRDictionary (Janrain's social sign-in service): a plain map; this
 * app only calls get.
 */
public class JRDictionary extends HashMap<String, Object> {
}
