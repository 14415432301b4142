/*
 * Fetches a player's batting figures as JSON and lists them with one row per statistic and one
 * column per format. onCreateView binds the loading, not-found and list views and starts
 * fetchBatting at once; the Volley listener parses the response into battingRows and attaches a
 * new BattingAdapter over it. A network error, a missing batting section or malformed JSON each
 * end with the progress view hidden and the not-found view shown. The request queue is made on
 * first use and stopped in onDestroy.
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

public class BattingStatsFragment extends Fragment {

    /**
     * Loading and empty-state containers; the callbacks below only switch them between GONE and
     * VISIBLE, so their starting state comes from the layout.
     */
    LinearLayout progressBar,notFound;
    RecyclerView recycler;

    /**
     * Rows are cleared and refilled on every successful response, so a second fetch in the same
     * instance shows each row once.
     */
    List<BattingRow> battingRows = new ArrayList<>();
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_player_batting, container, false);

        progressBar = (LinearLayout) view.findViewById(R.id.p_bat_progressbar);
        notFound = (LinearLayout) view.findViewById(R.id.p_bat_notfound);
        recycler = (RecyclerView) view.findViewById(R.id.p_batting_recycler);

        fetchBatting();

        return  view;
    }

    public void fetchBatting(){
        // The player is read from the static PlayerProfileActivity.playerKey when the request is
        // built, so it must be set before this fragment creates its view.
        String url = "https://mapps.cricbuzz.com/cricbuzz-android/stats/player/" + PlayerProfileActivity.playerKey;

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Responses arrive on the main thread, possibly after the fragment has
                        // detached; leaving here keeps a null activity out of the adapter and
                        // layout manager.
                        if (getActivity() == null) return;
                        Log.e("RESPONCE", "onResponse: " + response);
                        try {
                            // With no "batting" key the not-found view is shown.
                            if (response.has("batting")) {
                                JSONObject batting = response.getJSONObject("batting");
                                // header and title are parallel arrays: the key at index i picks a
                                // value from each format's stats object and the title at i labels
                                // that row, so header ["runs","avg"] with title ["Runs","Average"]
                                // gives two rows, Runs and Average. A title array shorter than
                                // header throws on getString.
                                JSONArray header = batting.getJSONArray("header");
                                JSONArray title = batting.getJSONArray("title");

                                battingRows.clear();
                                for (int i=0; i<header.length();i++){
                                    BattingRow row = new BattingRow();

                                    String index = i+"";
                                    Log.e("statsRow", index);

                                    String key = header.getString(i);
                                    String label = title.getString(i);
                                    JSONObject stats = batting.getJSONObject("stats");

                                    row.setTitle(label);
                                    // A missing format gives "--", but a present format lacking
                                    // that key throws JSONException and aborts the whole list.
                                    row.setTest(stats.has("test") ? stats.getJSONObject("test").getString(key) :  "--");
                                    row.setOdi(stats.has("odi") ? stats.getJSONObject("odi").getString(key) :  "--");
                                    row.setT20(stats.has("t20") ? stats.getJSONObject("t20").getString(key) :  "--");
                                    row.setIpl(stats.has("ipl") ? stats.getJSONObject("ipl").getString(key) :  "--");

                                    battingRows.add(row);

                                }

                                // The adapter is attached only after every row has parsed, and
                                // each successful response replaces any earlier adapter and layout
                                // manager.
                                BattingAdapter adapter = new BattingAdapter(getActivity(),battingRows);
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
                                notFound.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // Every JSONException, from a missing header, title or stats to a
                            // format lacking a header key, lands here with no adapter attached by
                            // this response.
                            e.printStackTrace();
                            notFound.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notFound.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
        requestQueue.add(jsonObjReq);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping ends the queue's dispatcher threads, which would otherwise outlive each
        // destroyed fragment instance.
        if (requestQueue != null) requestQueue.stop();
    }
}
