/*
 * A cursor list of users built on BaseCursorAdapter, which asks for either a plain row or a row
 * with a header. Plain rows are inflated and bound through UserDataBinder. Header rows get their
 * header text from getSectionHeaderValue for the current cursor row, chosen by the sort index
 * given to the constructor.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.binders.UserDataBinder;

/**
 * User list whose section header follows the sort index (see User.SORT_OPTIONS): first or last
 * name initial, organization, state or country. Other indexes give no header.
 */
public class UserListAdapter extends BaseCursorAdapter {
    private static final String TAG = "UserListAdapter";

    private UserDataBinder mBinder;
    /**
     * Set only in the constructor, so the header rule stays the same for the adapter's whole life.
     */
    private int mSortIndex;

    public UserListAdapter(Context context, Cursor cursor, int flags, int sortIndex,
            boolean showSectionHeader) {
        super(context, cursor, flags, showSectionHeader);

        // The binder is given the application context rather than the context passed in.
        mBinder = new UserDataBinder(context.getApplicationContext());
        mSortIndex = sortIndex;
    }

    @Override
    public void bindListItemView(View view, Context context, Cursor cursor) {
        mBinder.bindListItem(view, context, cursor);
    }

    @Override
    public View newListItemView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_user, parent, false);
    }

    @Override
    public String getSectionHeaderValue(Cursor cursor) {
        String value;

        // Example: with sort index 2 and an empty organization column, the header is mNoneValue.
        // Index 3 falls to the default and gives a null header.
        switch (mSortIndex) {
            case 0:
                value = getInitialOrNone(cursor, "first_name");
                break;
            case 1:
                value = getInitialOrNone(cursor, "last_name");
                break;
            case 2:
                value = getValueOrNone(cursor, "organization");
                break;
            case 4:
                value = getValueOrNone(cursor, "state");
                break;
            case 5:
                value = getValueOrNone(cursor, "country_code");
                break;
            default:
                value = null;
                break;
        }

        return value;
    }

    private String getValueOrNone(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndex(column));

        // Null and empty values both map to the none label inherited from the base class.
        return TextUtils.isEmpty(value) ? mNoneValue : value;
    }

    @Override
    public View newSectionHeaderView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_user_with_header, parent, false);

        View header = view.findViewById(R.id.user_header);

        // pretend a click listener is attached, otherwise the
        // header takes the selection state of its parent
        header.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { }
        });

        return view;
    }

    @Override
    public void bindSectionHeaderView(View view, Context context, Cursor cursor) {
        // The header text is worked out again from the cursor each time the row is bound.
        TextView userHeader = (TextView) view.findViewById(R.id.user_header);
        userHeader.setText(getSectionHeaderValue(cursor));
    }
}
