/*
 * Shows leaderboard cursor rows as list items. newView inflates the leaderboard row layout, and
 * bindView hands each row and the cursor to a LeaderboardDataBinder created once with the
 * application context.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.binders.LeaderboardDataBinder;

public class LeaderboardListAdapter extends CursorAdapter {
	private static final String TAG = "LeaderboardListAdapter";
	private LeaderboardDataBinder mBinder;

	public LeaderboardListAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);

		// Using the application context keeps the binder from holding a reference to the activity.
		mBinder = new LeaderboardDataBinder(context.getApplicationContext());
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		mBinder.bindListItem(view, context, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.list_item_leaderboard, parent, false);
	}
}
