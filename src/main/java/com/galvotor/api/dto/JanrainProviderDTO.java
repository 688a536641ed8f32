package com.galvotor.api.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A social sign-in provider ("facebook", "twitter", "linkedin").
 */
public class JanrainProviderDTO {
    /** The server's provider ids by name, for the post sharing options. */
    public static final Map<String, Long> PROVIDER_IDS = new HashMap<String, Long>();

    static {
        // Keys are lower-case names, so look-ups must use the same case; these ids are what
        // PostForm.setSharingOptions sends.
        PROVIDER_IDS.put("facebook", 1L);
        PROVIDER_IDS.put("twitter", 2L);
        PROVIDER_IDS.put("linkedin", 3L);
    }

    public long id;
    public String name;
    public String descriptiveName;
    public List<String> enabledActions;
}
