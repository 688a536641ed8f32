package com.galvotor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One choice in a sort list that can be hidden without changing the indexes of the other choices.
 */
public class SortItem {
    private String mDisplayValue;
    private boolean mVisible;

    public SortItem(String displayValue, boolean visible) {
        mDisplayValue = displayValue;
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public String getDisplayValue() {
        return mDisplayValue;
    }

    /**
     * Keeps the order of the full list, so position i in the result is the i-th visible item.
     */
    public static String[] getVisibleDisplayValues(List<SortItem> sortItems) {
        List<String> visibleDisplayValues = new ArrayList<String>();
        for (SortItem sortItem : sortItems) {
            if (sortItem.isVisible()) {
                visibleDisplayValues.add(sortItem.getDisplayValue());
            }
        }

        String[] result = new String[visibleDisplayValues.size()];
        return visibleDisplayValues.toArray(result);
    }

    // maps an index in the full list to its index in the list of visible SortItems by counting the
    // visible items up to and including it; returns -1 if none of them is visible
    public static int getVisibleCheckedItem(List<SortItem> sortItems, int checkedItem) {
        int visibleItem = -1;
        for (int tmpIndex = 0; tmpIndex <= checkedItem; tmpIndex++) {
            SortItem sortItem = sortItems.get(tmpIndex);

            if (sortItem.isVisible()) {
                visibleItem++;
            }
        }

        return visibleItem;
    }

    // maps an index in the list of visible SortItems back to its index in the full list; returns 0 if not found
    public static int getActualCheckedItem(List<SortItem> sortItems, int checkedItem) {
        int visibleIndex = -1;
        int actualIndex = 0;
        for (int x = 0; x < sortItems.size(); x++) {
            SortItem sortItem = sortItems.get(x);

            if (sortItem.isVisible()) {
                visibleIndex++;
            }

            if (visibleIndex == checkedItem) {
                actualIndex =  x;
                break;
            }
        }

        return actualIndex;
    }
}
