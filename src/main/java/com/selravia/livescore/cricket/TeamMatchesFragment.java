/*
 * Shows a team's matches in a swipe-to-refresh list fetched from a JSON API. onCreateView inflates
 * the layout, starts loading an interstitial ad, and schedules the first decodeServerUrls plus
 * loadMatches 500 ms later; a swipe repeats the same pair. loadMatches builds the URL from
 * apiBaseUrl and the static TeamActivity.teamSrsId and teamKey. Its response listener rebuilds the
 * shared matches list into MatchSummary objects and installs a fresh TeamMatchesAdapter. Every
 * outcome hides the progress view and stops the refresh spinner, and failures show notFoundLayout.
 * The request queue is created on the first load and stopped in onDestroy; the ad is destroyed
 * with the view.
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamMatchesFragment extends Fragment {
    RecyclerView recyclerView;
    LinearLayout progressLayout;
    LinearLayout notFoundLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One list object for the fragment's whole life: each response clears and refills it, and
     * every adapter built here wraps this same object.
     */
    List<MatchSummary> matches = new ArrayList<>();

    /**
     * Only the decode methods write these, so decodeServerUrls has to run before loadMatches
     * builds a URL; each caller here calls them in that order.
     */
    private String apiBaseUrl,imageBaseUrl;
    /**
     * Created lazily in loadMatches and reused for later loads.
     */
    private RequestQueue requestQueue;
    private InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The URLs are decoded here and again before each load.
        this.decodeServerUrls();
        View view=inflater.inflate(R.layout.fragment_team_matches,container,false);
        this.loadInterstitialAd(); // interstitial ad, shown as soon as it is loaded
        recyclerView=(RecyclerView) view.findViewById(R.id.teammatches_rcycler);
        progressLayout=(LinearLayout)view.findViewById(R.id.teammatches_progressbar);
        notFoundLayout=(LinearLayout)view.findViewById(R.id.team_notfound);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.teammatches_swipe);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A pull re-decodes the URLs and reloads; every response path calls setRefreshing(false).
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                decodeServerUrls();
                loadMatches();
            }
        });
        // The Handler posts to the main thread, so the first load runs 500 ms after the view is
        // created. If the fragment is detached by then, loadMatches returns at its getActivity
        // check.
        Handler handler=new Handler();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                decodeServerUrls();
                loadMatches();

            }
        };
        handler.postDelayed(runnable,500);
        return view;
    }

    /**
     * Fills apiBaseUrl and imageBaseUrl as side effects; the returned strings are ignored.
     */
    public void decodeServerUrls(){
        decodeApiBase("860-175-175-373-576-238-728-728-469-263-373-474-87b-42a-467-476-861-665-664-376-973-57f-12f-566-16e-66b-32c-360-163-47e-26b-26d-675-52a-370-366-371-66f-461-271-52a");
        decodeImageBase("860-377-470-474-97a-13b-728-32c-968-878-66f-52b-360-775-168-96a-664-772-47e-379-826-86b-26d-26f-827-766-728-36f-560-562-968-665-47d-728-66f-568-362-364-762-370-629-761-569-564-166-477-926-773-366-263-26f-45b");
    }

    public void loadMatches(){
        // With no attached activity there is no context for Volley, so the call does nothing.
        if (getActivity()==null){return;}

        // Example: with teamSrsId "12" and teamKey "5", the URL is the API base followed by
        // "12/teams/5/matches".
        String url=this.apiBaseUrl+TeamActivity.teamSrsId+"/teams/"+TeamActivity.teamKey+"/matches";

        if (this.requestQueue==null){
            this.requestQueue=Volley.newRequestQueue(getActivity());
        }

        // GET with no body. Volley calls both listeners on the main thread, so they can touch
        // views directly.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // The list is cleared first and the current adapter is told, because that
                    // adapter wraps this same list and would otherwise bind positions that no
                    // longer exist.
                    notFoundLayout.setVisibility(View.GONE);
                    matches.clear();
                    if (recyclerView.getAdapter()!=null) recyclerView.getAdapter().notifyDataSetChanged();
                    // A missing "matches" array throws JSONException and ends in the not-found
                    // branch.
                    JSONArray array=response.getJSONArray("matches");
                    for(int i=0;i<array.length();i++){
                        JSONObject obj=array.getJSONObject(i);

                        MatchSummary summary=new MatchSummary();
                        // data_path, match_id and series_id are required on every entry; getString
                        // throws when one is absent.
                        summary.setDataPath(obj.getString("data_path"));
                        summary.setMatchId(obj.getString("match_id"));
                        summary.setSeriesId(obj.getString("series_id"));
                        if (obj.has("header")){
                            JSONObject header=obj.getJSONObject("header");
                            // series_name comes from the entry itself, not from its header.
                            summary.setMatchDesc(header.getString("match_desc")+" \u2022 "+obj.getString("series_name"));
                            String time=header.getString("start_time");

                            try{
                                // start_time is in seconds, so "1500" becomes 1500000 ms. A
                                // non-numeric value throws here, is caught locally and leaves
                                // startTime null, while parsing goes on.
                                long millis=Long.valueOf(time)*1000;
                                Date date=new Date(millis);
                                // SimpleDateFormat uses the device's default locale and time zone.
                                String dateTime=new SimpleDateFormat("hh:mm a \u2022 dd MMM yyyy").format(date);
                                summary.setStartTime(dateTime);
                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                            }


                            String status=header.getString("state_title");
                            // Two states are renamed outright; an empty string is kept as it is.
                            if(status.equals("Complete")){status="Finished";}
                            else if(status.equals("Preview")){status="Upcoming";}
                            else if(!status.isEmpty()){
                                // Other non-empty states only get their first letter capitalised,
                                // e.g. "stumps" becomes "Stumps".
                                status=status.substring(0,1).toUpperCase()+status.substring(1);
                            }

                            summary.setMatchState(status);
                            // status is optional here, unlike state_title, which getString
                            // requires.
                            if(header.has("status")){
                                summary.setStatus(header.getString("status"));
                            }

                        }
                        // This branch also reads team2 with getJSONObject, so an entry with team1
                        // but no team2 throws and stops the whole parse; matchTitle is set only
                        // here.
                        if(obj.has("team1")){
                            JSONObject team=obj.getJSONObject("team1");
                            String key=team.getString("id");

                            summary.setTeam1Name(team.getString("s_name"));
                            summary.setTeam1Icon(imageBaseUrl+key+".jpg");
                            team=obj.getJSONObject("team2");
                            summary.setMatchTitle(obj.getJSONObject("team1").getString("s_name")+" vs "+team.getString("s_name"));
                        }
                        if(obj.has("team2")){
                            JSONObject team=obj.getJSONObject("team2");
                            String key=team.getString("id");

                            summary.setTeam2Name(team.getString("s_name"));
                            summary.setTeam2Icon(imageBaseUrl+key+".jpg");
                        }
                        if(obj.has("venue")){
                            JSONObject venue=obj.getJSONObject("venue");
                            summary.setVenue(venue.getString("name")+" \u2022 "+venue.getString("location"));
                        }

                        // The batting team's first innings goes to the side whose id it matches.
                        // With bat_team id "7" and team1 id "7", bat_team's innings fill team1 and
                        // bow_team's fill team2; any other id swaps them. Only innings index 0 is
                        // read. isNull(0) is true for an empty array, so an empty innings list
                        // leaves that score null.
                        if(obj.has("bat_team")){
                            JSONObject batTeam=obj.getJSONObject("bat_team");
                            // team1 is read here even outside the team1 check, so an entry with
                            // bat_team but no team1 throws.
                            String team1Id=obj.getJSONObject("team1").getString("id");
                            if(batTeam.getString("id").equals(team1Id)){
                                JSONArray innings=batTeam.getJSONArray("innings");
                                if(!innings.isNull(0)){
                                    JSONObject score=innings.getJSONObject(0);
                                    // E.g. score "150" and wkts "3" give "150/3", and overs "20"
                                    // gives "20 Overs".
                                    summary.setTeam1Run(score.getString("score")+"/"+score.getString("wkts"));
                                    summary.setTeam1Overs(score.getString("overs")+" Overs");
                                }

                                if(obj.has("bow_team")){
                                    innings=obj.getJSONObject("bow_team").getJSONArray("innings");
                                    if(!innings.isNull(0)){
                                        JSONObject score=innings.getJSONObject(0);
                                        summary.setTeam2Run(score.getString("score")+"/"+score.getString("wkts"));
                                        summary.setTeam2Overs(score.getString("overs")+" Overs");
                                    }
                                }

                            }else{
                                JSONArray innings=batTeam.getJSONArray("innings");
                                if(!innings.isNull(0)){
                                    JSONObject score=innings.getJSONObject(0);
                                    summary.setTeam2Run(score.getString("score")+"/"+score.getString("wkts"));
                                    summary.setTeam2Overs(score.getString("overs")+" Overs");
                                }

                                if(obj.has("bow_team")){
                                    innings=obj.getJSONObject("bow_team").getJSONArray("innings");
                                    if(!innings.isNull(0)){
                                        JSONObject score=innings.getJSONObject(0);
                                        summary.setTeam1Run(score.getString("score")+"/"+score.getString("wkts"));
                                        summary.setTeam1Overs(score.getString("overs")+" Overs");
                                    }
                                }
                            }


                        }

                        // Added even when most optional parts were absent; their fields stay null.
                        matches.add(summary);

                    }

                    // The activity may be gone by the time the response arrives. Each successful
                    // load replaces the old adapter and layout manager with new ones.
                    if(getActivity()!=null){
                        TeamMatchesAdapter adapter=new TeamMatchesAdapter(getActivity(),matches);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    progressLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    notFoundLayout.setVisibility(View.GONE);



                } catch (JSONException e) {
                    // Any missing key in any entry lands here and shows the not-found view; the
                    // matches parsed so far get no new adapter.
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                    notFoundLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure leaves the list as it was and shows the not-found
                // view.
                progressLayout.setVisibility(View.GONE);
                notFoundLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Only enqueued here; the result arrives later through the listeners above.
        this.requestQueue.add(objectRequest);
    }

    // each 3-digit group: the first digit is the XOR key, the next two are the hex char code
    public String decodeApiBase(String data){
        // Dashes only separate the groups. The loop steps three characters at a time, so the
        // stripped length must be a multiple of three or substring throws; the key is read as a
        // single decimal digit.
        data=data.replace("-","");
        // Reset first, so each call rebuilds the URL instead of appending to the previous one.
        this.apiBaseUrl ="";
        for ( int i=0;i<data.length();){
            apiBaseUrl += (char) (Integer.parseInt(data.substring(i+1,i+3),16) ^ Integer.parseInt(String.valueOf(data.charAt(i)))  );

            i=i+3;
        }
        return this.apiBaseUrl;
    }

    // same encoding as decodeApiBase
    public String decodeImageBase(String data){
        data=data.replace("-","");
        // Reset first, so repeated refreshes do not append to an earlier result.
        imageBaseUrl="";
        for ( int i=0;i<data.length();){
            imageBaseUrl += (char) (Integer.parseInt(data.substring(i+1,i+3),16) ^ Integer.parseInt(String.valueOf(data.charAt(i)))  );

            i=i+3;
        }
        return imageBaseUrl;
    }

    /**
     * An attached activity is needed both as the ad's context and for reading the placement id
     * from resources.
     */
    public void loadInterstitialAd(){
        if(getActivity()==null){
            return;
        }

        this.interstitialAd=new InterstitialAd(getActivity(),getResources().getString(R.string.inter1));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            // Every callback except onAdLoaded is empty, so a failed load simply shows nothing.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
               interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        this.interstitialAd.loadAd();
    }

    @Override
    public void onDestroyView() {
        // Destroyed along with the view; the next onCreateView creates a new ad.
        if (this.interstitialAd != null) this.interstitialAd.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatchers. The queue is null if no load got past the
        // activity check.
        if (this.requestQueue != null) this.requestQueue.stop();
        super.onDestroy();
    }
}
