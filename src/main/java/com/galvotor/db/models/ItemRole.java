/*
 * Names the numeric role codes and offers factories that fill in an item role's source, role and
 * target fields. Every factory makes a new object and sets the target type to user, exhibitor or
 * event to match its target argument.
 */
package com.galvotor.db.models;

import com.galvotor.db.DbConstants;
import com.galvotor.db.models.gen.BaseItemRole;

public class ItemRole extends BaseItemRole {

    // event roles
    public static final int ROLE_EVENT_ATTENDEE = 4000;
    /**
     * Role codes are grouped in thousands per kind of source: 2000 users, 3000 exhibitors, 4000
     * events, 6000 meetings, 8000 posters, 9000 posts.
     */
    public static final int ROLE_EVENT_SPEAKER = 4001;

    // meeting roles
    public static final int ROLE_MEETING_PARTICIPANT = 6000;

    // exhibitor roles
    public static final int ROLE_EXHIBITOR_FOLLOWER = 3000;
    public static final int ROLE_EXHIBITOR_CONTACT = 3001;

    // user roles
    public static final int ROLE_USER_CONTACT = 2000;

    // poster roles
    public static final int ROLE_POSTER_EVENT = 8000;
    public static final int ROLE_POSTER_MY = 8001;

    // post roles
    public static final int ROLE_POST_LIKED = 9000;

    /**
     * Generic form where the caller picks the source type and the target is always the given user;
     * Item.updateMyList builds its entries this way.
     */
    public static ItemRole itemRoleUser(long sourceId, int sourceTypeId, int roleId, long userId) {
        ItemRole ir = new ItemRole();
        ir.setSourceId(sourceId);
        ir.setSourceTypeId(sourceTypeId);
        ir.setRoleId(roleId);
        ir.setTargetId(userId);
        ir.setTargetTypeId(DbConstants.TYPE_USER);
        return ir;
    }

    /**
     * Fixes the source type to TYPE_EXHIBITOR; the role code is the caller's, for example
     * ROLE_EXHIBITOR_FOLLOWER.
     */
    public static ItemRole exhibitorRoleUser(long exhibitorId, int roleId, long userId) {
        ItemRole ir = new ItemRole();
        ir.setSourceId(exhibitorId);
        ir.setSourceTypeId(DbConstants.TYPE_EXHIBITOR);
        ir.setRoleId(roleId);
        ir.setTargetId(userId);
        ir.setTargetTypeId(DbConstants.TYPE_USER);
        return ir;
    }

    /**
     * Leaves info null by passing null to the four-argument form.
     */
    public static ItemRole eventRoleUser(long eventId, int roleId, long userId) {
        return eventRoleUser(eventId, roleId, null, userId);
    }

    public static ItemRole eventRoleUser(long eventId, int roleId, String info, long userId) {
        ItemRole ir = new ItemRole();
        ir.setSourceId(eventId);
        ir.setSourceTypeId(DbConstants.TYPE_EVENT);
        ir.setRoleId(roleId);
        ir.setTargetId(userId);
        ir.setTargetTypeId(DbConstants.TYPE_USER);
        ir.setInfo(info);
        return ir;
    }

    /**
     * The source type is set to TYPE_EVENT, so meeting roles share the event type id with event
     * roles.
     */
    public static ItemRole meetingRoleUser(long meetingId, int roleId, String info, long userId) {
        ItemRole ir = new ItemRole();
        ir.setSourceId(meetingId);
        ir.setSourceTypeId(DbConstants.TYPE_EVENT);
        ir.setRoleId(roleId);
        ir.setTargetId(userId);
        ir.setTargetTypeId(DbConstants.TYPE_USER);
        ir.setInfo(info);
        return ir;
    }

    /**
     * Same as meetingRoleUser except the target is an exhibitor, with target type TYPE_EXHIBITOR.
     */
    public static ItemRole meetingRoleExhibitor(long meetingId, int roleId, String info, long exhibitorId) {
        ItemRole ir = new ItemRole();
        ir.setSourceId(meetingId);
        ir.setSourceTypeId(DbConstants.TYPE_EVENT);
        ir.setRoleId(roleId);
        ir.setTargetId(exhibitorId);
        ir.setTargetTypeId(DbConstants.TYPE_EXHIBITOR);
        ir.setInfo(info);
        return ir;
    }

    /**
     * Both ends carry TYPE_USER; source and target are separate user ids.
     */
    public static ItemRole userRoleUser(long sourceUserId, int roleId, long targetUserId) {
        ItemRole ir = new ItemRole();
        ir.setSourceId(sourceUserId);
        ir.setSourceTypeId(DbConstants.TYPE_USER);
        ir.setRoleId(roleId);
        ir.setTargetId(targetUserId);
        ir.setTargetTypeId(DbConstants.TYPE_USER);
        return ir;
    }

    public static ItemRole posterRoleUser(long posterId, int roleId, long targetUserId) {
        ItemRole ir = new ItemRole();
        ir.setSourceId(posterId);
        ir.setSourceTypeId(DbConstants.TYPE_POSTER);
        ir.setRoleId(roleId);
        ir.setTargetId(targetUserId);
        ir.setTargetTypeId(DbConstants.TYPE_USER);
        return ir;
    }

    /**
     * Source type TYPE_POST with a user target, for codes such as ROLE_POST_LIKED.
     */
    public static ItemRole postRoleUser(long postId, int roleId, long targetUserId) {
        ItemRole ir = new ItemRole();
        ir.setSourceId(postId);
        ir.setSourceTypeId(DbConstants.TYPE_POST);
        ir.setRoleId(roleId);
        ir.setTargetId(targetUserId);
        ir.setTargetTypeId(DbConstants.TYPE_USER);
        return ir;
    }

    /**
     * The only factory whose target is an event rather than a user or exhibitor.
     */
    public static ItemRole posterRoleEvent(long posterId, int roleId, long targetEventId) {
        ItemRole ir = new ItemRole();
        ir.setSourceId(posterId);
        ir.setSourceTypeId(DbConstants.TYPE_POSTER);
        ir.setRoleId(roleId);
        ir.setTargetId(targetEventId);
        ir.setTargetTypeId(DbConstants.TYPE_EVENT);
        return ir;
    }
}
