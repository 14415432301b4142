/*
 * Holds one match of a series as display strings for SeriesMatchesAdapter. The adapter copies most
 * fields into a row and passes the rest on when the row is clicked. There is no logic: each getter
 * returns what its setter stored, or null if it was never set.
 */
package com.selravia.livescore.cricket;

public class SeriesMatch {
    /**
     * seriesName, dateTime, team names, status, matchStatus, runs, overs and venue become row
     * text. team1Icon and team2Icon are image locations handed to Glide. matchDesc, matchId,
     * dataPath and seriesId are never shown; they only travel in the Intent to LiveActivity.
     */
    String dataPath, matchId, seriesName, dateTime, team1Icon, team1Name, team2Icon, team2Name, status, team1Run, team2Run, team1Overs, team2Overs, matchStatus, matchDesc, seriesId, venue;

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    /**
     * LiveActivity receives these identifiers as extras under the keys matchid, datapath, seriesid
     * and mchDesc.
     */
    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTeam1Icon() {
        return team1Icon;
    }

    public void setTeam1Icon(String team1Icon) {
        this.team1Icon = team1Icon;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public void setTeam1Name(String team1Name) {
        this.team1Name = team1Name;
    }

    public String getTeam2Icon() {
        return team2Icon;
    }

    public void setTeam2Icon(String team2Icon) {
        this.team2Icon = team2Icon;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public void setTeam2Name(String team2Name) {
        this.team2Name = team2Name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeam1Run() {
        return team1Run;
    }

    public void setTeam1Run(String team1Run) {
        this.team1Run = team1Run;
    }

    public String getTeam2Run() {
        return team2Run;
    }

    public void setTeam2Run(String team2Run) {
        this.team2Run = team2Run;
    }

    public String getTeam1Overs() {
        return team1Overs;
    }

    public void setTeam1Overs(String team1Overs) {
        this.team1Overs = team1Overs;
    }

    public String getTeam2Overs() {
        return team2Overs;
    }

    public void setTeam2Overs(String team2Overs) {
        this.team2Overs = team2Overs;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public String getMatchDesc() {
        return matchDesc;
    }

    public void setMatchDesc(String matchDesc) {
        this.matchDesc = matchDesc;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }
}
