package com.galvotor.interfaces;

/**
 * Receives the sort option picked in the sort options dialog.
 */
public interface SortOptionsHandler {
    /**
     * choice is the position of the option picked in the dialog.
     */
    public void handleSortSelection(int choice);
}
