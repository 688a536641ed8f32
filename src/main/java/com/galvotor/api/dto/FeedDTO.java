/*
 * Plain data holder: a list of FeedEntryDTO entries plus one stylesheet string.
 */
package com.galvotor.api.dto;

import java.util.List;

public class FeedDTO {
    public List<FeedEntryDTO> entries;
    public String stylesheet;
}
