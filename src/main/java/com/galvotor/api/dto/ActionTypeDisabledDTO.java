/*
 * One disabled_actions entry, giving an action type and its name.
 */
package com.galvotor.api.dto;

public class ActionTypeDisabledDTO {
    public String type;
    public String name;
}
