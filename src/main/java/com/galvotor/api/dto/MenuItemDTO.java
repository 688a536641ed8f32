package com.galvotor.api.dto;

import com.galvotor.api.utils.JsonString;

/**
 * A navigation menu entry; path is dot-separated, e.g. "2.1" sits under "2".
 */
public class MenuItemDTO {
    public String path;
    public String actionType;
    public String i18nLabel;
    public String i18nKey;
    public long menuId;
    public boolean authenticationRequired;
    /**
     * Raw JSON text; none of its keys are checked here.
     */
    public JsonString parameters;

    /**
     * Accessor for the public field, which can also be read directly.
     */
    public boolean isAuthenticationRequired() {
        return authenticationRequired;
    }
}
