/*
 * Holds one row of the team-ranking list as plain strings. RankTeamFragment fills it from a JSON
 * entry, and the getters read the values back. Values are stored exactly as given, with no checks.
 * When RankTeamFragment fills it, matches already includes its "Matches: " prefix and imageUrl is
 * a complete address.
 */
package com.selravia.livescore.cricket;

public class TeamRank {
    String rank;
    String name;
    String imageUrl;
    String points;
    String rating;
    String matches;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }
}
