package com.galvotor.interfaces;

/**
 * A screen that reports its name to tracking.
 */
public interface Screen {
    /**
     * This is the name under which tracking records the screen.
     */
    public String getScreenName();
}
