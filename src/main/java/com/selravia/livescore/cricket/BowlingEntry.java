/*
 * Holds one bowler's figures as display-ready strings; the bowling adapters copy each value into a
 * row's text views and use the player key to open that bowler's profile on tap.
 */
package com.selravia.livescore.cricket;

public class BowlingEntry {
    /**
     * Passed as the "playerkey" extra to PlayerProfileActivity by Inn3BowlingAdapter and
     * Inn4BowlingAdapter.
     */
    String playerKey;
    String name;
    /**
     * Overs, economy and the other figures stay as text, so a value such as an overs count with a
     * decimal part is shown exactly as it was set.
     */
    String overs;
    String maidens;
    String runs;
    String noBalls;
    String wickets;
    String economy;
    String wides;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getMaidens() {
        return maidens;
    }

    public void setMaidens(String maidens) {
        this.maidens = maidens;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getNoBalls() {
        return noBalls;
    }

    public void setNoBalls(String noBalls) {
        this.noBalls = noBalls;
    }

    public String getWickets() {
        return wickets;
    }

    public void setWickets(String wickets) {
        this.wickets = wickets;
    }

    public String getEconomy() {
        return economy;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }

    public String getPlayerKey() {
        return playerKey;
    }

    public void setPlayerKey(String playerKey) {
        this.playerKey = playerKey;
    }

    public String getWides() {
        return wides;
    }

    public void setWides(String wides) {
        this.wides = wides;
    }
}
