/*
 * Carries one match row as plain strings. TeamMatchesFragment fills it while parsing one JSON
 * entry, and TeamMatchesAdapter reads it to fill a teammatches_item view and the extras for
 * LiveActivity. Every field starts null and stays null when the matching JSON part is absent, so
 * readers get null rather than an empty string.
 */
package com.selravia.livescore.cricket;

public class MatchSummary {
    /**
     * Together with matchId and seriesId, this is copied unchanged from the entry and is only
     * passed on as a LiveActivity extra, never displayed.
     */
    String dataPath;
    String matchId;
    String seriesId;
    /**
     * Built from the header's match_desc, then a bullet, then the entry's series_name.
     */
    String matchDesc;
    /**
     * Holds already formatted text in the form hh:mm a • dd MMM yyyy, not epoch seconds; stays
     * null when start_time is not a number.
     */
    String startTime;
    /**
     * Full image URL: the decoded image base, then the team id, then ".jpg".
     */
    String team1Icon;
    String team1Name;
    String team2Icon;
    String team2Name;
    /**
     * Free-text status from the header, set only when the header has one.
     */
    String status;
    /**
     * Score as runs, a slash and wickets, e.g. "150/3"; the overs fields end in " Overs".
     */
    String team1Run;
    String team2Run;
    String team1Overs;
    String team2Overs;
    /**
     * The header's state_title after mapping, so "Complete" is stored as "Finished".
     */
    String matchState;
    /**
     * The two short names joined with " vs "; it reaches LiveActivity as the mchDesc extra.
     */
    String matchTitle;
    String venue;

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchDesc() {
        return matchDesc;
    }

    public void setMatchDesc(String matchDesc) {
        this.matchDesc = matchDesc;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    public String getMatchState() {
        return matchState;
    }

    public void setMatchState(String matchState) {
        this.matchState = matchState;
    }

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }
}
