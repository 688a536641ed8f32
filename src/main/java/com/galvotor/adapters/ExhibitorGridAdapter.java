/*
 * Shows exhibitor cursor rows as grid cells. newView inflates the grid cell layout, and bindView
 * passes each cell and the cursor row to an ExhibitorDataBinder that was built with the large
 * default exhibitor logo.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.binders.ExhibitorDataBinder;

public class ExhibitorGridAdapter extends CursorAdapter {
	private static final String TAG = "ExhibitorGridAdapter";
	private ExhibitorDataBinder mBinder;
	
	public ExhibitorGridAdapter(Context context, Cursor cursor, int flags) {
		super(context, cursor, flags);
		
		mBinder = new ExhibitorDataBinder(context, R.drawable.default_exhibitor_logo_large);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// CursorAdapter moves the cursor to the row before calling this, so the binder reads the
		// current row.
		mBinder.bindGridItem(view, context, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.grid_item_exhibitor, parent, false);
	}
}
