/*
 * Lists items from a cursor with optional section headers from BaseCursorAdapter. Rows are filled
 * by ItemDataBinder, and header rows get their text from getSectionHeaderValue. Sort index 0
 * derives headers from the item's type id through ItemHelper and the activity's Config, index 1
 * derives them from display_value through getInitialOrNone, and any other index gives null.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.ItemDataBinder;
import com.galvotor.config.Config;
import com.galvotor.util.UIUtils;
import com.galvotor.viewhelpers.ItemHelper;

public class ItemListAdapter extends BaseCursorAdapter {
	private static final String TAG = "ItemListAdapter";
	private Config mConfig;
	private ItemDataBinder mBinder;
	private int mSortIndex;

	public ItemListAdapter(Context context, Cursor cursor, int flags, int sortIndex, boolean showSectionHeaders) {
		super(context, cursor, flags, showSectionHeaders);

		mBinder = new ItemDataBinder(context.getApplicationContext(), R.drawable.default_item_icon);
		mSortIndex = sortIndex;

		// The activity found from the context must be a BaseActivity, or this cast throws
		// ClassCastException.
		mConfig = ((BaseActivity) UIUtils.getActivity(context)).getConfig();
	}

	@Override
	public void bindListItemView(View view, Context context, Cursor cursor) {
		mBinder.bindListItem(view, context, cursor);
	}

	@Override
	public View newListItemView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.list_item_item, parent, false);
	}

	@Override
	public String getSectionHeaderValue(Cursor cursor) {
		String value;

		switch (mSortIndex) {
			case 0:
				// The header value comes from the row's z_type_id, mapped through
				// ItemHelper.getTranslationResId and then passed to mConfig, so all rows with the
				// same type id get the same header.
				int typeId = cursor.getInt(cursor.getColumnIndex("z_type_id"));
				value = mConfig.t(ItemHelper.getTranslationResId(typeId));
				break;

			case 1:
				value = getInitialOrNone(cursor, "display_value");
				break;

			default:
				// Any other sort index gives a null header value.
				value = null;
				break;
		}

		return value;
	}

	@Override
	public View newSectionHeaderView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_item_with_header, parent, false);

		View header = view.findViewById(R.id.item_header);

		// pretend a click listener is attached, otherwise the
		// header takes the selection state of its parent
		header.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { }
		});

		return view;
	}

	@Override
	public void bindSectionHeaderView(View view, Context context, Cursor cursor) {
		TextView itemHeader = (TextView) view.findViewById(R.id.item_header);
		itemHeader.setText(getSectionHeaderValue(cursor));
	}
}
