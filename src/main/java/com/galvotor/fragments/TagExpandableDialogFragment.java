/*
 * Shows a read-only expandable tree of tag names in a dialog. newInstance adds every ancestor of
 * the given names so the hierarchy is complete, then sorts the names case-insensitively.
 * onCreateDialog turns the names into name-only Tag objects for ExpandableTagListViewManager. The
 * names are saved in the instance state so a recreated dialog can rebuild the list.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.db.models.Tag;
import com.galvotor.viewhelpers.ExpandableTagListViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagExpandableDialogFragment extends DialogFragment {
    private static final String TAG_NAMES = "TAG_NAMES";

    private List<String> mTagNames;

    private String mTitle;

    private AlertDialog mDialog;

    /**
     * The caller's list is changed in place, so it must support add. It must also be an ArrayList
     * for the cast in onSaveInstanceState.
     */
    public static TagExpandableDialogFragment newInstance(String title, List<String> tagNames) {
        TagExpandableDialogFragment fragment = new TagExpandableDialogFragment();
        fragment.mTitle = title;
        fragment.mTagNames = tagNames;

        // The set merges ancestors shared by several tags: "a" and "b" under parent "p" add "p"
        // once.
        Set<String> ancestors = new HashSet<String>();

        for (String tagName : fragment.mTagNames) {
            ancestors.addAll(Tag.ancestors(tagName));
        }

        for (String ancestor : ancestors) {
            // Skips ancestors that were already passed in, so no name appears twice.
            if (!fragment.mTagNames.contains(ancestor)) {
                fragment.mTagNames.add(ancestor);
            }
        }

        // For example, "beta", "Alpha" sorts to "Alpha", "beta".
        Collections.sort(fragment.mTagNames, String.CASE_INSENSITIVE_ORDER);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.expandable_tag_list_layout, null);
        ListView listView = (ListView) layout.findViewById(R.id.tag_list);
        ExpandableTagListViewManager mgr = new ExpandableTagListViewManager(getActivity(), listView, false, savedInstanceState);

        if (savedInstanceState != null) {
            // Field values from newInstance win; the bundle is only read when the fragment was
            // recreated.
            if (mTagNames == null) {
                mTagNames = savedInstanceState.getStringArrayList(TAG_NAMES);
            }
        }

        if (mTagNames != null) {
            List<Tag> tags = new ArrayList<Tag>();

            for (String tagName : mTagNames) {
                // Only the name is set on each Tag; the tree is built from names alone.
                Tag tag = new Tag();
                tag.setName(tagName);
                tags.add(tag);
            }

            mgr.setupAdapterData(tags);
        }

        mDialog = new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(layout)
                .create();

        mDialog.setCanceledOnTouchOutside(true);

        return mDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        state.putStringArrayList(TAG_NAMES, (ArrayList<String>)mTagNames);
    }
}
