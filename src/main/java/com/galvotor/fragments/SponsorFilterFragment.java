/*
 * Builds the sponsor filter screen from two components added in order: a sort control for the
 * sponsor type, then a tag filter.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.FilterByTagComponent;
import com.galvotor.components.SortComponent;
import com.galvotor.db.DbConstants;

public class SponsorFilterFragment extends FilterFragment {
    @Override
    public void setupFilterComponents(View view, Bundle savedInstanceState) {
        addComponent(new SortComponent(this, view, savedInstanceState, DbConstants.TYPE_SPONSOR));
        addComponent(new FilterByTagComponent(this, view, savedInstanceState, 11));
    }
}
