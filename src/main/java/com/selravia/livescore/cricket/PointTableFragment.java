/*
 * Shows the points table of the current series as a list with a banner ad above it, and can be
 * refreshed with a swipe. onCreateView wires the views and schedules a first load after 500 ms;
 * that load and every swipe call initUrls, which sets baseUrl through decode, and then
 * fetchStandings, which sends a GET for baseUrl plus LiveActivity.seriesId on a Volley queue
 * created on first use. The response handler rebuilds the shared teams list from the "Teams" array
 * of the "group" object, binds a new PointTableAdapter, and then hides the spinner and stops the
 * refresh indicator. The banner is destroyed with the view and the queue is stopped with the
 * fragment.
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

public class PointTableFragment extends Fragment
{
    RecyclerView recycler;
    LinearLayout progressBar;
    LinearLayout notFoundView;
    String baseUrl;
    LinearLayout bannerContainer;
    AdView adView;
    /**
     * A single list kept for the fragment's life, cleared on each response and handed to every new
     * adapter.
     */
    List<PointTableEntry> teams = new ArrayList<>();
    /**
     * Created on the first fetch that has an activity, reused by every refresh, and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;
    private SwipeRefreshLayout swipeRefresh;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_live_point_table, container, false);
        bannerContainer = rootView.findViewById(R.id.banner_container_lpoint);
        // bannerContainer must be assigned on the line above, because loadBannerAd adds the AdView
        // into it.
        loadBannerAd();
        initUrls();
        recycler = rootView.findViewById(R.id.pointtable_recycler);
        progressBar = rootView.findViewById(R.id.live_pointt_progressbar);
        notFoundView = rootView.findViewById(R.id.live_pointt_notfound);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh_pointt);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // The success handler, the parse-error path and the network-error path each call
        // setRefreshing(false), so the indicator stops once any response arrives.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                initUrls();
                fetchStandings();
            }
        });
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                initUrls();
                fetchStandings();
            }
        }, 500L);
        return rootView;
    }



    public void initUrls()
    {
        // decode assigns baseUrl itself and also returns the result, which is ignored here.
        decode("36b-276-87c-474-477-238-42b-52a-568-465-373-272-576-32d-665-577-960-261-163-376-57f-379-42a-764-36c-76a-629-162-260-47e-56c-46b-477-52a-777-867-36a-36d-672-571-766-664-569-762-629");
    }


    public void fetchStandings()
    {
        // baseUrl is only set by decode, so initUrls must have run before this; both the refresh
        // listener and the delayed runnable call initUrls first. The series id is appended
        // directly, with no separator added here.
        String url = baseUrl + LiveActivity.seriesId;
        // With no attached activity no request is sent, so a refresh indicator started by a swipe
        // keeps spinning.
        if (getActivity() != null)
        {
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(getActivity());
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            Log.e("trace", response);
                            try
                            {
                                // Clearing first keeps repeated refreshes from stacking duplicate
                                // rows, and the shown adapter is told at once. A response without
                                // "group" gives an empty table and leaves the not-found view hidden.
                                teams.clear();
                                if (recycler.getAdapter() != null) recycler.getAdapter().notifyDataSetChanged();
                                notFoundView.setVisibility(View.GONE);
                                // A body that is not a JSON object throws here and goes to the
                                // catch, with the list already cleared.
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("group"))
                                {
                                    JSONObject groupObject = jsonObject.getJSONObject("group");
                                    // Inside "group" the "Teams" key, with a capital T, is
                                    // required; if it is missing the response goes to the catch.
                                    JSONArray teamArray = groupObject.getJSONArray("Teams");
                                    for (int i = 0; i < teamArray.length(); i++)
                                    {
                                        JSONObject teamObject = teamArray.getJSONObject(i);
                                        PointTableEntry team = new PointTableEntry();
                                        // Each of the eight fields is read with getString, which
                                        // turns a JSON number into its string form; a missing
                                        // field throws and goes to the catch.
                                        team.setTeamTitle(teamObject.getString("name"));
                                        team.setTeamKey(teamObject.getString("id"));
                                        team.setPlayed(teamObject.getString("p"));
                                        team.setWon(teamObject.getString("w"));
                                        team.setLost(teamObject.getString("l"));
                                        team.setTied(teamObject.getString("t"));
                                        team.setPoints(teamObject.getString("points"));
                                        team.setNrr(teamObject.getString("nrr"));
                                        teams.add(team);
                                    }
                                }
                                // When getActivity() is null the list is not rebound, but the
                                // visibility and refresh state below are still updated.
                                if (getActivity() != null)
                                {
                                    // Every response builds a new adapter and layout manager over
                                    // the same teams list instead of updating the one already
                                    // shown.
                                    PointTableAdapter adapter = new PointTableAdapter(getActivity(), teams);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    recycler.setLayoutManager(layoutManager);
                                    recycler.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                                progressBar.setVisibility(View.GONE);
                                notFoundView.setVisibility(View.GONE);
                                swipeRefresh.setRefreshing(false);
                            }
                            catch (JSONException e)
                            {
                                // A parse failure can leave the teams that were parsed before the
                                // error in the list; the adapter was told of the clear above, so
                                // it shows them on its next layout.
                                e.printStackTrace();
                                swipeRefresh.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                                notFoundView.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            swipeRefresh.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            notFoundView.setVisibility(View.VISIBLE);
                        }
                    });

            requestQueue.add(stringRequest);
        }
    }


    // Each group of three characters is a decimal key digit followed by two hex digits; the hex value XOR the key is one output char.
    public String decode(String encodedStr)
    {
        // Dashes are only separators and are removed first, so the remaining length must be a
        // multiple of three, and the first character of each group must be a decimal digit or
        // parseInt throws NumberFormatException.
        String str = encodedStr.replace("-", "");
        // Rebuilt from empty on every call, so each swipe's initUrls gives the same value rather
        // than a longer one.
        baseUrl = "";
        for (int i = 0; i < str.length(); i += 3)
        {
            String hexStr = str.substring(i + 1, i + 3);
            int code = Integer.parseInt(hexStr, 16);
            int char1 = Integer.parseInt(String.valueOf(str.charAt(i)));
            // For example, a group "142" gives hex 0x42 = 66 and key 1, and 66 XOR 1 = 67 becomes
            // the output char code.
            baseUrl += (char) (code ^ char1);
        }
        return baseUrl;
    }



    /**
     * Builds a banner 50 dp high for the placement id in string resource banner1, adds it to
     * bannerContainer and starts loading it; the listener's callbacks do nothing, so ad errors are
     * not handled here.
     */
    public void loadBannerAd()
    {
        // When getActivity() is null no banner is created, so adView stays null.
        if (getActivity() != null)
        {
            String bannerPlacementId = getResources().getString(R.string.banner1);
            adView = new AdView(getActivity(), bannerPlacementId, AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(adView);
            adView.setAdListener(new AdListener()
            {
                @Override
                public void onError(Ad ad, AdError adError)
                {

                }

                @Override
                public void onAdLoaded(Ad ad)
                {

                }

                @Override
                public void onAdClicked(Ad ad)
                {

                }

                @Override
                public void onLoggingImpression(Ad ad)
                {

                }
            });
            adView.loadAd();
        }
    }

    @Override
    public void onDestroyView()
    {
        // onCreateView builds a new banner each time the view is created, so each one is destroyed
        // together with its view.
        if (adView != null) adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // The queue lives with the fragment rather than with the view, so a late response can
        // still reach the handlers between onDestroyView and this call.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
