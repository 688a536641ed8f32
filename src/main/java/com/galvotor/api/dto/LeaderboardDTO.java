/*
 * Plain data holder: a user id with its points and rank.
 */
package com.galvotor.api.dto;

public class LeaderboardDTO {
    public long userId;
    public long points;
    public int rank;
}
