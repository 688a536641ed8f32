package com.galvotor.dbext.models.ui_sections;

/**
 * Root of the home screen (UiSections::Home). It loads nothing itself; its items are those of its
 * child sections, in position order.
 */
public class HomeSection extends UiSection {
}
