/*
 * Plain data holder for a track's id, name, position, label and color.
 */
package com.galvotor.api.dto;

public class TrackDTO {
    public long id;
    public String name;
    public int position;
    public String label;
    public String color;
}
