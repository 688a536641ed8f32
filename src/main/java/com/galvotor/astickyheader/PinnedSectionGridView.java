package com.galvotor.astickyheader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid view that, with a SimpleSectionedGridAdapter, keeps the header of the topmost section drawn
 * at the top while the section scrolls; the next header pushes it up. A shadow below the pinned
 * header is drawn unless turned off with setShadowVisible.
 */
public class PinnedSectionGridView extends GridView {
    private static final String TAG = "PinnedSectionGridView";

    /** Set by setNumColumns, which GridView's constructor calls, so it has no initializer. */
    private int mRequestedNumColumns;
    private boolean mShadowVisible = true;
    private GradientDrawable mShadowDrawable;
    private int mShadowHeight;
    private View mPinnedView;

    public PinnedSectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {0x50000000, 0x00000000});
        // 8 dp converted to pixels, e.g. 16 px at density 2.0.
        mShadowHeight = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        invalidate();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mRequestedNumColumns = numColumns;
    }

    /**
     * The column count set in the layout or by setNumColumns; unlike getNumColumns it is known
     * before the first measure.
     */
    int getRequestedNumColumns() {
        return mRequestedNumColumns;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        ListAdapter adapter = getAdapter();
        // The child-count check guards getChildAt(0) below.
        if (!(adapter instanceof SimpleSectionedGridAdapter) || getChildCount() == 0) {
            return;
        }

        SimpleSectionedGridAdapter sectionedAdapter = (SimpleSectionedGridAdapter) adapter;
        int first = getFirstVisiblePosition();
        int header = sectionedAdapter.getHeaderPosition(first);

        // Nothing to pin before the first header or while the top header row is fully shown.
        if (header < 0 || (header == first && getChildAt(0).getTop() >= getListPaddingTop())) {
            return;
        }

        // Inner width between the list paddings, so the pinned header lines up with the rows.
        int width = getWidth() - getListPaddingLeft() - getListPaddingRight();
        // The view is passed back as convertView on each frame, so the adapter rebinds it instead
        // of inflating a new one.
        mPinnedView = sectionedAdapter.getView(header, mPinnedView, this);
        // The grid never lays this view out, so it is measured and laid out here on every draw:
        // exact width, any height.
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());

        // By default the header sits just below the top padding.
        int top = getListPaddingTop();
        // Child 0 is the top row, so the scan starts at 1. The first later header found is the
        // next one to push against.
        for (int i = 1; i < getChildCount(); i++) {
            if (sectionedAdapter.isHeader(first + i)) {
                // The pinned header moves up so its bottom meets the next header's top. E.g. next
                // top 30 and pinned height 50 give top -20.
                top = Math.min(top, getChildAt(i).getTop() - mPinnedView.getHeight());
                break;
            }
        }

        // The translation is saved and then undone by restore, so it does not affect later
        // drawing.
        canvas.save();
        canvas.translate(getListPaddingLeft(), top);
        mPinnedView.draw(canvas);
        if (mShadowVisible) {
            // Bounds are in the translated space, so the shadow sits right below the pinned
            // header.
            mShadowDrawable.setBounds(0, mPinnedView.getHeight(), width, mPinnedView.getHeight() + mShadowHeight);
            mShadowDrawable.draw(canvas);
        }
        canvas.restore();
    }
}
