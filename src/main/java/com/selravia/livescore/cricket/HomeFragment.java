/*
 * Shows the home screen: a horizontally paged strip of current matches, a vertical list of series,
 * a fixed tile that opens one series, and a native ad. onCreateView wires the views, then after
 * 500 ms starts a repeating 2-second refresh and the first loads of matches and series. Each load
 * reads an address field that initUrls fills by decoding a dash-separated string, so initUrls must
 * run before loadMatches or loadSeries reads matchesUrl, seriesUrl or imageBaseUrl. Responses
 * arrive on Volley's main-thread callbacks and are parsed into the shared matches and series lists
 * that the adapters display. Lifecycle callbacks switch refreshMode to pause fetching, and they
 * tear down the handler, the ad and the queues.
 */
package com.selravia.livescore.cricket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class HomeFragment extends Fragment {

    RecyclerView matchRecycler, seriesRecycler;
    LiveMatchAdapter matchAdapter;
    /**
     * Backing list shared with matchAdapter by reference; loadMatches clears and refills it in
     * place, so the adapter never needs a new list.
     */
    List<SeriesMatch> matches=new ArrayList<>();
    /**
     * Refilled by loadSeries, minus the series with id 2697, and handed to a new SeriesAdapter
     * after each response.
     */
    List<SeriesItem> series=new ArrayList<>();
    /**
     * Assigned only by the decode methods, so these stay null until initUrls first runs.
     */
    String matchesUrl, imageBaseUrl;
    private String seriesUrl;
    LinearLayout homeProgressBar, worldCupLayout;
    SnapHelper snapHelper;
    ScrollingPagerIndicator pagerIndicator;
    /**
     * Each queue is created on its first load and reused for every later request; onDestroy stops
     * both.
     */
    private RequestQueue matchesQueue, seriesQueue;
    private NativeAdLayout nativeAdContainer;
    private NativeAd nativeAd;
    private LinearLayout nativeAdView;
    /**
     * Scratch values for the entry being parsed, used to compare the miniscore batting side
     * against each team.
     */
    String team1Id, team2Id;
    /**
     * 1 lets the refresh loop fetch matches; 2 skips the fetch but keeps the loop running.
     */
    int refreshMode=1;
    /**
     * Created on the main thread in onCreateView, so its runnables run there; onDestroyView
     * removes all of them.
     */
    private Handler handler;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_home, container, false);

        // The delayed first load calls loadMatches before its own initUrls, so matchesUrl must
        // already be set by this call.
        initUrls();

        // The ad is requested before nativeAdContainer is looked up; populateNativeAd, which uses
        // the container, runs only later from onAdLoaded.
        loadNativeAd();

        matchRecycler=(RecyclerView)view.findViewById(R.id.homematch_recycler);
        pagerIndicator=(ScrollingPagerIndicator)view.findViewById(R.id.indicator);
        nativeAdContainer=(NativeAdLayout)view.findViewById(R.id.native_ad_container);
        seriesRecycler=(RecyclerView)view.findViewById(R.id.home_series_recycler);

        // The recycler, snap helper and indicator are only set up when getActivity() is non-null.
        // If they are not, matchAdapter stays null and the first matches response fails when it
        // notifies it.
        if(getActivity()!=null){
            matchAdapter=new LiveMatchAdapter(getActivity(), matches);
            LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            matchRecycler.setLayoutManager(layoutManager);
            matchRecycler.setAdapter(matchAdapter);
            snapHelper=new PagerSnapHelper();
            // Makes the horizontal list settle one card at a time, so it acts as a pager whose
            // position the indicator tracks.
            snapHelper.attachToRecyclerView(matchRecycler);
            pagerIndicator.attachToRecyclerView(matchRecycler);
        }


        homeProgressBar =(LinearLayout)view.findViewById(R.id.home_progressbar);
        worldCupLayout=(LinearLayout)view.findViewById(R.id.world_cup);
        // Opens SeriesActivity with a fixed key and name; loadSeries leaves that same id 2697 out
        // of its list, so this tile is the only way to it on this screen.
        worldCupLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), SeriesActivity.class);
                intent.putExtra("serieskey", "2697");
                intent.putExtra("seriesname", "ICC Cricket World Cup 2019");
                startActivity(intent);
            }
        });

        handler=new Handler();
        // Loading waits 500 ms after the view is built. This delayed runnable also starts the
        // refresh loop, which onDestroyView stops, so each view runs one loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // scheduleRefresh only queues its first pass 2000 ms later, so the first matches
                // fetch comes from the next line.
                scheduleRefresh();
                loadMatches();
                initUrls();
                loadSeries();
            }
        }, 500);



        return view;
    }

    /**
     * Overwrites all three address fields on every call; the return values of the decode methods
     * are ignored because each one also sets its field.
     */
    public void initUrls(){
        decodeMatchesUrl("76f-672-571-575-271-832-52a-52a-66b-465-676-979-87b-826-86b-173-66f-261-664-570-872-47e-628-467-26d-26f-42b-360-361-17b-263-16f-367-476-36c-26b-460-926-436-927-232-52a-360-471-476-476-267-56b-276-26f-766-571-261-66e-96c-774-826-862-87b-36c-36d");
        decodeImageBaseUrl("36b-377-276-878-87b-53f-629-728-564-777-861-729-467-97b-56c-665-260-772-67c-379-628-360-26d-36e-32c-869-629-468-267-364-564-261-67f-827-66f-66b-766-364-560-97a-728-761-468-564-265-477-629-571-762-766-26f-25d");
        decodeSeriesUrl("860-470-470-777-774-73d-926-629-469-362-676-171-675-729-360-577-46d-566-86a-97c-57f-47e-52b-764-16e-66b-52a-360-270-76e-86b-86a-570-872-17b-32e-968-36d-367-577-36c-168-165-22d-774-560-371-76e-366-172");
    }

    /**
     * Fetches the match list as a JSON array and rebuilds matches from it, doing nothing without
     * an attached activity. Each call queues a new request, and every response clears and rebuilds
     * the whole list, so the last response to arrive decides what is shown.
     */
    public void loadMatches(){
        String url=matchesUrl;
        if(getActivity()!=null){
            if(matchesQueue==null){
                matchesQueue= Volley.newRequestQueue(getActivity());
            }
            StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Tag", response);
                        // Clearing and notifying before parsing means a response that fails early
                        // leaves an empty strip alongside the error toast.
                        matches.clear();
                        matchAdapter.notifyDataSetChanged();
                        JSONArray matchesArray=new JSONArray(response);
                        for(int i=0;i<matchesArray.length();i++){
                            SeriesMatch match=new SeriesMatch();
                            JSONObject matchObject=matchesArray.getJSONObject(i);
                            // These four keys are read with getString, so an entry missing any of
                            // them throws JSONException and ends parsing; entries added before it
                            // stay in the list.
                            match.setMatchId(matchObject.getString("matchId"));
                            match.setSeriesId(matchObject.getString("srsid"));
                            String seriesName = matchObject.getString("srs");
                            match.setDataPath(matchObject.getString("datapath"));
                            // An entry without a header keeps no date, series name, description or
                            // either status.
                            if(matchObject.has("header")){
                                JSONObject headerObject=matchObject.getJSONObject("header");
                                String stDate=headerObject.getString("startdt");
                                String stTime=headerObject.getString("stTme");
                                try{
                                    // Converts 24-hour to 12-hour time in the default locale. For
                                    // example, "14:30" becomes "02:30 PM • " followed by the start
                                    // date. A parse failure only leaves DateTime unset; the rest
                                    // of the entry still loads.
                                    SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
                                    SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
                                    Date dt = parseFormat.parse(stTime);
                                    match.setDateTime(displayFormat.format(dt) + " \u2022 " +stDate);
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                                // Joins the match number and series name with a bullet, for
                                // example mnum "3rd Match" and srs "Tri-Series" give "3rd Match •
                                // Tri-Series".
                                match.setSeriesName(headerObject.getString("mnum")+" \u2022 "+seriesName);
                                headerObject.getString("type");
                                match.setMatchDesc(headerObject.getString("mchDesc"));

                                String state = headerObject.getString("mchState");
                                // "complete" becomes "Finished" and "preview" becomes "Upcoming".
                                // Any other non-empty value only gets its first letter
                                // capitalised, for example "inprogress" becomes "Inprogress".
                                if(state.equals("complete")){
                                    state = "Finished";
                                }
                                else if(state.equals("preview")){
                                    state = "Upcoming";
                                }
                                else if(!state.isEmpty()){
                                    state = state.substring(0,1).toUpperCase()+state.substring(1);
                                }
                                match.setMatchStatus(state);


                                // Stored as received, with none of the mapping applied to mchState
                                // above.
                                match.setStatus(headerObject.getString("status"));

                            }
                            // Without this reset, an entry lacking team1 or team2 would keep the
                            // previous entry's id and could take a score meant for another match.
                            team1Id = null;
                            team2Id = null;
                            if(matchObject.has("team1")){
                                JSONObject team1Object=matchObject.getJSONObject("team1");
                                // team1Id and team2Id are fields, cleared for each entry. An entry
                                // without "team1" or "team2" matches no batting side in the
                                // miniscore block, so that side's score stays unset.
                                team1Id = team1Object.getString("id");
                                team1Object.getString("name");
                                match.setTeam1Name(team1Object.getString("sName"));
                                // The icon address is imageBaseUrl followed directly by the id,
                                // for example id "4" gives imageBaseUrl + "4.png".
                                match.setTeam1Icon(imageBaseUrl + team1Id + ".png");
                            }
                            if(matchObject.has("team2")){
                                JSONObject team2Object=matchObject.getJSONObject("team2");
                                team2Id = team2Object.getString("id");
                                team2Object.getString("name");
                                match.setTeam2Name(team2Object.getString("sName"));
                                match.setTeam2Icon(imageBaseUrl + team2Id + ".png");

                            }
                            if(matchObject.has("miniscore")){
                                JSONObject miniscoreObject=matchObject.getJSONObject("miniscore");
                                String batteamid = miniscoreObject.getString("batteamid");
                                miniscoreObject.getString("bowlteamid");
                                // Whichever side is batting, Team1Run and Team1Overs always end up
                                // with team1's score and overs, and Team2Run and Team2Overs with
                                // team2's. For example, with team2 batting at 120/3 in 15.2 overs,
                                // Team2Run is "120/3" and Team2Overs is "15.2 Overs".
                                if (batteamid.equals(team1Id)){
                                    String batteamscore = miniscoreObject.getString("batteamscore");
                                    String overs = miniscoreObject.getString("overs");
                                    String bowlteamscore = miniscoreObject.getString("bowlteamscore");
                                    String bowlteamovers = miniscoreObject.getString("bowlteamovers");
                                    match.setTeam1Run(batteamscore);
                                    match.setTeam2Run(bowlteamscore);
                                    // An overs value of exactly "0" leaves the overs text unset,
                                    // so no "0 Overs" label is produced.
                                    if(!overs.equals("0")){
                                        match.setTeam1Overs(overs+" Overs");
                                    }
                                    if (!bowlteamovers.equals("0")){
                                        match.setTeam2Overs(bowlteamovers+" Overs");
                                    }
                                }
                                else if(batteamid.equals(team2Id)){
                                    String batteamscore = miniscoreObject.getString("batteamscore");
                                    String overs = miniscoreObject.getString("overs");
                                    String bowlteamscore = miniscoreObject.getString("bowlteamscore");
                                    String bowlteamovers = miniscoreObject.getString("bowlteamovers");
                                    match.setTeam1Run(bowlteamscore);
                                    if(!overs.equals("0")){
                                        match.setTeam2Overs(overs+" Overs");
                                    }
                                    if (!bowlteamovers.equals("0")){
                                        match.setTeam1Overs(bowlteamovers+" Overs");
                                    }
                                    match.setTeam2Run(batteamscore);
                                }

                            }

                            if(matchObject.has("valueAdd")){
                                JSONObject alertsObject=matchObject.getJSONObject("valueAdd").getJSONObject("alerts");
                                alertsObject.getString("enabled");
                                alertsObject.getString("type");

                            }

                            // Notifying after each add redraws the strip once per entry rather
                            // than once per response.
                            matches.add(match);
                            matchAdapter.notifyDataSetChanged();
                        }
                        // Hidden after the first successful parse; nothing shows it again, so
                        // later refreshes run without a spinner.
                        homeProgressBar.setVisibility(View.GONE);

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        homeProgressBar.setVisibility(View.GONE);
                        // getContext() is null once the fragment has detached while the request
                        // was in flight, and the toast is skipped then.
                        if (getContext() != null) Toast.makeText(getContext(), "Error: " + e.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure only hides the spinner; the list is cleared only in
                    // onResponse, so the previous matches stay on screen.
                    homeProgressBar.setVisibility(View.GONE);
                }
            });
            matchesQueue.add(stringRequest);
        }
    }

    /**
     * Fetches the series list and, on success, installs a fresh SeriesAdapter and layout manager
     * built on the refilled list.
     */
    public void loadSeries(){
        if(getActivity()!=null){
            String url=seriesUrl;
            if(seriesQueue==null){
                seriesQueue= Volley.newRequestQueue(getActivity());
            }
            final JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        series.clear();
                        JSONArray seriesArray=response.getJSONArray("series");
                        for(int i=0;i<seriesArray.length();i++){
                            JSONObject seriesObject=seriesArray.getJSONObject(i);
                            // Skips the series that worldCupLayout already opens.
                            if(!seriesObject.getString("id").equals("2697")){
                                SeriesItem seriesItem=new SeriesItem();
                                seriesItem.setKey(seriesObject.getString("id"));
                                seriesItem.setName(seriesObject.getString("name"));
                                // A missing id, name or series_category throws and stops the loop
                                // before an adapter is set, so the recycler keeps whatever it
                                // showed before.
                                seriesItem.setCategory(seriesObject.getString("series_category"));
                                series.add(seriesItem);
                            }

                        }
                        // Checked again because the response can arrive after the fragment has
                        // detached.
                        if(getActivity()!=null){
                            SeriesAdapter seriesAdapter=new SeriesAdapter(getActivity(), series);
                            LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            seriesRecycler.setLayoutManager(layoutManager);
                            seriesRecycler.setAdapter(seriesAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Failures are ignored, so the series list stays as it was.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            seriesQueue.add(jsonObjectRequest);
        }

    }

    // Each group of three digits is a decimal key digit followed by a hex byte; their XOR gives one character.
    public String decodeMatchesUrl(String url) {
        // Dashes only separate groups; once removed, the length must be a multiple of three or
        // substring throws.
        String fin = url.replace("-", "");
        // Reset before appending because the field is built in place and initUrls calls this
        // repeatedly.
        matchesUrl = "";
        for (int cc = 0; cc < fin.length(); cc = cc + 3) {
            String g = fin.substring(cc + 1, cc + 3);
            // For example the group "170" gives 0x70 XOR 1 = 0x71, appended as that character.
            matchesUrl += (char) (Integer.parseInt(g, 16) ^ Integer.parseInt(String.valueOf(fin.charAt(cc))));
        }
        return matchesUrl;
    }

    // Same encoding as decodeMatchesUrl.
    public String decodeImageBaseUrl(String url) {
        String fin = url.replace("-", "");
        // Reset for the same reason as matchesUrl.
        imageBaseUrl = "";
        for (int cc = 0; cc < fin.length(); cc = cc + 3) {
            String g = fin.substring(cc + 1, cc + 3);
            imageBaseUrl += (char) (Integer.parseInt(g, 16) ^ Integer.parseInt(String.valueOf(fin.charAt(cc))));
        }
        return imageBaseUrl;
    }

    /**
     * Reposts itself every 2000 ms until onDestroyView removes it. refreshMode only decides whether
     * a pass reloads matches. onResume() sets it to 1, and onPause() and onStop() set it to 2. Only
     * mode 1 re-fetches.
     */
    public void scheduleRefresh(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While paused or stopped the runnable still reposts, so fetching resumes within
                // 2000 ms of onResume without restarting the loop.
                if(refreshMode==1){
                    initUrls();
                    loadMatches();
                }
                // Each pass queues exactly one successor; clearing the handler's callbacks is the
                // only thing that ends the chain.
                scheduleRefresh();
            }
        }, 2000);
    }

    // Same encoding as decodeMatchesUrl.
    public String decodeSeriesUrl(String url) {
        String fin = url.replace("-", "");
        // Reset for the same reason as matchesUrl.
        seriesUrl = "";
        for (int cc = 0; cc < fin.length(); cc = cc + 3) {
            String g = fin.substring(cc + 1, cc + 3);
            seriesUrl += (char) (Integer.parseInt(g, 16) ^ Integer.parseInt(String.valueOf(fin.charAt(cc))));
        }
        return seriesUrl;
    }

    /**
     * Requests one native ad tied to the activity; it is shown only through onAdLoaded and
     * destroyed in onDestroyView.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(getActivity(), "YOUR_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                populateNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Inflates the ad layout into nativeAdContainer, fills its text from the ad, and registers the
     * views the ad SDK tracks for taps and impressions.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        // Unregister previously registered views
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflate the Ad view.
        nativeAdView = (LinearLayout)inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        // Add the AdOptionsView
        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeAd, nativeAdContainer);
        // Clears the container first so the options view sits alone at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        // Setting the Text
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Ties tracking to nativeAdView with its media and icon views, and makes only the title
        // and the button the tappable views.
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the refresh loop fetches again at its next pass.
        refreshMode=1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops fetching while the fragment is not in the foreground; the loop itself keeps
        // running.
        refreshMode=2;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same value as onPause, so a stopped fragment also skips fetching.
        refreshMode=2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending runnable on this handler, both the first delayed load
        // and the refresh chain, so none runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
        // nativeAd is assigned in onCreateView, so it is non-null whenever a view was created.
        nativeAd.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queues are null-checked because they exist only after a load ran with an attached
        // activity.
        if (matchesQueue != null) matchesQueue.stop();
        if (seriesQueue != null) seriesQueue.stop();
    }
}
