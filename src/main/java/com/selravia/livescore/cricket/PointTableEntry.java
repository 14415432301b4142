/*
 * Plain holder for one points-table row. Every value is kept as the string to be shown, with no
 * parsing or checks, and each field stays null until its setter is called.
 */
package com.selravia.livescore.cricket;

public class PointTableEntry {
    /**
     * teamKey and teamTitle are also sent to TeamActivity when the row is clicked; teamKey itself
     * is never displayed.
     */
    String teamKey;
    String teamTitle;
    String played;
    String won;
    String lost;
    String tied;
    String points;
    String nrr;

    public String getTeamKey() {
        return teamKey;
    }

    public void setTeamKey(String teamKey) {
        this.teamKey = teamKey;
    }

    public String getTeamTitle() {
        return teamTitle;
    }

    public void setTeamTitle(String teamTitle) {
        this.teamTitle = teamTitle;
    }

    public String getPlayed() {
        return played;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    public String getLost() {
        return lost;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public String getTied() {
        return tied;
    }

    public void setTied(String tied) {
        this.tied = tied;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getNrr() {
        return nrr;
    }

    public void setNrr(String nrr) {
        this.nrr = nrr;
    }
}
