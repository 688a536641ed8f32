/*
 * Assigns an int code to each kind of record and converts between codes and lowercase type names.
 * TYPES maps a name to its code, and getTypeClass maps a code back to its name. Both directions
 * list the same thirteen names, so for each of them a round trip returns the input: for example,
 * TYPES.get("scan") is 12 and getTypeClass(12) is "scan".
 */
package com.galvotor.db;

import java.util.HashMap;

public class DbConstants {
    /**
     * TYPE_ITEM, TYPE_MESSAGE, TYPE_LEAD and TYPE_SPONSOR have no name in TYPES and no case in
     * getTypeClass, so getTypeClass returns null for 0, 11, 14 and 30.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_CONFERENCE = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_EXHIBITOR = 3;
    public static final int TYPE_EVENT = 4;
    public static final int TYPE_FEATURE = 5;
    public static final int TYPE_MEETING = 6;
    public static final int TYPE_POSTER = 7;
    public static final int TYPE_NOTE = 8;
    public static final int TYPE_COMMENT = 9;
    public static final int TYPE_POST = 10;
    public static final int TYPE_MESSAGE = 11;
    public static final int TYPE_SCAN = 12;
    public static final int TYPE_ACHIEVEMENT = 13;
    public static final int TYPE_LEAD = 14;
    public static final int TYPE_CHECK_IN = 15;
    public static final int TYPE_SPONSOR = 30;

    /**
     * Filled once by the static block below when the class loads. Looking up a name that is not
     * listed gives null, and unboxing that null into an int would throw.
     */
    public static final HashMap<String, Integer> TYPES = new HashMap<>();
    static {
        TYPES.put("conference", TYPE_CONFERENCE);
        TYPES.put("user", TYPE_USER);
        TYPES.put("exhibitor", TYPE_EXHIBITOR);
        TYPES.put("event", TYPE_EVENT);
        TYPES.put("feature", TYPE_FEATURE);
        TYPES.put("meeting", TYPE_MEETING);
        TYPES.put("poster", TYPE_POSTER);
        TYPES.put("note", TYPE_NOTE);
        TYPES.put("comment", TYPE_COMMENT);
        TYPES.put("post", TYPE_POST);
        TYPES.put("scan", TYPE_SCAN);
        TYPES.put("achievement", TYPE_ACHIEVEMENT);
        TYPES.put("check_in", TYPE_CHECK_IN);
    }

    public static String getTypeClass(int typeId) {
        switch (typeId) {
            case TYPE_ACHIEVEMENT:
                return "achievement";
            case TYPE_EXHIBITOR:
                return "exhibitor";
            case TYPE_USER:
                return "user";
            case TYPE_CONFERENCE:
                return "conference";
            case TYPE_EVENT:
                return "event";
            case TYPE_FEATURE:
                return "feature";
            case TYPE_MEETING:
                return "meeting";
            case TYPE_POSTER:
                return "poster";
            case TYPE_NOTE:
                return "note";
            case TYPE_COMMENT:
                return "comment";
            case TYPE_POST:
                return "post";
            case TYPE_SCAN:
                return "scan";
            case TYPE_CHECK_IN:
                return "check_in";
            // Any code without a case, including a negative one, yields null.
            default:
                return null;
        }
    }
}
