/*
 * Mutable holder for one ranked player's display values, all stored as strings, with plain getters
 * and setters and no validation.
 */
package com.selravia.livescore.cricket;

public class PlayerRankItem {
    String rank;
    String name;
    String country;
    String rating;
    /**
     * BattingRankAdapter sends this value as the "playerkey" extra when a row is tapped.
     */
    String id;
    /**
     * Glide loads this URL directly into the row's photo view.
     */
    String imageUrl;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
