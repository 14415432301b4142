/*
 * Shows the matches of the series whose key is in SeriesActivity.seriesKey as a paged list with
 * pull to refresh, with each page fetched as JSON through Volley and parsed into SeriesMatch rows.
 * onCreateView sets the URL fields, starts an interstitial ad load and wires the list, then asks
 * for the first page half a second later. Scrolling until the last row is fully visible asks for
 * the next page. The matches list, the page counter and the loading flag are shared by the scroll
 * listener, the refresh listener and the response callbacks. initUrls has to run before
 * fetchMatches, because both the request URL and the team icon URLs are built from the fields it
 * sets.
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

public class SeriesMatchesFragment extends Fragment {

    /**
     * Created on the first fetchMatches call that has an activity, and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * Recreated each time onCreateView runs and destroyed in onDestroyView.
     */
    private InterstitialAd interstitialAd;
    /**
     * Filled by initUrls. baseUrl is followed by the series key and the page query, and
     * imageBaseUrl is followed by a team id and ".jpg".
     */
    private String imageBaseUrl, baseUrl;
    RecyclerView matchesRecycler;
    LinearLayout progressBar;
    /**
     * Built over the same matches list that responses append to. It is only built when an activity
     * is attached; otherwise it stays null.
     */
    SeriesMatchesAdapter matchAdapter;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;
    /**
     * Next page to request; it advances once a response is parsed, also when a JSON error ends it
     * part way, so the rows already added are not asked for again. A failed request asks again.
     */
    int page=0;
    /**
     * Rows in the order their pages arrived; only a pull to refresh clears them.
     */
    List<SeriesMatch> matches = new ArrayList<>();
    /**
     * Set by every fetchMatches call and cleared when the reply or error for the current page
     * comes back; while it is true, scrolling sends no request.
     */
    boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills baseUrl and imageBaseUrl before anything reads them.
        initUrls();
        View v = inflater.inflate(R.layout.fragment_series_matchs, container, false);
        // An ad load starts with every new view, and the listener below shows the ad as soon as it
        // is loaded.
        loadInterstitialAd();
        matchesRecycler = (RecyclerView)v.findViewById(R.id.srsmatches_rcycler);
        progressBar = (LinearLayout) v.findViewById(R.id.srsmatches_progressbar);
        refreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.seriesmatches_swipe);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            // A pull to refresh drops all rows and restarts at page 0; the adapter is told at once,
            // so the list is empty until the first new row arrives.
            matches.clear();
            matchAdapter.notifyDataSetChanged();
            page = 0;
            fetchMatches();
            }
        });
        // Without an attached activity, neither the adapter, the layout manager nor the scroll
        // listener is set up.
        if (getActivity()!=null){
            matchAdapter = new SeriesMatchesAdapter(getActivity(), matches, this);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            matchesRecycler.setLayoutManager(layoutManager);
            matchesRecycler.setAdapter(matchAdapter);
            matchesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A new page is asked for when the last completely visible position equals
                    // matches.size() - 1. With 20 rows, seeing row 19 in full triggers it. With an
                    // empty list both sides can be -1 (RecyclerView.NO_POSITION), so any scroll
                    // event then also asks for a page.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (!loading){
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() ==matches.size() - 1){
                            initUrls();
                            fetchMatches();
                            loading=true;
                        }
                    }
                }
            });
        }

        // The first load is delayed by 500 ms and rebuilds the URLs again before fetching. It does
        // not check loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initUrls();
                fetchMatches();
            }
        },500);
        return v;
    }

    /**
     * Each call rebuilds both fields from scratch, because the decode methods reset them to empty
     * before appending.
     */
    public void initUrls(){
        decodeBaseUrl("66e-672-672-474-172-63c-42b-22d-26f-362-676-171-271-32d-261-270-66f-261-163-97c-47e-379-32d-86b-669-26f-12e-665-674-26b-566-664-772-57f-47e-528-968-668-367-674-36c-46d-561-52a-576-267-577-168-96c-576-22d-865-263-175-665-36b-267-271-52a");
        decodeImageUrl("860-377-470-474-97a-13b-728-32c-968-878-66f-52b-360-775-168-96a-664-772-47e-379-826-86b-26d-26f-827-766-728-36f-560-562-968-665-47d-728-66f-568-362-364-762-370-629-761-569-564-166-477-926-773-366-263-26f-45b");
    }

    /**
     * Requests baseUrl + seriesKey + "?page=" + page; with page 2 the URL ends in "?page=2".
     * loading is set to true even when no activity is attached and no request is sent.
     */
    public void fetchMatches(){
        loading=true;
        String url;
        if (getActivity()!=null){
            url = baseUrl + SeriesActivity.seriesKey+"?page="+page;
            // A reply is used only while page is still the one it asked for, so a page asked twice
            // or before a refresh is not appended again or out of order.
            final int requestedPage = page;
            if (requestQueue==null){
                requestQueue = Volley.newRequestQueue(getActivity());
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (requestedPage != page) return;
                    try {
                        loading=true;
                        // A reply without a "matches" array throws here and goes to the catch
                        // block, which still advances page.
                        JSONArray matchesArray = response.getJSONArray("matches");
                        // Any missing required key throws JSONException, which drops the rest of
                        // this page; rows already added stay, and page is advanced past it.
                        for (int i=0;i<matchesArray.length();i++){
                            JSONObject object = matchesArray.getJSONObject(i);
                            SeriesMatch match = new SeriesMatch();
                            match.setDataPath(object.getString("data_path"));
                            match.setMatchId(object.getString("match_id"));
                            match.setSeriesId(object.getString("series_id"));
                            if (object.has("header")){
                                JSONObject header = object.getJSONObject("header");
                                // match_desc comes from the header, but series_name is read from
                                // the match object itself.
                                match.setSeriesName(header.getString("match_desc")+" \u2022 "+object.getString("series_name"));
                                String dateTime = header.getString("start_time");
                                try{
                                    // start_time is taken as seconds and multiplied by 1000 for
                                    // Date. It is formatted in the device's default time zone and
                                    // locale. A non-numeric value throws inside the inner try, so
                                    // only the date is left unset and the row is still built.
                                    long time = Long.valueOf(dateTime)*1000;
                                    Date date = new Date(time);
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a \u2022 dd MMM yyyy");
                                    String finalDate = simpleDateFormat.format(date);
                                    match.setDateTime(finalDate);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                String matchStatus = header.getString("state_title");
                                // The two known states are renamed; every other non-empty state
                                // only gets its first letter upper-cased.
                                if (matchStatus.equals("Complete")){
                                    matchStatus="Finished";
                                }else if (matchStatus.equals("Preview")){
                                    matchStatus="Upcoming";
                                }else if (!matchStatus.isEmpty()){
                                    matchStatus = matchStatus.substring(0, 1).toUpperCase() + matchStatus.substring(1);
                                }
                                match.setMatchStatus(matchStatus);
                                if (header.has("status")){
                                    match.setStatus(header.getString("status"));
                                }
                            }

                            // The team1 icon URL is imageBaseUrl + id + ".jpg". matchDesc also
                            // needs team2, so a match with team1 but no team2 throws here and ends
                            // the page.
                            if (object.has("team1")){
                                JSONObject team1Object = object.getJSONObject("team1");
                                String firstKey = team1Object.getString("id");
                                match.setTeam1Name(team1Object.getString("s_name"));
                                match.setTeam1Icon(imageBaseUrl+firstKey+".jpg");

                                JSONObject team2Object = object.getJSONObject("team2");
                                match.setMatchDesc(team1Object.getString("s_name")+" vs "+team2Object.getString("s_name"));
                            }

                            // Fills the team2 name and icon; matchDesc was set only in the team1
                            // block.
                            if (object.has("team2")){
                                JSONObject team2Object = object.getJSONObject("team2");
                                String secondKey = team2Object.getString("id");
                                match.setTeam2Name(team2Object.getString("s_name"));
                                match.setTeam2Icon(imageBaseUrl+secondKey+".jpg");
                            }

                            // Venue is shown as "name • location"; both keys are required once
                            // "venue" exists.
                            if (object.has("venue")){
                                JSONObject venueObject = object.getJSONObject("venue");
                                String venueName = venueObject.getString("name");
                                String city = venueObject.getString("location");
                                match.setVenue(venueName+" \u2022 "+city);
                            }

                            // Batting team id is compared with team1's id to decide which side
                            // each score belongs to. If team1 is batting, the batting innings fill
                            // the team1 fields and the bowling innings fill the team2 fields;
                            // otherwise they are swapped. This needs team1 to be present.
                            if (object.has("bat_team")){
                                JSONObject batTeam = object.getJSONObject("bat_team");
                                JSONObject team1Object = object.getJSONObject("team1");
                                String team1Id = team1Object.getString("id");
                                if (batTeam.getString("id").equals(team1Id)){
                                    JSONArray batInniArray = batTeam.getJSONArray("innings");
                                    // isNull is also true for an empty innings array, so only the
                                    // first innings is ever read. With score 145, wkts 3 and overs
                                    // 18.2, the row shows "145/3" and "18.2 Overs".
                                    if (!batInniArray.isNull(0)){
                                        JSONObject batScore = batInniArray.getJSONObject(0);
                                        if (batScore.has("score") && batScore.has("wkts") && batScore.has("overs")){
                                            match.setTeam1Run(batScore.getString("score")+"/"+batScore.getString("wkts"));
                                            match.setTeam1Overs(batScore.getString("overs")+" Overs");
                                        }

                                    }
                                    if (object.has("bow_team")){
                                        JSONObject bowTeam = object.getJSONObject("bow_team");
                                        JSONArray bowInniArray = bowTeam.getJSONArray("innings");
                                        if(!bowInniArray.isNull(0)){
                                            JSONObject bowScore = bowInniArray.getJSONObject(0);

                                            if (bowScore.has("score") && bowScore.has("wkts") && bowScore.has("overs")){
                                                match.setTeam2Run(bowScore.getString("score")+"/"+bowScore.getString("wkts"));
                                                match.setTeam2Overs(bowScore.getString("overs")+" Overs");
                                            }

                                        }
                                    }
                                }else {

                                    JSONArray batInniArray = batTeam.getJSONArray("innings");
                                    if (!batInniArray.isNull(0)){
                                        JSONObject batScore = batInniArray.getJSONObject(0);
                                        if (batScore.has("score") && batScore.has("wkts") && batScore.has("overs")){
                                            match.setTeam2Run(batScore.getString("score")+"/"+batScore.getString("wkts"));
                                            match.setTeam2Overs(batScore.getString("overs")+" Overs");
                                        }

                                    }
                                    if (object.has("bow_team")){
                                        JSONObject bowTeam = object.getJSONObject("bow_team");
                                        JSONArray bowInniArray = bowTeam.getJSONArray("innings");
                                        if(!bowInniArray.isNull(0)){
                                            JSONObject bowScore = bowInniArray.getJSONObject(0);

                                            if (bowScore.has("score") && bowScore.has("wkts") && bowScore.has("overs")){
                                                match.setTeam1Run(bowScore.getString("score")+"/"+bowScore.getString("wkts"));
                                                match.setTeam1Overs(bowScore.getString("overs")+" Overs");
                                            }

                                        }
                                    }
                                }
                            }
                            // The adapter is notified once per row, so a page of n rows redraws
                            // the list n times. The progress view and refresh spinner are hidden
                            // as soon as the first row lands.
                            matches.add(match);
                            matchAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }
                        // Also reached for an empty "matches" array. Parsing page 3 with no rows
                        // still moves page to 4, so the next trigger asks for page 4.
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        loading=false;
                        page++;
                    } catch (JSONException e) {
                        // The rows already appended stay in place, and loading is cleared so
                        // scrolling can ask for the next page.
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        loading=false;
                        page++;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (requestedPage != page) return;
                    // A network error stops the progress bar and refresh spinner; the same page is
                    // tried on the next trigger.
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    loading=false;
                }
            });
            requestQueue.add(jsonObjectRequest);
        }
    }

    // Each group of three hex digits: the first digit is the XOR key, the other two the encoded character.
    public String decodeBaseUrl(String MyUrl) {
        // Removes the dashes and reads three characters per step, so the remaining length must be
        // a multiple of three or substring throws. The key digit is parsed as decimal, so only 0–9
        // work there. baseUrl is emptied first, so repeated calls do not append.
        String encUrl = MyUrl.replace("-", "");
        baseUrl = "";
        for (int i = 0; i <= encUrl.length() - 1; i += 3) {
            String hexCode = encUrl.substring(i + 1, i + 3);
            int f = Integer.parseInt(hexCode, 16);
            int character = Integer.parseInt(String.valueOf(encUrl.charAt(i)));
            baseUrl += (char) (character ^ f);
        }
        return baseUrl;
    }
    /**
     * Uses the same three-character scheme as decodeBaseUrl, but writes into imageBaseUrl.
     */
    public String decodeImageUrl(String MyUrl){
        String encUrl = MyUrl.replace("-","");
        imageBaseUrl = "";
        for (int i = 0; i <= encUrl.length()-1; i += 3){
            String hexCode = encUrl.substring(i+1, i+3);
            int f = Integer.parseInt(hexCode,16);
            int charCode = Integer.parseInt(String.valueOf(encUrl.charAt(i)));
            imageBaseUrl +=  (char)(charCode^f);
        }
        return imageBaseUrl;
    }

    /**
     * The placement id comes from the string resource inter1. Nothing is created without an
     * attached activity, and only onAdLoaded does any work.
     */
    public void loadInterstitialAd(){
        if (getActivity()!=null){
            interstitialAd = new InterstitialAd(getActivity(),getResources().getString(R.string.inter1));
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
                    // The ad is shown from the load callback; it is destroyed with the view.
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onDestroyView() {
        // The interstitial is made with each view, so it goes with the view.
        if (interstitialAd != null) interstitialAd.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The queue may still be null if no fetch had an activity; stopping it halts its
        // dispatchers when the fragment goes away.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
