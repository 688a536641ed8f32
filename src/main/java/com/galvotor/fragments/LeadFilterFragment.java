/*
 * A filter panel for leads that combines a sort control for the lead type with a tag filter. Both
 * components are built from the panel view and saved state and registered in that order through
 * addComponent.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.FilterByTagComponent;
import com.galvotor.components.SortComponent;
import com.galvotor.db.DbConstants;

public class LeadFilterFragment extends FilterFragment {
    @Override
    public void setupFilterComponents(View view, Bundle state)
    {
        // Sort Filter Options
        addComponent(new SortComponent(this, view, state, DbConstants.TYPE_LEAD));

        // Tag Filter Options
        addComponent(new FilterByTagComponent(this, view, state, 1));
    }
}
