/*
 * Holds one points-table row: played, won, lost, tied, points and net run rate are kept as the
 * strings the JSON gave, not as numbers. Every field stays null until its setter runs.
 */
package com.selravia.livescore.cricket;

public class TeamPoint {
    /**
     * teamId is not shown in the row; SeriesPointAdapter passes it to TeamActivity when the row is
     * tapped.
     */
    String name,played,won,lost,tied,points,netRunRate,teamId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getNetRunRate() {
        return netRunRate;
    }

    public void setNetRunRate(String netRunRate) {
        this.netRunRate = netRunRate;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
