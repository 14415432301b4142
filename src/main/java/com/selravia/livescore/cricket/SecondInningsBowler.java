/*
 * Plain holder for one bowler's second-innings figures, which SecondInningsBowlAdapter reads
 * through its getters to fill a row and to launch the profile screen.
 */
package com.selravia.livescore.cricket;

public class SecondInningsBowler {

    /**
     * Figures are Strings stored exactly as set, so they display directly. Arithmetic needs
     * parsing, and a field never set stays null.
     */
    String bowlerName, overs, maidens, runs, noBalls, wickets, economy, wides;

    /**
     * Sent as the "playerkey" extra when this bowler's row is tapped.
     */
    String playerKey;

    public String getWides() {
        return wides;
    }

    public void setWides(String wides) {
        this.wides = wides;
    }

    public String getPlayerKey() {
        return playerKey;
    }

    public void setPlayerKey(String playerKey) {
        this.playerKey = playerKey;
    }

    public String getBowlerName() {
        return bowlerName;
    }

    public void setBowlerName(String bowlerName) {
        this.bowlerName = bowlerName;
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

}
