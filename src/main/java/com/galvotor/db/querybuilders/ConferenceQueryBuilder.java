package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Conference;

import java.util.Map;

/**
 * Builds queries on the conferences table; every filter is optional and is ANDed with the others.
 */
public class ConferenceQueryBuilder extends QueryBuilder {

    public static final String SUBDOMAIN_PARAM = "subdomain";
    public static final String HOST_PARAM = "host";
    public static final String IS_PARENT_PARAM = "is_parent";
    public static final String CLOSED_PARAM = "closed";
    public static final String TERMS_PARAM = "terms";

    public ConferenceQueryBuilder(String[] projection, Map<String, Object> initialParams) {
        super("conferences", Conference.PROJECTION_MAP, projection, initialParams);
    }

    @Override
    public void readParams() {
        super.readParams();
        readId();
        readSubdomain();
        readHost();
        readIsParent();
        readClosed();
        readTerms();
    }

    @Override
    public String[] getDefaultProjection() {
        return Conference.PROJECTION;
    }

    public void readId() {
        // Reads the literal key "id", which has no named constant in this class.
        String conferenceId = getQueryParameter("id");

        if (!StringUtils.isEmpty(conferenceId)) {
            StringBuilder sb = new StringBuilder();
            sb.append("conferences");
            sb.append(".");
            sb.append("_id");
            sb.append(" = ?");
            mSqlBuilder.where(sb.toString(), conferenceId);
        }
    }

    public void readSubdomain() {
        String subdomain = getQueryParameter(SUBDOMAIN_PARAM);

        if (!StringUtils.isEmpty(subdomain)) {
            StringBuilder sb = new StringBuilder();
            sb.append("conferences");
            sb.append(".");
            sb.append("subdomain");
            sb.append(" = ?");
            mSqlBuilder.where(sb.toString(), subdomain);
        }
    }

    public void readHost() {
        String hostParam = getQueryParameter(HOST_PARAM);

        if (!StringUtils.isEmpty(hostParam)) {
            StringBuilder sb = new StringBuilder();
            sb.append("conferences");
            sb.append(".");
            sb.append("host");
            sb.append(" = ?");
            mSqlBuilder.where(sb.toString(), hostParam);
        }
    }

    public void readIsParent() {
        // The raw text is compared directly to the column, with no boolean parsing.
        String isParentParam = getQueryParameter(IS_PARENT_PARAM);

        if (!StringUtils.isEmpty(isParentParam)) {
            StringBuilder sb = new StringBuilder();
            sb.append("conferences");
            sb.append(".");
            sb.append("is_parent");
            sb.append(" = ?");
            mSqlBuilder.where(sb.toString(), isParentParam);
        }
    }

    public void readClosed() {
        // "true" keeps only conferences whose state is closed; any other non-empty value keeps the
        // rest. A row with a null state matches neither, because both = and != are unknown on null
        // in SQL.
        String closedParam = getQueryParameter(CLOSED_PARAM);

        if (!StringUtils.isEmpty(closedParam)) {
            boolean closed = Boolean.parseBoolean(closedParam);

            StringBuilder sb = new StringBuilder();
            sb.append("conferences");
            sb.append(".");
            sb.append("current_state");

            if (closed) {
                sb.append(" = ?");
                mSqlBuilder.where(sb.toString(), "closed");
            } else {
                sb.append(" != ?");
                mSqlBuilder.where(sb.toString(), "closed");
            }
        }
    }

    public void readTerms() {
        // The terms are wrapped in % so they match anywhere in the text, as in "abc" -> "%abc%".
        // Any % or _ the user types still acts as a wildcard.
        String termsParam = getQueryParameter(TERMS_PARAM);

        if (!StringUtils.isEmpty(termsParam)) {
            StringBuilder sb = new StringBuilder();
            sb.append("%");
            sb.append(termsParam);
            sb.append("%");

            String likeTerms = sb.toString();

            // Lowering both sides makes the match case-insensitive. The same pattern is bound
            // twice, once for the name and once for the subdomain.
            StringBuilder sb2 = new StringBuilder();
            sb2.append("LOWER(");
            sb2.append("conferences");
            sb2.append(".");
            sb2.append("name");
            sb2.append(") LIKE LOWER(?) OR LOWER(");
            sb2.append("conferences");
            sb2.append(".");
            sb2.append("subdomain");
            sb2.append(") LIKE LOWER(?)");

            // The OR is not wrapped in parentheses, so how it combines with the other ANDed
            // filters depends on whether the SQL builder wraps each clause.
            mSqlBuilder.where(sb2.toString(), likeTerms, likeTerms);
        }
    }

}
