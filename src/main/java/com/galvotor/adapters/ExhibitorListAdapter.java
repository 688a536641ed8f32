/*
 * Lists exhibitors from a cursor, with optional section headers handled by BaseCursorAdapter.
 * Plain rows are inflated here and filled through ExhibitorDataBinder. Header rows use a layout
 * with an exhibitor_header text that shows the value from getSectionHeaderValue, and the sort
 * index given at construction decides how that value is derived.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.binders.ExhibitorDataBinder;

public class ExhibitorListAdapter extends BaseCursorAdapter {
	private static final String TAG = "ExhibitorListAdapter";
	private ExhibitorDataBinder mBinder;
	/**
	 * Sort mode: 0 groups by the name column, and any other value yields a null header value.
	 */
	private int mSortIndex;

	public ExhibitorListAdapter(Context context, Cursor cursor, int flags, int sortIndex, boolean showSectionHeader) {
		super(context, cursor, flags, showSectionHeader);

		mBinder = new ExhibitorDataBinder(context.getApplicationContext());
		mSortIndex = sortIndex;
	}

	@Override
	public void bindListItemView(View view, Context context, Cursor cursor) {
		mBinder.bindListItem(view, context, cursor);
	}

	@Override
	public View newListItemView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.list_item_exhibitor, parent, false);
	}

	@Override
	public String getSectionHeaderValue(Cursor cursor) {
		String value;

		// Only sort index 0 produces a header value, read from the name column through
		// getInitialOrNone; every other index returns null.
		switch (mSortIndex) {
			case 0:
				value = getInitialOrNone(cursor, "name");
				break;
			default:
				value = null;
				break;
		}

		return value;
	}

	@Override
	public View newSectionHeaderView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_exhibitor_with_header, parent, false);

		View header = view.findViewById(R.id.exhibitor_header);

		// pretend a click listener is attached, otherwise the
		// header takes the selection state of its parent
		header.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { }
		});

		return view;
	}

	@Override
	public void bindSectionHeaderView(View view, Context context, Cursor cursor) {
		TextView exhibitorHeader = (TextView) view.findViewById(R.id.exhibitor_header);
		// The header text is recomputed from the row being bound on each bind, not cached.
		exhibitorHeader.setText(getSectionHeaderValue(cursor));
	}
}
