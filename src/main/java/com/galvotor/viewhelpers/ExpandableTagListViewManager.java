/*
 * Shows a flat, ordered list of tags as an expandable tree, where each tag name encodes its path
 * with ">" separators, and optionally lets the user check leaf tags. Checked and default names
 * come from saved state or the add methods. setupAncestorsOfCheckedTags derives every ancestor
 * prefix of the checked names, so the branches leading to checked tags open when setupAdapterData
 * receives data. Clicks toggle a branch's expansion or a leaf's check, and the getters return
 * checked tags minus the default ones.
 */
package com.galvotor.viewhelpers;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvotor.adapters.ExpandableTagListAdapter;
import com.galvotor.db.models.Tag;
import com.galvotor.dbext.AndroidDbRowSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExpandableTagListViewManager implements AdapterView.OnItemClickListener {

    private static final String TAG = "ExpandableTagListViewManager";

    private static final String CHECKED_TAG_NAMES = "checked_tag_names";
    private static final String DEFAULT_TAG_NAMES = "default_tag_names";

    /**
     * Kept as names rather than objects, so checks carry over when the adapter data is reloaded.
     */
    private Set<String> mCheckedTagNames = new HashSet<>();

    private Context mContext;
    private ListView mListView;
    private ExpandableTagListAdapter mAdapter;
    private boolean mCheckable;
    private Set<String> mAncestorsOfCheckedTags = new HashSet<>();
    /**
     * Tags named here are marked disabled, so clicks cannot toggle them and both getters leave
     * them out.
     */
    private Set<String> mDefaultTagNames = new HashSet<>();

    public ExpandableTagListViewManager(Context context, ListView listView, boolean checkable, Bundle savedInstanceState) {
        mContext = context;
        mListView = listView;
        mCheckable = checkable;

        if (mCheckable) {
            List<String> savedCheckedTagNames = null;
            List<String> savedDefaultTagNames = null;
            if (savedInstanceState != null) {
                savedCheckedTagNames = savedInstanceState.getStringArrayList(CHECKED_TAG_NAMES);
                savedDefaultTagNames = savedInstanceState.getStringArrayList(DEFAULT_TAG_NAMES);
            }
            if (savedCheckedTagNames == null) {
                savedCheckedTagNames = new ArrayList<>();
            }
            if (savedDefaultTagNames == null) {
                savedDefaultTagNames = new ArrayList<>();
            }
            mDefaultTagNames.addAll(savedDefaultTagNames);
            mCheckedTagNames.addAll(savedCheckedTagNames);
            setupAncestorsOfCheckedTags();
        }

        mAdapter = new ExpandableTagListAdapter(mContext, null, mCheckable);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
    }

    /**
     * Example: "A>B>C" adds "A" and "A>B"; each search restarts one past the ">" just found, and
     * the set is rebuilt from the current checked names.
     */
    public void setupAncestorsOfCheckedTags() {
        mAncestorsOfCheckedTags = new HashSet<>();
        for (String tagName : mCheckedTagNames) {
            int sepPos = 0;
            while ((sepPos = tagName.indexOf(">", sepPos)) != -1) {
                mAncestorsOfCheckedTags.add(tagName.substring(0, sepPos));
                sepPos++;
            }
        }
    }

    public void addDefaultTagNames(Set<String> defaultTagNames) {
        mDefaultTagNames.addAll(defaultTagNames);
    }

    public void addCheckedTagNames(Set<String> checkedTagNames) {
        mCheckedTagNames.addAll(checkedTagNames);
        setupAncestorsOfCheckedTags();
    }

    public void setupAdapterData(Cursor cursor) {
        List<Tag> tags = Tag.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
        setupAdapterData(tags);
    }

    /**
     * Expects each child to directly follow its parent in the list; a tag counts as expandable
     * only when the next name starts with its name plus ">", e.g. "A" followed by "A>B".
     */
    public void setupAdapterData(List<Tag> tags) {
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            String name = tags.get(i).getName();
            boolean expandable = false;
            if (i + 1 < tags.size()) {
                String nextName = tags.get(i + 1).getName();
                if (nextName.startsWith(name + ">")) {
                    expandable = true;
                }
            }
            tag.setHasChildren(expandable);
            if (mCheckable) {
                if (tag.getLevel() == 0) {
                    tag.setVisible(true);
                } else {
                    // A tag above level 0 must contain ">", otherwise lastIndexOf gives -1 and
                    // substring throws; e.g. "A>B" is visible only when "A" leads to a checked
                    // tag.
                    String parentName = name.substring(0, name.lastIndexOf(">"));
                    tag.setVisible(mAncestorsOfCheckedTags.contains(parentName));
                }
                // Leaves always count as expanded, and a branch starts expanded only when it leads
                // to a checked tag.
                tag.setExpanded(!expandable || mAncestorsOfCheckedTags.contains(name));

                tag.setChecked(mCheckedTagNames.contains(name));
                tag.setDisabled(mDefaultTagNames.contains(name));
            } else {
                // Without checking, only top-level tags show and every branch starts collapsed.
                tag.setVisible(tag.getLevel() == 0);
                tag.setExpanded(false);
            }
        }
        mAdapter.setTags(tags);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Saves only checked names, and default names only when they are also checked; when nothing is
     * checked nothing is written, so the constructor falls back to empty sets.
     */
    public void saveCheckedTagNames(Bundle outState) {
        if (mCheckable) {
            ArrayList<String> checkedTagNames = new ArrayList<>();
            ArrayList<String> defaultTagNames = new ArrayList<>();
            if (mAdapter.getTags() != null) {
                for (Tag t : mAdapter.getTags()) {
                    if (t.isChecked()) {
                        checkedTagNames.add(t.getName());

                        if (t.isDisabled()) {
                            defaultTagNames.add(t.getName());
                        }
                    }
                }
            }

            if (!checkedTagNames.isEmpty()) {
                outState.putStringArrayList(CHECKED_TAG_NAMES, checkedTagNames);
                outState.putStringArrayList(DEFAULT_TAG_NAMES, defaultTagNames);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        List<Tag> tags = mAdapter.getTags();
        Tag selectedTag = mAdapter.getItem(position);
        // Expanding shows only direct children (one level deeper), while collapsing hides and
        // collapses every descendant; the scan stops at the first tag at the same or a higher
        // level, e.g. collapsing "A" hides both "A>B" and "A>B>C".
        if (selectedTag.hasChildren()) {
            int selectedTagIndex = tags.indexOf(selectedTag);
            selectedTag.setExpanded(!selectedTag.isExpanded());
            for (int i = selectedTagIndex + 1; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                if (tag.getLevel() <= selectedTag.getLevel()) {
                    break;
                }
                if (selectedTag.isExpanded()) {
                    if (tag.getLevel() - 1 == selectedTag.getLevel()) {
                        tag.setVisible(true);
                    }
                } else {
                    tag.setVisible(false);
                    tag.setExpanded(false);
                }
            }
        } else {
            // Disabled (default) tags ignore clicks, and nothing changes on click when checking is
            // off.
            if (mCheckable) {
                if (!selectedTag.isDisabled()) {
                    selectedTag.setChecked(!selectedTag.isChecked());
                }
            }
        }
        mAdapter.setTags(tags);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Default tags are excluded even when checked, so the result holds only the user's own
     * choices.
     */
    public Set<Long> getCheckedTagIds() {
        Set<Long> checkedTagIds = new HashSet<>();
        for (Tag t : mAdapter.getTags()) {
            if (t.isChecked() && !t.isDisabled()) {
                checkedTagIds.add(t.getId());
            }
        }
        return checkedTagIds;
    }

    public List<Tag> getCheckedTags() {
        List<Tag> checkedTags = new ArrayList<>();
        for (Tag t : mAdapter.getTags()) {
            if (t.isChecked() && !t.isDisabled()) {
                checkedTags.add(t);
            }
        }
        return checkedTags;
    }
}
