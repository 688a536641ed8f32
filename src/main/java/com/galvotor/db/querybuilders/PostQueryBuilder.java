package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Post;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostQueryBuilder extends ItemQueryBuilder {

    /* Constants */

    // params
    public static final String TYPES_PARAM = "types";
    public static final String ABOUT_ID_PARAM = "about_id";
    public static final String ABOUT_TYPE_ID_PARAM = "about_type_id";

    // query types
    public static final int QUERY_TYPE_POSTS = 1;
    /**
     * Compared with getQueryType; this type widens the id match to child posts and otherwise uses
     * the same joins as QUERY_TYPE_POSTS.
     */
    public static final int QUERY_TYPE_POST_AND_COMMENTS = 2;

    // post list projection
    public static final String[] POSTS_PROJECTION = { "_id",
                                                      "type",
                                                      "owner_id",
                                                      "owner_type_id",
                                                      "owner_display_value",
                                                      "owner_icon_uri",
                                                      "owner_uri",
                                                      "about_id",
                                                      "about_type_id",
                                                      "like_count",
                                                      "image_uri",
                                                      "display_value",
                                                      "content",
                                                      "updated_on",
                                                      "created_on",
                                                      "v_owner_display_value",
                                                      "v_owner_icon_uri",
                                                      "v_owner_organization",
                                                      "comment_count",
                                                      "liked"};

    // notes list projection
    public static final String[] NOTES_PROJECTION = { "_id",
                                                      "type",
                                                      "owner_id",
                                                      "owner_type_id",
                                                      "owner_display_value",
                                                      "owner_icon_uri",
                                                      "owner_uri",
                                                      "about_id",
                                                      "about_type_id",
                                                      "image_uri",
                                                      "display_value",
                                                      "content",
                                                      "updated_on",
                                                      "created_on",
                                                      "v_owner_display_value",
                                                      "v_owner_icon_uri"};

    public PostQueryBuilder(String[] projection, Map<String, Object> parameters) {
        super("posts", Post.PROJECTION_MAP, projection, parameters);
    }

    @Override
    public void readParams() {
        super.readParams();

        // read
        readId();
        readTypes();
        readAboutId();
        readQueryType();
        readCreator();
    }

    /**
     * Searches for items with a given id.
     */
    public void readId() {
        String idParam = getQueryParameter("id");

        if (!StringUtils.isEmpty(idParam)) {
            int queryType = getQueryType();

            // With post and comments, id 5 matches the post whose _id is 5 and every post whose
            // parent_id is 5, so the id is bound twice.
            if (queryType == QUERY_TYPE_POST_AND_COMMENTS) {

                // where
                mSqlBuilder.where("posts._id = ? OR posts.parent_id = ?", idParam, idParam);
            } else {

                // where
                mSqlBuilder.where("posts._id = ?", idParam);
            }
        }
    }

    /**
     * Searches for items with a given types.
     */
    public void readTypes() {
        String typesParam = getQueryParameter(TYPES_PARAM);

        if (!StringUtils.isEmpty(typesParam)) { // read
            // The split does no trimming, so "1,3" gives the types "1" and "3", while "1, 3" gives
            // " 3" as the second value.
            String[] types = typesParam.split(",");

            // lets build the sql portion for each type
            List<String> conditions = new ArrayList<String>();
            // One placeholder per type, so "1,3" becomes "posts.type = ? OR posts.type = ?"; the
            // Object[] cast passes the array as the varargs list, binding each type to its own
            // placeholder.
            for (int i = 0; i < types.length; i++) {
                conditions.add("posts.type = ?");
            }

            // where
            mSqlBuilder.where(StringUtils.join(conditions, " OR "), (Object[])types);
        }
    }

    /**
     * Searches for items with a given about id and about type id.
     */
    public void readAboutId() {
        String aboutIdParam = getQueryParameter(ABOUT_ID_PARAM);
        String aboutTypeIdParam = getQueryParameter(ABOUT_TYPE_ID_PARAM);

        // Both values are needed; either one alone adds no condition.
        if (!StringUtils.isEmpty(aboutIdParam) && !StringUtils.isEmpty(aboutTypeIdParam)) {

            // where
            mSqlBuilder.where("posts.about_id = ? AND posts.about_type_id = ?", aboutIdParam, aboutTypeIdParam);
        }
    }

    /**
     * Reads query type from parameters.
     */
    public void readQueryType() {
        int queryType = getQueryType();

        // -1 is skipped, and a value matching neither constant adds nothing either, so such
        // queries get no joins from this class.
        if (queryType != -1) {
            switch (queryType) {
                case QUERY_TYPE_POSTS :
                    readQueryTypePosts();
                    break;
                case QUERY_TYPE_POST_AND_COMMENTS :
                    readQueryTypePostAndComments();
                    break;

            }
        }
    }

    /**
     * Performs query appropriate for posts query type.
     */
    public void readQueryTypePosts() {
        // setup joins
        mSqlBuilder.joins("JOIN items ON items.z_id = posts._id AND items.z_type_id = 10")
                .joins("LEFT OUTER JOIN my_items ON my_items.z_id = items.z_id AND my_items.z_type_id = items.z_type_id")
                .joins("LEFT OUTER JOIN post_counts ON post_counts.post_id = posts._id")
                .joins("LEFT OUTER JOIN items AS owner_items ON owner_items.z_id = posts.owner_id AND owner_items.z_type_id = posts.owner_type_id")
                .joins("LEFT OUTER JOIN users AS owner_users ON owner_users._id = owner_items.z_id AND owner_items.z_type_id = 2");

        // Keeps only posts with a name to show, from either the owner's items row or the post's
        // own owner_display_value; the owner joins are outer, so rows survive until this check.
        mSqlBuilder.where("(owner_items.display_value IS NOT NULL or posts.owner_display_value IS NOT NULL)");
    }

    /**
     * Restricts posts to the current exhibitor's, or to user-created ones.
     */
    public void readCreator() {
        String currentExhibitorId = getQueryParameter("current_exhibitor_id");

        // An exhibitor sees only the posts it created; without current_exhibitor_id the filter
        // keeps posts whose creator is of user type, from any user.
        if (!StringUtils.isEmpty(currentExhibitorId)) {
            mSqlBuilder.where("creator_id = ? AND creator_type_id = ?", currentExhibitorId, DbConstants.TYPE_EXHIBITOR);
        } else {
            mSqlBuilder.where("creator_type_id = ?", DbConstants.TYPE_USER);
        }
    }

    /**
     * Performs query appropriate for post and comments query type.
     */
    public void readQueryTypePostAndComments() {
        // Uses exactly the joins and display-name condition of the posts type; the two types
        // differ only in the id match made in readId.
        readQueryTypePosts();

    }

    @Override
    public String[] getDefaultProjection() {
        return Post.PROJECTION;
    }

}
