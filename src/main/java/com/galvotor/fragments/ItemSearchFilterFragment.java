/*
 * A filter panel for item search with an item-type filter and a sort control for the item type.
 * Each component is built from the panel view and saved state, then registered through
 * addComponent.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.FilterByItemTypeComponent;
import com.galvotor.components.SortComponent;
import com.galvotor.db.DbConstants;

public class ItemSearchFilterFragment extends FilterFragment
{
    public void setupFilterComponents(View view, Bundle state)
    {
        addComponent(new FilterByItemTypeComponent(this, view, state));
        addComponent(new SortComponent(this, view, state, DbConstants.TYPE_ITEM));
    }
}
