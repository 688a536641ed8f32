/*
 * Plain data holder for a message: a sender ItemDTO, a list of recipient ItemDTOs, its texts and
 * two state strings.
 */
package com.galvotor.api.dto;

import java.util.List;

public class MessageDTO {
    public long id;
    public ItemDTO from;
    public List<ItemDTO> to;
    public String state;
    public String syncState;
    public String subject;
    public String content;
    public String sentAt;
    public String updatedOn;
}
