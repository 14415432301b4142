/*
 * Shows a live cricket scorecard of up to four innings, fetched as JSON with Volley and drawn in
 * eight RecyclerViews. onCreateView finds the views, wires the innings toggles and
 * pull-to-refresh, and posts a first fetch after 500 ms that also starts a Handler loop which
 * re-posts itself every 3000 ms and fetches only while pollMode is 1. Each fetch rebuilds the URL,
 * queues a GET and sets fresh adapters over the shared innings lists; the response handler clears
 * and refills those lists, fills the texts, then notifies every adapter. Lifecycle callbacks flip
 * pollMode, and onDestroyView and onDestroy stop the loop, banner and queue.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds its view references and row lists as fields because the Volley callbacks, the Handler
 * runnables and the click listeners all run after onCreateView returns and must reach the same
 * objects.
 */
public class ScorecardFragment extends Fragment {

    /**
     * Eight lists, a batting and a bowling list per innings, each given a new vertical
     * LinearLayoutManager and adapter on every fetchScorecard call.
     */
    RecyclerView inn1BatsmenList, inn2BatsmenList, inn3BatsmenList, inn4BatsmenList;
    RecyclerView inn1BowlersList, inn2BowlersList, inn3BowlersList, inn4BowlersList;
    /**
     * progressBar is hidden after every response or error, and nothing shown here makes it visible
     * again; notFoundView is shown when the response has no "Innings" key, fails to parse, or the
     * request fails.
     */
    LinearLayout progressBar, notFoundView, bannerContainer;
    /**
     * Only one of the four innings bodies is left visible after any toggle click, because each
     * toggle listener hides the other three.
     */
    LinearLayout inn1View, inn2View, inn3View, inn4View;
    LinearLayout inn1Toggle, inn2Toggle, inn3Toggle, inn4Toggle;
    AdView bannerAd;
    /**
     * Created lazily on the first fetch and reused for all later ones, so every scorecard request
     * goes through one queue that onDestroy stops.
     */
    private RequestQueue requestQueue;
    /**
     * Made on the main thread, so the initial 500 ms runnable and every 3000 ms poll also run
     * there and touch views directly; onDestroyView clears everything posted to it.
     */
    private final Handler reload = new Handler();
    /**
     * The adapters wrap these very list objects, so the response handler must clear and refill
     * them in place rather than assign new lists, or the adapters would keep drawing the old rows.
     */
    List<ScoreDetail> inn1Batsmen = new ArrayList<>();
    List<FirstInningsBowler> inn1Bowlers = new ArrayList<>();

    List<SecondInningsBatter> inn2Batsmen = new ArrayList<>();
    List<SecondInningsBowler> inn2Bowlers = new ArrayList<>();

    List<ThirdInningsBatter> inn3Batsmen = new ArrayList<>();
    List<BowlingEntry> inn3Bowlers = new ArrayList<>();

