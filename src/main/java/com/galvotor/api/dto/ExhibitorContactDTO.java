/*
 * Names one exhibitor contact by the user_id key.
 */
package com.galvotor.api.dto;

public class ExhibitorContactDTO {
    public long userId;
}
