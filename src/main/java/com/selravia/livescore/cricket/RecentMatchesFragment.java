/*
 * Shows a pull-to-refresh list of recent matches with a banner ad above it. onCreateView finds the
 * views, starts the ad and posts a first fetch half a second later. Each fetch, first or refresh,
 * rebuilds the two base URLs from their encoded forms, then fetchMatches sends a GET through a
 * Volley queue. A reply is parsed into RecentMatch objects and shown through a fresh
 * RecentMatchAdapter, while a JSON or network error hides the spinner and shows the not-found
 * view. The ad view is destroyed in onDestroyView and the queue is stopped in onDestroy.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentMatchesFragment extends Fragment {

    /**
     * progressBar is hidden once a reply is shown or fails. notFoundView is hidden at the start of
     * each reply and shown on any failure.
     */
    LinearLayout progressBar, notFoundView, bannerContainer;
    RecyclerView recyclerView;
    /**
     * One list serves the fragment's whole life: each reply clears and refills it in place, and
     * every adapter built for it wraps this same list.
     */
    List<RecentMatch> matches;
    /**
     * Created lazily by fetchMatches and reused across refreshes.
     */
    private RequestQueue requestQueue;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Plain URLs produced by the two decode methods. imageBaseUrl is the prefix that each team's
     * icon URL is built on.
     */
    String apiUrl, imageBaseUrl;
    AdView adView;

    /**
     * The list is created here rather than in onCreateView, so it outlives view recreation and
     * fetchMatches never sees it null.
     */
    public RecentMatchesFragment() {
        matches = new ArrayList<RecentMatch>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recent, container, false);
        bannerContainer = (LinearLayout) rootView.findViewById(R.id.banner_container_recent);
        loadBannerAd();
        initUrls();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recent_match_recycler);
        progressBar = (LinearLayout) rootView.findViewById(R.id.recent_progressbar);
        notFoundView = (LinearLayout) rootView.findViewById(R.id.recent_notfound);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh_recent);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // A pull-to-refresh rebuilds the URLs and refetches. The spinner stops when the answer
        // or an error comes back.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initUrls();
                fetchMatches();
            }
        });
        // The first fetch runs 500 ms later on the thread that created the Handler, which is the
        // main thread here. It calls initUrls again itself, so both URLs are freshly built before
        // the request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initUrls();
                fetchMatches();
            }
        }, 500);
        return rootView;
    }
    /**
     * Each call rebuilds both fields from scratch, because each decode method resets its field to
     * an empty string before appending.
     */
    public void initUrls(){
        decodeApiUrl("56d-276-97d-575-87b-73d-728-12e-76a-564-474-777-87b-628-261-97b-36a-566-86a-673-67c-278-42a-764-16e-66b-52a-665-567-379-667-36d-561-476-867-26b-86c-42b-230-729-232-629-766-87a-566-66e-46d-573-762-76a-968-773-764-36b-461-675-927-46e-97a-56a-56b");
        decodeImageBaseUrl("66e-276-571-878-271-238-12e-12e-869-777-168-22c-162-270-168-162-163-772-379-872-22c-86b-16e-16c-629-564-22d-66a-663-166-564-467-27b-12e-861-76a-667-96e-86d-477-22d-563-468-564-364-271-629-87c-366-465-36e-45b");
    }

    /**
     * Does nothing when getActivity() is null. The request queue is created once, on the first call
     * where getActivity() is non-null, and then reused.
     */
    public void fetchMatches() {
        String url = apiUrl;
        if (getActivity() != null) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // Old rows are cleared and the adapter notified before parsing, so
                                // the list never mixes rows from an earlier reply with the new
                                // ones.
                                notFoundView.setVisibility(View.GONE);
                                matches.clear();
                                if (recyclerView.getAdapter() != null) {
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                                // A body that is not a JSON array throws JSONException here and
                                // lands in the catch below. An empty array gives zero rows, with
                                // the not-found view still hidden.
                                JSONArray matchesArray = new JSONArray(response);
                                int count = matchesArray.length();
                                for (int i = 0; i < count; i++) {
                                    JSONObject matchObject = matchesArray.getJSONObject(i);
                                    RecentMatch match = new RecentMatch();
                                    // matchId, srsid, srs and datapath are required: a missing key
                                    // makes getString throw JSONException, which ends the whole
                                    // loop and shows the not-found view. header, team1 and team2
                                    // are optional.
                                    String matchId = matchObject.getString("matchId");
                                    match.setMatchId(matchId);
                                    String seriesId = matchObject.getString("srsid");
                                    match.setSeriesId(seriesId);
                                    String seriesName = matchObject.getString("srs");
                                    String datapath = matchObject.getString("datapath");
                                    match.setDataPath(datapath);
                                    if (matchObject.has("header")) {
                                        JSONObject header = matchObject.getJSONObject("header");
                                        String date = header.getString("startdt");
                                        String time = header.getString("stTme");
                                        SimpleDateFormat parseFormat;
                                        try {
                                            // Converts a 24-hour clock value to 12-hour form and
                                            // appends the start date after a bullet, e.g. stTme
                                            // "14:05" with startdt D gives "02:05 PM • D". A bad
                                            // time is only printed; time stays null while the rest
                                            // of the header is still read.
                                            parseFormat = new SimpleDateFormat("HH:mm");
                                            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
                                            time = displayFormat.format(parseFormat.parse(time)) + " \u2022 " + date;
                                            match.setTime(time);
                                        } catch (Exception pe) {
                                            pe.printStackTrace();
                                        }
                                        // The title joins the match number and the series name
                                        // with a bullet, e.g. "3rd ODI • " followed by the srs
                                        // value.
                                        String matchTitle = header.getString("mnum");
                                        matchTitle += " \u2022 " + seriesName;
                                        match.setMatchTitle(matchTitle);
                                        String matchDesc = header.getString("mchDesc");
                                        match.setMatchDesc(matchDesc);
                                        String status = header.getString("status");
                                        match.setStatus(status);
                                    }
                                    if (matchObject.has("team1")) {
                                        JSONObject team1 = matchObject.getJSONObject("team1");
                                        String team1Id = team1.getString("id");
                                        String team1Name = team1.getString("sName");
                                        match.setTeam1Name(team1Name);
                                        // The icon URL is the image base followed by the team id
                                        // and ".png", e.g. id 42 gives imageBaseUrl + "42.png".
                                        String team1Icon = imageBaseUrl + team1Id + ".png";
                                        match.setTeam1Icon(team1Icon);
                                    }
                                    if (matchObject.has("team2")) {
                                        JSONObject team2 = matchObject.getJSONObject("team2");
                                        String team2Id = team2.getString("id");
                                        String team2Name = team2.getString("sName");
                                        match.setTeam2Name(team2Name);
                                        String team2Icon = imageBaseUrl + team2Id + ".png";
                                        match.setTeam2Icon(team2Icon);
                                    }
                                    matches.add(match);
                                }
                                // Checked again because the response may arrive after getActivity()
                                // has become null. In that case the parsed list is kept but not
                                // shown.
                                if (getActivity() != null) {
                                    // A new adapter and layout manager are installed on every
                                    // successful reply, and the adapter wraps the shared matches
                                    // list.
                                    RecentMatchAdapter matchAdapter = new RecentMatchAdapter(getActivity(), matches);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(matchAdapter);
                                    matchAdapter.notifyDataSetChanged();
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefresh.setRefreshing(false);
                                }
                            } catch (JSONException je) {
                                // Only JSON errors are caught here; the time-format step above
                                // handles its own failures.
                                je.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                notFoundView.setVisibility(View.VISIBLE);
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        // A network or HTTP failure is handled like bad JSON. matches is not
                        // touched here, so it keeps whatever the last reply left in it.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.setVisibility(View.GONE);
                            notFoundView.setVisibility(View.VISIBLE);
                            swipeRefresh.setRefreshing(false);
                        }
                    }
            );
            // Each call adds its own request, so several refreshes can be in flight; each reply
            // clears and refills the list in turn.
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Removes the dashes, then reads the input in groups of three characters. The first is a
     * decimal digit used as a key and the next two are a hex byte; their XOR becomes one output
     * char, e.g. a group "341" gives 0x41 XOR 3 = 0x42. The result is also stored in apiUrl. Input
     * whose dash-free length is not a multiple of three, or whose key position is not a digit,
     * throws from substring or parseInt.
     */
    public String decodeApiUrl(String encryptedString) {
        String stringWithoutDash = encryptedString.replace("-", "");
        apiUrl = "";
        for (int i = 0; i < stringWithoutDash.length(); i += 3) {
            int dec = Integer.parseInt(stringWithoutDash.substring(i + 1, i + 3), 16);
            char inputChar = stringWithoutDash.charAt(i);
            int inputCode = Integer.parseInt(String.valueOf(inputChar));
            int out = dec ^ inputCode;
            apiUrl += (char) out;
        }
        return apiUrl;
    }

    /**
     * Same decoding as decodeApiUrl, but the result goes into imageBaseUrl.
     */
    public String decodeImageBaseUrl(String encryptedString) {
        String stringWithoutDash = encryptedString.replace("-", "");
        imageBaseUrl = "";
        for (int i = 0; i < stringWithoutDash.length(); i += 3) {
            int dec = Integer.parseInt(stringWithoutDash.substring(i + 1, i + 3), 16);
            char inputChar = stringWithoutDash.charAt(i);
            int inputCode = Integer.parseInt(String.valueOf(inputChar));
            int out = dec ^ inputCode;
            imageBaseUrl += (char) out;
        }
        return imageBaseUrl;
    }
    /**
     * Needs getActivity() and getResources() to be usable and bannerContainer to be assigned, which
     * is why onCreateView calls it right after finding the container.
     */
    public void loadBannerAd(){
        // Instantiate an AdView view
        String bannerPlacementId = getResources().getString(R.string.banner1);
        // The placement id comes from the banner1 string resource, and the banner has a fixed 50
        // dp height. The view is added to the container before loading, so it holds its slot
        // before any ad arrives.
        adView = new AdView(getActivity(),bannerPlacementId, AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(adView);
        adView.setAdListener(new AdListener() {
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
        adView.loadAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView builds a new AdView each time the view is recreated, so the old one is
        // released along with its view.
        adView.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue belongs to the fragment rather than to its view, so it is stopped only when
        // the fragment itself goes. It is still null if no fetch ever ran with an activity
        // attached.
        if (requestQueue != null) requestQueue.stop();
    }
}
