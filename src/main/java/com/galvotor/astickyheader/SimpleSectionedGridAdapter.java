package com.galvotor.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps a grid adapter and puts a header row before the first position of each section. The header
 * sits in the first column and is measured to the grid's width; the rest of its row is filled with
 * invisible copies of the header, and invisible copies of an item complete the row before it, so
 * every header starts a new row. Headers and fillers are not clickable and have id -1.
 */
public class SimpleSectionedGridAdapter extends BaseAdapter {
    private static final String TAG = "SimpleSectionedGridAdapter";

    private Context mContext;
    private BaseAdapter mBaseAdapter;
    private LayoutInflater mInflater;
    private int mSectionResourceId;
    private int mHeaderLayoutResId;
    private int mTextResourceId;
    private PinnedSectionGridView mGridView;

    /** Header cells by grid position. */
    private SparseArray<Section> mHeaders = new SparseArray<>();
    /** Invisible header copies beside a header, by grid position. */
    private SparseArray<Section> mHeaderFillers = new SparseArray<>();
    /** Invisible item copies that complete a section's last row: grid position to item position. */
    private SparseIntArray mItemFillers = new SparseIntArray();
    /** Sorted grid positions of all headers and fillers. */
    private int[] mExtraPositions = new int[0];

    /**
     * firstPosition is a position in the wrapped adapter, not in the grid.
     */
    public static class Section {
        int firstPosition;
        String title;

