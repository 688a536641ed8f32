/*
 * Shows the chosen tags as text and opens a tag picker dialog when tapped. The working list mTags
 * comes from saved JSON, or else from the options. The dialog receives that list together with the
 * option defaults. The dialog reports back through handleTagsSelection, which replaces the list
 * and refreshes the text. save() commits the list to the options, while clear() sets the options'
 * tags to null and leaves the shown list as it is.
 */
package com.galvotor.components;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.db.models.Tag;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.fragments.TagFilterDialogFragment;
import com.galvotor.interfaces.TagFilterHandler;

import java.util.List;

public class FilterByTagComponent extends FilterComponent implements TagFilterHandler {
    private static final String TAGS = "tags";
    private static final String DIALOG_TAG_FILTER = "dialog_tag_filter";

    private TextView mTagSpinner;
    private List<Tag> mTags;
    private List<Tag> mDefaultTags;

    /**
     * itemKeyId chooses the translated label and is handed to the dialog; it is final because the
     * click listener captures it.
     */
    public FilterByTagComponent(FilterFragment parentFragment, View rootView, Bundle savedInstanceState, final int itemKeyId) {
        super(parentFragment, rootView, savedInstanceState);
        restoreState(savedInstanceState);

        ViewGroup parentLayout = (ViewGroup) rootView.findViewById(R.id.parent_layout);
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        inflater.inflate(R.layout.component_filter_by_tag, parentLayout, true);

        TextView tagsLabel = (TextView) rootView.findViewById(R.id.label_tags);
        tagsLabel.setText(getConfig().t(Translation.getTagsTranslationFromItemKeyId(itemKeyId)));

        mTagSpinner = (TextView) rootView.findViewById(R.id.tag_spinner);
        setupTagSpinnerText();

        mTagSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection, the defaults and this component as callback go to the
                // dialog, so its result arrives in handleTagsSelection.
                DialogFragment tagFilterFragment = TagFilterDialogFragment.newInstance(mTags, mDefaultTags, itemKeyId, FilterByTagComponent.this);
                // DIALOG_TAG_FILTER is the tag restoreState searches for after recreation.
                tagFilterFragment.show(getParentFragment().getChildFragmentManager(), DIALOG_TAG_FILTER);
            }
        });
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String serializedTags = savedInstanceState.getString(TAGS);
            // An absent or empty string leaves mTags null, so the options' tags are used instead.
            if (!TextUtils.isEmpty(serializedTags)) {
                mTags = Tag.listFromJson(serializedTags);
            }
        }

        if (mTags == null) {
            mTags = getOptions().getTags();
        }

        // Defaults are always read from the options, never from saved state.
        mDefaultTags = getOptions().getDefaultTags();

        // Reattach the callback to a dialog that survived a configuration change
        TagFilterDialogFragment tagFilterFragment = (TagFilterDialogFragment) getParentFragment().getChildFragmentManager().findFragmentByTag(DIALOG_TAG_FILTER);
        if (tagFilterFragment != null) {
            tagFilterFragment.setCallback(this);
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // The list is stored as a JSON string; restoreState reverses it with Tag.listFromJson.
        String serializedTags = Tag.listToJson(mTags);
        outState.putString(TAGS, serializedTags);
    }

    public void setupTagSpinnerText() {
        // display starts empty and only the names are appended, so the text equals tagNames.
        String display = "";
        String tagNames = Tag.tagNamesFromTags(mTags);
        if (TextUtils.isEmpty(tagNames)) {
            // When tagNamesFromTags gives an empty string, the translated "none selected" text is
            // shown instead.
            tagNames = getConfig().t(R.string.actions_none_selected);
        }
        display += tagNames;

        mTagSpinner.setText(display);
    }

    @Override
    public void handleTagsSelection(List<Tag> selectedTags) {
        // The dialog's list is kept by reference, and save() later hands that same list to the
        // options.
        mTags = selectedTags;
        setupTagSpinnerText();
    }

    @Override
    public void save() {
        getOptions().setTags(mTags);
    }

    @Override
    public void clear() {
        // Only the options are reset; mTags and the label keep the previous selection.
        getOptions().setTags(null);
    }
}
