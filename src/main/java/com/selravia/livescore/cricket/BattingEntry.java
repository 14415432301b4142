/*
 * Holds one batter's scorecard line as display-ready strings; Inn4BattingAdapter copies each value
 * into a row's text views and passes the player key on when the row is tapped.
 */
package com.selravia.livescore.cricket;

public class BattingEntry {
    /**
     * Sent as the "playerkey" extra to PlayerProfileActivity when this batter's row is tapped.
     */
    String playerKey;
    String name;
    /**
     * Counts and rates are kept as text and shown unchanged, so no number parsing or formatting
     * happens here.
     */
    String runs;
    String balls;
    String fours;
    String sixes;
    String strikeRate;
    String outDescription;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
