/*
 * Builds the exhibitor filter panel from a sort component for exhibitors followed by a tag
 * component; FilterFragment saves, clears and state-saves them in that order.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.FilterByTagComponent;
import com.galvotor.components.SortComponent;
import com.galvotor.db.DbConstants;

public class ExhibitorFilterFragment extends FilterFragment {
    public void setupFilterComponents(View view, Bundle savedInstanceState) {
        addComponent(new SortComponent(this, view, savedInstanceState, DbConstants.TYPE_EXHIBITOR));
        addComponent(new FilterByTagComponent(this, view, savedInstanceState, 11));
    }
}
