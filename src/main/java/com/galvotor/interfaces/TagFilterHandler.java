package com.galvotor.interfaces;

import com.galvotor.db.models.Tag;

import java.util.List;

/**
 * Receives the tags picked in the tag filter dialog.
 */
public interface TagFilterHandler {
    /**
     * selectedTags holds the tags picked in the dialog.
     */
    public void handleTagsSelection(List<Tag> selectedTags);
}
