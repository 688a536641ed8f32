/*
 * Loads a user by the "z_id" argument through UserContactInfoLoader and publishes a single contact
 * item only when the user has an address, lead email or lead phone. Otherwise it publishes an
 * empty list, and either way setItems triggers the parent refresh.
 */
package com.galvotor.dbext.models.ui_sections;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.db.models.Address;
import com.galvotor.db.models.User;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserContactInfoSectionItem;
import com.galvotor.loaders.UserContactInfoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserContactInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<User>
{
    public long getUserId()
    {
        // Bundle.getLong returns 0 when "z_id" is absent.
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager mgr)
    {
        mgr.initLoader(R.id.section_item_user_contact_info, null, this);
    }

    @Override
    public Loader<User> onCreateLoader(int id, Bundle args)
    {
        return new UserContactInfoLoader(getConfig(), getUserId());
    }

    @Override
    public void onLoadFinished(Loader<User> loader, User user)
    {
        // A null result from the loader is published as an empty list.
        if (user == null) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            Address address = user.getAddress();
            // A missing address or a blank one counts as empty, and TextUtils.isEmpty treats both
            // null and "" as empty.
            boolean addressEmpty = address == null || address.isBlank();
            boolean emailEmpty = TextUtils.isEmpty(user.getLeadEmail());
            boolean phoneEmpty = TextUtils.isEmpty(user.getLeadPhone());

            // The item is dropped only when all three fields are empty; for example, a user with
            // just a lead phone still gets one item.
            if (addressEmpty && emailEmpty && phoneEmpty) {
                setItems(Collections.<UiSectionItem>emptyList());
            } else {
                // The item is given this section along with the user.
                UiSectionItem item = new UserContactInfoSectionItem(this, user);
                List<UiSectionItem> items = new ArrayList<>();
                items.add(item);
                setItems(items);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<User> userLoader)
    {
    }
}
