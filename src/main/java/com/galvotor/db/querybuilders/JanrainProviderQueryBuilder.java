/*
 * Builds the query over janrain_providers from request parameters, using the base QueryBuilder's
 * projection and parameter handling. readParams runs the base reading, then readFullQuery,
 * readEnabledActions and readConferenceId in that order, each adding to the shared mSqlBuilder.
 * The two filters name columns of janrain_provider_actions, a table joined only by readFullQuery,
 * so they depend on full_query being true and on running after it.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.JanrainProvider;

import java.util.Map;

public class JanrainProviderQueryBuilder extends QueryBuilder {

    /* Parameter Constants */

    public static final String ENABLED_ACTIONS_PARAM = "enabled_actions";
    public static final String CONFERENCE_ID_PARAM = "conference_id";

    /* Other Constants */

    // list projection
    public static final String[] LIST_PROJECTION = {"_id",
                                                    "name",
                                                    "descriptive_name",
                                                    "identifier",
                                                    "username",
                                                    "is_linked"};

    public static final String FULL_QUERY_PARAM = "full_query";

    public JanrainProviderQueryBuilder(String[] projection, Map<String, Object> parameters) {
        super("janrain_providers", JanrainProvider.PROJECTION_MAP, projection, parameters);
    }

    @Override
    public void readParams() {
        super.readParams();

        readFullQuery();
        readEnabledActions();
        readConferenceId();
    }

    /**
     * Joins additional data to the query.
     */
    public void readFullQuery() {
        String fullQueryParam = getQueryParameter(FULL_QUERY_PARAM);

        // Boolean.parseBoolean is true only for "true" in any case, so values like "1" or "yes"
        // add no joins. The auth join is outer, so providers without an auth row stay, while the
        // inner actions join drops providers that have no action row.
        if (!StringUtils.isEmpty(fullQueryParam) && Boolean.parseBoolean(fullQueryParam)) {
            mSqlBuilder.joins("LEFT OUTER JOIN janrain_auths ON janrain_auths.provider_id = janrain_providers._id")
                       .joins("JOIN janrain_provider_actions ON janrain_provider_actions.provider_id = janrain_providers._id");
        }
    }

    public void readEnabledActions() {
        String enabledActionsParam = getQueryParameter(ENABLED_ACTIONS_PARAM);

        if (!StringUtils.isEmpty(enabledActionsParam)) {
            // The value is wrapped for a substring match, e.g. "share" binds as "%share%" and
            // matches any enabled_actions text that contains it.
            mSqlBuilder.where("janrain_provider_actions.enabled_actions LIKE ?", "%" + enabledActionsParam + "%");
        }
    }

    public void readConferenceId() {
        String conferenceIdParam = getQueryParameter(CONFERENCE_ID_PARAM);

        if (!StringUtils.isEmpty(conferenceIdParam)) {
            mSqlBuilder.where("janrain_provider_actions.conference_id = ?", conferenceIdParam);
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return JanrainProvider.PROJECTION;
    }

}