    List<BattingEntry> inn4Batsmen = new ArrayList<>();
    List<BowlingEntry> inn4Bowlers = new ArrayList<>();
    /**
     * Its refreshing spinner starts when the user pulls down and is turned off only by the
     * response handler, its catch block or the error listener.
     */
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Rewritten by decodeHost and decodePath on every initUrlParts call, and read together by
     * fetchScorecard to build the request URL.
     */
    String baseUrl, urlPath;
    /**
     * Read by both the first delayed runnable and each poll tick; any value other than 1 skips the
     * fetch but, in the poll tick, still reschedules the next one.
     */
    int pollMode;
    /**
     * Each innings has a team-name, a score, an extras-breakdown and an extras-total text, filled
     * from the matching innings object in the response.
     */
    TextView matchStatus, inn1TeamName, inn1Run, inn1Extras, inn1ExtrasTotal;
    TextView inn2TeamName, inn2Run, inn2Extras, inn2ExtrasTotal;
    TextView inn3TeamName, inn3Run, inn3Extras, inn3ExtrasTotal;
    TextView inn4TeamName, inn4Run, inn4Extras, inn4ExtrasTotal;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false), as a Fragment must, because the FragmentManager adds
        // the returned view to the container itself.
        View scoreView = inflater.inflate(R.layout.fragment_live_scorecard, container, false);

        // Find the banner ad container
        bannerContainer = (LinearLayout) scoreView.findViewById(R.id.banner_container_scorecard);

        // Load banner ad
        loadBannerAd();

        // Runs before any fetch can be posted so baseUrl and urlPath are never null when the first
        // fetchScorecard builds its URL.
        initUrlParts();
        // 1 enables polling. onResume() sets it back to 1, and onPause() and onStop() set it to 2,
        // which pauses fetching.
        pollMode = 1;

        inn1BatsmenList = (RecyclerView) scoreView.findViewById(R.id.inning1_card_recycler);
        inn1BowlersList = (RecyclerView) scoreView.findViewById(R.id.inning1_card_recycler_bowl);

        matchStatus = (TextView) scoreView.findViewById(R.id.l_scorecard_status);
        inn1TeamName = (TextView) scoreView.findViewById(R.id.inning1_tname);
        inn1Run = (TextView) scoreView.findViewById(R.id.inning1_run);
        inn1ExtrasTotal = (TextView) scoreView.findViewById(R.id.inn1_extras_total);
        inn1Extras = (TextView) scoreView.findViewById(R.id.inn1_extras);

        inn2BatsmenList = (RecyclerView) scoreView.findViewById(R.id.inning2_card_recycler);
        inn2BowlersList = (RecyclerView) scoreView.findViewById(R.id.inning2_card_recycler_bowl);
        inn2TeamName = (TextView) scoreView.findViewById(R.id.inning2_tname);
        inn2Run = (TextView) scoreView.findViewById(R.id.inning2_run);
        inn2ExtrasTotal = (TextView) scoreView.findViewById(R.id.inn2_extras_total);
        inn2Extras = (TextView) scoreView.findViewById(R.id.inn2_extras);

        //Inning 3
        inn3BatsmenList = (RecyclerView) scoreView.findViewById(R.id.inning3_card_recycler);
        inn3BowlersList = (RecyclerView) scoreView.findViewById(R.id.inning3_card_recycler_bowl);
        inn3TeamName = (TextView) scoreView.findViewById(R.id.inning3_tname);
        inn3Run = (TextView) scoreView.findViewById(R.id.inning3_run);
        inn3ExtrasTotal = (TextView) scoreView.findViewById(R.id.inn3_extras_total);
        inn3Extras = (TextView) scoreView.findViewById(R.id.inn3_extras);

        //Inning 4
        inn4BatsmenList = (RecyclerView) scoreView.findViewById(R.id.inning4_card_recycler);
        inn4BowlersList = (RecyclerView) scoreView.findViewById(R.id.inning4_card_recycler_bowl);
        inn4TeamName = (TextView) scoreView.findViewById(R.id.inning4_tname);
        inn4Run = (TextView) scoreView.findViewById(R.id.inning4_run);
        inn4ExtrasTotal = (TextView) scoreView.findViewById(R.id.inn4_extras_total);
        inn4Extras = (TextView) scoreView.findViewById(R.id.inn4_extras);


        /**
         * Toggle Inning 1
         */
        inn1View = (LinearLayout) scoreView.findViewById(R.id.inn1_view_layout);
        // The bodies hidden and shown by the toggles; the toggle headers themselves start in
        // whatever state the layout gives them and are turned visible per innings by the response
        // handler.
        inn2View = (LinearLayout) scoreView.findViewById(R.id.inn2_view_layout);
        inn3View = (LinearLayout) scoreView.findViewById(R.id.inn3_view_layout);
        inn4View = (LinearLayout) scoreView.findViewById(R.id.inn4_view_layout);

        inn1Toggle = (LinearLayout) scoreView.findViewById(R.id.inn1_click);
        inn2Toggle = (LinearLayout) scoreView.findViewById(R.id.inn2_click);
        inn3Toggle = (LinearLayout) scoreView.findViewById(R.id.inn3_click);
        inn4Toggle = (LinearLayout) scoreView.findViewById(R.id.inn4_click);

        // Innings 1 header: flips its own body and always hides innings 2 to 4. Example: innings 3
        // open, tap innings 1 header, so innings 1 opens and 3 closes.
        inn1Toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE is checked rather than VISIBLE, so a body that is INVISIBLE counts as open
                // and the tap closes it.
                if (inn1View.getVisibility() == View.GONE) {
                    inn1View.setVisibility(View.VISIBLE);
                } else {
                    inn1View.setVisibility(View.GONE);
                }
                inn2View.setVisibility(View.GONE);
                inn3View.setVisibility(View.GONE);
                inn4View.setVisibility(View.GONE);
            }
        });

        /**
         * Toggle Inning 2
         */
        inn2Toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Innings 2 header: both branches hide innings 1 and only the innings 2 state
                // differs, so tapping an open innings 2 leaves all four bodies closed.
                if (inn2View.getVisibility() == View.GONE) {
                    inn1View.setVisibility(View.GONE);
                    inn2View.setVisibility(View.VISIBLE);
                } else {
                    inn1View.setVisibility(View.GONE);
                    inn2View.setVisibility(View.GONE);
                }
                inn3View.setVisibility(View.GONE);
                inn4View.setVisibility(View.GONE);
            }
        });

        /**
         * Toggle Inning 3
         */
        inn3Toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Innings 3 header works the same way: tapping closed innings 3 hides 1, 2 and 4
                // and opens 3; tapping it open closes all.
                if (inn3View.getVisibility() == View.GONE) {
                    inn1View.setVisibility(View.GONE);
                    inn2View.setVisibility(View.GONE);
                    inn3View.setVisibility(View.VISIBLE);
                } else {
                    inn1View.setVisibility(View.GONE);
                    inn2View.setVisibility(View.GONE);
                    inn3View.setVisibility(View.GONE);
                }
                inn4View.setVisibility(View.GONE);
            }
        });

        /**
         * Toggle Inning 4
         */
        inn4Toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Innings 4 header: opens its body and hides 1 to 3 when closed, or hides all four
                // when already open.
                if (inn4View.getVisibility() == View.GONE) {
                    inn1View.setVisibility(View.GONE);
                    inn2View.setVisibility(View.GONE);
                    inn3View.setVisibility(View.GONE);
                    inn4View.setVisibility(View.VISIBLE);
                } else {
                    inn1View.setVisibility(View.GONE);
                    inn2View.setVisibility(View.GONE);
                    inn3View.setVisibility(View.GONE);
                    inn4View.setVisibility(View.GONE);
                }

            }
        });

        // Shown by the layout until the first response or error arrives, since the handlers below
        // only ever hide it.
        progressBar = (LinearLayout) scoreView.findViewById(R.id.l_scorecard_progressbar);

        // Made visible on a missing "Innings" key, a JSONException or a network error, and hidden
        // again only when a later response does contain "Innings".
        notFoundView = (LinearLayout) scoreView.findViewById(R.id.live_scorecard_notfound);
        //swipe refresh
        swipeRefresh = (SwipeRefreshLayout) scoreView.findViewById(R.id.swiperefresh_scorecard);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // A pull always fetches, whatever pollMode is, so a manual refresh works even while
        // polling is paused.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The URL parts are rebuilt before every fetch, matching the poll ticks, so
                // fetchScorecard always sees baseUrl and urlPath set together.
                initUrlParts();
                fetchScorecard();

            }
        });

        // The first fetch runs 500 ms after the view is created. It also starts the 3000 ms
        // polling loop, but only if pollMode is still 1; onDestroyView removes the loop.
        reload.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pollMode == 1) {
                    initUrlParts();
                    scheduleRefresh();
                    fetchScorecard();
                }

            }
        }, 500);

        // Returned before any data arrives; the lists stay empty and the adapters unset until the
        // 500 ms runnable calls fetchScorecard.
        return scoreView;
    }

    /**
     * Posts one tick 3000 ms ahead; each tick fetches only when pollMode is 1 and then calls this
     * method again, so one call starts an endless chain that only removing the Handler's callbacks
     * ends.
     */
    public void scheduleRefresh() {
        reload.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pollMode == 1) {
                    initUrlParts();
                    fetchScorecard();
                }
                // Rescheduling outside the pollMode check keeps the chain alive while paused, so
                // setting pollMode back to 1 in onResume resumes fetching within 3000 ms without
                // posting anything new.
                scheduleRefresh();
            }
        }, 3000);
    }

    /**
     * Recomputes both URL parts from fixed encoded strings on each call; the result never changes
     * between calls, it only sets baseUrl and urlPath before use.
     */
    public void initUrlParts() {
        String enc_url_h = "46c-773-87c-272-675-832-827-32c-568-667-373-878-477-826-261-476-36a-467-163-277-379-77d-826-467-867-66b-926-566-86a-973-869-56b-86c-775-867-861-662-32c-735-22c-333-32c-469-362-470-162-66e-827";
        String enc_url_p = "97a-764-36c-775-663-360-160-97b-266-729-76d-576-56a-36d";
        // Both decoders write their fields as a side effect, so their return values are not needed
        // here.
        decodeHost(enc_url_h);
        decodePath(enc_url_p);
    }

    /**
     * Sends one GET for the scorecard and, in the same call, binds new adapters to the eight
     * lists; the response always arrives after this method returns, so the adapters are in place
     * before onResponse calls getAdapter().
     */
    public void fetchScorecard() {
        // The request URL is baseUrl, then the static LiveActivity.dataPath, then urlPath, joined
        // with no separator added here.
        String url = this.baseUrl + LiveActivity.dataPath + this.urlPath;

        // getActivity() supplies the Context for the queue, so the first fetch must run while the
        // fragment is attached.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        // Both the listener and the error listener run on the main thread under Volley's default
        // delivery, which is why they update views directly.
        StringRequest scorecardRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // All eight lists are emptied first so each response replaces the
                            // previous one; an innings missing from the new response shows no rows
                            // rather than stale ones.
                            inn1Batsmen.clear();
                            inn1Bowlers.clear();

                            inn2Batsmen.clear();
                            inn2Bowlers.clear();

                            inn3Batsmen.clear();
                            inn3Bowlers.clear();

                            inn4Batsmen.clear();
                            inn4Bowlers.clear();

                            // Throws JSONException if the body is not a JSON object, which jumps
                            // to the catch below and shows the not-found view.
                            JSONObject item = new JSONObject(response);


                            // The header is optional; without it the status text keeps whatever
                            // the previous response set.
                            if (item.has("header")) {
                                JSONObject header = item.getJSONObject("header");
                                String status = header.getString("status");
                                matchStatus.setText(status);
                            }
                            // An absent "Innings" object means no scorecard: the not-found view is
                            // shown, the lists stay empty and the adapters are still notified.
                            if (item.has("Innings")) {
                                notFoundView.setVisibility(View.GONE);

                                // Innings are keyed by the strings "1" to "4", not held in an
                                // array, so each is tested with has() and read independently.
                                JSONObject eachInning = item.getJSONObject("Innings");

                                //inning 1
                                if (eachInning.has("1")) {
                                    /**
                                     * Toggle
                                     */
                                    inn1Toggle.setVisibility(View.VISIBLE);

                                    JSONObject inn1Dt = eachInning.getJSONObject("1");
                                    String tname = inn1Dt.getString("battingteam");
                                    String runs = inn1Dt.getString("runs");
                                    String wickets = inn1Dt.getString("wickets");
                                    // getString throws JSONException if a key is missing, so any
                                    // innings object lacking these fields sends the whole response
                                    // to the catch, leaving the rows parsed so far in the lists.
                                    String overs = inn1Dt.getString("overs");

                                    inn1TeamName.setText(tname);
                                    // Score line is runs/wickets (overs); for example runs 245,
                                    // wickets 6 and overs 48.3 give "245/6 (48.3)".
                                    inn1Run.setText(runs + "/" + wickets + " (" + overs + ")");

                                    // Rows and extras are filled only when both the innings has
                                    // "batsmen" and the response has a top-level "players" array
                                    // used to look up names.
                                    if (inn1Dt.has("batsmen") && item.has("players")) {
                                        JSONArray playerArray = item.getJSONArray("players");
                                        JSONArray batsmenArr = inn1Dt.getJSONArray("batsmen");

                                        // Extras text lists byes, leg byes, wides, no-balls and
                                        // penalty; for example 1, 4, 3, 0 and 0 give "b 1, lb 4, w
                                        // 3, nb 0, p 0", with the total shown separately.
                                        if (inn1Dt.has("extras")) {
                                            JSONObject extras = inn1Dt.getJSONObject("extras");
                                            inn1ExtrasTotal.setText(extras.getString("total"));
                                            inn1Extras.setText("b " + extras.getString("byes") + ", lb " + extras.getString("legByes") + ", w " + extras.getString("wideBalls") + ", nb " + extras.getString("noBalls") + ", p " + extras.getString("penalty"));
                                        }

                                        // One row per batsman entry, in the order the response
                                        // lists them.
                                        for (int j = 0; j < batsmenArr.length(); j++) {
                                            ScoreDetail scoreRow = new ScoreDetail();

                                            JSONObject batsmanObj = batsmenArr.getJSONObject(j);

                                            // Name lookup is a linear scan of every player for
                                            // each batsman; with no matching "id" the name is
                                            // never set, and with several matches the last one
                                            // wins.
                                            for (int pi = 0; pi < playerArray.length(); pi++) {
                                                JSONObject playerObj = playerArray.getJSONObject(pi);
                                                if (playerObj.getString("id").equals(batsmanObj.getString("batsmanId"))) {
                                                    scoreRow.setBatsmanName(playerObj.getString("fName"));
                                                }
                                            }
                                            // The raw batsmanId is stored alongside the looked-up
                                            // name, so a row keeps its id even when no player
                                            // matched.
                                            scoreRow.setPlayerKey(batsmanObj.getString("batsmanId"));
                                            scoreRow.setOutDescription(batsmanObj.getString("outdescription"));
                                            scoreRow.setRuns(batsmanObj.getString("runs"));
                                            scoreRow.setBalls(batsmanObj.getString("ballsFaced"));
                                            scoreRow.setFours(batsmanObj.getString("fours"));
                                            scoreRow.setSixes(batsmanObj.getString("sixes"));
                                            scoreRow.setStrikeRate(batsmanObj.getString("sr"));

                                            inn1Batsmen.add(scoreRow);
                                        }

                                        /**
                                         * Bowling 1st Innings
                                         */
                                        if (inn1Dt.has("bowlers")) {
                                            JSONArray bowlersArr = inn1Dt.getJSONArray("bowlers");

                                            for (int ai = 0; ai < bowlersArr.length(); ai++) {
                                                FirstInningsBowler inn1Bowler = new FirstInningsBowler();
                                                JSONObject bowlerObj = bowlersArr.getJSONObject(ai);
                                                for (int pi = 0; pi < playerArray.length(); pi++) {
                                                    JSONObject playerObj = playerArray.getJSONObject(pi);
                                                    if (playerObj.getString("id").equals(bowlerObj.getString("bowlerId"))) {
                                                        inn1Bowler.setBowlerName(playerObj.getString("fName"));
                                                    }
                                                }

                                                // Like batsmen, a bowler with no matching player
                                                // keeps only its bowlerId and an unset name.
                                                inn1Bowler.setPlayerKey(bowlerObj.getString("bowlerId"));

                                                inn1Bowler.setOvers(bowlerObj.getString("overs"));
                                                inn1Bowler.setMaidens(bowlerObj.getString("maiden"));
                                                inn1Bowler.setRuns(bowlerObj.getString("runs"));
                                                inn1Bowler.setWickets(bowlerObj.getString("wkts"));
                                                inn1Bowler.setNoBalls(bowlerObj.getString("noball"));
                                                inn1Bowler.setWides(bowlerObj.getString("wideball"));
                                                inn1Bowler.setEconomy(bowlerObj.getString("sr"));

                                                inn1Bowlers.add(inn1Bowler);
                                            }

                                        }
                                    }
                                }

                                //inning 2
                                if (eachInning.has("2")) {
                                    /**
                                     * Toggle
                                     */
                                    inn2Toggle.setVisibility(View.VISIBLE);

                                    // Innings 2 repeats the innings 1 parse with its own row
                                    // types; it also reads battingteamid, innDesc and RR, so those
                                    // keys must exist too or getString throws.
                                    JSONObject inn2Dt = eachInning.getJSONObject("2");
                                    String tid = inn2Dt.getString("battingteamid");
                                    String tname = inn2Dt.getString("battingteam");
                                    String runs = inn2Dt.getString("runs");
                                    String wickets = inn2Dt.getString("wickets");
                                    String overs = inn2Dt.getString("overs");
                                    String innDesc = inn2Dt.getString("innDesc");
                                    String rr = inn2Dt.getString("RR");

                                    inn2TeamName.setText(tname);
                                    inn2Run.setText(runs + "/" + wickets + " (" + overs + ")");

                                    // Same gate as innings 1: batting rows, extras and bowlers
                                    // need both "batsmen" here and "players" at the top level.
                                    if (inn2Dt.has("batsmen") && item.has("players")) {
                                        JSONArray playerArray = item.getJSONArray("players");
                                        JSONArray batsmenArr = inn2Dt.getJSONArray("batsmen");

                                        if (inn2Dt.has("extras")) {
                                            JSONObject extras = inn2Dt.getJSONObject("extras");
                                            inn2ExtrasTotal.setText(extras.getString("total"));
                                            inn2Extras.setText("b " + extras.getString("byes") + ", lb " + extras.getString("legByes") + ", w " + extras.getString("wideBalls") + ", nb " + extras.getString("noBalls") + ", p " + extras.getString("penalty"));
                                        }

                                        for (int j = 0; j < batsmenArr.length(); j++) {
                                            SecondInningsBatter secondInningsBatter = new SecondInningsBatter();

                                            JSONObject batsmanObj = batsmenArr.getJSONObject(j);

                                            for (int pi = 0; pi < playerArray.length(); pi++) {
                                                JSONObject playerObj = playerArray.getJSONObject(pi);
                                                if (playerObj.getString("id").equals(batsmanObj.getString("batsmanId"))) {
                                                    secondInningsBatter.setBatsmanName(playerObj.getString("fName"));
                                                }
                                            }

                                            secondInningsBatter.setPlayerKey(batsmanObj.getString("batsmanId"));

                                            secondInningsBatter.setOutDescription(batsmanObj.getString("outdescription"));
                                            secondInningsBatter.setRuns(batsmanObj.getString("runs"));
                                            secondInningsBatter.setBalls(batsmanObj.getString("ballsFaced"));
                                            secondInningsBatter.setFours(batsmanObj.getString("fours"));
                                            secondInningsBatter.setSixes(batsmanObj.getString("sixes"));
                                            secondInningsBatter.setStrikeRate(batsmanObj.getString("sr"));

                                            inn2Batsmen.add(secondInningsBatter);
                                        }

                                        /**
                                         * Update Bowlers from 2nd innings
                                         */
                                        if (inn2Dt.has("bowlers")) {
                                            JSONArray bowlersArr = inn2Dt.getJSONArray("bowlers");

                                            for (int ai = 0; ai < bowlersArr.length(); ai++) {
                                                SecondInningsBowler secondInningsBowler = new SecondInningsBowler();
                                                JSONObject bowlerObj = bowlersArr.getJSONObject(ai);
                                                for (int pi = 0; pi < playerArray.length(); pi++) {
                                                    JSONObject playerObj = playerArray.getJSONObject(pi);
                                                    if (playerObj.getString("id").equals(bowlerObj.getString("bowlerId"))) {
                                                        secondInningsBowler.setBowlerName(playerObj.getString("fName"));
                                                    }
                                                }

                                                secondInningsBowler.setPlayerKey(bowlerObj.getString("bowlerId"));

                                                secondInningsBowler.setOvers(bowlerObj.getString("overs"));
                                                secondInningsBowler.setMaidens(bowlerObj.getString("maiden"));
                                                secondInningsBowler.setRuns(bowlerObj.getString("runs"));
                                                secondInningsBowler.setWickets(bowlerObj.getString("wkts"));
                                                secondInningsBowler.setNoBalls(bowlerObj.getString("noball"));
                                                secondInningsBowler.setWides(bowlerObj.getString("wideball"));
                                                secondInningsBowler.setEconomy(bowlerObj.getString("sr"));

                                                inn2Bowlers.add(secondInningsBowler);
                                            }

                                        }
                                    }
                                }


                                //inning 3
                                if (eachInning.has("3")) {
                                    /**
                                     * Toggle
                                     */
                                    inn3Toggle.setVisibility(View.VISIBLE);

                                    // Innings 3 additionally requires bowlingteam and
                                    // bowlingteamid, because getString throws when either is
                                    // absent.
                                    JSONObject inn3Dt = eachInning.getJSONObject("3");
                                    String btid = inn3Dt.getString("battingteamid");
                                    String btname = inn3Dt.getString("battingteam");
                                    String blid = inn3Dt.getString("bowlingteam");
                                    String bowlteamid = inn3Dt.getString("bowlingteamid");
                                    String runs = inn3Dt.getString("runs");
                                    String wickets = inn3Dt.getString("wickets");
                                    String overs = inn3Dt.getString("overs");
                                    String innDesc = inn3Dt.getString("innDesc");
                                    String rr = inn3Dt.getString("RR");

                                    inn3TeamName.setText(btname);
                                    inn3Run.setText(runs + "/" + wickets + " (" + overs + ")");

                                    // Batting rows for innings 3 follow the same name lookup and
                                    // field mapping as innings 1.
                                    if (inn3Dt.has("batsmen") && item.has("players")) {
                                        JSONArray playerArray = item.getJSONArray("players");
                                        JSONArray batsmenArr = inn3Dt.getJSONArray("batsmen");

                                        if (inn3Dt.has("extras")) {
                                            JSONObject extras = inn3Dt.getJSONObject("extras");
                                            inn3ExtrasTotal.setText(extras.getString("total"));
                                            inn3Extras.setText("b " + extras.getString("byes") + ", lb " + extras.getString("legByes") + ", w " + extras.getString("wideBalls") + ", nb " + extras.getString("noBalls") + ", p " + extras.getString("penalty"));
                                        }

                                        for (int j = 0; j < batsmenArr.length(); j++) {
                                            ThirdInningsBatter inn3Batter = new ThirdInningsBatter();

                                            JSONObject batsmanObj = batsmenArr.getJSONObject(j);

                                            for (int pi = 0; pi < playerArray.length(); pi++) {
                                                JSONObject playerObj = playerArray.getJSONObject(pi);
                                                if (playerObj.getString("id").equals(batsmanObj.getString("batsmanId"))) {
                                                    inn3Batter.setBatsmanName(playerObj.getString("fName"));
                                                }
                                            }

                                            inn3Batter.setPlayerKey(batsmanObj.getString("batsmanId"));
                                            inn3Batter.setOutDescription(batsmanObj.getString("outdescription"));
                                            inn3Batter.setRuns(batsmanObj.getString("runs"));
                                            inn3Batter.setBalls(batsmanObj.getString("ballsFaced"));
                                            inn3Batter.setFours(batsmanObj.getString("fours"));
                                            inn3Batter.setSixes(batsmanObj.getString("sixes"));
                                            inn3Batter.setStrikeRate(batsmanObj.getString("sr"));

                                            inn3Batsmen.add(inn3Batter);
                                        }

                                        /**
                                         * Update 3rd innings bowlers
                                         */
                                        if (inn3Dt.has("bowlers")) {
                                            // Bowlers for innings 3 use the generic BowlingEntry
                                            // type, filled through setName rather than
                                            // setBowlerName.
                                            JSONArray bowlersArry = inn3Dt.getJSONArray("bowlers");
                                            for (int k = 0; k < bowlersArry.length(); k++) {
                                                BowlingEntry inn3Bowler = new BowlingEntry();
                                                JSONObject bowlerObj = bowlersArry.getJSONObject(k);
                                                // Re-reads the "players" array for each bowler
                                                // instead of reusing playerArray; the contents are
                                                // the same one array from the response.
                                                JSONArray playerArrays = item.getJSONArray("players");
                                                for (int bi = 0; bi < playerArrays.length(); bi++) {
                                                    JSONObject playerObj = playerArrays.getJSONObject(bi);
                                                    if (playerObj.getString("id").equals(bowlerObj.getString("bowlerId"))) {
                                                        inn3Bowler.setName(playerObj.getString("fName"));
                                                    }
                                                }
                                                inn3Bowler.setPlayerKey(bowlerObj.getString("bowlerId"));
                                                inn3Bowler.setOvers(bowlerObj.getString("overs"));
                                                inn3Bowler.setMaidens(bowlerObj.getString("maiden"));
                                                inn3Bowler.setRuns(bowlerObj.getString("runs"));
                                                inn3Bowler.setWickets(bowlerObj.getString("wkts"));
                                                inn3Bowler.setNoBalls(bowlerObj.getString("noball"));
                                                inn3Bowler.setWides(bowlerObj.getString("wideball"));
                                                inn3Bowler.setEconomy(bowlerObj.getString("sr"));

                                                inn3Bowlers.add(inn3Bowler);
                                            }
                                        }
                                    }
                                }


                                //inning 4
                                if (eachInning.has("4")) {
                                    /**
                                     * Toggle
                                     */
                                    inn4Toggle.setVisibility(View.VISIBLE);

                                    // Innings 4 has the same required keys as innings 3.
                                    JSONObject inn4Dt = eachInning.getJSONObject("4");
                                    String btid = inn4Dt.getString("battingteamid");
                                    String btname = inn4Dt.getString("battingteam");
                                    String blid = inn4Dt.getString("bowlingteam");
                                    String bowlteamid = inn4Dt.getString("bowlingteamid");
                                    String runs = inn4Dt.getString("runs");
                                    String wickets = inn4Dt.getString("wickets");
                                    String overs = inn4Dt.getString("overs");
                                    String innDesc = inn4Dt.getString("innDesc");
                                    String rr = inn4Dt.getString("RR");

                                    inn4TeamName.setText(btname);
                                    inn4Run.setText(runs + "/" + wickets + " (" + overs + ")");

                                    // Innings 4 batting rows use BattingEntry with setName; the
                                    // fields mapped from each batsman entry are the same as in the
                                    // other innings.
                                    if (inn4Dt.has("batsmen") && item.has("players")) {
                                        JSONArray playerArray = item.getJSONArray("players");
                                        JSONArray batsmenArr = inn4Dt.getJSONArray("batsmen");

                                        if (inn4Dt.has("extras")) {
                                            JSONObject extras = inn4Dt.getJSONObject("extras");
                                            inn4ExtrasTotal.setText(extras.getString("total"));
                                            inn4Extras.setText("b " + extras.getString("byes") + ", lb " + extras.getString("legByes") + ", w " + extras.getString("wideBalls") + ", nb " + extras.getString("noBalls") + ", p " + extras.getString("penalty"));
                                        }

                                        for (int j = 0; j < batsmenArr.length(); j++) {
                                            BattingEntry scoreRow = new BattingEntry();

                                            JSONObject batsmanObj = batsmenArr.getJSONObject(j);

                                            for (int pi = 0; pi < playerArray.length(); pi++) {
                                                JSONObject playerObj = playerArray.getJSONObject(pi);
                                                if (playerObj.getString("id").equals(batsmanObj.getString("batsmanId"))) {
                                                    scoreRow.setName(playerObj.getString("fName"));
                                                }
                                            }

                                            scoreRow.setPlayerKey(batsmanObj.getString("batsmanId"));
                                            scoreRow.setOutDescription(batsmanObj.getString("outdescription"));
                                            scoreRow.setRuns(batsmanObj.getString("runs"));
                                            scoreRow.setBalls(batsmanObj.getString("ballsFaced"));
                                            scoreRow.setFours(batsmanObj.getString("fours"));
                                            scoreRow.setSixes(batsmanObj.getString("sixes"));
                                            scoreRow.setStrikeRate(batsmanObj.getString("sr"));

                                            inn4Batsmen.add(scoreRow);
                                        }

                                        /**
                                         * Update 4th innings bowlers
                                         */
                                        if (inn4Dt.has("bowlers")) {
                                            // Innings 4 bowlers are parsed exactly as innings 3
                                            // bowlers, into the inn4Bowlers list.
                                            JSONArray bowlersArry = inn4Dt.getJSONArray("bowlers");
                                            for (int k = 0; k < bowlersArry.length(); k++) {
                                                BowlingEntry inn4Bowler = new BowlingEntry();
                                                JSONObject bowlerObj = bowlersArry.getJSONObject(k);
                                                JSONArray playerArrays = item.getJSONArray("players");
                                                for (int bi = 0; bi < playerArrays.length(); bi++) {
                                                    JSONObject playerObj = playerArrays.getJSONObject(bi);
                                                    if (playerObj.getString("id").equals(bowlerObj.getString("bowlerId"))) {
                                                        inn4Bowler.setName(playerObj.getString("fName"));
                                                    }
                                                }
                                                inn4Bowler.setPlayerKey(bowlerObj.getString("bowlerId"));
                                                inn4Bowler.setOvers(bowlerObj.getString("overs"));
                                                inn4Bowler.setMaidens(bowlerObj.getString("maiden"));
                                                inn4Bowler.setRuns(bowlerObj.getString("runs"));
                                                inn4Bowler.setWickets(bowlerObj.getString("wkts"));
                                                inn4Bowler.setNoBalls(bowlerObj.getString("noball"));
                                                inn4Bowler.setWides(bowlerObj.getString("wideball"));
                                                inn4Bowler.setEconomy(bowlerObj.getString("sr"));

                                                inn4Bowlers.add(inn4Bowler);
                                            }
                                        }
                                    }
                                }


                            } else {
                                // Only this branch and the failure paths show the not-found view;
                                // a response with "Innings" but none of keys "1" to "4" hides it
                                // and shows no rows.
                                notFoundView.setVisibility(View.VISIBLE);
                            }

                            // The spinner and the pull-to-refresh indicator are cleared here, or in
                            // the catch when the response does not parse.
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                        } catch (JSONException e) {
                            // Parse failures are printed and otherwise absorbed; the lists keep
                            // whatever was added before the failing key and still get redrawn
                            // below.
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            notFoundView.setVisibility(View.VISIBLE);
                        }
                        // The lists were refilled under the adapters set below; redraw their rows now.
                        for (RecyclerView list : new RecyclerView[]{inn1BatsmenList, inn1BowlersList, inn2BatsmenList, inn2BowlersList, inn3BatsmenList, inn3BowlersList, inn4BatsmenList, inn4BowlersList}) {
                            // Runs after both the try and the catch, so partially filled lists
                            // after a parse error are drawn as well.
                            list.getAdapter().notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the not-found view is shown and both spinners are cleared.
                notFoundView.setVisibility(View.VISIBLE);
                // Lists are not cleared or notified on a network error, so the rows from the last
                // good response stay on screen under the not-found view.
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        });

        // Add the request to the RequestQueue.
        requestQueue.add(scorecardRequest);


        //1st inning score card
        FirstInningsBatAdapter firstInningsBatAdapter = new FirstInningsBatAdapter(getActivity(), inn1Batsmen);
        // Each fetch builds new adapters and layout managers for all eight lists, replacing the
        // previous ones while still wrapping the same list fields.
        LinearLayoutManager verticalManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        inn1BatsmenList.setLayoutManager(verticalManager);
        inn1BatsmenList.setAdapter(firstInningsBatAdapter);

        // notifyDataSetChanged on a just-set adapter redraws from the current list contents, which
        // at this point still hold the previous response's rows.
        FirstInningsBowlAdapter firstInningsBowlAdapter = new FirstInningsBowlAdapter(getActivity(), inn1Bowlers);
        LinearLayoutManager verticalManagerBowl = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        inn1BowlersList.setLayoutManager(verticalManagerBowl);
        inn1BowlersList.setAdapter(firstInningsBowlAdapter);
        firstInningsBowlAdapter.notifyDataSetChanged();

        //2nd inning score card
        SecondInningsBatAdapter secondInningsBatAdapter = new SecondInningsBatAdapter(getActivity(), inn2Batsmen);
        LinearLayoutManager secondManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        inn2BatsmenList.setLayoutManager(secondManager);
        inn2BatsmenList.setAdapter(secondInningsBatAdapter);
        secondInningsBatAdapter.notifyDataSetChanged();

        SecondInningsBowlAdapter secondInningsBowlAdapter = new SecondInningsBowlAdapter(getActivity(), inn2Bowlers);
        LinearLayoutManager secondBowlManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        inn2BowlersList.setLayoutManager(secondBowlManager);
        inn2BowlersList.setAdapter(secondInningsBowlAdapter);
        secondInningsBowlAdapter.notifyDataSetChanged();

        //3rd inning score card
        ThirdInningsBatAdapter thirdInningsBatAdapter = new ThirdInningsBatAdapter(getActivity(), inn3Batsmen);
        LinearLayoutManager thirdManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        inn3BatsmenList.setLayoutManager(thirdManager);
        inn3BatsmenList.setAdapter(thirdInningsBatAdapter);
        thirdInningsBatAdapter.notifyDataSetChanged();

        Inn3BowlingAdapter inn3BowlingAdapter = new Inn3BowlingAdapter(getActivity(), inn3Bowlers);
        LinearLayoutManager thirdBowlManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        inn3BowlersList.setLayoutManager(thirdBowlManager);
        inn3BowlersList.setAdapter(inn3BowlingAdapter);
        inn3BowlingAdapter.notifyDataSetChanged();

        //4th innings score card
        Inn4BattingAdapter inn4BattingAdapter = new Inn4BattingAdapter(getActivity(), inn4Batsmen);
        LinearLayoutManager fourthManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        inn4BatsmenList.setLayoutManager(fourthManager);
        inn4BatsmenList.setAdapter(inn4BattingAdapter);
        inn4BattingAdapter.notifyDataSetChanged();


        // The last of the eight bindings; after it every RecyclerView has an adapter, which the
        // response handler's notify loop relies on.
        Inn4BowlingAdapter inn4BowlingAdapter = new Inn4BowlingAdapter(getActivity(), inn4Bowlers);
        LinearLayoutManager fourthBowlManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        inn4BowlersList.setLayoutManager(fourthBowlManager);
        inn4BowlersList.setAdapter(inn4BowlingAdapter);
        inn4BowlingAdapter.notifyDataSetChanged();

    }

    // Each 3-digit group holds a decimal key digit followed by a hex char code XORed with it
    public String decodeHost(String enc_url) {
        // Dashes only separate groups, so they are removed before stepping through the string
        // three characters at a time.
        String new_enc = enc_url.replace("-", "");
        // The field is reset first so repeated calls rebuild the host instead of appending to the
        // last result.
        this.baseUrl = "";
        // Assumes the stripped length is a multiple of 3; otherwise substring(j + 1, j + 3) throws
        // on the last partial group.
        for (int j = 0; j < new_enc.length(); j = j + 3) {
            // The second and third characters of the group, read as one hex byte.
            String portion = new_enc.substring(j + 1, j + 3);
            // Worked example with a made-up group "241": key 2 XOR 0x41 (65) gives 67, appended as
            // char code 67; a non-digit first character throws NumberFormatException.
            this.baseUrl += (char) (Integer.parseInt(String.valueOf(new_enc.charAt(j))) ^ Integer.parseInt(portion, 16));
        }
        // Returns the same string it stored in baseUrl, so callers may use either.
        return this.baseUrl;
    }


    /**
     * Same group decoding as decodeHost, but the result goes to urlPath, the part appended after
     * LiveActivity.dataPath.
     */
    public String decodePath(String enc_url) {
        String new_enc = enc_url.replace("-", "");
        this.urlPath = "";
        for (int j = 0; j < new_enc.length(); j = j + 3) {
            String portion = new_enc.substring(j + 1, j + 3);
            this.urlPath += (char) (Integer.parseInt(String.valueOf(new_enc.charAt(j))) ^ Integer.parseInt(portion, 16));
        }
        return this.urlPath;
    }

    /**
     * Load Facebook Banner ad
     */
    public void loadBannerAd() {
        // The ad is created only when getActivity() returns non-null. Otherwise the banner
        // container stays empty.
        if (getActivity() != null) {
            // The placement id comes from the banner1 string resource, so changing placements
            // needs no code change here.
            String bannerPlacementId = getResources().getString(R.string.banner1); // Placement ID from strings.xml
            // The ad is built with the Activity as its Context and a 50 dp banner height, then
            // added to the container found just before this method runs.
            bannerAd = new AdView(getActivity(), bannerPlacementId, AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(bannerAd);

            // Every callback is left empty, so load failures, clicks and impressions have no
            // effect on the fragment.
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            // Request an ad
            bannerAd.loadAd();
        }
    }

    @Override
    public void onResume() {
        // Re-enables fetching for ticks of an already running loop; it posts nothing itself, so it
        // only has effect while the 3000 ms chain is scheduled.
        pollMode = 1;
        super.onResume();
    }

    @Override
    public void onPause() {
        // Set before super.onPause so any tick that runs after this point skips its fetch.
        pollMode = 2;
        super.onPause();
    }

    @Override
    public void onStop() {
        // Same as onPause(): pollMode 2 stops fetching without cancelling the loop.
        pollMode = 2;
        // Called after onPause has already set pollMode to 2, so this repeats the same value.
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The view's polling loop and banner end with it; the next onCreateView starts new ones.
        reload.removeCallbacksAndMessages(null);
        // The AdView is destroyed with the view it was added to; bannerAd is null when
        // getActivity() was null at load time.
        if (bannerAd != null) bannerAd.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops the queue that fetchScorecard created; it is null if no fetch ever ran.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
