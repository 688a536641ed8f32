/*
 * Supplies the two-line action bar spinner. The closed spinner shows the item's title with an
 * optional subtitle line, and the open drop-down shows a single line per item. Both views reuse
 * convertView when one is given and read the item by position from the ArrayAdapter's list.
 */
package com.galvotor.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.ui.SpinnerNavigationItem;

import java.util.ArrayList;
import java.util.Locale;

public class SpinnerNavigationAdapter extends ArrayAdapter<SpinnerNavigationItem> {
    private BaseActivity mContext;
    private ArrayList<SpinnerNavigationItem> mNavItems;

    public SpinnerNavigationAdapter(BaseActivity context,
            int textViewResourceId, ArrayList<SpinnerNavigationItem> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        mNavItems = objects;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // Because convertView is reused when present, every field below is set on each call to
        // replace what the recycled row showed before.
        if (row == null)
            row = LayoutInflater.from(mContext).inflate(R.layout.actionbar_spinner_two_row_item, parent, false);

        SpinnerNavigationItem item = getItem(position);
        TextView titleTextView = (TextView) row.findViewById(R.id.title);

        titleTextView.setText(item.getTitle());

        TextView subTitleTextView = (TextView) row.findViewById(R.id.subtitle);
        String subtitle = item.getSubtitle();

        // An empty or null subtitle hides the second line with GONE, so it takes no space and the
        // title sits alone.
        if (!TextUtils.isEmpty(subtitle)) {
            subTitleTextView.setVisibility(View.VISIBLE);

            if (Locale.getDefault() == Locale.ENGLISH)
                subTitleTextView.setText(subtitle.toUpperCase());
            else
                subTitleTextView.setText(subtitle);
        } else {
            subTitleTextView.setVisibility(View.GONE);
        }

        return row;
    }

    // for changing navigation item in dropdown.
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null)
            row = LayoutInflater.from(mContext).inflate(R.layout.actionbar_spinner_two_row_dropdown_item, parent, false);

        SpinnerNavigationItem item = getItem(position);
        String subtitle = item.getSubtitle();
        String displayText;

        // In the drop-down, the subtitle replaces the title as the single shown text when it is
        // present. A title "Schedule" with subtitle "Day 2" shows "Day 2", while an empty subtitle
        // shows "Schedule".
        if (TextUtils.isEmpty(subtitle))
            displayText = item.getTitle();
        else
            displayText = subtitle;

        TextView titleTextView = (TextView) row.findViewById(R.id.title);

        titleTextView.setText(displayText);

        TextView subTitleTextView = (TextView) row.findViewById(R.id.subtitle);
        subTitleTextView.setVisibility(View.GONE);

        return row;
    }
}
