/*
 * Loads one series points table as a JSON string through Volley. It turns group.Teams into
 * TeamPoint rows shown by SeriesPointAdapter, and pull to refresh loads it again. The request URL
 * is the decoded url field followed by SeriesActivity.seriesKey, so initUrl runs before each load.
 * Every successful reply sets a new adapter and layout manager on the list. Failures show the
 * not-found view.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesPointFragment extends Fragment {
    LinearLayout progressBar, notFoundView;
    RecyclerView pointRecycler;
    List<TeamPoint> teams = new ArrayList<>();
    private RequestQueue requestQueue;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set by decodeUrl; loadPointTable appends the series key to it.
     */
    String url;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_series_point_t, container, false);
        initUrl();
        pointRecycler = (RecyclerView)v.findViewById(R.id.srspointtable_recycler);
        progressBar = (LinearLayout)v.findViewById(R.id.srs_pointt_progressbar);
        notFoundView = (LinearLayout) v.findViewById(R.id.srs_pointt_notfound);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh_srspointt);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
              initUrl();
                loadPointTable();
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initUrl();
                loadPointTable();
            }
        },500);

        return v;
    }

    public void loadPointTable(){
        // The URL is built before the activity check, using whatever url holds at that moment.
        String finalUrl = url+SeriesActivity.seriesKey;
        if (getActivity()!=null){
            if (requestQueue==null){
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            StringRequest stringRequest = new StringRequest(Request.Method.GET, finalUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Logs the whole raw reply at error level.
                    Log.e("alex",response);
                    try {
                        // Cleared before parsing, so a JSON error partway through leaves the list
                        // holding only part of the teams; an adapter already shown is told at once.
                        teams.clear();
                        if (pointRecycler.getAdapter()!=null) pointRecycler.getAdapter().notifyDataSetChanged();
                        notFoundView.setVisibility(View.GONE);
                        JSONObject object = new JSONObject(response);
                        // A reply without "group" leaves the list empty and the not-found view
                        // hidden, so the table just shows no rows.
                        if (object.has("group")){
                            JSONObject groupObject = object.getJSONObject("group");
                            // A group without a "Teams" array, or a team missing any of the eight
                            // keys, throws and shows the not-found view.
                            JSONArray teamsArray = groupObject.getJSONArray("Teams");
                            for (int i=0;i<teamsArray.length();i++){
                                JSONObject teamObject = teamsArray.getJSONObject(i);
                                TeamPoint point = new TeamPoint();
                                point.setName(teamObject.getString("name"));
                                point.setTeamId(teamObject.getString("id"));
                                point.setPlayed(teamObject.getString("p"));
                                point.setWon(teamObject.getString("w"));
                                point.setLost(teamObject.getString("l"));
                                point.setTied(teamObject.getString("t"));
                                point.setPoints(teamObject.getString("points"));
                                point.setNetRunRate(teamObject.getString("nrr"));
                                teams.add(point);
                            }
                        }

                        // A new adapter and layout manager are made each time, both over the same
                        // teams list.
                        if (getActivity()!=null){
                            SeriesPointAdapter adapter = new SeriesPointAdapter(getActivity(),teams);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                            pointRecycler.setLayoutManager(layoutManager);
                            pointRecycler.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                        notFoundView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        notFoundView.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error leaves the previous rows in place, because they are only
                    // cleared once a reply arrives.
                    progressBar.setVisibility(View.GONE);
                    notFoundView.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                }
            });

            requestQueue.add(stringRequest);
        }
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    // Each group of three hex digits: the first digit is the XOR key, the other two the encoded character.
    public String decodeUrl(String url){
        // The parameter shadows the field, so the result is written through this.url, which is
        // emptied first.
        String encUrl = url.replace("-", "");
        this.url = "";
        for (int i = 0; i <= encUrl.length() - 1; i += 3) {
            String hexCode = encUrl.substring(i + 1, i + 3);
            int f = Integer.parseInt(hexCode, 16);
            int character = Integer.parseInt(String.valueOf(encUrl.charAt(i)));
            this.url += (char) (character ^ f);
        }
        return this.url;
    }

    /**
     * Rebuilds url with the same three-character scheme; loadPointTable relies on it having run.
     */
    public void initUrl(){
        decodeUrl("36b-276-87c-474-477-238-42b-52a-568-465-373-272-576-32d-665-577-960-261-163-376-57f-379-42a-764-36c-76a-629-162-260-47e-56c-46b-477-52a-777-867-36a-36d-672-571-766-664-569-762-629");
    }
}
