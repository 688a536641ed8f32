/*
 * Maps each of 24 menu action type names to an icon-font code point, filled once when the class
 * loads.
 */
package com.galvotor.db.models.actions;

import java.util.HashMap;
import java.util.Map;

/**
 * Code point of the icon-font glyph for each menu action type (see Action.getIconString). The
 * glyphs are symbols that the bundled assets/fonts/z_icon_font.otf has.
 */
public class ActionTypeIdMapping {

    /**
     * Because this is a HashMap, keys must match exactly, case included, and get returns null for
     * a type not listed. The map is public, so any caller can change its entries.
     */
    public static final Map<String, Integer> ACTION_TYPE_IDS = new HashMap<>();

    static {
        // Several types share a glyph: SCHEDULE_VIEW and EVENTS_VIEW, both POST_ views, both
        // MESSAGES_ views, and LINK_VIEW with NEWS_VIEW. Every value is below 0x10000, so each
        // glyph fits in one char.
        ACTION_TYPE_IDS.put("CONFERENCE_VIEW", 0x2302);
        ACTION_TYPE_IDS.put("PAGE_VIEW", 0x00B6);
        ACTION_TYPE_IDS.put("SCHEDULE_VIEW", 0x25F7);
        ACTION_TYPE_IDS.put("EVENTS_VIEW", 0x25F7);
        ACTION_TYPE_IDS.put("POST_STATUSES_VIEW", 0x2328);
        ACTION_TYPE_IDS.put("POST_TOPICS_VIEW", 0x2328);
        ACTION_TYPE_IDS.put("MAPS_VIEW", 0x2295);
        ACTION_TYPE_IDS.put("SPEAKERS_VIEW", 0x266A);
        ACTION_TYPE_IDS.put("USERS_VIEW", 0x263A);
        ACTION_TYPE_IDS.put("MESSAGES_VIEW", 0x0040);
        ACTION_TYPE_IDS.put("MESSAGES_INBOX_VIEW", 0x0040);
        ACTION_TYPE_IDS.put("MY_NOTES_VIEW", 0x00A7);
        ACTION_TYPE_IDS.put("LINK_VIEW", 0x2197);
        ACTION_TYPE_IDS.put("NEWS_VIEW", 0x2197);
        ACTION_TYPE_IDS.put("ACCOUNT_SETTINGS", 0x2388);
        ACTION_TYPE_IDS.put("HELP_VIEW", 0x003F);
        ACTION_TYPE_IDS.put("EXHIBITORS_VIEW", 0x25A3);
        ACTION_TYPE_IDS.put("SPONSORS_VIEW", 0x2666);
        ACTION_TYPE_IDS.put("POSTERS_VIEW", 0x25A4);
        ACTION_TYPE_IDS.put("DISCOVER_POSTERS_VIEW", 0x263C);
        ACTION_TYPE_IDS.put("QR_SCANNER_VIEW", 0x25CE);
        ACTION_TYPE_IDS.put("MY_QR_CODE_VIEW", 0x25A6);
        ACTION_TYPE_IDS.put("MY_CONFERENCE_VIEW", 0x263B);
        ACTION_TYPE_IDS.put("CONFERENCE_MORE_VIEW", 0x2261);
    }
}
