/*
 * Binds rows of an event cursor into a RecyclerView. onCreateViewHolder inflates the event row
 * layout and wraps it in the binder's ViewHolder, and onBindViewHolder hands that holder and the
 * cursor passed in by the superclass to EventDataBinder.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.binders.EventDataBinder;

public class EventRecyclerViewAdapter extends CursorRecyclerViewAdapter<EventDataBinder.ViewHolder> {
	private EventDataBinder mBinder;

	public EventRecyclerViewAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		// The binder gets the application context, so it does not hold a reference to the creating
		// activity.
		mBinder = new EventDataBinder(context.getApplicationContext());
	}

	@Override
	public void onBindViewHolder(EventDataBinder.ViewHolder holder, Cursor cursor) {
		mBinder.bindListItem(holder, cursor);
	}

	@Override
	public EventDataBinder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.section_list_item_event, parent, false);

		return new EventDataBinder.ViewHolder(itemView);
	}
}
