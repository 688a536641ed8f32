/*
 * Filter panel for posters: a poster sort, a tag filter, an institution filter, and a group filter
 * that is offered only in one case.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.FilterByGroupComponent;
import com.galvotor.components.FilterByInstitutionComponent;
import com.galvotor.components.FilterByTagComponent;
import com.galvotor.components.SortComponent;
import com.galvotor.db.DbConstants;
import com.galvotor.options.PosterOptions;

public class PosterFilterFragment extends FilterFragment {
	@Override
	public void setupFilterComponents(View view, Bundle savedInstanceState) {
		addComponent(new SortComponent(this, view, savedInstanceState, DbConstants.TYPE_POSTER));
		addComponent(new FilterByTagComponent(this, view, savedInstanceState, 17));
		
		PosterOptions options = (PosterOptions) getOptions();
		// The group filter is added only when the default group id is -1. Any other value leaves
		// it out.
		if (options.getDefaultGroupId() == -1) {
			addComponent(new FilterByGroupComponent(this, view, savedInstanceState));
		}

		addComponent(new FilterByInstitutionComponent(this, view, savedInstanceState));
	}
}
