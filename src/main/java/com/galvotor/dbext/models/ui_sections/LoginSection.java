/*
 * Shows a single login item only to anonymous users, while signed-in users get an empty list. No
 * loader is involved, so the items are set synchronously inside loadData.
 */
package com.galvotor.dbext.models.ui_sections;

import android.support.v4.app.LoaderManager;

import com.galvotor.dbext.models.ui_section_items.LoginSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginSection extends UiSection {

  @Override
  public void loadData( LoaderManager loaderManager ) {
    LoginSectionItem item;
    List<UiSectionItem> items;

    if( !getConfig().isAnonymousUser() ) {
      setItems( Collections.<UiSectionItem>emptyList() );
      return;
    }

    // The item receives the config and this section's title directly.
    item = new LoginSectionItem( getConfig(), getTitle() );

    items = new ArrayList<>();
    items.add( item );
    setItems( items );
  }
}
