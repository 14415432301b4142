/*
 * Fetches a player's bowling figures as JSON and lists them with one row per statistic and one
 * column per format. onCreateView binds the loading, not-found and list views and calls
 * fetchBowling immediately; the Volley listener fills bowlingRows from the response and attaches a
 * new BowlingAdapter over it. An HTTP or network error, a response without a bowling section, or
 * malformed JSON all end with progress hidden and the not-found view visible. The request queue is
 * created on first use and stopped in onDestroy.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class BowlingStatsFragment extends Fragment {

    /**
     * Loading and empty-state containers; code here only hides or shows them from the callbacks,
     * so their initial visibility comes from the layout.
     */
    LinearLayout progressBar, notFound;
    RecyclerView recycler;

    /**
     * Rows are cleared and refilled on every successful response, so a second fetch in the same
     * instance shows each row once.
     */
    List<BowlingRow> bowlingRows = new ArrayList<>();
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_player_bowling, container, false);

        progressBar = (LinearLayout) view.findViewById(R.id.p_bowl_progressbar);
        notFound = (LinearLayout) view.findViewById(R.id.p_bowl_notfound);
        recycler = (RecyclerView) view.findViewById(R.id.p_bowling_recycler);

        fetchBowling();

        return  view;
    }

    public void fetchBowling(){
        // The player comes from the static PlayerProfileActivity.playerKey at the moment the URL
        // is built, so it must be set before this fragment's view is created.
        String url = "https://mapps.cricbuzz.com/cricbuzz-android/stats/player/" + PlayerProfileActivity.playerKey;

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers on the main thread even after the fragment has detached;
                        // returning keeps getActivity() from passing null into the adapter and
                        // layout manager.
                        if (getActivity() == null) return;
                        Log.e("RESPONCE", "onResponse: " + response);
                        try {
                            // With no "bowling" key the not-found view is shown.
                            if (response.has("bowling")) {
                                JSONObject bowling = response.getJSONObject("bowling");
                                JSONArray header = bowling.getJSONArray("header");
                                // header and title run in parallel: the key at index i selects a
                                // value from each format's stats object and the title at i labels
                                // that row, so header ["wkts","econ"] with title
                                // ["Wickets","Economy"] yields two rows, Wickets and Economy. If
                                // title is shorter than header, getString throws.
                                JSONArray title = bowling.getJSONArray("title");

                                bowlingRows.clear();
                                for (int i=0; i<header.length();i++){
                                    BowlingRow row = new BowlingRow();

                                    String index = i+"";
                                    Log.e("statsRow", index);

                                    String key = header.getString(i);
                                    String label = title.getString(i);
                                    JSONObject stats = bowling.getJSONObject("stats");

                                    row.setTitle(label);
                                    // A missing format gives "--", but a present format lacking
                                    // that key throws JSONException and aborts the whole list.
                                    row.setTest(stats.has("test") ? stats.getJSONObject("test").getString(key) :  "--");
                                    row.setOdi(stats.has("odi") ? stats.getJSONObject("odi").getString(key) :  "--");
                                    row.setT20(stats.has("t20") ? stats.getJSONObject("t20").getString(key) :  "--");
                                    row.setIpl(stats.has("ipl") ? stats.getJSONObject("ipl").getString(key) :  "--");

                                    bowlingRows.add(row);

                                }

                                // This runs only once the whole loop has parsed, and each
                                // successful response replaces any earlier adapter and layout
                                // manager.
                                BowlingAdapter adapter = new BowlingAdapter(getActivity(),bowlingRows);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                recycler.setLayoutManager(layoutManager);
                                recycler.setAdapter(adapter);

                                // Hide the loading and empty-state views shortly after the list is set
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        notFound.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);

                                    }
                                }, 500);

                            } else {
                                progressBar.setVisibility(View.GONE);
                                notFound.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // Any JSONException, from a missing header, title or stats to a
                            // present format without a header key, arrives here before this
                            // response attaches an adapter.
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            notFound.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                notFound.setVisibility(View.VISIBLE);
            }
        });
        requestQueue.add(jsonObjReq);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping ends the queue's dispatcher threads so they do not outlive this fragment
        // instance.
        if (requestQueue != null) requestQueue.stop();
    }
}
