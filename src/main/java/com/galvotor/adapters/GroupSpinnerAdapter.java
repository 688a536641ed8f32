/*
 * Feeds a spinner of groups. The closed view uses a separate layout for position 0 and the normal
 * group layout otherwise, while every drop-down row uses the normal layout. bindGroup puts the
 * group name in a row's text1 and, when the layout has an icon1, shows a swatch in the group's
 * color or hides it if no color is set.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Group;

import java.util.ArrayList;

public class GroupSpinnerAdapter extends ArrayAdapter<Group>{
	private Context mContext;
	private ArrayList<Group> mGroups;

	public GroupSpinnerAdapter(BaseActivity activity, int resId, ArrayList<Group> groups) {
		super(activity, resId, groups);
		mContext = activity;
		mGroups = groups;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View row = inflater.inflate(R.layout.list_item_group, null);
        bindGroup(position, row);
        return row;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View row;
        // Position 0 shows in the closed spinner with list_item_group_all, and every other
        // position uses list_item_group.
        if (position == 0)
        	row = inflater.inflate(R.layout.list_item_group_all, null);
        else
        	row = inflater.inflate(R.layout.list_item_group, null);
        bindGroup(position, row);
        return row;
    }
	
	public void bindGroup(int position, View row) {
		Group group = getItem(position);
		TextView textView = (TextView) row.findViewById(android.R.id.text1);
		textView.setText(group.getName());
		ImageView iconView = (ImageView) row.findViewById(android.R.id.icon1);
		// The icon view is optional; a layout without icon1 shows only the name.
		if (iconView != null) {
		    // A non-empty color must be a string that Color.parseColor accepts, such as #RRGGBB,
		    // or it throws IllegalArgumentException. An empty color hides the swatch with
		    // INVISIBLE, so the text keeps its place.
		    if (!TextUtils.isEmpty(group.getColor())) {
			    iconView.setVisibility(View.VISIBLE);
			    iconView.setImageDrawable(new ColorDrawable(Color.parseColor(group.getColor())));
		    }
		    else
		    	iconView.setVisibility(View.INVISIBLE);
		}
	}
}
