/*
 * Displays a single key and value pair as two text fields in a recycled list row. The holder
 * resolves its views through ButterKnife once, at construction, and onBindViewHolder only copies
 * the stored strings into them.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class CustomDataPairSectionItem extends UiSectionItem {
	private String key;
	private String value;

	public CustomDataPairSectionItem(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public int getViewTypeId() {
		return R.id.section_item_custom_data_pair;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder) {
		// The cast assumes the adapter created this holder for the section_item_custom_data_pair
		// view type.
		ViewHolder viewHolder = (ViewHolder) baseViewHolder;

		viewHolder.customDataKeyView.setText(key);
		viewHolder.customDataValueView.setText(value);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.customDataKey) TextView customDataKeyView;
		@BindView(R.id.customDataValue) TextView customDataValueView;

		public ViewHolder(View v) {
			super(v);
			// Binding in the constructor means the views are looked up once per holder, not on
			// every bind.
			ButterKnife.bind(this, v);
		}
	}
}
