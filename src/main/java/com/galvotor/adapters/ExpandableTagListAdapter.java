/*
 * Shows a tree of tags as a flat list in which only tags marked visible get rows, so changes to
 * visibility appear after notifyDataSetChanged. getCount caches the number of visible tags until
 * notifyDataSetChanged clears it, and getItem maps a row position to the matching visible tag by
 * scanning the list. getView indents each row by tag level and shows an expander for tags with
 * children. In checkable mode it also shows a checkbox for leaf tags.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.db.models.Tag;

import java.util.List;

public class ExpandableTagListAdapter extends BaseAdapter {
	private static final String TAG = "MyTagListAdapter";
	
	private List<Tag> mTags;
	/**
	 * -1 means the visible count must be recomputed; getCount fills it in and notifyDataSetChanged
	 * resets it.
	 */
	private int mItemCount = -1;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Chooses the row layout. Without the checkbox layout, holder.checkbox can be null, which is
	 * why every use of it is guarded.
	 */
	private boolean mCheckable;
	
	public ExpandableTagListAdapter(Context context, List<Tag> tags,
			boolean checkable) {
		mContext = context;
		mTags = tags;
		mInflater = LayoutInflater.from(context);
		mCheckable = checkable;
	}

	public List<Tag> getTags() {
		return mTags;
	}

	public void setTags(List<Tag> tags) {
		mTags = tags;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Resetting the cached count makes the next getCount rescan the tags, so visibility
		// changes are counted.
		mItemCount = -1;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View row = convertView;
		
		// The mode is set only in the constructor, so a recycled row always has the layout that
		// matches it.
		if ( convertView == null ) {
			if (mCheckable) {
				row = mInflater.inflate(R.layout.list_item_tag, null);
			}
			else {
				row = mInflater.inflate(R.layout.list_item_tag_without_checkbox, null);
			}
			
			holder = new ViewHolder(row);
		}
		else {
			holder = (ViewHolder) row.getTag(); 
		}
		
		Tag tag = getItem(position);
		
		// indent the expander according to the tag level
		int paddingDp = tag.getLevel() * 10;
	    float density = mContext.getResources().getDisplayMetrics().density;
	    int paddingPx = (int)(paddingDp * density);
	    
	    // Parent tags get an expander icon and a bold name but no checkbox. Leaf tags hide the
	    // expander with INVISIBLE, which keeps its space so the names line up, and show a
	    // checkbox.
	    if (tag.hasChildren()) {
	    	holder.expander.setVisibility(View.VISIBLE);
	    	
	    	if (tag.isExpanded()) {
	    		holder.expander.setImageResource(R.drawable.expander_close);
	    	}
	    	else {
	    		holder.expander.setImageResource(R.drawable.expander_open);
	    	}
	    	
	    	if (holder.checkbox != null) {
		    	holder.checkbox.setVisibility(View.GONE);
	    	}
	    	
	    	holder.name.setTypeface(null, Typeface.BOLD);
	    }
	    else {
	    	holder.expander.setVisibility(View.INVISIBLE);
	    	if (holder.checkbox != null) {
		    	holder.checkbox.setVisibility(View.VISIBLE);
		    	// The checked and enabled states are reset on every bind, because the row may be
		    	// recycled from another tag.
		    	holder.checkbox.setChecked(tag.isChecked());
		    	holder.checkbox.setEnabled(tag.isDisabled() ? false : true);
	    	}
	    	holder.name.setTypeface(null, Typeface.NORMAL);
	    }
	    
	    holder.expander.setPadding(paddingPx, 0, 0, 0);
	    holder.name.setText(tag.getDisplayName());
	    
	    return row;
	}
	
	private static class ViewHolder {
		ImageView expander;
		TextView name;
		CheckBox checkbox;
		
		ViewHolder(View row) {
			expander = (ImageView) row.findViewById(R.id.expander);
			name = (TextView) row.findViewById(R.id.tag_name);
			checkbox = (CheckBox) row.findViewById(R.id.tag_checkbox);
			row.setTag(this);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Tag getItem(int position) {
		// Counts only visible tags until the counter equals position. For tags A visible, B
		// hidden, C visible, position 1 returns C. Each call scans from the start, and a position
		// past the last visible tag returns null.
		int visibleIndex = -1;
		
		if ( mTags != null && !mTags.isEmpty() ) {
			for ( Tag tag : mTags ) {
				if ( tag.isVisible() && (++visibleIndex == position) ) {
					return tag;
				}
			}
		}
		
		return null;
	}

	@Override
	public int getCount() {
		if ( mItemCount == -1 ) {
			mItemCount = 0;
			
			if ( mTags != null && !mTags.isEmpty() ) {
				for ( Tag tag : mTags ) {
					if ( tag.isVisible() ) {
						mItemCount++;
					}
				}
			}
		}
		
		return mItemCount;
	}
}
