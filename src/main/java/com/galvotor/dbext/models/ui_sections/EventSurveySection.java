/*
 * Looks up the survey attached to one event and, when a row comes back, shows it as a single
 * section item. loadData starts the loader, onCreateLoader filters the surveys table by the event
 * id read from the args, and onLoadFinished builds one Survey. That Survey is passed, together
 * with this section, to EventSurveySectionItem; a null or empty cursor leaves the section with no
 * items.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Survey;
import com.galvotor.db.querybuilders.SurveyQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.EventSurveySectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a button to the survey of the event in the "z_id" arg; events without a survey show
 * nothing.
 */
public class EventSurveySection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    public long getEventId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.initLoader(R.id.section_item_event_survey, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("surveys"));
        // Only event_id is added, with no limit or order parameter, unlike the other sections
        // here.
        uri = UriUtils.appendParameter(uri, "event_id", getEventId());

        return new CursorLoader(getConfig().getContext(), uri, SurveyQueryBuilder.EVENT_SURVEY_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            // Only one Survey is created from the cursor, even when more than one row matches the
            // event.
            Survey survey = Survey.createFromRowSet(new AndroidDbRowSet(cursor), false);
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            items.add(new EventSurveySectionItem(this, survey));
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
