/*
 * Turns conference DTOs into operations on the conferences table, each followed by that
 * conference's day operations from ConferenceDayReader. The list form is a full refresh: it first
 * deletes every conference except the one whose id getNativeAppConferenceId returns, then replaces
 * each listed conference. The single form only replaces one conference and its days, leaving other
 * conferences untouched. getColumnValues builds the row both forms use.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class ConferenceReader extends BaseReader {

    public ConferenceReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(List<ConferenceDTO> conferences) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // Delete all conferences other than the native app's own
        DbOperation operation = newDeleteOperation("conferences");
        // The native app's conference survives the delete even if it is absent from the list. If
        // it is listed, its row is replaced like the others.
        operation.setSelection("_id != ?",
                getConfig().getNativeAppConferenceId());
        operations.add(operation);

        // Operations are ordered per conference: first the conference row, then the delete and
        // replaces for its days.
        for (ConferenceDTO conferenceDTO : conferences) {
            operation = newReplaceOperation("conferences");
            operation.setColumnValues(getColumnValues(conferenceDTO));
            operations.add(operation);

            ConferenceDayReader conferenceDayReader = new ConferenceDayReader(getConfig());
            operations.addAll(conferenceDayReader.parse(conferenceDTO));
        }

        return operations;
    }

    public List<DbOperation> parse(ConferenceDTO conferenceDTO) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation = newReplaceOperation("conferences");
        operation.setColumnValues(getColumnValues(conferenceDTO));
        operations.add(operation);

        ConferenceDayReader conferenceDayReader = new ConferenceDayReader(getConfig());
        operations.addAll(conferenceDayReader.parse(conferenceDTO));

        return operations;
    }

    public ColumnValues getColumnValues(ConferenceDTO conference) {
        ColumnValues cols = newColumnValues();

        cols.put("_id", conference.id);
        cols.put("subdomain", conference.subdomain);
        cols.put("timezone", conference.timezone);
        cols.put("current_state", conference.currentState);
        cols.put("ems_activated", conference.emsActivated);
        cols.put("name", conference.name);
        cols.put("start", conference.start);
        cols.put("finish", conference.finish);
        cols.put("updated_on", conference.updatedOn);
        cols.put("is_public", conference.isPublic);
        cols.put("hash_tags", conference.hashtags);
        cols.put("host", conference.host);
        // The icon URI is read through conference.icon, so the DTO must carry a non-null icon
        // here.
        cols.put("icon_uri", conference.icon.uri);
        cols.put("login_help_link", conference.loginHelpLink);
        cols.put("is_parent", conference.isParent);
        cols.put("parent_id", conference.parentId);

        // Preferences
        if (conference.preferences != null) {
            // The preferences are stored as their raw json string.
            cols.put("preferences_json", conference.preferences.json);
        } else {
            // Set to non-null value
            cols.put("preferences_json", "");
        }

        return cols;
    }
}
