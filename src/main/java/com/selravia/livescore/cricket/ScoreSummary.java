/*
 * Holds one innings' team totals as Strings: team name, runs, wickets and overs, plus the extras
 * with their byes, leg-byes, wides and no-balls parts.
 */
package com.selravia.livescore.cricket;

public class ScoreSummary {

    /**
     * Values are stored without checks. Nothing here ties extras to the sum of byes, leg-byes,
     * wides and no-balls, so a caller that needs that must compute it, and any field never set
     * stays null.
     */
    String teamName, totalRuns, wickets, overs, extras, byes, legByes, wides, noBalls;

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(String totalRuns) {
        this.totalRuns = totalRuns;
    }

    public String getWickets() {
        return wickets;
    }

    public void setWickets(String wickets) {
        this.wickets = wickets;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getByes() {
        return byes;
    }

    public void setByes(String byes) {
        this.byes = byes;
    }

    public String getLegByes() {
        return legByes;
    }

    public void setLegByes(String legByes) {
        this.legByes = legByes;
    }

    public String getWides() {
        return wides;
    }

    public void setWides(String wides) {
        this.wides = wides;
    }

    public String getNoBalls() {
        return noBalls;
    }

    public void setNoBalls(String noBalls) {
        this.noBalls = noBalls;
    }

}
