/*
 * Offers a post-creation item to signed-in users and an empty list to anonymous ones. Items are
 * set synchronously within loadData, without any loader.
 */
package com.galvotor.dbext.models.ui_sections;

import android.support.v4.app.LoaderManager;

import com.galvotor.dbext.models.ui_section_items.PostCreatorSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostCreatorSection extends UiSection {

  @Override
  public void loadData( LoaderManager loaderManager ) {
    List<UiSectionItem> items;

    if( getConfig().isAnonymousUser() ) {
      setItems( Collections.<UiSectionItem>emptyList() );
    } else {
      items = new ArrayList<>();
      // A single item built from the config alone is published each time loadData runs.
      items.add( new PostCreatorSectionItem( getConfig() ) );
      setItems( items );
    }
  }
}
