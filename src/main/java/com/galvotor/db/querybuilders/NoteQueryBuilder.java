package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Note;

import java.util.Map;

public class NoteQueryBuilder extends QueryBuilder {

    /* Constants */

    // params

    public static final String FULL_QUERY_PARAM = "full_query";
    public static final String ABOUT_ID_PARAM = "about_id";
    public static final String ABOUT_TYPE_ID_PARAM = "about_type_id";

    // projections

    // user notes
    public static final String[] NOTES_PROJECTION = { "_id",
                                                      "updated_on",
                                                      "content",
                                                      "about_id",
                                                      "about_type_id",
                                                      "about_name"};

    public NoteQueryBuilder(String[] projection, Map<String, Object> parameters) {
        super("notes", Note.PROJECTION_MAP, projection, parameters);
    }

    @Override
    public void readParams() {
        super.readParams();

        // read
        readId();
        readAboutId();
        readAboutTypeId();
        readFullQuery();
    }

    /**
     * Searches for item with a given id.
     */
    public void readId() {
        String idParam = getQueryParameter("id");

        if (!StringUtils.isEmpty(idParam)) {

            // where
            mSqlBuilder.where("notes._id = ?", idParam);
        }
    }

    /**
     * Searches for notes with a given about id.
     */
    public void readAboutId() {
        String aboutIdParam = getQueryParameter(ABOUT_ID_PARAM);

        if (!StringUtils.isEmpty(aboutIdParam)) {

            // where
            mSqlBuilder.where("notes.about_id = ?", aboutIdParam );
        }
    }

    /**
     * Searches for notes with a given about type id.
     */
    public void readAboutTypeId() {
        String aboutTypeIdParam = getQueryParameter(ABOUT_TYPE_ID_PARAM);

        if (!StringUtils.isEmpty(aboutTypeIdParam)) {
            
            // type 6 is stored as type 4 with a negative about id
            if (aboutTypeIdParam.equals(String.valueOf(DbConstants.TYPE_MEETING))) {
                // The test compares against the string form of TYPE_MEETING, so only that exact
                // text is rewritten; the type bound below becomes TYPE_EVENT, and with no about_id
                // the about_id < 0 condition keeps only meeting notes.
                aboutTypeIdParam = String.valueOf(DbConstants.TYPE_EVENT);

                String aboutIdParam = getQueryParameter(ABOUT_ID_PARAM);

                if (StringUtils.isEmpty(aboutIdParam)) {
                    mSqlBuilder.where("notes.about_id < 0");
                }
            } else if (aboutTypeIdParam.equals(String.valueOf(DbConstants.TYPE_EVENT))) {
                // For a plain event request with no about_id, about_id > 0 keeps out the meeting
                // notes that share this type; when about_id is given, readAboutId's exact match
                // decides instead.
                String aboutIdParam = getQueryParameter(ABOUT_ID_PARAM);

                if (StringUtils.isEmpty(aboutIdParam)) {
                    mSqlBuilder.where("notes.about_id > 0");
                }
            }
            
            // where
            mSqlBuilder.where("notes.about_type_id = ?", aboutTypeIdParam );
        }
    }

    /**
     * Joins extra data to the query.
     */
    public void readFullQuery() {
        String fullQueryParam = getQueryParameter(FULL_QUERY_PARAM);

        if (!StringUtils.isEmpty(fullQueryParam) && Boolean.parseBoolean(fullQueryParam)) {
            // The join is inner on both about id and about type, so notes whose subject has no
            // items row drop out when full_query is true.
            mSqlBuilder.joins("JOIN items AS about_items ON notes.about_id = about_items.z_id AND notes.about_type_id = about_items.z_type_id");
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Note.PROJECTION;
    }

}
