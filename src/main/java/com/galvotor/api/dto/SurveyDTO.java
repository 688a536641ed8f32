/*
 * Plain data holder for a survey with its link text, link URL and public flag.
 */
package com.galvotor.api.dto;

public class SurveyDTO {
    public long id;
    public String title;
    public String linkText;
    public String linkUrl;
    public boolean isPublic;
}
