/*
 * Displays a titled block of text in a recycled list row. The holder resolves its title and body
 * views through ButterKnife when it is created, and onBindViewHolder copies the stored title and
 * value into them.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class CustomDataTextSectionItem extends UiSectionItem {
	private String title;
	private String value;

	public CustomDataTextSectionItem(String title, String value) {
		this.title = title;
		this.value = value;
	}

	@Override
	public int getViewTypeId() {
		return R.id.section_item_custom_data_text;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder) {
		// The cast assumes the adapter created this holder for the section_item_custom_data_text
		// view type.
		ViewHolder viewHolder = (ViewHolder) baseViewHolder;

		viewHolder.sectionTitleView.setText(title);
		viewHolder.customDataTextView.setText(value);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.section_title) TextView sectionTitleView;
		@BindView(R.id.customDataText) TextView customDataTextView;

		public ViewHolder(View v) {
			super(v);
			// Binding in the constructor means the views are looked up once per holder, not on
			// every bind.
			ButterKnife.bind(this, v);
		}
	}
}
