/*
 * Shows team rankings for one of three cricket formats, picked with three buttons, in a
 * RecyclerView backed by TeamRankAdapter. Each button rebuilds the urls, sets currentFormat to 1,
 * 2 or 3, restyles the buttons, shows the progress view and calls loadRanking. A delayed task does
 * the first load 500 ms after the view is created. loadRanking fetches one JSON object with
 * Volley, and its listener rebuilds the shared teamRanks list from the section that matches
 * currentFormat when the response arrives. The ODI button also loads an interstitial ad, and
 * onDestroy stops the request queue and releases the ad.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankTeamFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Created in onCreateView only when the fragment has an activity; the response listener
     * notifies it after each change to teamRanks.
     */
    TeamRankAdapter adapter;
    /**
     * The same list object is handed to the adapter. The response listener clears and refills it
     * in place, so it must not be reassigned or the adapter would stop seeing changes.
     */
    List<TeamRank> teamRanks=new ArrayList<>();

    /**
     * 1 selects the "TEST" section of the response, 2 the "ODI" section and 3 the "T20" section.
     * It is read when each response arrives, not when the request is sent.
     */
    int currentFormat;
    TextView testButton,odiButton,t20Button;
    /**
     * Shown by the button handlers before a load; hidden again on both the success path and the
     * error path.
     */
    LinearLayout progressBar;
    /**
     * Shown when a load yields no rows, when parsing throws or when the request fails.
     */
    LinearLayout notFoundView;
    /**
     * GET address for the ranking request, rebuilt by decodeUrl on every initUrls call.
     */
    private String baseUrl;
    /**
     * Prefix that loadRanking joins with a team id and ".jpg" to form each row's image address.
     */
    private String imageBaseUrl;

    /**
     * Only the latest ad is kept; showInterstitialAd destroys the previous one before replacing
     * it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created on the first load and reused, so every ranking request shares one queue until
     * onDestroy stops it.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fills baseUrl and imageBaseUrl before any load can run.
        initUrls();
        // Every newly created view starts on the first format, whatever was chosen before.
        currentFormat=1;
        View view = inflater.inflate(R.layout.fragment_rank_team, container, false);
        progressBar = (LinearLayout) view.findViewById(R.id.rteam_progressbar);
        notFoundView = (LinearLayout) view.findViewById(R.id.rteam_notfound);

        recyclerView = (RecyclerView) view.findViewById(R.id.rteam_recycler);
        // With no activity attached, no adapter or layout manager is set and the list stays
        // unattached.
        if(getActivity()!=null){
            adapter = new TeamRankAdapter(getActivity(), teamRanks);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        testButton = (TextView) view.findViewById(R.id.rteam_testbtn);
        // The three button handlers follow the same steps, differing only in the format number and
        // in which button is marked active.
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUrls();
                currentFormat=1;
                testButton.setBackgroundResource(R.drawable.submenu_active);
                odiButton.setBackgroundResource(R.drawable.submenu_deactive);
                t20Button.setBackgroundResource(R.drawable.submenu_deactive);
                testButton.setTextColor(getResources().getColor(R.color.white));
                odiButton.setTextColor(getResources().getColor(R.color.textcolor));
                t20Button.setTextColor(getResources().getColor(R.color.textcolor));
                progressBar.setVisibility(View.VISIBLE);
                loadRanking();
            }
        });

        odiButton = (TextView) view.findViewById(R.id.rteam_odibtn);

        odiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is requested before the ranking load. It shows itself later from
                // onAdLoaded, independently of the ranking request.
                showInterstitialAd();
                initUrls();
                currentFormat=2;
                testButton.setBackgroundResource(R.drawable.submenu_deactive);
                odiButton.setBackgroundResource(R.drawable.submenu_active);
                t20Button.setBackgroundResource(R.drawable.submenu_deactive);
                testButton.setTextColor(getResources().getColor(R.color.textcolor));
                odiButton.setTextColor(getResources().getColor(R.color.white));
                t20Button.setTextColor(getResources().getColor(R.color.textcolor));
                progressBar.setVisibility(View.VISIBLE);
                loadRanking();
            }
        });
        t20Button = (TextView) view.findViewById(R.id.rteam_t20btn);

        t20Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUrls();
                currentFormat=3;
                testButton.setBackgroundResource(R.drawable.submenu_deactive);
                odiButton.setBackgroundResource(R.drawable.submenu_deactive);
                t20Button.setBackgroundResource(R.drawable.submenu_active);
                testButton.setTextColor(getResources().getColor(R.color.textcolor));
                odiButton.setTextColor(getResources().getColor(R.color.textcolor));
                t20Button.setTextColor(getResources().getColor(R.color.white));
                progressBar.setVisibility(View.VISIBLE);
                loadRanking();
            }
        });


        // A Handler created here posts to the current thread's looper, which is the main thread
        // during onCreateView. The first load therefore runs on the UI thread half a second later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                initUrls();
                loadRanking();
            }
        }, 500L);

        return view;
    }


    // Initialize urls in this function
    public void initUrls() {
        // Called for its side effect of setting baseUrl; the returned string is not used.
        decodeUrl("36b-571-87c-676-87b-832-42b-827-671-267-96b-162-26e-960-86d-26c-571-927-764-476-861-566-664-471-973-872-628-261-669-865-728-774-571-160-276-36a-87b-175-76e-467-774-12e-377-96c-263-66b-42b-476-564-866-16a-97a-22d-467-570-476-476-267-46a-276-22d-76d-370-768-36d-629");

        // Sets imageBaseUrl the same way; the return value is ignored here too.
        decodeImageUrl("26a-672-571-676-477-43e-42b-629-160-272-36a-22c-566-775-861-764-86a-376-278-278-52b-665-36c-16c-629-465-52a-36f-560-760-465-566-27b-12e-66f-66b-667-86f-663-271-32c-660-16d-465-364-370-42b-571-560-465-26f-25d");
    }

    // Load ranking from server
    public void loadRanking(){
        // When the fragment is detached, nothing is requested and the list and views stay as they
        // are.
        if(getActivity()!=null) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            // A GET with no request body. Volley delivers both listeners on the main thread, which
            // is why they can change views directly.
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, baseUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        notFoundView.setVisibility(View.GONE);
                        // Old rows are dropped before parsing. If the format key is missing, the
                        // list stays empty and the not-found view is shown.
                        teamRanks.clear();
                        // Notifying straight after the clear keeps the adapter's item count
                        // matched to the emptied list before any rows are added back.
                        adapter.notifyDataSetChanged();
                        // Only the branch for the current format runs. Any other value adds
                        // nothing, so the not-found view appears.
                        if (currentFormat == 1) {
                            if (response.has("TEST")) {
                                JSONObject dataObject=response.getJSONObject("TEST");

                                // getJSONArray throws JSONException if the key is missing or is
                                // not an array, which sends control to the catch below.
                                JSONArray rankingArray = dataObject.getJSONArray("teamCurrentRanks");
                                JSONObject rankingObject;

                                for (int i = 0; i < rankingArray.length(); i++) {
                                    rankingObject = rankingArray.getJSONObject(i);

                                    TeamRank teamRank = new TeamRank();
                                    teamRank.setRank(rankingObject.getString("currentRank"));
                                    // For example, an id of "7" gives imageBaseUrl followed by
                                    // "7.jpg".
                                    teamRank.setImageUrl(imageBaseUrl + rankingObject.getString("id") + ".jpg");
                                    teamRank.setName(rankingObject.getString("name"));
                                    teamRank.setRating(rankingObject.getString("currentRating"));
                                    teamRank.setPoints(rankingObject.getString("currentPoints"));
                                    // The label is stored with its prefix, so a "matches" value of
                                    // "12" is kept as "Matches: 12".
                                    teamRank.setMatches("Matches: " + rankingObject.getString("matches"));
                                    teamRanks.add(teamRank);
                                    // Notifies after every appended row, so the list grows as it
                                    // parses.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if (currentFormat == 2) {
                            if (response.has("ODI")) {
                                // Same per-entry parsing as the TEST branch, read from the "ODI"
                                // object.
                                JSONObject dataObject=response.getJSONObject("ODI");
                                JSONArray rankingArray = dataObject.getJSONArray("teamCurrentRanks");
                                JSONObject rankingObject;

                                for (int i = 0; i < rankingArray.length(); i++) {
                                    rankingObject = rankingArray.getJSONObject(i);
                                    TeamRank teamRank = new TeamRank();
                                    teamRank.setRank(rankingObject.getString("currentRank"));
                                    teamRank.setImageUrl(imageBaseUrl + rankingObject.getString("id") + ".jpg");
                                    teamRank.setName(rankingObject.getString("name"));
                                    teamRank.setRating(rankingObject.getString("currentRating"));
                                    teamRank.setPoints(rankingObject.getString("currentPoints"));
                                    teamRank.setMatches("Matches: " + rankingObject.getString("matches"));
                                    teamRanks.add(teamRank);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if (currentFormat == 3) {
                            if (response.has("T20")) {
                                // Same per-entry parsing as the TEST branch, read from the "T20"
                                // object.
                                JSONObject dataObject=response.getJSONObject("T20");
                                JSONArray rankingArray = dataObject.getJSONArray("teamCurrentRanks");
                                JSONObject rankingObject;

                                for (int i = 0; i < rankingArray.length(); i++) {
                                    rankingObject = rankingArray.getJSONObject(i);
                                    TeamRank teamRank = new TeamRank();
                                    teamRank.setRank(rankingObject.getString("currentRank"));
                                    teamRank.setImageUrl(imageBaseUrl + rankingObject.getString("id") + ".jpg");
                                    teamRank.setName(rankingObject.getString("name"));
                                    teamRank.setRating(rankingObject.getString("currentRating"));
                                    teamRank.setPoints(rankingObject.getString("currentPoints"));
                                    teamRank.setMatches("Matches: " + rankingObject.getString("matches"));
                                    teamRanks.add(teamRank);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        // Checked after parsing, so the not-found view shows exactly when no row
                        // was added.
                        notFoundView.setVisibility(teamRanks.isEmpty() ? View.VISIBLE : View.GONE);
                        progressBar.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        // If parsing fails partway, the rows already added stay in the list, and
                        // the not-found view is shown with them.
                        e.printStackTrace();
                        notFoundView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The list is not cleared on a request error, so rows from the previous load
                    // stay visible alongside the not-found view.
                    notFoundView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            });

            // Add the request to the request queue
            requestQueue.add(jsonObjectRequest);
        }
    }

    // Every three characters hold a key digit and a hex byte; the byte XOR the digit gives one character
    public String decodeUrl(String url){
        int i;
        // Dashes are only separators and are removed first. The remaining length must be a
        // multiple of three, or substring throws at the last group.
        url=url.replace("-","");
        // Reset here so each call replaces the previous address instead of extending it.
        baseUrl="";
        // Worked example: the group "143" has key digit 1 and hex byte 0x43 (67), and 67 XOR 1 =
        // 66, which is the character 'B'.
        for(i = 0; i < url.length(); ) {
            String sub = url.substring(i+1, i+3);
            int n = Integer.parseInt(sub, 16);
            // The first character of each group must be a decimal digit, or parseInt throws
            // NumberFormatException.
            int l = Integer.parseInt(String.valueOf(url.charAt(i)));
            baseUrl+=(char)(l^n);

            i=i + 3;
        }
        return baseUrl;
    }

    // Same decoding as decodeUrl, stored as the image base url
    public String decodeImageUrl(String url){
        int i;
        url=url.replace("-","");
        // Reset so repeated initUrls calls do not append to the old prefix.
        imageBaseUrl="";
        for(i = 0; i < url.length(); ) {
            String sub = url.substring(i+1, i+3);
            int n = Integer.parseInt(sub, 16);
            int l = Integer.parseInt(String.valueOf(url.charAt(i)));
            imageBaseUrl+=(char)(l^n);

            i=i + 3;
        }
        return imageBaseUrl;
    }

    public void showInterstitialAd(){
        if(getActivity()!=null){
            // The previous ad is destroyed before the field is replaced, so only one ad object is
            // kept at a time.
            if (interstitialAd != null)
                interstitialAd.destroy();
            // The placement id comes from the inter1 string resource.
            interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.inter1));
        /*
        Set a listener to get notified on changes or when the user interact with the
         ad.
          */
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    // Show the ad, if it is still the latest one
                    if (ad == interstitialAd)
                        interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback

                }
            });
            // Loading is asynchronous. The ad appears only through onAdLoaded, and the identity
            // check there skips any ad replaced by a later ODI tap.
            interstitialAd.loadAd();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatch and releases the current ad when the fragment is destroyed.
        if (requestQueue != null)
            requestQueue.stop();
        if (interstitialAd != null)
            interstitialAd.destroy();
    }
}
