/*
 * Wraps a single IconDTO, whose uri carries the size placeholder.
 */
package com.galvotor.api.dto;

public class ItemIconDTO {
    public IconDTO icon;
}
