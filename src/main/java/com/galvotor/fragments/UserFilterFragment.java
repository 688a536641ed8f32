/*
 * Filter screen for user lists that registers two components through addComponent: sorting for the
 * user type and tag filtering with argument 1, both built from the same view and saved state.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.FilterByTagComponent;
import com.galvotor.components.SortComponent;
import com.galvotor.db.DbConstants;

public class UserFilterFragment extends FilterFragment {

    public void setupFilterComponents(View view, Bundle savedInstanceState) {
        addComponent(new SortComponent(this, view, savedInstanceState, DbConstants.TYPE_USER));
        addComponent(new FilterByTagComponent(this, view, savedInstanceState, 1));
    }
}
