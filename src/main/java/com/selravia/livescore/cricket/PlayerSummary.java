/*
 * Holds the three strings that a TeamPlayersAdapter row needs: imageId builds the photo URL and is
 * also sent on as the player key, alongside the shown name and role.
 */
package com.selravia.livescore.cricket;

public class PlayerSummary {
    String imageId;
    String playerName;
    String playerRole;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }
}
