/*
 * Fills the action-bar spinner with the signed-in attendee and the exhibitors linked to that user,
 * and switches the active exhibitor when the selection changes. The constructor starts a cursor
 * loader only for non-anonymous users. onLoadFinished builds the accounts list and the selected
 * index, then calls setupSpinner, which shows the spinner when there are at least two accounts and
 * the activity allows it. Picking an account writes the exhibitor id into the shared Config and
 * rebuilds the tabs of the host, which must be a TabbedActivity.
 */
package com.galvotor.viewhelpers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.adapters.AccountSpinnerAdapter;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountPicker {

    private BaseActivity activity;
    private Config config;
    /**
     * Stays null until the loader delivers, so setupSpinner does nothing before then and never
     * does anything for anonymous users.
     */
    private List<Account> accounts;
    /**
     * Position in accounts: 0 is the attendee entry, and exhibitors follow from 1 in cursor order.
     */
    private int currentAccountIndex;

    public AccountPicker(BaseActivity activity) {
        this.activity = activity;
        this.config = activity.getConfig();
        if (!config.isAnonymousUser()) {
            activity.getSupportLoaderManager().initLoader(0, null, accountLoader);
        }
    }

    private LoaderManager.LoaderCallbacks<Cursor> accountLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // These flags become query parameters on the exhibitors table uri; true passes
            // UriUtils' filter because its string form is "true".
            Map<String, Object> params = new HashMap<>();
            params.put("full_query", true);
            params.put("my_exhibitors", true);
            params.put("ems_activated", true);
            Uri uri = config.buildUri(ConferenceProvider.tableUri("exhibitors"));
            uri = UriUtils.appendParameters(uri, params);
            String[] projection = {
                    "_id",
                    "name",
                    "icon_uri"
            };
            return new CursorLoader(activity, uri, projection, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // The list is rebuilt on each load, and the selection resets to the attendee unless a
            // row matches the stored exhibitor id.
            accounts = new ArrayList<>();
            Long currentExhibitorId = config.getExhibitorId();
            // Counting starts at 1 because position 0 belongs to the attendee entry; e.g. the
            // third cursor row gets index 3.
            int index = 1;
            currentAccountIndex = 0;
            UserDTO user = config.getUser();
            // The attendee entry is added first on every load, so accounts holds at least one
            // element afterwards.
            accounts.add(new Account(user.id, Account.ATTENDEE_ACCOUNT_TYPE, user.getFullName(), user.icon.uri));
            if (cursor != null) {
                cursor.moveToFirst();
                Exhibitor exhibitor;
                while (!cursor.isAfterLast()) {
                    exhibitor = new Exhibitor();
                    exhibitor.initFromRowSet(new AndroidDbRowSet(cursor));
                    accounts.add(new Account(exhibitor.getId(), Account.EXHIBITOR_ACCOUNT_TYPE, exhibitor.getName(), exhibitor.getIconUri()));

                    if (currentExhibitorId != null && exhibitor.getId() == currentExhibitorId) {
                        currentAccountIndex = index;
                    }

                    cursor.moveToNext();
                    index++;
                }
            }
            setupSpinner();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    public void setupSpinner() {
        if (accounts != null) {
            Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_nav);
            // With no exhibitors, only the attendee remains, so the spinner is hidden and the
            // title is shown again.
            if (accounts.size() > 1 && activity.canShowAccountPicker()) {
                activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
                spinner.setVisibility(View.VISIBLE);
                AccountSpinnerAdapter spinnerAdapter = new AccountSpinnerAdapter(activity, R.layout.spinner_account_item, accounts);
                spinner.setAdapter(spinnerAdapter);
                // The stored index is applied without the selection animation.
                spinner.setSelection(currentAccountIndex, false);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        currentAccountIndex = position;
                        Account account = (Account) parent.getItemAtPosition(position);
                        // Choosing the attendee clears the exhibitor id, and choosing an exhibitor
                        // stores its id; restartActivity runs only when the stored id actually
                        // changes, so reselecting the current account does nothing.
                        if (account.getType() == Account.ATTENDEE_ACCOUNT_TYPE) {
                            if (config.getExhibitorId() != null) {
                                config.setExhibitorId(null);
                                restartActivity();
                            }
                        } else {
                            if (config.getExhibitorId() == null || config.getExhibitorId() != account.getId()) {
                                config.setExhibitorId(account.getId());
                                restartActivity();
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
                spinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pushes the updated Config back to the activity and rebuilds its tabs; the cast throws
     * ClassCastException if the host is not a TabbedActivity.
     */
    public void restartActivity() {
        TabbedActivity tabbedActivity = (TabbedActivity) activity;
        activity.setConfig(config);
        tabbedActivity.setupTabs();
    }

    /**
     * One spinner entry; id is the user id for ATTENDEE_ACCOUNT_TYPE and the exhibitor id for
     * EXHIBITOR_ACCOUNT_TYPE.
     */
    public class Account {

        public static final int ATTENDEE_ACCOUNT_TYPE = 2;
        public static final int EXHIBITOR_ACCOUNT_TYPE = 3;
        private long id;
        private int type;
        private String name;
        private String iconUri;

        public Account(long id, int type, String name, String iconUri) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.iconUri = iconUri;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUri() {
            return iconUri;
        }

        public void setIconUri(String iconUri) {
            this.iconUri = iconUri;
        }
    }
}
