/*
 * Plain data holder with a single arn string field.
 */
package com.galvotor.api.dto;

public class SnsEndpointDTO {
    public String arn;
}
