/*
 * Shows all-rounder rankings for one of three cricket formats (Test, ODI, T20) in a RecyclerView,
 * using JSON fetched with Volley. onCreateView binds the views, makes Test the default, and wires
 * three tab buttons; each tab restyles the tabs, stores formatType and calls loadRankings. A
 * Handler posts the first load 500 ms after the view is created. loadRankings sends a GET to
 * apiUrl, then the response handler empties the players list, which it shares with the adapter,
 * refills it from the section that matches formatType, and switches the progress and not-found
 * views. initUrls must run before any load, because it sets apiUrl and imageBaseUrl, which the
 * request and the photo URLs depend on.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllRounderRankFragment extends Fragment {
    TextView testButton;
    TextView odiButton;
    TextView t20Button;
    LinearLayout progressBar;
    LinearLayout notFoundView;
    RecyclerView recyclerView;
    RankedPlayerAdapter adapter;
    
    // 1=Test, 2=ODI, 3=T20
    int formatType;
    
    /**
     * Prefix for player photos; a photo URL is this value, then the player id, then ".jpg". Only
     * decodeImageBaseUrl sets it.
     */
    private String imageBaseUrl;
    /**
     * Target of the request in loadRankings. Only decodeApiUrl sets it, so it stays null until
     * initUrls has run.
     */
    private String apiUrl;

    /**
     * The adapter holds this same list object, so loadRankings must clear and refill it in place
     * and then notify the adapter, rather than assign a new list.
     */
    List<RankedPlayer> players = new ArrayList<>();
    /**
     * Created on the first load that has an attached activity, reused by later loads, and stopped
     * in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rank_allrounder, container, false);

        // Sets both URLs before a tab click or the delayed load can read them.
        initUrls();
        // The first load reads this value, so without a tap it shows the Test section.
        formatType = 1;

        progressBar = (LinearLayout) rootView.findViewById(R.id.rallr_progressbar);
        notFoundView = (LinearLayout) rootView.findViewById(R.id.rallr_notfound);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rallr_recycler);
        // Without an attached host, no adapter is created. Any later response would then reach
        // adapter while it is still null.
        if(getActivity() != null) {
            adapter = new RankedPlayerAdapter(getActivity(), players);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        testButton = (TextView) rootView.findViewById(R.id.rallr_testbtn);
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab decodes the URLs again before loading. Decoding has no inputs besides
                // the fixed strings, so it yields the same values every time.
                initUrls();
                formatType = 1;
                testButton.setBackgroundResource(R.drawable.submenu_active);
                odiButton.setBackgroundResource(R.drawable.submenu_deactive);
                t20Button.setBackgroundResource(R.drawable.submenu_deactive);

                testButton.setTextColor(getResources().getColor(R.color.white));
                odiButton.setTextColor(getResources().getColor(R.color.textcolor));
                t20Button.setTextColor(getResources().getColor(R.color.textcolor));

                // Stays visible until the response handler or the error handler hides it.
                progressBar.setVisibility(View.VISIBLE);
                loadRankings();
            }
        });
        odiButton = (TextView) rootView.findViewById(R.id.rallr_odibtn);
        odiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        t20Button = (TextView) rootView.findViewById(R.id.rallr_t20btn);
        t20Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // The Handler is created on the thread running onCreateView, so the delayed first load
        // runs there. Without this post, rankings would only load after a tab tap.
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
     * Fetches the whole rankings document. The response handler reads formatType when the response
     * arrives, not when the request is sent. For example, if ODI is tapped while a Test request is
     * pending, both responses fill the list from the ODI section. Does nothing when no activity is
     * attached.
     */
    public void loadRankings() {
        if(getActivity() != null) {
            if(requestQueue == null)
                requestQueue = Volley.newRequestQueue(getActivity());
            // Volley calls both listeners on the main thread, so they may change views directly.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, apiUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        notFoundView.setVisibility(View.GONE);
                        // The list is cleared before the format check. A response that lacks the
                        // selected key therefore shows an empty list with the not-found view.
                        players.clear();
                        // Notifying right after the clear removes the old format's rows from the
                        // screen before any new rows are added.
                        adapter.notifyDataSetChanged();
                        // The three branches differ only in the top-level key ("TEST", "ODI",
                        // "T20"). Each reads key.allrounder.playerCurrentRanks, and a missing
                        // nested object or field throws JSONException, which reaches the catch
                        // below.
                        if(formatType == 1) {
                            if(response.has("TEST")){
                                JSONArray playersArray = response.getJSONObject("TEST").getJSONObject("allrounder").getJSONArray("playerCurrentRanks");
                                for(int i=0; i < playersArray.length(); i++) {
                                    JSONObject playerObj = playersArray.getJSONObject(i);
                                    RankedPlayer player = new RankedPlayer();
                                    player.setRank(playerObj.getString("currentRank"));
                                    // For id "123" this gives imageBaseUrl + "123.jpg". The same
                                    // id is also stored as the player key.
                                    player.setPicUrl(imageBaseUrl + playerObj.getString("id") + ".jpg");
                                    player.setName(playerObj.getString("name"));
                                    player.setPoints(playerObj.getString("currentRating"));
                                    player.setPlayerKey(playerObj.getString("id"));
                                    player.setCountry(playerObj.getString("country"));
                                    players.add(player);
                                    // The adapter is notified after each row is added, so rows
                                    // appear one at a time as they are parsed.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if(formatType == 2) {
                            if(response.has("ODI")){
                                JSONArray playersArray = response.getJSONObject("ODI").getJSONObject("allrounder").getJSONArray("playerCurrentRanks");
                                for(int i=0; i < playersArray.length(); i++) {
                                    JSONObject playerObj = playersArray.getJSONObject(i);
                                    RankedPlayer player = new RankedPlayer();
                                    player.setRank(playerObj.getString("currentRank"));
                                    player.setPicUrl(imageBaseUrl + playerObj.getString("id") + ".jpg");
                                    player.setName(playerObj.getString("name"));
                                    player.setPoints(playerObj.getString("currentRating"));
                                    player.setPlayerKey(playerObj.getString("id"));
                                    player.setCountry(playerObj.getString("country"));
                                    players.add(player);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if(formatType == 3) {
                            if(response.has("T20")){
                                JSONArray playersArray = response.getJSONObject("T20").getJSONObject("allrounder").getJSONArray("playerCurrentRanks");
                                for(int i=0; i < playersArray.length(); i++) {
                                    JSONObject playerObj = playersArray.getJSONObject(i);
                                    RankedPlayer player = new RankedPlayer();
                                    player.setRank(playerObj.getString("currentRank"));
                                    player.setPicUrl(imageBaseUrl + playerObj.getString("id") + ".jpg");
                                    player.setName(playerObj.getString("name"));
                                    player.setPoints(playerObj.getString("currentRating"));
                                    player.setPlayerKey(playerObj.getString("id"));
                                    player.setCountry(playerObj.getString("country"));
                                    players.add(player);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                        // The not-found view shows whenever no rows were parsed: the format key is
                        // missing, or its array is empty.
                        notFoundView.setVisibility(players.isEmpty() ? View.VISIBLE : View.GONE);
                    } catch (JSONException e) {
                        // A parse failure partway through keeps the rows already added, yet the
                        // not-found view is still shown over them.
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        notFoundView.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error the list is not cleared, so the rows from the
                    // last successful load stay in place.
                    progressBar.setVisibility(View.GONE);
                    notFoundView.setVisibility(View.VISIBLE);
                }
            });
            requestQueue.add(request);
        }
    }

    // Each 3-char group is a decimal key digit followed by a hex byte XORed with that key.
    public String decodeApiUrl(String encurl) {
        // Dashes only separate groups. Once they are removed, the length must be a multiple of 3,
        // or substring throws on the last group. Example: group "12f" gives 0x2f XOR 1 = 0x2e. A
        // key character that is not a digit throws NumberFormatException.
        encurl = encurl.replace("-", "");
        // The result is built directly in the field, so apiUrl is already set when the method
        // returns its value.
        apiUrl="";
        for (int i=0; i<encurl.length(); i = i+3) {
            String dec = encurl.substring(i+1, i+3);
            apiUrl += Character.toString(
                    (char) (Integer.parseInt(dec, 16) ^ Integer.parseInt(String.valueOf(encurl.charAt(i)))));
        }
        return apiUrl;
    }

    // Same encoding as decodeApiUrl.
    public String decodeImageBaseUrl(String encurl) {
        encurl = encurl.replace("-", "");
        // The result is built directly in the imageBaseUrl field; until the loop ends, the field
        // holds only a partial prefix.
        imageBaseUrl="";
        for (int i=0; i<encurl.length(); i = i+3) {
            String dec = encurl.substring(i+1, i+3);
            imageBaseUrl += Character.toString(
                    (char) (Integer.parseInt(dec, 16) ^ Integer.parseInt(String.valueOf(encurl.charAt(i)))));
        }
        return imageBaseUrl;
    }

    /**
     * Fills apiUrl and imageBaseUrl by decoding two fixed strings. Must be called before
     * loadRankings and before any photo URL is built.
     */
    public void initUrls() {
        decodeApiUrl("66e-87c-571-575-477-73d-22d-12e-671-366-466-360-26e-36a-267-769-773-22c-162-270-36a-665-567-87d-278-77d-729-360-56a-66b-728-271-470-362-571-66f-271-377-26b-665-97a-52a-777-76b-160-37a-560-577-22d-371-263-46a-368-271-629-764-277-775-674-762-36d-377-42b-16b-477-669-16f-52a");
        decodeImageBaseUrl("169-773-773-676-172-73d-22d-926-56c-32d-86b-476-861-467-76c-560-571-665-466-42a-360-46b-36e-12e-172-773-362-470-87b-52a-861-76a-760-629-660-564-566-560-940-76a-766-661-560-271-42b");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue exists only if a load ran with an attached activity, which is why it is
        // null-checked. Stopping it ends its dispatch threads.
        if (requestQueue != null)
            requestQueue.stop();
    }
}
