/*
 * Shows plain-text entries as rows of a section, up to a limit, and hands the full list to
 * CustomDataListFragment when the section is opened. buildListItems renders only the first
 * getLimit() strings, each in its own TextView, while getFragmentArgs passes every string.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.CustomDataListFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomDataListSectionItem extends BaseListSectionItem {
	/**
	 * Each entry is shown as raw text; no parsing happens in this class.
	 */
	private ArrayList<String> jsonItems;

	public CustomDataListSectionItem(UiSection section, ArrayList<String> jsonItems) {
		super(section);
		this.jsonItems = jsonItems;
	}

	@Override
	public int getViewTypeId() {
		return R.id.section_item_custom_data_list;
	}

	@Override
	public List<View> buildListItems(LinearLayout contentView) {
		Context context = contentView.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		List<View> views = new ArrayList<>();
		int limit;

		// Get only the first items based on what the limit contains
		if (jsonItems.size() <= getLimit()) {
			limit = jsonItems.size();
		} else {
			limit = getLimit();
		}

		// For example, with 5 items and a limit of 3, rows 0 to 2 are built; with 2 items and a
		// limit of 3, the loop stops after 2.
		for (int i = 0; i < limit; i++) {
			TextView listItemView = (TextView) inflater.inflate(R.layout.section_list_item_custom_data, contentView, false);
			listItemView.setText(jsonItems.get(i));
			views.add(listItemView);
		}

		return views;
	}

	@Override
	public String getFragmentClass() {
		return CustomDataListFragment.class.getName();
	}

	@Override
	public Bundle getFragmentArgs() {
		Bundle bundle = new Bundle();
		// The fragment gets the whole list, not only the shown rows, so it can display entries
		// beyond the limit.
		bundle.putStringArrayList(CustomDataListFragment.LIST_ITEMS, jsonItems);
		return bundle;
	}
}
