/*
 * Gathers the CREATE, DROP and DELETE statements of every model in the conference database into
 * three lists, each built from the static SQL strings on the generated Base model classes.
 * CREATE_STATEMENTS and DROP_STATEMENTS cover the same 40 models. DELETE_STATEMENTS covers 37 of
 * them, leaving out BaseCollateralOwner, BaseGroupedAction and BasePostCount, which sit last when
 * creating and first when dropping. Arrays.asList makes each list fixed-size: set works, but add
 * or remove throws UnsupportedOperationException. A new model must go into each list that applies
 * and into the right group, because list order is the only place the ordering rule is kept.
 */
package com.galvotor.db.gen;

import com.galvotor.db.models.gen.BaseAccountTag;
import com.galvotor.db.models.gen.BaseAction;
import com.galvotor.db.models.gen.BaseAddress;
import com.galvotor.db.models.gen.BaseBooth;
import com.galvotor.db.models.gen.BaseCheckIn;
import com.galvotor.db.models.gen.BaseCollateral;
import com.galvotor.db.models.gen.BaseCollateralOwner;
import com.galvotor.db.models.gen.BaseEmsState;
import com.galvotor.db.models.gen.BaseEvent;
import com.galvotor.db.models.gen.BaseExhibitor;
import com.galvotor.db.models.gen.BaseFeature;
import com.galvotor.db.models.gen.BaseFeedEntry;
import com.galvotor.db.models.gen.BaseGroup;
import com.galvotor.db.models.gen.BaseGroupedAction;
import com.galvotor.db.models.gen.BaseItem;
import com.galvotor.db.models.gen.BaseItemRole;
import com.galvotor.db.models.gen.BaseItemTag;
import com.galvotor.db.models.gen.BaseLead;
import com.galvotor.db.models.gen.BaseLeaderboard;
import com.galvotor.db.models.gen.BaseMessage;
import com.galvotor.db.models.gen.BaseMessageToItem;
import com.galvotor.db.models.gen.BaseMyItem;
import com.galvotor.db.models.gen.BaseNote;
import com.galvotor.db.models.gen.BaseNotification;
import com.galvotor.db.models.gen.BasePhone;
import com.galvotor.db.models.gen.BasePost;
import com.galvotor.db.models.gen.BasePostCount;
import com.galvotor.db.models.gen.BasePoster;
import com.galvotor.db.models.gen.BasePosterGroup;
import com.galvotor.db.models.gen.BaseSponsorship;
import com.galvotor.db.models.gen.BaseSurvey;
import com.galvotor.db.models.gen.BaseTag;
import com.galvotor.db.models.gen.BaseTrack;
import com.galvotor.db.models.gen.BaseUiSection;
import com.galvotor.db.models.gen.BaseUser;
import com.galvotor.db.models.gen.BaseUserClientId;
import com.galvotor.db.models.gen.BaseWebLink;
import com.galvotor.db.models.gen.BaseZMap;
import com.galvotor.db.models.gen.BaseZMenuItem;
import com.galvotor.db.models.gen.BaseZSyncResult;

import java.util.Arrays;
import java.util.List;

/**
 * Schema statements of a per-conference "conference" database.
 * Views are created after the tables and dropped before them. Views have no DELETE statement.
 */
public class ConferenceDatabase {

    /**
     * Holds the 37 models that have a DELETE statement, in the same order as DELETE_STATEMENTS,
     * then BaseCollateralOwner, BaseGroupedAction and BasePostCount. Keeping those three at the
     * end means whatever they read from the other entries already exists when they are created. A
     * new entry of the same kind belongs after them and a new table before them. Whether running
     * the list twice succeeds depends on each CREATE_SQL; BaseCollateral's, for one, has no IF NOT
     * EXISTS and would fail on an existing table.
     */
    public static final List<String> CREATE_STATEMENTS = Arrays.asList(
            BaseAccountTag.CREATE_SQL,
            BaseAction.CREATE_SQL,
            BaseAddress.CREATE_SQL,
            BaseBooth.CREATE_SQL,
            BaseCheckIn.CREATE_SQL,
            BaseCollateral.CREATE_SQL,
            BaseEmsState.CREATE_SQL,
            BaseEvent.CREATE_SQL,
            BaseExhibitor.CREATE_SQL,
            BaseFeature.CREATE_SQL,
            BaseFeedEntry.CREATE_SQL,
            BaseGroup.CREATE_SQL,
            BaseItem.CREATE_SQL,
            BaseItemRole.CREATE_SQL,
            BaseItemTag.CREATE_SQL,
            BaseLead.CREATE_SQL,
            BaseLeaderboard.CREATE_SQL,
            BaseMessage.CREATE_SQL,
            BaseMessageToItem.CREATE_SQL,
            BaseMyItem.CREATE_SQL,
            BaseNote.CREATE_SQL,
            BaseNotification.CREATE_SQL,
            BasePhone.CREATE_SQL,
            BasePost.CREATE_SQL,
            BasePoster.CREATE_SQL,
            BasePosterGroup.CREATE_SQL,
            BaseSponsorship.CREATE_SQL,
            BaseSurvey.CREATE_SQL,
            BaseTag.CREATE_SQL,
            BaseTrack.CREATE_SQL,
            BaseUiSection.CREATE_SQL,
            BaseUser.CREATE_SQL,
            BaseUserClientId.CREATE_SQL,
            BaseWebLink.CREATE_SQL,
            BaseZMap.CREATE_SQL,
            BaseZMenuItem.CREATE_SQL,
            BaseZSyncResult.CREATE_SQL,
            BaseCollateralOwner.CREATE_SQL,
            BaseGroupedAction.CREATE_SQL,
            BasePostCount.CREATE_SQL);

