package com.galvotor.dbext.models.ui_sections;

/**
 * UiSections::NoteList. No section item exists for notes, so this section loads nothing and only
 * passes on the items of its child sections.
 */
public class NoteListSection extends UiSection {
}
