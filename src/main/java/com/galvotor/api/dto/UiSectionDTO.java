/*
 * Plain data holder for a UI section; parentId and siteId are boxed and may be null, and
 * parameters is a string-to-string map.
 */
package com.galvotor.api.dto;

import java.util.Map;

public class UiSectionDTO {
    public long id;
    public String title;
    public String type;
    public Long parentId;
    public int position;
    public Long siteId;
    public Map<String, String> parameters;
}