        public Section(int firstPosition, String title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    /**
     * @param sectionResourceId layout of a header
     * @param headerLayoutResId view in that layout that fillers hide
     * @param textResourceId    text view in that layout that shows the section title
     */
    public SimpleSectionedGridAdapter(Context context, BaseAdapter baseAdapter, int sectionResourceId,
                                      int headerLayoutResId, int textResourceId) {
        mContext = context;
        mBaseAdapter = baseAdapter;
        mInflater = LayoutInflater.from(context);
        mSectionResourceId = sectionResourceId;
        mHeaderLayoutResId = headerLayoutResId;
        mTextResourceId = textResourceId;

        // Only forwards change events. Header positions are not rebuilt, so call setSections again
        // when the item count or the sections change.
        mBaseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * The grid must be a PinnedSectionGridView, whose column count the rows are built for.
     */
    public void setGridView(GridView gridView) {
        // A plain GridView throws ClassCastException here.
        mGridView = (PinnedSectionGridView) gridView;
    }

    /**
     * Sections must be in increasing order of their first item position.
     */
    public void setSections(Section[] sections) {
        // Uses the requested count because getNumColumns may not be known before the first layout.
        // AUTO_FIT (-1), or a value never set, gives 1 column.
        int columns = Math.max(1, mGridView.getRequestedNumColumns());
        List<Integer> extras = new ArrayList<>();
        // The first section counts items from position 0.
        int previousStart = 0;
        mHeaders.clear();
        mHeaderFillers.clear();
        mItemFillers.clear();

        for (Section section : sections) {
            int start = section.firstPosition;
            // E.g. 5 items in 2 columns leave one cell of their last row to fill.
            int itemFillers = (columns - (start - previousStart) % columns) % columns;
            for (int i = 0; i < itemFillers; i++) {
                // A filler repeats the last item before the header (start - 1) so it takes that
                // item's size. Its grid position is start plus the extras already placed.
                mItemFillers.put(start + extras.size(), start - 1);
                extras.add(start + extras.size());
            }
            // After the fillers this position is the first column of a new row.
            mHeaders.put(start + extras.size(), section);
            extras.add(start + extras.size());
            // Adding columns - 1 header fillers completes the header's row.
            for (int i = 1; i < columns; i++) {
                mHeaderFillers.put(start + extras.size(), section);
                extras.add(start + extras.size());
            }
            previousStart = start;
        }

        // Extras are added in increasing order, so with sections in order the array is sorted as
        // binarySearch needs.
        mExtraPositions = new int[extras.size()];
        for (int i = 0; i < mExtraPositions.length; i++) {
            mExtraPositions[i] = extras.get(i);
        }
        notifyDataSetChanged();
    }

    boolean isHeader(int position) {
        return mHeaders.indexOfKey(position) >= 0;
    }

    /**
     * Returns the grid position of the header of the section that holds the position, or -1 before
     * the first header.
     */
    int getHeaderPosition(int position) {
        // SparseArray keeps keys ascending, so scanning from the end finds the nearest header at
        // or before the position.
        for (int i = mHeaders.size() - 1; i >= 0; i--) {
            if (mHeaders.keyAt(i) <= position) {
                return mHeaders.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * Maps a grid position to the wrapped adapter's position, or -1 for headers and fillers.
     */
    private int toItemPosition(int position) {
        // E.g. extras at 0 and 1: grid 4 is not found, index is -3, and 4 - 3 + 1 gives item 2.
        int index = Arrays.binarySearch(mExtraPositions, position);
        // Not found gives -(number of extras before the position) - 1.
        return (index >= 0) ? -1 : position + index + 1;
    }

    @Override
    public int getCount() {
        // Every extra position adds one cell to the count.
        return mBaseAdapter.getCount() + mExtraPositions.length;
    }

    @Override
    public Object getItem(int position) {
        int itemPosition = toItemPosition(position);
        return (itemPosition < 0) ? null : mBaseAdapter.getItem(itemPosition);
    }

    @Override
    public long getItemId(int position) {
        int itemPosition = toItemPosition(position);
        return (itemPosition < 0) ? -1 : mBaseAdapter.getItemId(itemPosition);
    }

    @Override
    public int getViewTypeCount() {
        // Headers, header fillers and item fillers come after the wrapped adapter's types.
        return mBaseAdapter.getViewTypeCount() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        int baseTypes = mBaseAdapter.getViewTypeCount();

        if (isHeader(position)) {
            return baseTypes;
        } else if (mHeaderFillers.indexOfKey(position) >= 0) {
            return baseTypes + 1;
        } else if (mItemFillers.indexOfKey(position) >= 0) {
            return baseTypes + 2;
        }
        return mBaseAdapter.getItemViewType(toItemPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers and fillers are disabled, so not every item is enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int itemPosition = toItemPosition(position);
        // Headers and fillers map to -1 and are never enabled.
        return itemPosition >= 0 && mBaseAdapter.isEnabled(itemPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Section header = mHeaders.get(position);
        Section headerFiller = mHeaderFillers.get(position);

        if (header != null) {
            // The header type has its own view type, so a recycled view is already a HeaderLayout
            // with the header inflated inside it.
            if (convertView == null) {
                convertView = new HeaderLayout(mContext);
                mInflater.inflate(mSectionResourceId, (ViewGroup) convertView, true);
            }
            ((TextView) convertView.findViewById(mTextResourceId)).setText(header.title);
        } else if (headerFiller != null) {
            if (convertView == null) {
                // A filler is not wrapped in HeaderLayout, so it measures one column wide.
                convertView = mInflater.inflate(mSectionResourceId, parent, false);
                // This is hidden only when first made. Recycled fillers keep their own view type,
                // so they stay hidden.
                convertView.findViewById(mHeaderLayoutResId).setVisibility(View.INVISIBLE);
            }
            // Same text as the header, so the filler takes the header row's height.
            ((TextView) convertView.findViewById(mTextResourceId)).setText(headerFiller.title);
        } else if (mItemFillers.indexOfKey(position) >= 0) {
            // Item fillers recycle only among themselves, so a hidden view never comes back as a
            // visible item.
            convertView = mBaseAdapter.getView(mItemFillers.get(position), convertView, parent);
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView = mBaseAdapter.getView(toItemPosition(position), convertView, parent);
        }

        return convertView;
    }

    /**
     * Holds a header and measures it to the grid's inner width instead of one column's.
     */
    private class HeaderLayout extends FrameLayout {
        HeaderLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's padding. Before the first layout the width is 0, and the normal spec
            // is kept.
            int width = mGridView.getWidth() - mGridView.getPaddingLeft() - mGridView.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
