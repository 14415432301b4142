/*
 * Plain holder for one third-innings batter's line, read by ThirdInningsBatAdapter to fill a row
 * and to supply the key for the profile launch.
 */
package com.selravia.livescore.cricket;

public class ThirdInningsBatter {

    /**
     * Stats are Strings stored as given, ready for TextViews. They need parsing before arithmetic,
     * and a field never set stays null.
     */
    String batsmanName, runs, balls, fours, sixes, strikeRate, outDescription;

    /**
     * Sent as the "playerkey" extra when this batter's row is tapped.
     */
    String playerKey;

    public String getBatsmanName() {
        return batsmanName;
    }

    public void setBatsmanName(String batsmanName) {
        this.batsmanName = batsmanName;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getBalls() {
        return balls;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getSixes() {
        return sixes;
    }

    public void setSixes(String sixes) {
        this.sixes = sixes;
    }

    public String getStrikeRate() {
        return strikeRate;
    }

    public void setStrikeRate(String strikeRate) {
        this.strikeRate = strikeRate;
    }

    public String getOutDescription() {
        return outDescription;
    }

    public void setOutDescription(String outDescription) {
        this.outDescription = outDescription;
    }

    public String getPlayerKey() {
        return playerKey;
    }

    public void setPlayerKey(String playerKey) {
        this.playerKey = playerKey;
    }

}
