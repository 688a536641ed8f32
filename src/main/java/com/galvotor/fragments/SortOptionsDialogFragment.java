/*
 * Shows a single-choice sort dialog for one content type and reports the picked index to a
 * SortOptionsHandler. The type id and the checked index travel in the argument bundle. The
 * callback and the relevance flag are plain fields, so a recreated instance has neither.
 * onCreateDialog builds the type's sort options, hides options whose data is absent, and maps
 * indices between the full option list and the shorter visible list.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Booth;
import com.galvotor.db.models.Track;
import com.galvotor.interfaces.SortOptionsHandler;
import com.galvotor.util.SortHelper;
import com.galvotor.util.SortItem;

import java.util.ArrayList;
import java.util.List;

public class SortOptionsDialogFragment extends DialogFragment {
    private static final String TAG = "SortOptionsDialogFragment";

    private static final String ITEMS_ID = "itemsId";
    private static final String CHECKED_ITEM = "checkedItem";

    private boolean mShowSearchRelevanceItem;
    private SortOptionsHandler mCallback;

    /**
     * With no callback, the handler is looked up from the parent fragment when the user makes a
     * choice.
     */
    public static SortOptionsDialogFragment newInstance(int typeId, int checkedItem) {
        return newInstance(null, typeId, checkedItem);
    }

    public static SortOptionsDialogFragment newInstance(SortOptionsHandler callback, int typeId, int checkedItem) {
        return newInstance(callback, typeId, checkedItem, false);
    }

    public static SortOptionsDialogFragment newInstance(SortOptionsHandler callback, int typeId, int checkedItem,
            boolean showSearchRelevanceItem) {
        Bundle args = new Bundle();
        // Only the type id and checked index go into the arguments; the other values are lost if
        // the system recreates the fragment.
        args.putInt(ITEMS_ID, typeId);
        args.putInt(CHECKED_ITEM, checkedItem);

        SortOptionsDialogFragment fragment = new SortOptionsDialogFragment();
        fragment.mCallback = callback;
        fragment.mShowSearchRelevanceItem = showSearchRelevanceItem;
        fragment.setArguments(args);
        return fragment;
    }

    public Config getConfig() {
        // The host activity must be a BaseActivity, or the cast throws.
        return ((BaseActivity) getActivity()).getConfig();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int itemsId = getArguments().getInt(ITEMS_ID);
        // A missing entry defaults to the first option.
        final int checkedItem = getArguments().getInt(CHECKED_ITEM, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getConfig().t(R.string.actions_sort_by));

        final List<SortItem> sortItems = new ArrayList<SortItem>();
        // An itemsId that matches no case leaves the list empty, so the relevance check below adds
        // relevance as the only row.
        switch (itemsId) {
            case DbConstants.TYPE_ITEM:
                addSortItemsFromArray(sortItems, SortHelper.getItemSortDisplayOptions(getConfig()));
                break;

            case DbConstants.TYPE_CONFERENCE:
                addSortItemsFromArray(sortItems, SortHelper.getConferenceSortDisplayOptions(getConfig()));
                break;

            case DbConstants.TYPE_USER:
                addSortItemsFromArray(sortItems, SortHelper.getUserSortDisplayOptions(getConfig()));
                break;

            case DbConstants.TYPE_EXHIBITOR:
                addSortItemsFromArray(sortItems, SortHelper.getExhibitorSortDisplayOptions(getConfig()));
                // With no booths, the second exhibitor option is hidden but kept in the list, so
                // the indices of later options do not move.
                if (Booth.count(getConfig()) == 0) {
                    SortItem sortItem = sortItems.get(1);
                    sortItem.setVisible(false);
                }
                break;

            case DbConstants.TYPE_EVENT:
                addSortItemsFromArray(sortItems, SortHelper.getEventSortDisplayOptions(getConfig()));
                // With no tracks, the third event option (index 2) is hidden.
                if (Track.count(getConfig()) == 0) {
                    SortItem sortItem = sortItems.get(2);
                    sortItem.setVisible(false);
                }
                break;

            case DbConstants.TYPE_POSTER:
                addSortItemsFromArray(sortItems, SortHelper.getPosterSortDisplayOptions(getConfig()));
                break;

            case DbConstants.TYPE_POST:
                addSortItemsFromArray(sortItems, SortHelper.getPostTopicSortDisplayOptions(getConfig()));
                break;

            case DbConstants.TYPE_SPONSOR:
                addSortItemsFromArray(sortItems, SortHelper.getSponsorSortDisplayOptions(getConfig()));
                // With no booths, the third sponsor option (index 2) is hidden.
                if (Booth.count(getConfig()) == 0) {
                    SortItem sortItem = sortItems.get(2);
                    sortItem.setVisible(false);
                }
                break;

            case DbConstants.TYPE_NOTE:
                addSortItemsFromArray(sortItems, SortHelper.getNoteSortDisplayOptions(getConfig()));
                break;
        }

        // Relevance is also appended when the checked index lies past the type's options, so that
        // index still has a row to select.
        if (mShowSearchRelevanceItem || checkedItem >= sortItems.size()) {
            sortItems.add(new SortItem(getConfig().t(R.string.relevance), true));
        }

        final String[] items = SortItem.getVisibleDisplayValues(sortItems);
        int checkedItemPosition = checkedItem;
        // Positions only diverge when something is hidden. For example, with options A, B, C, D
        // and C hidden, the visible rows are A, B, D, and row 2 (D) stands for index 3 in
        // sortItems.
        if (items.length != sortItems.size()) {
            checkedItemPosition = SortItem.getVisibleCheckedItem(sortItems, checkedItem);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_single_choice, items);
        builder.setSingleChoiceItems(adapter, checkedItemPosition, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                // The callback is resolved lazily, so the parent fragment must implement
                // SortOptionsHandler.
                if (mCallback == null) {
                    mCallback = (SortOptionsHandler) getParentFragment();
                }

                int actualIndex = index;
                if (items.length != sortItems.size()) {
                    // The handler always receives an index into the full list, not a row position.
                    actualIndex = SortItem.getActualCheckedItem(sortItems, index);
                }

                mCallback.handleSortSelection(actualIndex);

                // Closes the dialog once the choice has been handled.
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Appends the values in array order, each one visible, so the fixed indices hidden above refer
     * to array positions.
     */
    public static void addSortItemsFromArray(List<SortItem> sortItems, String[] displayValues) {
        for (String displayValue : displayValues) {
            sortItems.add(new SortItem(displayValue, true));
        }
    }
}
