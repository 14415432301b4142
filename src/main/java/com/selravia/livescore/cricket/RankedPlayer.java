/*
 * Plain holder for one entry of a player ranking list, with every value kept as a display string;
 * RankedPlayerAdapter shows rank, name, country, points and the picture.
 */
package com.selravia.livescore.cricket;

public class RankedPlayer {
    String rank;
    String name;
    /**
     * Not shown in the row; passed as the "playerkey" extra to PlayerProfileActivity on click.
     */
    String playerKey;
    String points;
    /**
     * Loaded by Glide into a circular image in the row.
     */
    String picUrl;
    String country;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayerKey() {
        return playerKey;
    }

    public void setPlayerKey(String playerKey) {
        this.playerKey = playerKey;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
