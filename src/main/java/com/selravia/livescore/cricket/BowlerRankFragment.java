/*
 * Shows bowler rankings for the Test, ODI and T20 formats in a list, fetched as JSON over the
 * network. initUrls must run first, because it fills dataUrl and imageBaseUrl. Each format tab
 * sets formatType, restyles the three tabs, shows the progress view and calls loadRankings. A
 * delayed runnable triggers the first load after view creation. loadRankings reads the object for
 * the current format from the response and refills the shared bowlers list. Tapping T20 also loads
 * an interstitial ad, and onDestroy releases the request queue and the ad.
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

public class BowlerRankFragment extends Fragment {

    /**
     * Created lazily by the first loadRankings call that has an activity, reused after that, and
     * stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Holds only the most recent ad from showInterstitialAd; onAdLoaded shows an ad only if it is
     * still this instance.
     */
    private InterstitialAd interstitialAd;

    /**
     * loadRankings clears and refills this same list in place and then notifies the adapter that
     * was built with it, so the field is never reassigned.
     */
    List<BowlerRankItem> bowlers = new ArrayList<>();

    RecyclerView recyclerView;
    PlayerRankAdapter adapter;

    /**
     * Format tabs; the tapped one gets the submenu_active background and white text, and the other
     * two get submenu_deactive and textcolor.
     */
    TextView testButton, odiButton, t20Button;

    /**
     * Set only by the two decode methods; imageBaseUrl is prefixed to each player id plus ".jpg"
     * to build a photo URL.
     */
    private String dataUrl, imageBaseUrl;

    /**
     * 1 selects "TEST", 2 "ODI" and 3 "T20" as the top-level response key in loadRankings; any
     * other value parses nothing and leaves the list empty.
     */
    int formatType;
    /**
     * progressBar is hidden whenever a response or error arrives; notFoundLayout is shown when
     * nothing was parsed or the request failed.
     */
    LinearLayout progressBar, notFoundLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rank_bowler, container, false);


        // Fills dataUrl and imageBaseUrl, which loadRankings needs for the request URL and the
        // photo prefix.
        initUrls();

        // Because of this, the first load from the delayed runnable below reads the "TEST"
        // rankings.
        formatType = 1;

        progressBar = (LinearLayout) rootView.findViewById(R.id.rbow_progressbar);
        notFoundLayout = (LinearLayout) rootView.findViewById(R.id.rbow_notfound);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rbow_recycler);
        // The adapter is only built when getActivity() returns non-null. If it is not built,
        // adapter stays null and loadRankings never reaches the code that uses it, because it
        // checks the same getActivity() condition.
        if (getActivity() != null) {
            adapter = new PlayerRankAdapter(getActivity(), bowlers);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }


        testButton = (TextView) rootView.findViewById(R.id.rbow_testbtn);
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initUrls();

                formatType = 1;
                testButton.setBackgroundResource(R.drawable.submenu_active);
                odiButton.setBackgroundResource(R.drawable.submenu_deactive);
                t20Button.setBackgroundResource(R.drawable.submenu_deactive);
                testButton.setTextColor(getResources().getColor(R.color.white));
                odiButton.setTextColor(getResources().getColor(R.color.textcolor));
                t20Button.setTextColor(getResources().getColor(R.color.textcolor));

                progressBar.setVisibility(View.VISIBLE);
                loadRankings();
            }
        });

        odiButton = (TextView) rootView.findViewById(R.id.rbow_odibtn);
        odiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initUrls();

                formatType = 2;
                testButton.setBackgroundResource(R.drawable.submenu_deactive);
                odiButton.setBackgroundResource(R.drawable.submenu_active);
                t20Button.setBackgroundResource(R.drawable.submenu_deactive);
                testButton.setTextColor(getResources().getColor(R.color.textcolor));
                odiButton.setTextColor(getResources().getColor(R.color.white));
                t20Button.setTextColor(getResources().getColor(R.color.textcolor));

                progressBar.setVisibility(View.VISIBLE);
                loadRankings();
            }
        });

        t20Button = (TextView) rootView.findViewById(R.id.rbow_t20btn);
        t20Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ad loading is asynchronous, so the rankings request below is sent without
                // waiting for the ad.
                showInterstitialAd();

                initUrls();

                formatType = 3;
                testButton.setBackgroundResource(R.drawable.submenu_deactive);
                odiButton.setBackgroundResource(R.drawable.submenu_deactive);
                t20Button.setBackgroundResource(R.drawable.submenu_active);
                testButton.setTextColor(getResources().getColor(R.color.textcolor));
                odiButton.setTextColor(getResources().getColor(R.color.textcolor));
                t20Button.setTextColor(getResources().getColor(R.color.white));

                progressBar.setVisibility(View.VISIBLE);
                loadRankings();
            }
        });

        // The Handler is created on the thread running onCreateView, so the first initUrls and
        // loadRankings run there 500 ms later; loadRankings does nothing if the fragment has no
        // activity by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                initUrls();

                loadRankings();
            }
        }, 500);


        return rootView;
    }

    /**
     * Decodes both fixed strings again on every call and overwrites dataUrl and imageBaseUrl; each
     * call gives the same results.
     */
    public void initUrls() {
        decodeDataUrl("66e-87c-571-575-477-73d-22d-12e-671-366-466-360-26e-36a-267-769-773-22c-162-270-36a-665-567-87d-278-77d-729-360-56a-66b-728-271-470-362-571-66f-271-377-26b-665-97a-52a-777-76b-160-37a-560-577-22d-371-263-46a-368-271-629-764-277-775-674-762-36d-377-42b-16b-477-669-16f-52a");
        decodeImageUrl("169-773-773-676-172-73d-22d-926-56c-32d-86b-476-861-467-76c-560-571-665-466-42a-360-46b-36e-12e-172-773-362-470-87b-52a-861-76a-760-629-660-564-566-560-940-76a-766-661-560-271-42b");
    }

    /**
     * Does nothing when getActivity() returns null. The queue is created once and reused for later
     * taps.
     */
    public void loadRankings() {

        if (getActivity() != null) {

            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(getActivity());

            // A GET with no request body; Volley delivers both listeners on the main thread, so
            // the view updates inside them run there.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, this.dataUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {

                        notFoundLayout.setVisibility(View.GONE);

                        // The list is cleared before any entries are parsed. If the format key is
                        // absent, the list stays empty and the "not found" layout is shown.
                        bowlers.clear();
                        adapter.notifyDataSetChanged();

                        // formatType is read when the response arrives, not when the request was
                        // sent.
                        if (formatType == 1) {

                            if (response.has("TEST")) {
                                // Every key on the path "TEST" → "bowling" → "playerCurrentRanks"
                                // must be present, or a JSONException jumps to the catch; entries
                                // added before the throw stay in the list.
                                JSONArray rankings = response.getJSONObject("TEST").getJSONObject("bowling").getJSONArray("playerCurrentRanks");

                                for (int i = 0; i < rankings.length(); i++) {

                                    JSONObject playerObject = rankings.getJSONObject(i);

                                    BowlerRankItem bowler = new BowlerRankItem();
                                    // Every field is read with getString, so a missing field in
                                    // one entry throws and ends the loop at that entry.
                                    bowler.setRank(playerObject.getString("currentRank"));
                                    // For example, id "123" gives imageBaseUrl followed by
                                    // "123.jpg"; the same id is also stored as the player key.
                                    bowler.setPhotoUrl(imageBaseUrl + playerObject.getString("id") + ".jpg");
                                    bowler.setName(playerObject.getString("name"));
                                    bowler.setPoints(playerObject.getString("currentRating"));
                                    bowler.setPlayerKey(playerObject.getString("id"));
                                    bowler.setCountry(playerObject.getString("country"));

                                    bowlers.add(bowler);
                                    // Notifies after each added entry, so the adapter is told
                                    // about the list as it grows, one entry at a time.
                                    adapter.notifyDataSetChanged();
                                }


                            }

                        } else if (formatType == 2) {
                            if (response.has("ODI")) {
                                JSONArray rankings = response.getJSONObject("ODI").getJSONObject("bowling").getJSONArray("playerCurrentRanks");

                                for (int i = 0; i < rankings.length(); i++) {

                                    JSONObject playerObject = rankings.getJSONObject(i);

                                    BowlerRankItem bowler = new BowlerRankItem();
                                    bowler.setRank(playerObject.getString("currentRank"));
                                    bowler.setPhotoUrl(imageBaseUrl + playerObject.getString("id") + ".jpg");
                                    bowler.setName(playerObject.getString("name"));
                                    bowler.setPoints(playerObject.getString("currentRating"));
                                    bowler.setPlayerKey(playerObject.getString("id"));
                                    bowler.setCountry(playerObject.getString("country"));

                                    bowlers.add(bowler);
                                    adapter.notifyDataSetChanged();
                                }


                            }
                        } else if (formatType == 3) {
                            if (response.has("T20")) {
                                JSONArray rankings = response.getJSONObject("T20").getJSONObject("bowling").getJSONArray("playerCurrentRanks");

                                for (int i = 0; i < rankings.length(); i++) {

                                    JSONObject playerObject = rankings.getJSONObject(i);

                                    BowlerRankItem bowler = new BowlerRankItem();
                                    bowler.setRank(playerObject.getString("currentRank"));
                                    bowler.setPhotoUrl(imageBaseUrl + playerObject.getString("id") + ".jpg");
                                    bowler.setName(playerObject.getString("name"));
                                    bowler.setPoints(playerObject.getString("currentRating"));
                                    bowler.setPlayerKey(playerObject.getString("id"));
                                    bowler.setCountry(playerObject.getString("country"));

                                    bowlers.add(bowler);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }


                        progressBar.setVisibility(View.GONE);
                        // For example, a "TEST" object with an empty playerCurrentRanks array
                        // leaves the list empty, so the not-found layout becomes visible.
                        notFoundLayout.setVisibility(bowlers.isEmpty() ? View.VISIBLE : View.GONE);

                    } catch (JSONException ex) {
                        ex.printStackTrace();

                        // The list is not cleared here, so any entries parsed before the exception
                        // stay on screen behind the not-found layout.
                        progressBar.setVisibility(View.GONE);
                        notFoundLayout.setVisibility(View.VISIBLE);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network and HTTP failures reach this listener, and so does a body that does
                    // not parse as a JSON object; the list keeps whatever it held before.
                    progressBar.setVisibility(View.GONE);
                    notFoundLayout.setVisibility(View.VISIBLE);
                }
            });

            // add only queues the request and returns at once; the result arrives later in one of
            // the two listeners.
            requestQueue.add(request);
        }


    }

    // Each group of three characters: a decimal XOR key digit followed by two hex digits of the encoded char.
    public String decodeDataUrl(String code) {

        // Removing the dashes leaves back-to-back three-character groups; the loop expects the
        // length to be a multiple of 3, since a shorter last group makes substring throw.
        code = code.replace("-", "");


        this.dataUrl = "";
        for (int i = 0; i < code.length(); i += 3) {
            String temp = code.substring(i + 1, i + 3);
            // Example: the group "341" gives key 3 and hex 0x41 = 65, so 3 ^ 65 = 66, which is
            // appended as 'B'; the key is one decimal digit, 0 to 9.
            this.dataUrl += (char) (Integer.parseInt(String.valueOf(code.charAt(i))) ^ Integer.parseInt(temp, 16));
        }
        return this.dataUrl;
    }

    /**
     * Uses the same three-character XOR scheme as decodeDataUrl, but writes imageBaseUrl.
     */
    public String decodeImageUrl(String code) {

        code = code.replace("-", "");


        this.imageBaseUrl = "";
        for (int i = 0; i < code.length(); i += 3) {
            String temp = code.substring(i + 1, i + 3);
            this.imageBaseUrl += (char) (Integer.parseInt(String.valueOf(code.charAt(i))) ^ Integer.parseInt(temp, 16));
        }
        return this.imageBaseUrl;
    }

    /**
     * Does nothing without an activity; otherwise it builds an ad using the unit id from the
     * inter1 string resource and starts loading it, and the ad is shown later in onAdLoaded.
     */
    public void showInterstitialAd() {

        if (getActivity() != null) {
            // A new ad object and listener are created on every call. The previous interstitialAd
            // is destroyed first.
            if (interstitialAd != null)
                interstitialAd.destroy();
            interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.inter1));
            interstitialAd.setAdListener(new InterstitialAdListener() {

                // Every listener callback except onAdLoaded is empty, so display, dismiss, error,
                // click and impression events have no effect here.
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The latest ad is shown only after it finishes loading. Load errors are
                    // ignored, so a failed load shows nothing.
                    if (ad == interstitialAd)
                        interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

            });

            // Loading is asynchronous; this returns before onAdLoaded or onError is called.
            interstitialAd.loadAd();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either object may still be null if no load or ad request ever ran, hence the checks.
        if (requestQueue != null)
            requestQueue.stop();
        if (interstitialAd != null)
            interstitialAd.destroy();
    }
}
