/*
 * Holds one ranked player row. PlayerRankAdapter reads it to fill the rank, name, country and
 * points text, load the photo from photoUrl and pass playerKey to the profile screen.
 */
package com.selravia.livescore.cricket;

public class BowlerRankItem {
    /**
     * Every value, rank and points included, is kept as a display string; none is checked or
     * converted.
     */
    String rank, name, playerKey, points, photoUrl, country;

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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