    /**
     * Mirrors CREATE_STATEMENTS with its last three entries moved to the front, so
     * BaseCollateralOwner, BaseGroupedAction and BasePostCount go before anything they may read
     * from. The other 37 follow in creation order, not reversed. BaseCollateral's DROP_SQL uses IF
     * EXISTS, so dropping on a database that lacks that table doesn't fail.
     */
    public static final List<String> DROP_STATEMENTS = Arrays.asList(
            BaseCollateralOwner.DROP_SQL,
            BaseGroupedAction.DROP_SQL,
            BasePostCount.DROP_SQL,
            BaseAccountTag.DROP_SQL,
            BaseAction.DROP_SQL,
            BaseAddress.DROP_SQL,
            BaseBooth.DROP_SQL,
            BaseCheckIn.DROP_SQL,
            BaseCollateral.DROP_SQL,
            BaseEmsState.DROP_SQL,
            BaseEvent.DROP_SQL,
            BaseExhibitor.DROP_SQL,
            BaseFeature.DROP_SQL,
            BaseFeedEntry.DROP_SQL,
            BaseGroup.DROP_SQL,
            BaseItem.DROP_SQL,
            BaseItemRole.DROP_SQL,
            BaseItemTag.DROP_SQL,
            BaseLead.DROP_SQL,
            BaseLeaderboard.DROP_SQL,
            BaseMessage.DROP_SQL,
            BaseMessageToItem.DROP_SQL,
            BaseMyItem.DROP_SQL,
            BaseNote.DROP_SQL,
            BaseNotification.DROP_SQL,
            BasePhone.DROP_SQL,
            BasePost.DROP_SQL,
            BasePoster.DROP_SQL,
            BasePosterGroup.DROP_SQL,
            BaseSponsorship.DROP_SQL,
            BaseSurvey.DROP_SQL,
            BaseTag.DROP_SQL,
            BaseTrack.DROP_SQL,
            BaseUiSection.DROP_SQL,
            BaseUser.DROP_SQL,
            BaseUserClientId.DROP_SQL,
            BaseWebLink.DROP_SQL,
            BaseZMap.DROP_SQL,
            BaseZMenuItem.DROP_SQL,
            BaseZSyncResult.DROP_SQL);

    /**
     * Empties the 37 models that hold rows, in the same order as CREATE_STATEMENTS, without
     * dropping them, so the schema stays and only the data goes. BaseCollateralOwner,
     * BaseGroupedAction and BasePostCount have no entry here; listing one of them would break the
     * rule that views take no DELETE. BaseCollateral's entry, for example, is DELETE FROM
     * collateral; with no WHERE clause, so every row goes.
     */
    public static final List<String> DELETE_STATEMENTS = Arrays.asList(
            BaseAccountTag.DELETE_SQL,
            BaseAction.DELETE_SQL,
            BaseAddress.DELETE_SQL,
            BaseBooth.DELETE_SQL,
            BaseCheckIn.DELETE_SQL,
            BaseCollateral.DELETE_SQL,
            BaseEmsState.DELETE_SQL,
            BaseEvent.DELETE_SQL,
            BaseExhibitor.DELETE_SQL,
            BaseFeature.DELETE_SQL,
            BaseFeedEntry.DELETE_SQL,
            BaseGroup.DELETE_SQL,
            BaseItem.DELETE_SQL,
            BaseItemRole.DELETE_SQL,
            BaseItemTag.DELETE_SQL,
            BaseLead.DELETE_SQL,
            BaseLeaderboard.DELETE_SQL,
            BaseMessage.DELETE_SQL,
            BaseMessageToItem.DELETE_SQL,
            BaseMyItem.DELETE_SQL,
            BaseNote.DELETE_SQL,
            BaseNotification.DELETE_SQL,
            BasePhone.DELETE_SQL,
            BasePost.DELETE_SQL,
            BasePoster.DELETE_SQL,
            BasePosterGroup.DELETE_SQL,
            BaseSponsorship.DELETE_SQL,
            BaseSurvey.DELETE_SQL,
            BaseTag.DELETE_SQL,
            BaseTrack.DELETE_SQL,
            BaseUiSection.DELETE_SQL,
            BaseUser.DELETE_SQL,
            BaseUserClientId.DELETE_SQL,
            BaseWebLink.DELETE_SQL,
            BaseZMap.DELETE_SQL,
            BaseZMenuItem.DELETE_SQL,
            BaseZSyncResult.DELETE_SQL);
}
