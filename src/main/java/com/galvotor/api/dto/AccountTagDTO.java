/*
 * Pairs a tag with an item key id, parsed from the item_key_id key.
 */
package com.galvotor.api.dto;

public class AccountTagDTO {
    public TagDTO tag;
    public int itemKeyId;
}
