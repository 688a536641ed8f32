/*
 * Lead section that reuses the user section and replaces its menu with a single action for writing
 * a note about the lead.
 */
package com.galvotor.fragments.ui_sections;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.db.DbConstants;

public class LeadSectionFragment extends UserSectionFragment {
    @Override
    public String getSectionType() {
        return "UiSections::Lead";
    }

    @Override
    public void setupMenuItems(Menu menu) {
        // Overrides the inherited menu items, so the note action is the only one added.
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.menu_user_note_create, Menu.NONE, getConfig().t(R.string.post_note_create)), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // After the note creator opens, the item is still passed to the superclass, and the
        // superclass's result is what gets returned.
        if(itemId == R.id.menu_user_note_create) {
            Bundle postArgs = new Bundle();
            postArgs.putLong("about_id", getUserId());
            postArgs.putInt("about_type_id", DbConstants.TYPE_USER);
            getRouter().showPostCreator("note", postArgs);
        }

        return super.onOptionsItemSelected(item);
    }
}
