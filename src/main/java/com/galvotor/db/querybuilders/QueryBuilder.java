/*
 * Turns a table name, an optional column list and a map of request parameters into an SqlQuery.
 * forTable picks the subclass for the table. Each constructor creates the shared SqlQuery.Builder,
 * sets the projection and projection map, then calls readParams. In readParams the base class
 * applies order, limit and distinct, and subclasses add their own joins and WHERE clauses. A
 * returned builder therefore already describes its whole query, so callers only need getSqlQuery.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;

import java.util.Map;

public abstract class QueryBuilder {
    /**
     * Keys looked up in the params map: order, limit and distinct are applied by readParams for
     * every table, query_type is read by getQueryType, and id is read by subclasses that filter on
     * a row id.
     */
    public static final String ID_PARAM = "id";
    public static final String QUERY_TYPE_PARAM = "query_type";
    public static final String ORDER_PARAM = "order";
    public static final String LIMIT_PARAM = "limit";
    public static final String DISTINCT_PARAM = "distinct";
    
    /**
     * Context keys read by subclasses; UserQueryBuilder reads the user id, user tag ids and
     * exhibitor id ones.
     */
    public static final String CURRENT_CONFERENCE_ID_PARAM = "current_conference_id";
    public static final String CURRENT_USER_ID_PARAM = "current_user_id";
    public static final String CURRENT_USER_TAG_IDS_PARAM = "current_user_tag_ids";
    public static final String CURRENT_EXHIBITOR_ID_PARAM = "current_exhibitor_id";

    /**
     * May be null, in which case every parameter lookup returns null.
     */
    private Map<String, Object> mParams;

    /**
     * Protected so that subclasses can add joins and WHERE clauses to it directly while their
     * readParams runs.
     */
    protected SqlQuery.Builder mSqlBuilder;

    /**
     * Matches the name exactly and case-sensitively. An unknown name throws
     * IllegalArgumentException, and a null name throws NullPointerException on the first equals
     * call. QueryBuilder has only this one constructor, so every subclass runs it, and the
     * returned builder has always read its params already.
     */
    public static QueryBuilder forTable(String tableName, String[] projection,
                                        Map<String, Object> params) {
        QueryBuilder queryBuilder;

        if (tableName.equals("users")) {
            queryBuilder =  new UserQueryBuilder(projection, params);
        } else if (tableName.equals("tags")) {
            queryBuilder = new TagQueryBuilder(projection, params);
        } else if (tableName.equals("items")) {
            queryBuilder = new ItemQueryBuilder(projection, params);
        } else if (tableName.equals("exhibitors")) {
            queryBuilder = new ExhibitorQueryBuilder(projection, params);
        } else if (tableName.equals("events")) {
            queryBuilder = new EventQueryBuilder(projection, params);
        } else if (tableName.equals("maps")) {
            queryBuilder = new MapQueryBuilder(projection, params);
        } else if (tableName.equals("posts")) {
            queryBuilder = new PostQueryBuilder(projection, params);
        } else if (tableName.equals("posters")) {
            queryBuilder = new PosterQueryBuilder(projection, params);
        } else if (tableName.equals("notes")) {
            queryBuilder = new NoteQueryBuilder(projection, params);
        } else if (tableName.equals("messages")) {
            queryBuilder = new MessageQueryBuilder(projection, params);
        } else if (tableName.equals("meetings")) {
            queryBuilder = new MeetingQueryBuilder(projection, params);
        } else if (tableName.equals("booths")) {
            queryBuilder = new BoothQueryBuilder(projection, params);
        } else if (tableName.equals("features")) {
            queryBuilder = new FeatureQueryBuilder(projection, params);
        } else if (tableName.equals("conferences")) {
            queryBuilder = new ConferenceQueryBuilder(projection, params);
        } else if (tableName.equals("conference_days")) {
            queryBuilder = new ConferenceDayQueryBuilder(projection, params);
        } else if (tableName.equals("sync_results")) {
            queryBuilder = new ZSyncResultQueryBuilder(projection, params);
        } else if (tableName.equals("item_roles")) {
            queryBuilder = new ItemRoleQueryBuilder(projection, params);
        } else if (tableName.equals("menu_items")) {
            queryBuilder = new ZMenuItemQueryBuilder(projection, params);
        } else if (tableName.equals("notifications")) {
            queryBuilder = new NotificationQueryBuilder(projection, params);
        } else if (tableName.equals("ui_sections")) {
            queryBuilder = new UiSectionQueryBuilder(projection, params);
        } else if (tableName.equals("feed_entries")) {
            queryBuilder = new FeedEntryQueryBuilder(projection, params);
        } else if (tableName.equals("message_to_items")) {
            queryBuilder = new MessageToItemQueryBuilder(projection, params);
        } else if (tableName.equals("tracks")) {
            queryBuilder = new TrackQueryBuilder(projection, params);
        } else if (tableName.equals("collateral")) {
            queryBuilder = new CollateralQueryBuilder(projection, params);
        } else if (tableName.equals("web_links")) {
            queryBuilder = new WebLinkQueryBuilder(projection, params);
        } else if (tableName.equals("surveys")) {
            queryBuilder = new SurveyQueryBuilder(projection, params);
        } else if (tableName.equals("janrain_auths")) {
            queryBuilder = new JanrainAuthQueryBuilder(projection, params);
        } else if (tableName.equals("janrain_providers")) {
            queryBuilder = new JanrainProviderQueryBuilder(projection, params);
        } else if (tableName.equals("leaderboard")) {
            queryBuilder = new LeaderboardQueryBuilder(projection, params);
        } else if (tableName.equals("addresses")) {
            queryBuilder = new AddressQueryBuilder(projection, params);
        } else if (tableName.equals("phones")) {
            queryBuilder = new PhoneQueryBuilder(projection, params);
        } else if (tableName.equals("groups")) {
            queryBuilder = new GroupQueryBuilder(projection, params);
        } else if (tableName.equals("actions")) {
            queryBuilder = new ActionQueryBuilder(projection, params);
        } else {
            throw new IllegalArgumentException("No query builder for table: " + tableName);
        }

        return queryBuilder;
    }
    
    /**
     * Calls readParams last, before any subclass constructor body has finished, so overrides may
     * depend only on mParams and mSqlBuilder, which are set just before. A null projection falls
     * back to getDefaultProjection, which is likewise called before subclass fields are
     * initialised.
     */
    public QueryBuilder(String tableName, Map<String, String> projectionMap, String[] projection, Map<String, Object> params) {
        mSqlBuilder = new SqlQuery.Builder(tableName);

        if (projection == null) {
            mSqlBuilder.projection(getDefaultProjection());
        } else {
            mSqlBuilder.projection(projection);
        }
        mSqlBuilder.setProjectionMap(projectionMap);
        
        mParams = params;
        
        readParams();
    }
    
    public abstract String[] getDefaultProjection();

    /**
     * Converts any value with String.valueOf, so an Integer 20 becomes "20"; a null map, missing
     * key or null value all yield null.
     */
    public String getQueryParameter(String key) {
        String result = null;
        
        if (mParams != null) {
            Object param = mParams.get(key);
            if (param != null) {
                result = String.valueOf(param);
            }
        }
        
        return result;
    }
    
    /**
     * Returns -1 when query_type is absent or empty; "3" parses to 3, while a non-numeric value
     * throws NumberFormatException.
     */
    public int getQueryType() {
        String queryTypeString = getQueryParameter(QUERY_TYPE_PARAM);
        
        int queryType = -1;
        
        if (!StringUtils.isEmpty(queryTypeString)) {
            queryType = Integer.parseInt(queryTypeString);
        }
        
        return queryType;
    }
    
    public String getTableName() {
        return mSqlBuilder.getTableName();
    }

    public String[] getProjection() {
        return mSqlBuilder.getProjection();
    }

    public SqlQuery getSqlQuery() {
        return mSqlBuilder.build();
    }
    
    /**
     * Applies the clauses shared by all tables; subclasses call this first through
     * super.readParams() and then add their own filters. Missing or empty values leave the builder
     * unchanged.
     */
    public void readParams() {
        String orderString = getQueryParameter(ORDER_PARAM);
        if (!StringUtils.isEmpty(orderString)) {
            // The value goes into ORDER BY verbatim, not as a bound argument.
            mSqlBuilder.order(orderString);
        }
        
        String limitString = getQueryParameter(LIMIT_PARAM);
        if (!StringUtils.isEmpty(limitString)) {
            // "20" produces LIMIT 20; a non-numeric string throws NumberFormatException.
            mSqlBuilder.limit(Integer.parseInt(limitString));
        }

        String distinctString = getQueryParameter(DISTINCT_PARAM);
        if (!StringUtils.isEmpty(distinctString)) {
            // Boolean.parseBoolean is true only for "true" in any letter case, so "yes" or "1"
            // turn DISTINCT off.
            mSqlBuilder.setDistinct(Boolean.parseBoolean(distinctString));
        }
    }
}
