/*
 * Plain data holder for a group; PosterDTO holds a list of these.
 */
package com.galvotor.api.dto;

public class GroupDTO {
    public long id;
    public String name;
    public int position;
    public String color;
}
