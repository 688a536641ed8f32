/*
 * Filter panel for the topic list that offers only one control: sorting, configured for posts.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.SortComponent;
import com.galvotor.db.DbConstants;

public class PostTopicFilterFragment extends FilterFragment {
	@Override
	public void setupFilterComponents(View view, Bundle savedInstanceState) {
		addComponent(new SortComponent(this, view, savedInstanceState, DbConstants.TYPE_POST));
	}
}
