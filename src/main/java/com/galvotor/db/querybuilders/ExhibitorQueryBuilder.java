/*
 * Builds the joins and conditions for reading the exhibitors table from request parameters, after
 * the item-level filters of the superclass. readFullQuery runs first and is the only method here
 * that joins items and my_items. The mine and my_exhibitors conditions reference those tables, so
 * they rely on full_query being true. Boolean parameters go through Boolean.parseBoolean: only
 * "true", in any letter case, selects the true branch, and any other non-empty value selects the
 * false one.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Exhibitor;

import java.util.Map;

public class ExhibitorQueryBuilder extends ItemQueryBuilder {

  public static final String EXHIBITOR_PARAM = "exhibitor";
  public static final String SPONSOR_PARAM = "sponsor";
  public static final String MINE_PARAM = "mine";
  public static final String FULL_QUERY_PARAM = "full_query";
  public static final String EMS_ACTIVATED_PARAM = "ems_activated";
  public static final String MY_EXHIBITORS_PARAM = "my_exhibitors";

  public static final String[] LIST_PROJECTION = new String[] {
      "_id", "sponsor", "sponsorship_name", "booth", "is_my_exhibitor", "contact_count",
      "name", "content", "icon_uri", "booth_names", "building_names", "feature_ids", "map_ids",
      "pending_actions", "has_collateral"};

  public ExhibitorQueryBuilder(String[] projection, Map<String, Object> queryParams) {
    // Passes exhibitors as the base table and the exhibitor column map up to the shared builder.
    super("exhibitors", Exhibitor.PROJECTION_MAP, projection, queryParams);
  }

  @Override
  public void readParams() {
    super.readParams();

    readFullQuery();
    readId();
    readSponsor();
    readExhibitor();
    readMine();
    readEmsActivated();
    readMyExhibitors();
  }

  public void readFullQuery() {
    String fullQueryParam = getQueryParameter(FULL_QUERY_PARAM);
    if (!StringUtils.isEmpty(fullQueryParam) && Boolean.parseBoolean(fullQueryParam)) {
      // Booths and their features are left outer joined one-to-many. The group by on
      // exhibitors._id folds the rows of an exhibitor with several booths back into one.
      mSqlBuilder.joins(
        "JOIN items ON " +
          "items.z_id = exhibitors._id AND " +
          "items.z_type_id = 3"
      ).joins(
        "LEFT OUTER JOIN my_items ON " +
          "my_items.z_id = items.z_id AND " +
          "my_items.z_type_id = items.z_type_id"
      ).joins(
        "LEFT OUTER JOIN collateral_owners ON " +
          "collateral_owners.z_id = items.z_id AND " +
          "collateral_owners.z_type_id = items.z_type_id"
      ).joins(
        "LEFT OUTER JOIN sponsorships ON sponsorships._id = exhibitors.sponsorship_id"
      ).joins(
          "LEFT OUTER JOIN booths ON booths.exhibitor_id = exhibitors._id"
      ).joins(
          "LEFT OUTER JOIN features ON features._id = booths.feature_id"
      ).groupBy("exhibitors._id");

      joinGroupedActions();
    }
  }

  public void readId() {
    String exhibitorId = getQueryParameter("id");
    if (!StringUtils.isEmpty(exhibitorId)) {
      mSqlBuilder.where("exhibitors._id = ?", exhibitorId);
    }
  }

  public void readSponsor() {
    String sponsorParam = getQueryParameter(SPONSOR_PARAM);
    if (!StringUtils.isEmpty(sponsorParam)) {
      // A value such as "yes" is not "true", so it keeps non-sponsors (sponsor = 0).
      if (Boolean.parseBoolean(sponsorParam)) {
        mSqlBuilder.where("exhibitors.sponsor = 1");
      }
      else {
        mSqlBuilder.where("exhibitors.sponsor = 0");
      }
    }
  }

  public void readExhibitor() {
    String exhibitorParam = getQueryParameter(EXHIBITOR_PARAM);
    if (!StringUtils.isEmpty(exhibitorParam)) {
      if (Boolean.parseBoolean(exhibitorParam)) {
        mSqlBuilder.where("exhibitors.exhibitor = 1");
      }
      else {
        mSqlBuilder.where("exhibitors.exhibitor = 0");
      }
    }
  }

  public void readMine() {
    String mineParam = getQueryParameter(MINE_PARAM);
    if (!StringUtils.isEmpty(mineParam)) {
      if (Boolean.parseBoolean(mineParam)) {
        // my_items is left outer joined by readFullQuery, so NULL versus non-NULL separates the
        // current user's exhibitors from the rest.
        mSqlBuilder.where("my_items.z_id IS NOT NULL");
      }
      else {
        mSqlBuilder.where("my_items.z_id IS NULL");
      }
    }
  }

  public void readEmsActivated() {
    String emsActivatedParam = getQueryParameter(EMS_ACTIVATED_PARAM);
    if (!StringUtils.isEmpty(emsActivatedParam)) {
      // This is an inner join, so exhibitors with no ems_states row are dropped whichever value is
      // given.
      mSqlBuilder.joins(
        "JOIN ems_states ON ems_states.exhibitor_id = exhibitors._id"
      );

      if (Boolean.parseBoolean(emsActivatedParam)) {
        mSqlBuilder.where("ems_states.ems_activated = 1");
      }
      else {
        mSqlBuilder.where("ems_states.ems_activated = 0");
      }
    }
  }

  public void readMyExhibitors() {
    String myExhibitorsParam = getQueryParameter(MY_EXHIBITORS_PARAM);
    if (!StringUtils.isEmpty(myExhibitorsParam) && Boolean.parseBoolean(myExhibitorsParam)) {
      String currentUserId = getQueryParameter("current_user_id");

      // The exhibitor's item is the role's source and the current user is the target; items comes
      // from the readFullQuery join.
      mSqlBuilder.joins(
        "JOIN item_roles AS ec_ir ON ec_ir.source_id = items.z_id AND " +
          "ec_ir.source_type_id = items.z_type_id AND " +
          "ec_ir.role_id = 3001 AND " +
          "ec_ir.target_type_id = 2"
      );
      mSqlBuilder.where("ec_ir.target_id = ?", currentUserId);
    }
  }

}
