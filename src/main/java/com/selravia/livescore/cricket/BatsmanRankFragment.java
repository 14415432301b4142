/*
 * Shows batting rankings for one of three cricket formats, fetched as JSON over Volley. decodeUrls
 * fills dataUrl and imageBaseUrl. loadRankings then requests dataUrl and rebuilds the shared
 * batsmen list from the section that formatType selects, and the adapter displays that list. Three
 * tab buttons set formatType, restyle themselves and reload, and the ODI tab also loads an
 * interstitial ad. The first load runs half a second after the view is created, and onDestroy
 * stops the request queue and destroys any ad.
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

public class BatsmanRankFragment extends Fragment {

    /**
     * Both are filled by decodeUrls. loadRankings requests dataUrl and builds each player's photo
     * URL from imageBaseUrl, so decoding must run before any request.
     */
    private String dataUrl, imageBaseUrl;
    RecyclerView recyclerView;
    BattingRankAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so the response handler changes the
     * adapter's data in place and must call notifyDataSetChanged after each change.
     */
    List<PlayerRankItem> batsmen = new ArrayList<>();
    TextView testButton, odiButton, t20Button;
    /**
     * Selects the JSON section to read: 1 reads TEST, 2 reads ODI and 3 reads T20. Any other value
     * parses nothing, so the not-found view is shown.
     */
    int formatType;
    LinearLayout progressLayout, notFoundLayout;
    private InterstitialAd interstitialAd;
    /**
     * Created by the first loadRankings call that has an activity, then reused for every later
     * request.
     */
    private RequestQueue requestQueue;

    public BatsmanRankFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_batsman, container, false);
        decodeUrls();
        // Test is the format shown first, matching the first tab.
        formatType = 1;
        progressLayout = (LinearLayout) view.findViewById(R.id.rbat_progressbar);
        notFoundLayout = (LinearLayout) view.findViewById(R.id.rbat_notfound);

        recyclerView = (RecyclerView) view.findViewById(R.id.rbat_recycler);
        // Without an attached activity no adapter or layout manager is set, and loadRankings also
        // does nothing in that case.
        if (getActivity() != null) {
            adapter = new BattingRankAdapter(getActivity(), batsmen);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        testButton = (TextView) view.findViewById(R.id.rbat_testbtn);
        // Each tab handler follows the same order: decode the URLs, set formatType, mark its own
        // tab active and the other two inactive, show the progress view, then reload.
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decodeUrls();
                formatType = 1;
                testButton.setBackgroundResource(R.drawable.submenu_active);
                odiButton.setBackgroundResource(R.drawable.submenu_deactive);
                t20Button.setBackgroundResource(R.drawable.submenu_deactive);
                testButton.setTextColor(getResources().getColor(R.color.white));
                odiButton.setTextColor(getResources().getColor(R.color.textcolor));
                t20Button.setTextColor(getResources().getColor(R.color.textcolor));
                progressLayout.setVisibility(View.VISIBLE);
                loadRankings();
            }
        });

        odiButton = (TextView) view.findViewById(R.id.rbat_odibtn);
        odiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the ODI tab requests an ad, and the rankings reload is started right after
                // without waiting for the ad.
                showInterstitialAd();
                decodeUrls();
                formatType = 2;
                testButton.setBackgroundResource(R.drawable.submenu_deactive);
                odiButton.setBackgroundResource(R.drawable.submenu_active);
                t20Button.setBackgroundResource(R.drawable.submenu_deactive);
                testButton.setTextColor(getResources().getColor(R.color.textcolor));
                odiButton.setTextColor(getResources().getColor(R.color.white));
                t20Button.setTextColor(getResources().getColor(R.color.textcolor));
                progressLayout.setVisibility(View.VISIBLE);
                loadRankings();
            }
        });

        t20Button = (TextView) view.findViewById(R.id.rbat_t20btn);
        t20Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decodeUrls();
                formatType = 3;
                testButton.setBackgroundResource(R.drawable.submenu_deactive);
                odiButton.setBackgroundResource(R.drawable.submenu_deactive);
                t20Button.setBackgroundResource(R.drawable.submenu_active);
                testButton.setTextColor(getResources().getColor(R.color.textcolor));
                odiButton.setTextColor(getResources().getColor(R.color.textcolor));
                t20Button.setTextColor(getResources().getColor(R.color.white));
                progressLayout.setVisibility(View.VISIBLE);
                loadRankings();
            }
        });

        // The first load is delayed by 500 ms. The Runnable is not tied to the view's lifecycle,
        // but loadRankings returns early once the fragment has no activity.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                decodeUrls();
                loadRankings();
            }
        }, 500);
        return view;
    }

    /**
     * Refreshes both dataUrl and imageBaseUrl from fixed encoded strings. The values the two
     * decode methods return are not used here; only the fields they set matter.
     */
    public void decodeUrls() {
        decodeUrl("66e-87c-571-575-477-73d-22d-12e-671-366-466-360-26e-36a-267-769-773-22c-162-270-36a-665-567-87d-278-77d-729-360-56a-66b-728-271-470-362-571-66f-271-377-26b-665-97a-52a-777-76b-160-37a-560-577-22d-371-263-46a-368-271-629-764-277-775-674-762-36d-377-42b-16b-477-669-16f-52a");
        decodeImageUrl("169-773-773-676-172-73d-22d-926-56c-32d-86b-476-861-467-76c-560-571-665-466-42a-360-46b-36e-12e-172-773-362-470-87b-52a-861-76a-760-629-660-564-566-560-940-76a-766-661-560-271-42b");
    }

    /**
     * Sends one GET for dataUrl. Volley delivers the reply or the error to the listeners below on
     * the main thread, where the views are updated.
     */
    public void loadRankings() {
        if (getActivity() != null) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }

            // formatType is read when the reply arrives, not when the request was sent. All three
            // formats come from the same dataUrl, so a reply that lands after a tab change is
            // parsed for the newest tab.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, dataUrl, null, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    try {
                        // Hides the not-found view and empties the list before parsing, so rows
                        // from the previous format never mix with the new ones.
                        notFoundLayout.setVisibility(View.GONE);
                        batsmen.clear();
                        adapter.notifyDataSetChanged();
                        if (formatType == 1) {
                            // A missing format key throws nothing. The list stays empty and the
                            // not-found view is shown.
                            if (response.has("TEST")) {
                                // The expected shape is FORMAT, then batting, then a
                                // playerCurrentRanks array. A missing batting or
                                // playerCurrentRanks key, or any missing player field, throws
                                // JSONException and lands in the catch below.
                                JSONObject rankData = response.getJSONObject("TEST").getJSONObject("batting");
                                JSONArray rankArray = rankData.getJSONArray("playerCurrentRanks");
                                for (int i = 0; i < rankArray.length(); i++) {
                                    JSONObject playerObject = rankArray.getJSONObject(i);
                                    PlayerRankItem item = new PlayerRankItem();
                                    item.setRank(playerObject.getString("currentRank"));
                                    // The photo URL is imageBaseUrl followed by the player id and
                                    // .jpg; for id 42 it is imageBaseUrl + "42.jpg".
                                    item.setImageUrl(imageBaseUrl + playerObject.getString("id") + ".jpg");
                                    item.setName(playerObject.getString("name"));
                                    item.setRating(playerObject.getString("currentRating"));
                                    item.setId(playerObject.getString("id"));
                                    item.setCountry(playerObject.getString("country"));
                                    batsmen.add(item);
                                    // Notifies after every added row, so the list updates row by
                                    // row while it is filled.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if (formatType == 2) {
                            if (response.has("ODI")) {
                                // Same parsing as the TEST branch, reading the ODI section
                                // instead.
                                JSONObject rankData = response.getJSONObject("ODI").getJSONObject("batting");
                                JSONArray rankArray = rankData.getJSONArray("playerCurrentRanks");
                                for (int i = 0; i < rankArray.length(); i++) {
                                    JSONObject playerObject = rankArray.getJSONObject(i);
                                    PlayerRankItem item = new PlayerRankItem();
                                    item.setRank(playerObject.getString("currentRank"));
                                    item.setImageUrl(imageBaseUrl + playerObject.getString("id") + ".jpg");
                                    item.setName(playerObject.getString("name"));
                                    item.setRating(playerObject.getString("currentRating"));
                                    item.setId(playerObject.getString("id"));
                                    item.setCountry(playerObject.getString("country"));
                                    batsmen.add(item);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if (formatType == 3) {
                            if (response.has("T20")) {
                                // Same parsing as the TEST branch, reading the T20 section
                                // instead.
                                JSONObject rankData = response.getJSONObject("T20").getJSONObject("batting");
                                JSONArray rankArray = rankData.getJSONArray("playerCurrentRanks");
                                for (int i = 0; i < rankArray.length(); i++) {
                                    JSONObject playerObject = rankArray.getJSONObject(i);
                                    PlayerRankItem item = new PlayerRankItem();
                                    item.setRank(playerObject.getString("currentRank"));
                                    item.setImageUrl(imageBaseUrl + playerObject.getString("id") + ".jpg");
                                    item.setName(playerObject.getString("name"));
                                    item.setRating(playerObject.getString("currentRating"));
                                    item.setId(playerObject.getString("id"));
                                    item.setCountry(playerObject.getString("country"));
                                    batsmen.add(item);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        progressLayout.setVisibility(View.GONE);
                        // An empty playerCurrentRanks array, or a missing format key, leaves the
                        // list empty and shows the not-found view.
                        notFoundLayout.setVisibility(batsmen.isEmpty() ? View.VISIBLE : View.GONE);
                    } catch (JSONException ex) {
                        // Rows added before the failing entry stay in the list while the not-found
                        // view is made visible.
                        ex.printStackTrace();
                        progressLayout.setVisibility(View.GONE);
                        notFoundLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures do not touch the current list; they only swap the
                    // progress view for the not-found view.
                    progressLayout.setVisibility(View.GONE);
                    notFoundLayout.setVisibility(View.VISIBLE);
                }
            });
            // The queue runs the request asynchronously, and results come back through the two
            // listeners above.
            requestQueue.add(request);
        }
    }

    /**
     * Strips the hyphens, then reads the rest in groups of three characters. The first character
     * is a decimal digit used as an XOR key, and the next two are a hex byte. Each group becomes
     * one char; for example, the group 341 gives 0x41 XOR 3 = 0x42. The result is stored in
     * dataUrl and also returned.
     */
    public String decodeUrl(String key) {
        String s0 = key.replace("-", "");
        dataUrl = "";
        // The stripped length must be a multiple of three. A shorter last group makes substring
        // throw, and a non-digit key character makes parseInt throw NumberFormatException.
        for (int i = 0; i < s0.length(); i = i + 3) {
            dataUrl = dataUrl + (char) (Integer.parseInt(s0.substring(i + 1, i + 3), 16) ^ Integer.parseInt(String.valueOf(s0.charAt(i))));
        }
        return dataUrl;
    }

    /**
     * Same decoding as decodeUrl, but the result is written to imageBaseUrl.
     */
    public String decodeImageUrl(String key) {
        String s0 = key.replace("-", "");
        imageBaseUrl = "";
        for (int i = 0; i < s0.length(); i = i + 3) {
            imageBaseUrl = imageBaseUrl + (char) (Integer.parseInt(s0.substring(i + 1, i + 3), 16) ^ Integer.parseInt(String.valueOf(s0.charAt(i))));
        }
        return imageBaseUrl;
    }

    /**
     * A new ad object is created on each call and replaces the previous one, which is destroyed.
     */
    public void showInterstitialAd() {
        // Without an activity no ad is created or loaded.
        if (getActivity() != null) {
            if (interstitialAd != null)
                interstitialAd.destroy();
            // The placement id comes from the inter1 string resource.
            interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.inter1));
            interstitialAd.setAdListener(new InterstitialAdListener() {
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
                    // The latest ad is shown as soon as loading completes. Errors are ignored, so
                    // a failed load shows nothing.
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
            // Loading is asynchronous; the ad is shown later, in onAdLoaded.
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is null if no load ever ran with an activity attached; otherwise stopping it
        // halts its dispatchers.
        if (requestQueue != null)
            requestQueue.stop();
        // Frees the last ad created by showInterstitialAd, if there is one.
        if (interstitialAd != null)
            interstitialAd.destroy();
    }
}
