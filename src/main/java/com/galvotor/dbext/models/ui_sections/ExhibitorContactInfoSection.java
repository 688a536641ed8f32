/*
 * Turns the exhibitor in "z_id", loaded by ExhibitorContactInfoLoader, into at most one contact
 * item. loadData registers this section as the loader's callbacks. The LoaderManager then calls
 * onCreateLoader, but only when no loader with that id exists yet, and later calls onLoadFinished.
 * onLoadFinished sets either an empty item list or one item holding the address and phone.
 */
package com.galvotor.dbext.models.ui_sections;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.db.models.Address;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Phone;
import com.galvotor.dbext.models.ui_section_items.ExhibitorContactInfoSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.loaders.ExhibitorContactInfoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the address and phone numbers of the exhibitor in args "z_id", loaded through a dedicated
 * loader rather than a cursor.
 */
public class ExhibitorContactInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<Exhibitor> {
    public long getExhibitorId() {
        // Bundle.getLong returns 0 when "z_id" is absent, so a missing arg becomes exhibitor id 0.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // LoaderManager keys loaders by this id, and initLoader reuses a loader already registered
        // under it instead of calling onCreateLoader again.
        loaderManager.initLoader(R.id.section_item_exhibitor_contact_info, null, this);
    }

    @Override
    public Loader<Exhibitor> onCreateLoader(int id, Bundle args) {
        return new ExhibitorContactInfoLoader(getConfig(), getExhibitorId());
    }

    @Override
    public void onLoadFinished(Loader<Exhibitor> loader, Exhibitor exhibitor) {
        // A null exhibitor leaves both parts null, which the check below treats as nothing to
        // contact.
        Address address = (exhibitor == null) ? null : exhibitor.getAddress();
        Phone phone = (exhibitor == null) ? null : exhibitor.getPhone();

        // As in UserContactInfoSection, no card is shown when there is nothing to contact.
        if ((address == null || address.isBlank()) && (phone == null || phone.isBlank())) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            // Either part may still be null or blank here: an exhibitor with a blank address but a
            // phone gets one item with both passed in.
            items.add(new ExhibitorContactInfoSectionItem(this, address, phone));
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Exhibitor> loader) {
    }
}
