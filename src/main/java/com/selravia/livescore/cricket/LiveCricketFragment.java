/*
 * Shows one live cricket match and keeps it current. onCreateView binds the views, adds a banner
 * ad and posts a delayed first load that starts a 2 second Handler loop. Each tick and each
 * swipe-down decodes the endpoint strings again through initUrls and calls loadMatchData. That
 * method sends a match request whose JSON fills the header, miniscore, batsman, bowler and team
 * views. Once an earlier response has stored a batting team id, it also sends an innings request
 * that sets the next batsman, and the first header with a MOM value longer than one character
 * starts loadMomPlayer. liveState, set by onResume, onPause and onStop, decides whether loads hit
 * the network; onDestroyView ends the loop and banner, and onDestroy stops the three request
 * queues.
 */
package com.selravia.livescore.cricket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays the live match score and updates with auto refresh
 * User can also manually refresh the data by swipe down
 */

public class LiveCricketFragment extends Fragment {

    /**
     * Decoded URL parts, written by initUrls. Requests join them around LiveActivity.matchId or
     * LiveActivity.dataPath, or around a player or team id plus an image extension.
     */
    String matchUrl, momUrl, matchUrlSuffix;
    String teamImageUrl, playerImageUrl;
    String inningsUrl, inningsUrlSuffix;
    /**
     * Batting team id from the latest match response's miniscore. It stays null until such a
     * response arrives, and while null loadMatchData sends no innings request; afterwards each
     * innings' battingteamid is compared with it.
     */
    String battingTeamId;

    /**
     * liveState 1 lets loadMatchData and the refresh tick hit the network, and 2 (from onPause or
     * onStop) makes them skip it. momState 1 means the man-of-the-match request has not gone out
     * for this view, and 2 means it has; onCreateView resets both to 1.
     */
    int liveState, momState;
    /**
     * Shown while the MOM response is read; hidden again after a match response, its failure or
     * the end of MOM parsing.
     */
    LinearLayout progressBar;
    LinearLayout batsman1Layout, batsman2Layout, bowler1Layout, bowler2Layout;
    LinearLayout notFoundLayout;
    LinearLayout momLayout, momPlayerLayout, notLiveMatchLayout, tossLayout;
    /**
     * Header and score views; the match response handler overwrites them on each refresh with the
     * values the server sends, unformatted apart from the start time.
     */
    TextView seriesName, team1Name, team2Name, matchStatus, battingTeam, battingScore,
            overs, currentRunRate, requiredRunRate, matchTime;
    /**
     * Result panel rows. Team1 always goes in the first row and team2 in the second, whichever
     * side is batting.
     */
    TextView momTeam1Name, momTeam1Score, momTeam2Name, momTeam2Score, momName;
    ImageView team1Icon, team2Icon, batsman1Photo,
            batsman2Photo, bowler1Photo, bowler2Photo, momPhoto;
    TextView batsman1Name, batsman1Runs, batsman1Balls, batsman1Fours, batsman1Sixes;
    TextView batsman2Name, batsman2Runs, batsman2Balls, batsman2Fours, batsman2Sixes;
    TextView bowler1Name, bowler1Overs, bowler1Maidens, bowler1Runs, bowler1Wickets;
    TextView bowler2Name, bowler2Overs, bowler2Maidens, bowler2Runs, bowler2Wickets;
    /**
     * nextBatsman is written only by the innings response; the other four are written from the
     * match response.
     */
    TextView previousOver, lastWicket, partnership, nextBatsman, tossWinTeam;
    /**
     * Toss winner from the latest header. When a response has no miniscore, the toss row is shown
     * only if this holds more than one character.
     */
    String tossWinner;
    /**
     * Each queue is created lazily on first use and then reused, one per kind of request, so the
     * match, MOM and innings requests never share a queue; onDestroy stops all three.
     */
    private RequestQueue mainQueue, momQueue, inningsQueue;
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout bannerContainer;
    AdView adView;
    /**
     * Drives both the delayed first load and the repeating refresh; created in onCreateView and
     * cleared of all callbacks in onDestroyView.
     */
    Handler reload;

