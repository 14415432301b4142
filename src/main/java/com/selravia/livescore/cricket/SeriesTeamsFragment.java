/*
 * Fetches the teams of the current series with Volley and lists them in a RecyclerView, with a
 * progress panel, a not-found panel and pull-to-refresh. initUrls must run before loadTeams
 * because it fills baseUrl and imageBaseUrl, from which the request address and each team's image
 * address are built. A load first runs half a second after the view is created and again on every
 * swipe; each successful response clears and refills the shared teams list and installs a new
 * adapter over it.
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesTeamsFragment extends Fragment {

    /**
     * One list reused across loads and handed to each new adapter by reference.
     */
    List<Team> teams = new ArrayList<>();
    LinearLayout progressLayout;
    LinearLayout notFoundLayout;
    RecyclerView teamsRecycler;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Created on the first load and reused afterwards; stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private String baseUrl;
    private String imageBaseUrl;

    public SeriesTeamsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        initUrls();

        View rootView = inflater.inflate(R.layout.fragment_series_teams, container, false);

        teamsRecycler = (RecyclerView) rootView.findViewById(R.id.teams_recycler);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.teams_progressbar);
        notFoundLayout = (LinearLayout) rootView.findViewById(R.id.teams_notfound);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh_teams);

        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initUrls();
                loadTeams();
            }
        });

        // The first load is posted 500 ms later on the main thread; the getActivity check in
        // loadTeams covers a fragment detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initUrls();
                loadTeams();
            }
        }, 500);

        return rootView;
    }

    public void loadTeams() {

        // A detached fragment has no activity to build the queue or adapter with, so the load is
        // skipped.
        if (getActivity() != null) {

            // The series key is read from SeriesActivity's static field and appended directly,
            // followed by "/teams"; no separator is inserted between baseUrl and the key.
            String url = baseUrl + SeriesActivity.seriesKey + "/teams";

            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(getActivity());

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        notFoundLayout.setVisibility(View.GONE);
                        // The list is cleared only after a response arrives, so old rows stay
                        // visible while a refresh is pending; an adapter already shown is told.
                        teams.clear();
                        if (teamsRecycler.getAdapter() != null) teamsRecycler.getAdapter().notifyDataSetChanged();
                        // A missing "teams" array, or a team lacking id, name or group, throws
                        // JSONException and drops to the not-found branch; teams parsed before the
                        // failure stay in the list.
                        JSONArray teamsArray = response.getJSONArray("teams");
                        for (int i = 0; i < teamsArray.length(); i++) {
                            JSONObject teamObject = teamsArray.getJSONObject(i);
                            Team team = new Team();
                            String key = teamObject.getString("id");
                            team.setId(key);
                            team.setName(teamObject.getString("name"));
                            team.setGroup(teamObject.getString("group"));
                            // Image addresses are imageBaseUrl + id + ".jpg", so id "7" gives
                            // imageBaseUrl + "7.jpg".
                            team.setImageUrl(imageBaseUrl + key + ".jpg");

                            teams.add(team);

                        }

                        // Checked again because the fragment may have detached while the request
                        // was in flight.
                        if (getActivity() != null) {
                            SeriesTeamsAdapter adapter = new SeriesTeamsAdapter(getActivity(), teams);
                            LinearLayoutManager layoutManager =
                                    new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            teamsRecycler.setLayoutManager(layoutManager);
                            // A new adapter and layout manager are installed on every successful
                            // load, replacing the previous ones.
                            teamsRecycler.setAdapter(adapter);

                            adapter.notifyDataSetChanged();
                        }

                        progressLayout.setVisibility(View.GONE);
                        notFoundLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressLayout.setVisibility(View.GONE);
                        notFoundLayout.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures leave teams and the current adapter untouched and
                    // show the not-found panel.
                    progressLayout.setVisibility(View.GONE);
                    notFoundLayout.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                }
            });

            requestQueue.add(request);
        }

    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatchers so no further queued requests are processed once the
        // fragment is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    // Every three characters: one decimal key digit, then two hex digits XOR-ed with that key
    public String decodeUrlPrefix(String url) {

        // Dashes only separate groups and are dropped first; the remaining length must be a
        // multiple of three and each group must start with a digit, or substring or parseInt
        // throws. The result is stored in baseUrl as well as returned.
        url = url.replace("-", "");
        baseUrl = "";
        for (int i = 0; i < url.length(); i = i + 3) {
            baseUrl = baseUrl + (char) (Integer.parseInt(url.substring(i + 1, i + 3), 16) ^ Integer.parseInt(String.valueOf(url.charAt(i))));
        }
        return baseUrl;

    }

    public String decodeImageUrlPrefix(String url) {

        // Same scheme as decodeUrlPrefix, but the result goes to imageBaseUrl.
        url = url.replace("-", "");
        imageBaseUrl = "";
        for (int i = 0; i < url.length(); i = i + 3) {
            imageBaseUrl = imageBaseUrl + (char) (Integer.parseInt(url.substring(i + 1, i + 3), 16) ^ Integer.parseInt(String.valueOf(url.charAt(i))));
        }
        return imageBaseUrl;

    }

    public void initUrls() {
        String urlPrefix = "961-87c-773-878-271-43e-22d-32c-66b-869-676-272-477-22c-467-577-861-467-96b-87d-67c-57f-22c-764-867-26f-22d-86b-97b-36a-360-86a-772-379-57f-429-564-56b-662-674-26d-960-165-22d-774-164-270-56c-663-87b-52a";
        String imageUrlPrefix = "66e-571-377-272-370-63c-52a-827-766-474-76e-32d-764-476-26b-665-765-174-57f-973-32d-360-56a-568-22d-968-42b-864-560-562-362-467-37a-32c-46d-66b-465-265-366-370-827-563-26e-667-463-370-42b-672-663-465-568-25d";

        // Return values are ignored; these calls matter only for their writes to baseUrl and
        // imageBaseUrl.
        decodeUrlPrefix(urlPrefix);
        decodeImageUrlPrefix(imageUrlPrefix);

    }
}