    /**
     * Decrypts the live matches url, player image url, etc
     *
     * Inflates the views
     *
     * Calls the refresh methods
     *
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_live_match, container, false);

        bannerContainer = (LinearLayout) view.findViewById(R.id.banner_container_live);
        // bannerContainer must be bound first, because setupBanner adds the ad view into it.
        setupBanner();

        // Fills the URL fields before anything can read them; the delayed load and each refresh
        // decode them again.
        initUrls();

        // Each view is looked up once and kept in a field, because the response callbacks later
        // update them without access to the inflated view.
        momTeam1Name = (TextView) view.findViewById(R.id.mom_team1_name);
        momTeam1Score = (TextView) view.findViewById(R.id.mom_team1_score);
        momTeam2Name = (TextView) view.findViewById(R.id.mom_team2_name);
        momTeam2Score = (TextView) view.findViewById(R.id.mom_team2_score);
        momName = (TextView) view.findViewById(R.id.mom_name);
        momPhoto = (ImageView) view.findViewById(R.id.mom_pic);
        momLayout = (LinearLayout) view.findViewById(R.id.mom_layout);
        momPlayerLayout = (LinearLayout) view.findViewById(R.id.mom_player_layout);
        notLiveMatchLayout = (LinearLayout) view.findViewById(R.id.not_live_match_layout);
        matchTime = (TextView) view.findViewById(R.id.live_match_time);
        tossWinTeam = (TextView) view.findViewById(R.id.toss_win_team);
        // Both flags start at 1 for every new view: the first load may run, and the
        // man-of-the-match request may be sent again for this view.
        liveState = 1;
        momState = 1;

        seriesName = (TextView) view.findViewById(R.id.l_srs);
        team1Name = (TextView) view.findViewById(R.id.l_team1_name);
        team2Name = (TextView) view.findViewById(R.id.l_team2_name);
        matchStatus = (TextView) view.findViewById(R.id.l_status);
        battingTeam = (TextView) view.findViewById(R.id.l_bat_team);
        battingScore = (TextView) view.findViewById(R.id.l_bat_run);
        overs = (TextView) view.findViewById(R.id.l_overs);
        currentRunRate = (TextView) view.findViewById(R.id.l_crr);
        requiredRunRate = (TextView) view.findViewById(R.id.l_rrr);
        team1Icon = (ImageView) view.findViewById(R.id.l_team1_icon);
        team2Icon = (ImageView) view.findViewById(R.id.l_team2_icon);
        batsman1Photo = (ImageView) view.findViewById(R.id.batsman1_profile);
        batsman1Name = (TextView) view.findViewById(R.id.batsman1_name);
        batsman1Runs = (TextView) view.findViewById(R.id.batsman1_r);
        batsman1Balls = (TextView) view.findViewById(R.id.batsman1_b);
        batsman1Fours = (TextView) view.findViewById(R.id.batsman1_4s);
        batsman1Sixes = (TextView) view.findViewById(R.id.batsman1_6s);
        batsman2Photo = (ImageView) view.findViewById(R.id.batsman2_profile);
        batsman2Name = (TextView) view.findViewById(R.id.batsman2_name);
        batsman2Runs = (TextView) view.findViewById(R.id.batsman2_r);
        batsman2Balls = (TextView) view.findViewById(R.id.batsman2_b);
        batsman2Fours = (TextView) view.findViewById(R.id.batsman2_4s);
        batsman2Sixes = (TextView) view.findViewById(R.id.batsman2_6s);
        bowler1Photo = (ImageView) view.findViewById(R.id.bowler1_profile);
        bowler1Name = (TextView) view.findViewById(R.id.bowler1_name);
        bowler1Overs = (TextView) view.findViewById(R.id.bowler1_o);
        bowler1Maidens = (TextView) view.findViewById(R.id.bowler1_m);
        bowler1Runs = (TextView) view.findViewById(R.id.bowler1_r);
        bowler1Wickets = (TextView) view.findViewById(R.id.bowler1_w);
        bowler2Photo = (ImageView) view.findViewById(R.id.bowler2_profile);
        bowler2Name = (TextView) view.findViewById(R.id.bowler2_name);
        bowler2Overs = (TextView) view.findViewById(R.id.bowler2_o);
        bowler2Maidens = (TextView) view.findViewById(R.id.bowler2_m);
        bowler2Runs = (TextView) view.findViewById(R.id.bowler2_r);
        bowler2Wickets = (TextView) view.findViewById(R.id.bowler2_w);
        previousOver = (TextView) view.findViewById(R.id.prev_over);
        lastWicket = (TextView) view.findViewById(R.id.last_wicket);
        partnership = (TextView) view.findViewById(R.id.partnership);
        nextBatsman = (TextView) view.findViewById(R.id.next_batsman);
        // Whole rows are kept so each can carry a click listener that opens the player's profile.
        batsman1Layout = (LinearLayout) view.findViewById(R.id.batsman1_layout);
        batsman2Layout = (LinearLayout) view.findViewById(R.id.batsman2_layout);
        bowler1Layout = (LinearLayout) view.findViewById(R.id.bowler1_layout);
        bowler2Layout = (LinearLayout) view.findViewById(R.id.bowler2_layout);
        // These three are only ever shown or hidden by the load and MOM handlers, never filled
        // with text.
        progressBar = (LinearLayout) view.findViewById(R.id.live_match_progressbar);
        notFoundLayout = (LinearLayout) view.findViewById(R.id.live_match_notfound);
        tossLayout = (LinearLayout) view.findViewById(R.id.toss_layout_view);

        // The first load is delayed 500 ms after the view is inflated. It also starts the 2 second
        // refresh loop, so the loop begins once per onCreateView call; onDestroyView removes it.
        reload = new Handler();
        reload.postDelayed(new Runnable() {
            @Override
            public void run() {
                // loadMatchData checks liveState itself, so this first call also does nothing if
                // the fragment was paused within the 500 ms delay.
                initUrls();
                loadMatchData();
                // The loop starts after the first load is queued, so its first tick comes 2
                // seconds after this one.
                scheduleRefresh();
            }
        }, 500);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh_livematch);
        // Tints the swipe spinner with the app's accent colour.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual refresh reloads once without starting another loop. The spinner is
                // cleared when the response or its error arrives.
                initUrls();
                loadMatchData();
            }
        });

        return view;
    }

    /**
     * Schedules to refresh the live data every 2 sec
     */
    public void scheduleRefresh() {
        // Each tick posts a new delayed runnable on the view's Handler. Only onDestroyView removes
        // it, so the loop keeps running while paused and only skips the network call.
        reload.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (liveState == 1) {
                    initUrls();
                    loadMatchData();
                }
                // Rescheduling sits outside the liveState check, so after onResume sets liveState
                // back to 1, loading restarts on the next tick, at most 2 seconds later.
                scheduleRefresh();
            }
        }, 2000);
    }

    /**
     * Defines the esoteric live match urls and decrypts it
     */
    public void initUrls() {
        // Each decoder writes only its own field, so the order of these seven calls doesn't
        // matter. The inputs are constants, so repeated calls give the same URLs.
        decodeMomUrl("56d-571-470-272-576-13b-42b-827-469-465-575-474-477-22c-360-775-66f-86b-361-376-17b-379-42a-467-768-16c-629-86b-87a-26b-86b-260-277-278-379-429-968-46a-662-87a-46b-56c-165-728-26f-362-377-665-26a-42b");
        decodePlayerImageUrl("46c-571-276-777-576-63c-827-52a-66f-22c-665-97b-46d-261-16a-461-87c-665-567-927-566-56a-865-12e-370-87c-263-672-675-926-46d-66b-562-629-761-465-665-366-841-66b-869-364-267-576-728");
        decodeMatchUrl("36b-97d-672-979-477-339-22d-32c-964-667-272-171-477-32d-261-270-26b-360-765-471-47e-973-42a-467-46b-568-12e-665-567-67c-362-866-763-476-46b-960-86c-52a-83b-22c-535-728-66b-869-87c-86b-860-42b");
        decodeMatchUrlSuffix("467-26d-66b-469-164-967-773-968-674-37a-826-76d-774-56a-668");
        decodeTeamImageUrl("76f-773-276-878-774-63c-728-12e-465-373-861-12f-467-577-46d-665-361-471-17b-17b-826-162-46b-36e-52a-160-728-36f-461-562-667-162-67f-52a-46d-66b-564-96e-86d-87b-22d-86e-26e-564-562-87b-32c-377-366-263-66b-25d");
        decodeInningsUrl("26a-87c-773-676-87b-73d-629-22d-865-160-676-676-370-826-566-87a-66f-764-260-570-872-379-826-566-46b-568-629-665-466-57f-362-36d-86c-270-16e-861-86c-22d-536-22c-232-32c-36e-667-175-467-66e-32c");
        decodeInningsUrlSuffix("370-261-867-270-762-467-869-674-367-52b-369-370-56a-26c");
    }

    /**
     * Loads the mom (Man Of The Match)
     * information from the server if available
     */
    public void loadMomPlayer() {
        // The MOM section is made visible before any check, so it shows even when there is no
        // activity or the request has already gone out.
        momLayout.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            if (momState == 1) {
                // momState becomes 2 before the request is queued, so a second call, from here or
                // from loadMatchData, sends no second request even while the first is still
                // pending.
                momState = 2;
                // The decoded MOM prefix with LiveActivity.dataPath appended; nothing follows it.
                String url = momUrl + LiveActivity.dataPath;
                // Created only once, with the activity as context, and reused on later calls.
                if (getActivity() != null) if (momQueue == null) {
                    momQueue = Volley.newRequestQueue(getActivity());
                }
                final StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    public void handleMomResponse(String response) {
                        try {
                            // The bar stays visible while the body is parsed and is hidden at the
                            // end of the try.
                            progressBar.setVisibility(View.VISIBLE);
                            JSONObject object = new JSONObject(response);
                            if (object.has("header")) {
                                JSONObject header = object.getJSONObject("header");
                                if (header.has("mom")) {
                                    JSONArray momIds = header.getJSONArray("mom");
                                    // Only the first id in the mom array is used. An empty array
                                    // makes getString throw, which lands in the catch and skips
                                    // the rest of this handler.
                                    final String playerid = momIds.getString(0);
                                    if (getActivity() != null) {
                                        // The image URL is the decoded player image prefix, the
                                        // player id and ".jpg"; for id 10 that gives prefix +
                                        // "10.jpg". The loader drawable shows while loading and on
                                        // failure, and circleCrop makes the photo round.
                                        Glide.with(getActivity()).load(playerImageUrl + playerid + ".jpg")
                                                .apply(new RequestOptions()
                                                        .placeholder(R.drawable.loader).error(R.drawable.loader))
                                                .apply(new RequestOptions().circleCrop())
                                                .into(momPhoto);
                                    }

                                    // The click opens PlayerProfileActivity with the id in the
                                    // extra "playerkey"; playerid is final so the anonymous
                                    // listener can capture it.
                                    momPlayerLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent profileIntent = new Intent(getActivity(), PlayerProfileActivity.class);
                                            profileIntent.putExtra("playerkey", playerid);
                                            startActivity(profileIntent);
                                        }
                                    });
                                }

                                if (header.has("momNames")) {
                                    JSONArray momNames = header.getJSONArray("momNames");
                                    // Only the first name is shown, matching the first id used for
                                    // the photo.
                                    String mom = momNames.getString(0);
                                    momName.setText(mom);
                                }
                            }
                            progressBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Volley calls this on the main thread, so the helper above may touch views
                    // directly.
                    @Override
                    public void onResponse(String response) {
                        handleMomResponse(response);
                    }
                }, new Response.ErrorListener() {
                    // A failed MOM request is not sent again, because momState is already 2 for
                    // this view.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                momQueue.add(request);
            }
        }

    }

    /**
     * Loads the current live match data like score, batsman, etc
     * from the server when the state in RESUMED
     */
    public void loadMatchData() {
        // The whole method is skipped while liveState is 2, so neither the tick nor the delayed
        // first load reaches the network while paused or stopped.
        if (liveState == 1) {
            // The match URL is built from three parts: the decoded prefix, LiveActivity.matchId
            // and the decoded suffix. The innings URL below uses the same middle part.
            final String url = matchUrl + LiveActivity.matchId + matchUrlSuffix;
            // Created on the first load with the activity as context and reused by every later
            // refresh.
            if (mainQueue == null) {
                mainQueue = Volley.newRequestQueue(getActivity());
            }
            // StringRequest hands over the raw body, and handleMatchResponse parses it with
            // JSONObject itself. A body that isn't JSON therefore ends in the catch below rather
            // than in the error listener.
            final StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                public void handleMatchResponse(String response) {
                    try {
                        // Any earlier not-found view is hidden as soon as a body arrives; the
                        // catch shows it again if parsing fails.
                        notFoundLayout.setVisibility(View.GONE);
                        JSONObject object = new JSONObject(response);
                        // If matchId is present but any of the three keys after it is missing,
                        // getString throws and the catch shows the not-found view before any
                        // header data is read.
                        if (object.has("matchId")) {
                            String match_id = object.getString("matchId");
                            String srs_id = object.getString("srsid");
                            String srs = object.getString("srs");
                            String datapath = object.getString("datapath");
                        }
                        if (object.has("header")) {
                            JSONObject header = object.getJSONObject("header");
                            // Each getString throws on a missing key, so a header without any of
                            // these keys stops parsing here and ends in the outer catch.
                            String startTime = header.getString("start_time");
                            String endTime = header.getString("end_time");
                            String startdt = header.getString("startdt");
                            String stTme = header.getString("stTme");
                            try {
                                // stTme is read as 24-hour HH:mm and shown as 12-hour hh:mm with a
                                // marker, e.g. 14:30 becomes 02:30 PM in an English locale. A bad
                                // time is caught right here, so the rest of the header is still
                                // read.
                                SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
                                SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
                                Date date = parseFormat.parse(stTme);
                                String dateString = displayFormat.format(date);
                                matchTime.setText("Start Time : " + dateString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // These reads continue in order; a missing key here skips status, toss
                            // and MOM handling for this response.
                            String stTmeGMT = header.getString("stTmeGMT");
                            String enddt = header.getString("enddt");
                            String mnum = header.getString("mnum");
                            String srs = object.getString("srs");
                            String mchState = header.getString("mchState");
                            // Series line: match number, a bullet, then the series name taken from
                            // the top-level object, not the header.
                            seriesName.setText(mnum + " • " + srs);
                            tossWinner = header.getString("TW");
                            // Toss line: the winner, then the decision in brackets; winner X with
                            // decision "bat" gives "X (bat)".
                            tossWinTeam.setText(tossWinner + " (" + header.getString("decisn") + ")");
                            String vzone = header.getString("vzone");
                            matchStatus.setText(header.getString("status"));
                            String addnStatus = header.getString("addnStatus");
                            String mom = header.getString("MOM");
                            // A MOM value of zero or one character counts as no award yet. A
                            // longer value starts the MOM request, and momState keeps it to once
                            // per view.
                            if (mom.length() > 1) {
                                if (momState == 1) {
                                    loadMomPlayer();
                                    momState = 2;
                                }
                            }
                            String noOfIngs = header.getString("NoOfIngs");
                        }
                        if (object.has("miniscore")) {
                            // A miniscore means live play data exists, so the not-live panel is
                            // hidden.
                            notLiveMatchLayout.setVisibility(View.GONE);
                            JSONObject miniscore = object.getJSONObject("miniscore");
                            String batteamid = miniscore.getString("batteamid");
                            // Kept in the field; the next loadMatchData call finds it non-null and
                            // adds the innings request.
                            battingTeamId = miniscore.getString("batteamid");
                            // Once miniscore is present, team1 and team2 are required;
                            // getJSONObject throws if either is missing, and the catch shows
                            // not-found.
                            JSONObject team1 = object.getJSONObject("team1");
                            JSONObject team2 = object.getJSONObject("team2");
                            String team1Id = team1.getString("id");
                            String team2Id = team2.getString("id");
                            // Shows the short name of whichever team matches batteamid; if neither
                            // matches, the previous text stays.
                            if (batteamid.equals(team1Id)) {
                                battingTeam.setText(team1.getString("sName"));
                            } else if (batteamid.equals(team2Id)) {
                                battingTeam.setText(team2.getString("sName"));
                            }

                            // Team1 stays in the first row. The batting side gets batteamscore
                            // with overs, the other bowlteamscore with bowlteamovers. If team2
                            // bats, the team1 row reads bowlteamscore (bowlteamovers). The else
                            // branch also covers an id matching neither team.
                            if (batteamid.equals(team1Id)) {
                                momTeam1Name.setText(team1.getString("fName"));
                                momTeam1Score.setText(miniscore.getString("batteamscore") + " (" + miniscore.getString("overs") + ")");
                                momTeam2Name.setText(team2.getString("fName"));
                                momTeam2Score.setText(miniscore.getString("bowlteamscore") + " (" + miniscore.getString("bowlteamovers") + ")");
                            } else {
                                momTeam1Name.setText(team1.getString("fName"));
                                momTeam1Score.setText(miniscore.getString("bowlteamscore") + " (" + miniscore.getString("bowlteamovers") + ")");
                                momTeam2Name.setText(team2.getString("fName"));
                                momTeam2Score.setText(miniscore.getString("batteamscore") + " (" + miniscore.getString("overs") + ")");
                            }
                            // These values are shown exactly as the server sends them.
                            battingScore.setText(miniscore.getString("batteamscore"));
                            overs.setText(miniscore.getString("overs"));
                            requiredRunRate.setText(miniscore.getString("rrr"));
                            currentRunRate.setText(miniscore.getString("crr"));
                            partnership.setText(miniscore.getString("cprtshp"));
                            previousOver.setText(miniscore.getString("prevOvers"));
                            lastWicket.setText(miniscore.getString("lWkt"));
                        } else {
                            // Without a miniscore, the toss row is shown only if a toss winner
                            // longer than one character has been read, from this header or an
                            // earlier one. The not-live panel shows in either case.
                            if (tossWinner != null && tossWinner.length() > 1) {
                                tossLayout.setVisibility(View.VISIBLE);
                            }
                            notLiveMatchLayout.setVisibility(View.VISIBLE);
                        }
                        if (object.has("batsman")) {
                            JSONArray batsman = object.getJSONArray("batsman");
                            // Only arrays of length 1 and 2 are handled; an empty or longer array
                            // leaves both batsman rows as they were.
                            if (batsman.length() == 1) {
                                JSONObject batsman1 = batsman.getJSONObject(0);
                                final String playerid = batsman1.getString("id");
                                if (getActivity() != null) {
                                    // Loads through the application context rather than the
                                    // activity.
                                    Glide.with(getActivity().getApplicationContext()).load(playerImageUrl + playerid + ".jpg")
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.loader).error(R.drawable.loader))
                                            .apply(new RequestOptions().circleCrop())
                                            .into(batsman1Photo);
                                }
                                batsman1Name.setText(batsman1.getString("sName"));
                                batsman1Runs.setText(batsman1.getString("runs"));
                                batsman1Balls.setText(batsman1.getString("ballsFaced"));
                                batsman1Fours.setText(batsman1.getString("fours"));
                                batsman1Sixes.setText(batsman1.getString("sixes"));
                                // The listener captures this response's player id, so each refresh
                                // replaces it with the current batsman's.
                                batsman1Layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent profileIntent = new Intent(getActivity(), PlayerProfileActivity.class);
                                        profileIntent.putExtra("playerkey", playerid);
                                        startActivity(profileIntent);
                                    }
                                });
                                // With one batsman, slot 2 gets the loader image and empty texts,
                                // so an earlier partner's data does not stay on screen.
                                if (getActivity() != null) {
                                    Glide.with(getActivity().getApplicationContext())
                                            .load(R.drawable.loader)
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.loader).error(R.drawable.loader))
                                            .apply(new RequestOptions().circleCrop())
                                            .into(batsman2Photo);
                                }
                                // The batsman2 click listener from an earlier two-batsman response
                                // is removed here.
                                batsman2Layout.setOnClickListener(null);
                                // Empty strings rather than hidden views keep the row's layout in
                                // place.
                                batsman2Name.setText("");
                                batsman2Runs.setText("");
                                batsman2Balls.setText("");
                                batsman2Fours.setText("");
                                batsman2Sixes.setText("");
                            } else if (batsman.length() == 2) {
                                // Two batsmen: index 0 fills slot 1 and index 1 fills slot 2, each
                                // with its own photo, stats and profile click.
                                JSONObject batsman1 = batsman.getJSONObject(0);
                                final String playerid = batsman1.getString("id");
                                if (getActivity() != null) {
                                    Glide.with(getActivity()).load(playerImageUrl + playerid + ".jpg")
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.loader).error(R.drawable.loader))
                                    .apply(new RequestOptions().circleCrop())
                                    .into(batsman1Photo);
                                }
                                batsman1Name.setText(batsman1.getString("sName"));
                                batsman1Runs.setText(batsman1.getString("runs"));
                                batsman1Balls.setText(batsman1.getString("ballsFaced"));
                                batsman1Fours.setText(batsman1.getString("fours"));
                                batsman1Sixes.setText(batsman1.getString("sixes"));
                                batsman1Layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent profileIntent = new Intent(getActivity(), PlayerProfileActivity.class);
                                        profileIntent.putExtra("playerkey", playerid);
                                        startActivity(profileIntent);
                                    }
                                });
                                // A missing second object or key throws here, after slot 1 was
                                // already updated.
                                JSONObject batsman2 = batsman.getJSONObject(1);
                                final String playerid2 = batsman2.getString("id");
                                if (getActivity() != null) {
                                    Glide.with(getActivity()).load(playerImageUrl + playerid2 + ".jpg")
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.loader).error(R.drawable.loader))
                                            .apply(new RequestOptions().circleCrop())
                                            .into(batsman2Photo);
                                }
                                batsman2Name.setText(batsman2.getString("sName"));
                                batsman2Runs.setText(batsman2.getString("runs"));
                                batsman2Balls.setText(batsman2.getString("ballsFaced"));
                                batsman2Fours.setText(batsman2.getString("fours"));
                                batsman2Sixes.setText(batsman2.getString("sixes"));
                                batsman2Layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent profileIntent = new Intent(getActivity(), PlayerProfileActivity.class);
                                        profileIntent.putExtra("playerkey", playerid2);
                                        startActivity(profileIntent);
                                    }
                                });
                            }
                        }
                        if (object.has("bowler")) {
                            JSONArray bowler = object.getJSONArray("bowler");
                            // One bowler updates slot 1 only; slot 2 is not changed in this
                            // branch.
                            if (bowler.length() == 1) {
                                JSONObject bowler1 = bowler.getJSONObject(0);
                                final String playerid = bowler1.getString("id");
                                if (getActivity() != null) {
                                    Glide.with(getActivity()).load(playerImageUrl + playerid + ".jpg")
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.loader).error(R.drawable.loader))
                                            .apply(new RequestOptions().circleCrop())
                                            .into(bowler1Photo);
                                }
                                bowler1Name.setText(bowler1.getString("sName"));
                                bowler1Overs.setText(bowler1.getString("ovrs"));
                                bowler1Maidens.setText(bowler1.getString("mdns"));
                                bowler1Runs.setText(bowler1.getString("runs"));
                                bowler1Wickets.setText(bowler1.getString("wkts"));
                                bowler1Layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent profileIntent = new Intent(getActivity(), PlayerProfileActivity.class);
                                        profileIntent.putExtra("playerkey", playerid);
                                        startActivity(profileIntent);
                                    }
                                });
                            } else if (bowler.length() == 2) {
                                // Two bowlers: index 0 fills slot 1 and index 1 fills slot 2,
                                // mirroring the batsman case.
                                JSONObject bowler1 = bowler.getJSONObject(0);
                                final String playerid = bowler1.getString("id");
                                if (getActivity() != null) {
                                    Glide.with(getActivity()).load(playerImageUrl + playerid + ".jpg")
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.loader).error(R.drawable.loader))
                                            .apply(new RequestOptions().circleCrop())
                                            .into(bowler1Photo);
                                }
                                bowler1Name.setText(bowler1.getString("sName"));
                                bowler1Overs.setText(bowler1.getString("ovrs"));
                                bowler1Maidens.setText(bowler1.getString("mdns"));
                                bowler1Runs.setText(bowler1.getString("runs"));
                                bowler1Wickets.setText(bowler1.getString("wkts"));
                                bowler1Layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent profileIntent = new Intent(getActivity(), PlayerProfileActivity.class);
                                        profileIntent.putExtra("playerkey", playerid);
                                        startActivity(profileIntent);
                                    }
                                });
                                // Slot 2's listener captures playerid2, so it opens the second
                                // bowler's profile, not the first's.
                                JSONObject bowler2 = bowler.getJSONObject(1);
                                final String playerid2 = bowler2.getString("id");
                                if (getActivity() != null) {
                                    Glide.with(getActivity()).load(playerImageUrl + playerid2 + ".jpg")
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.loader).error(R.drawable.loader))
                                            .apply(new RequestOptions().circleCrop())
                                            .into(bowler2Photo);
                                }
                                bowler2Name.setText(bowler2.getString("sName"));
                                bowler2Overs.setText(bowler2.getString("ovrs"));
                                bowler2Maidens.setText(bowler2.getString("mdns"));
                                bowler2Runs.setText(bowler2.getString("runs"));
                                bowler2Wickets.setText(bowler2.getString("wkts"));
                                bowler2Layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent profileIntent = new Intent(getActivity(), PlayerProfileActivity.class);
                                        profileIntent.putExtra("playerkey", playerid2);
                                        startActivity(profileIntent);
                                    }
                                });
                            }
                        }
                        // Team rows show the short name. The icon URL is the decoded team image
                        // prefix, the id and ".png"; for id 5 that is prefix + "5.png", loaded
                        // without circle crop.
                        if (object.has("team1")) {
                            JSONObject team1 = object.getJSONObject("team1");
                            String team1ID = team1.getString("id");
                            String team1FullName = team1.getString("name");
                            String team1ShortName = team1.getString("sName");
                            team1Name.setText(team1ShortName);

                            if (getActivity() != null) {
                                Glide.with(getActivity().getApplicationContext()).load(teamImageUrl + team1ID + ".png")
                                        .apply(new RequestOptions()
                                                .placeholder(R.drawable.loader).error(R.drawable.loader))
                                        .into(team1Icon);
                            }
                        }
                        if (object.has("team2")) {
                            JSONObject team2 = object.getJSONObject("team2");
                            String team2ID = team2.getString("id");
                            String team2FullName = team2.getString("name");
                            String team2ShortName = team2.getString("sName");
                            team2Name.setText(team2ShortName);

                            if (getActivity() != null) {
                                // Same loader placeholder and error image as team1; the two icons
                                // load independently.
                                Glide.with(getActivity().getApplicationContext()).load(teamImageUrl + team2ID + ".png")
                                        .apply(new RequestOptions()
                                                .placeholder(R.drawable.loader).error(R.drawable.loader))
                                        .into(team2Icon);
                            }
                        }
                        // If valueAdd exists but alerts or either key is missing, the exception
                        // reaches the catch and not-found shows, although the views above were
                        // already filled.
                        if (object.has("valueAdd")) {
                            JSONObject valueAdd = object.getJSONObject("valueAdd");
                            JSONObject alerts = valueAdd.getJSONObject("alerts");
                            String enabled = alerts.getString("enabled");
                            String type = alerts.getString("type");
                        }
                        // The spinner and progress bar are cleared here on full success. A
                        // JSONException jumps to the catch, which clears them too.
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        notFoundLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onResponse(String response) {
                    handleMatchResponse(response);
                }
            }, new Response.ErrorListener() {
                // Network and HTTP errors end the same way as a parse failure: spinner stopped,
                // progress hidden, not-found shown.
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    notFoundLayout.setVisibility(View.VISIBLE);
                }
            });
            // The match request is queued before the innings request, but they use separate queues
            // and may finish in either order.
            mainQueue.add(request);
            // Uses the batting team id stored by an earlier match response, so the first load
            // after creation sends only the match request.
            if (battingTeamId != null) {
                String urlInnings = inningsUrl + LiveActivity.matchId + inningsUrlSuffix;
                if (inningsQueue == null) {
                    inningsQueue = Volley.newRequestQueue(getContext());
                }
                // JsonObjectRequest parses the body itself and hands the listener a JSONObject; a
                // body that isn't JSON goes to the error listener instead.
                JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
                        urlInnings, null, new Response.Listener<JSONObject>() {
                    public void handleInningsResponse(JSONObject response) {
                        // Logs the full innings response at error level under the tag "RESPONCE".
                        Log.e("RESPONCE", "onResponse: " + response);
                        try {
                            // Innings "1" to "4" are checked in order, and each whose
                            // battingteamid equals the stored id overwrites nextBatsman, so the
                            // highest matching number wins. If innings 1 and 3 both match, innings
                            // 3's nextbatsman is shown.
                            if (response.has("Innings")) {
                                JSONObject innings = response.getJSONObject("Innings");
                                if (innings.has("1")) {
                                    JSONObject inning1 = innings.getJSONObject("1");
                                    String inningsBattingTeamId = inning1.getString("battingteamid");
                                    // An empty stored id never matches, even against an empty
                                    // battingteamid.
                                    if (!battingTeamId.isEmpty() && battingTeamId.equals(inningsBattingTeamId)) {
                                        nextBatsman.setText(inning1.getString("nextbatsman"));
                                    }
                                }
                                if (innings.has("2")) {
                                    JSONObject inning2 = innings.getJSONObject("2");
                                    String inningsBattingTeamId = inning2.getString("battingteamid");
                                    if (!battingTeamId.isEmpty() && battingTeamId.equals(inningsBattingTeamId)) {
                                        nextBatsman.setText(inning2.getString("nextbatsman"));
                                    }
                                }
                                if (innings.has("3")) {
                                    JSONObject inning3 = innings.getJSONObject("3");
                                    String inningsBattingTeamId = inning3.getString("battingteamid");
                                    if (!battingTeamId.isEmpty() && battingTeamId.equals(inningsBattingTeamId)) {
                                        nextBatsman.setText(inning3.getString("nextbatsman"));
                                    }
                                }
                                if (innings.has("4")) {
                                    JSONObject inning4 = innings.getJSONObject("4");
                                    String inningsBattingTeamId = inning4.getString("battingteamid");
                                    if (!battingTeamId.isEmpty() && battingTeamId.equals(inningsBattingTeamId)) {
                                        nextBatsman.setText(inning4.getString("nextbatsman"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        handleInningsResponse(response);
                    }
                }, new Response.ErrorListener() {
                    // A failed innings request leaves the next-batsman text as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                inningsQueue.add(objectRequest);
            }
        }
    }

    /**
     * Converts the massive encrypted MOM url into original one
     */
    public String decodeMomUrl(String turl) {
        // Dashes only separate groups; they are removed before decoding.
        turl = turl.replace("-", "");
        // Reset first so that repeated initUrls calls rebuild the URL instead of appending to the
        // last result.
        momUrl = "";
        // each group of three: a decimal key digit followed by a two digit hex value
        for (int i = 0; i < turl.length(); i = i + 3) {
            // A group such as "241" gives 0x41 = 65, and 65 XOR 2 = 67, the char with code 67. A
            // length that isn't a multiple of three, or a first char that isn't a digit, makes
            // this line throw.
            momUrl = momUrl + (char) (Integer.parseInt(turl.substring(i + 1, i + 3), 16) ^ Integer.parseInt(String.valueOf(turl.charAt(i))));
        }
        return momUrl;
    }

    /**
     * Converts the massive encrypted Player Image url into original one
     */
    public String decodePlayerImageUrl(String turl) {
        // Uses the same three-character XOR scheme as decodeMomUrl. The result is stored in
        // playerImageUrl and also returned; initUrls reads only the stored field.
        turl = turl.replace("-", "");
        // Cleared so each decode starts from an empty string rather than the previous URL.
        playerImageUrl = "";
        for (int i = 0; i < turl.length(); i = i + 3) {
            playerImageUrl = playerImageUrl + (char) (Integer.parseInt(turl.substring(i + 1, i + 3), 16) ^ Integer.parseInt(String.valueOf(turl.charAt(i))));
        }
        return playerImageUrl;
    }

    /**
     * Builds a 50 dp high banner from the placement id in R.string.banner1, adds it to
     * bannerContainer and starts loading. Without an activity nothing happens and adView stays
     * null, which onDestroyView checks.
     */
    public void setupBanner() {
        if (getActivity() != null) {
            String bannerPlacementId = getResources().getString(R.string.banner1);
            adView = new AdView(getActivity(), bannerPlacementId, AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(adView);

            // Every callback is empty, so a load failure, a load, a click or an impression changes
            // nothing on screen.
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            adView.setAdListener(adListener);
            adView.loadAd();
        }
    }

    /**
     * Converts the massive encrypted Live match url into original one
     */
    public String decodeMatchUrl(String turl) {
        // Same decoding steps as the other decoders; the result becomes the part of the match URL
        // placed before LiveActivity.matchId.
        turl = turl.replace("-", "");
        // Reset so a fresh decode does not append to the old prefix.
        matchUrl = "";
        for (int i = 0; i < turl.length(); i = i + 3) {
            matchUrl = matchUrl + (char) (Integer.parseInt(turl.substring(i + 1, i + 3), 16) ^ Integer.parseInt(String.valueOf(turl.charAt(i))));
        }
        return matchUrl;
    }

    /**
     * Converts the massive encrypted Live match url suffix into original one
     */
    public String decodeMatchUrlSuffix(String turl) {
        // Decodes the part appended after LiveActivity.matchId in the match URL.
        turl = turl.replace("-", "");
        matchUrlSuffix = "";
        for (int i = 0; i < turl.length(); i = i + 3) {
            matchUrlSuffix = matchUrlSuffix + (char) (Integer.parseInt(turl.substring(i + 1, i + 3), 16) ^ Integer.parseInt(String.valueOf(turl.charAt(i))));
        }
        return matchUrlSuffix;
    }

    /**
     * Converts the massive encrypted team image url into original one
     */
    public String decodeTeamImageUrl(String turl) {
        // Decodes the prefix put before a team id and ".png" for the team icons.
        turl = turl.replace("-", "");
        teamImageUrl = "";
        for (int i = 0; i < turl.length(); i = i + 3) {
            teamImageUrl = teamImageUrl + (char) (Integer.parseInt(turl.substring(i + 1, i + 3), 16) ^ Integer.parseInt(String.valueOf(turl.charAt(i))));
        }
        return teamImageUrl;
    }

    /**
     * Converts the massive encrypted innings url into original one
     */
    public String decodeInningsUrl(String turl) {
        // Decodes the innings prefix, which loadMatchData joins with LiveActivity.matchId and the
        // innings suffix.
        turl = turl.replace("-", "");
        inningsUrl = "";
        for (int i = 0; i < turl.length(); i = i + 3) {
            inningsUrl = inningsUrl + (char) (Integer.parseInt(turl.substring(i + 1, i + 3), 16) ^ Integer.parseInt(String.valueOf(turl.charAt(i))));
        }
        return inningsUrl;
    }

    /**
     * Converts the massive encrypted innings url suffix into original one
     */
    public String decodeInningsUrlSuffix(String turl) {
        // Decodes the text that ends the innings URL after the match id.
        turl = turl.replace("-", "");
        inningsUrlSuffix = "";
        for (int i = 0; i < turl.length(); i = i + 3) {
            inningsUrlSuffix = inningsUrlSuffix + (char) (Integer.parseInt(turl.substring(i + 1, i + 3), 16) ^ Integer.parseInt(String.valueOf(turl.charAt(i))));
        }
        return inningsUrlSuffix;
    }

    @Override
    public void onResume() {
        // Set before super, so the next 2 second tick loads again.
        liveState = 1;
        super.onResume();
    }

    @Override
    public void onPause() {
        // Any request already queued still delivers its response and updates the views.
        liveState = 2;
        super.onPause();
    }

    @Override
    public void onStop() {
        // Repeats the paused value so a stopped fragment also skips loads; only onResume sets 1
        // again.
        liveState = 2;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The view's refresh loop and banner end with it; the next onCreateView starts new ones.
        reload.removeCallbacksAndMessages(null);
        // adView is null when setupBanner ran without an activity.
        if (adView != null) adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The queues outlive the view and are stopped only when the fragment itself is destroyed;
        // a queue that was never created is null and skipped.
        if (mainQueue != null) mainQueue.stop();
        if (momQueue != null) momQueue.stop();
        if (inningsQueue != null) inningsQueue.stop();
        super.onDestroy();
    }
}
