/*
 * Shows the info tab of a live match, with series, date, start time, toss, venue and officials,
 * fetched over HTTP with Volley. onCreateView binds the views, starts a banner ad and builds three
 * URLs, then half a second later rebuilds them and calls fetchMatchData, which sends two
 * independent requests. The first returns a JSON array searched for the entry matching
 * LiveActivity.matchId; the second, whose URL embeds LiveActivity.dataPath, fills the officials
 * and alone decides whether the progress or not-found layout stays visible. The ad is torn down in
 * onDestroyView and both request queues are stopped in onDestroy.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveInfoFragment extends Fragment {
    TextView series, date, time, toss, umpires, thirdUmpire, referee, stadium, city, country, matchNumber;
    LinearLayout tossLayout, progressLayout, notFoundLayout;
    private RequestQueue matchQueue, officialsQueue;
    /**
     * Start empty so a missing umpire adds no text; as instance fields, values from an earlier
     * response survive a later one that lacks that umpire.
     */
    String umpire1Info = "", umpire2Info = "";
    /**
     * Set only by the three decode methods and read by fetchMatchData, so setUrls must run before
     * any fetch.
     */
    String matchUrl, officialsUrlPrefix, officialsUrlSuffix;
    LinearLayout bannerContainer;
    AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_info, container, false);
        bannerContainer = (LinearLayout) view.findViewById(R.id.banner_container_info);
        // loadBannerAd needs bannerContainer, which is bound on the line above.
        loadBannerAd();
        setUrls();

        matchNumber = (TextView) view.findViewById(R.id.l_info_match);
        series = (TextView) view.findViewById(R.id.l_info_series);
        date = (TextView) view.findViewById(R.id.l_info_date);
        time = (TextView) view.findViewById(R.id.l_info_time);
        toss = (TextView) view.findViewById(R.id.l_info_toss);
        umpires = (TextView) view.findViewById(R.id.l_info_umpires);
        thirdUmpire = (TextView) view.findViewById(R.id.l_info_3rdumpire);
        referee = (TextView) view.findViewById(R.id.l_info_referee);
        stadium = (TextView) view.findViewById(R.id.l_info_stadium);
        city = (TextView) view.findViewById(R.id.l_info_city);
        country = (TextView) view.findViewById(R.id.l_info_country);
        tossLayout = (LinearLayout) view.findViewById(R.id.l_info_tosslayout);
        progressLayout = (LinearLayout) view.findViewById(R.id.live_info_progressbar);
        notFoundLayout = (LinearLayout) view.findViewById(R.id.live_info_notfound);

        // A Handler created here posts to the main thread's looper, so after 500 ms the fetch runs
        // on the UI thread, by which point the views above are bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each decode method resets its field to an empty string first, so running setUrls
                // again yields the same URLs rather than doubling them.
                setUrls();
                fetchMatchData();
            }
        }, 500);
        return view;
    }

    /**
     * Each decode call stores its result in the matching field as well as returning it; the return
     * values are unused here.
     */
    public void setUrls() {
        decodeMatchUrl("169-470-87c-979-370-43e-827-629-26f-564-474-373-370-729-86b-476-861-162-86a-570-77d-278-628-467-56a-36e-728-665-466-17b-667-668-460-775-867-36a-367-42b-230-52b-131-52a-467-772-775-775-366-26c-87c-865-465-672-665-961-560-477-826-56f-477-26d-668");
        decodeOfficialsUrlPrefix("66e-97d-377-575-576-933-728-42b-76a-667-474-373-774-729-764-173-26b-261-466-570-379-57f-32d-86b-46b-36e-629-665-567-57f-869-866-460-371-768-36a-165-12e-437-628-939-32c-76a-667-175-360-76f-42b");
        decodeOfficialsUrlSuffix("477-665-26d-270-96c-86b-465-87a-96d-22c-76d-774-867-967");
    }

    public void fetchMatchData() {
        // The delayed run can fire after the fragment is detached; getActivity is null then and
        // nothing is sent.
        if (getActivity() != null) {
            String url = matchUrl;
            // Queues are created lazily once per fragment instance and reused by later calls.
            if (matchQueue == null) {
                matchQueue = Volley.newRequestQueue(getActivity());
            }
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The reply must be a JSON array; a single object here throws
                                // JSONException and goes to the catch below.
                                JSONArray matches = new JSONArray(response);
                                int length = matches.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject match = matches.getJSONObject(i);
                                    String matchKey = match.getString("matchId");
                                    // Every entry is checked, so if several share the current
                                    // match id the last one's values stay on screen; with no match
                                    // nothing is filled.
                                    if (matchKey.equals(LiveActivity.matchId)) {
                                        if (match.has("header")) {
                                            JSONObject header = match.getJSONObject("header");
                                            matchNumber.setText(header.getString("mnum"));
                                            series.setText(match.getString("srs"));
                                            date.setText(header.getString("startdt"));

                                            String tossWin = header.getString("TW");
                                            // A toss-winner string of zero or one character counts
                                            // as no toss, leaving tossLayout as the layout defines
                                            // it; otherwise a winner Kings with decision bat shows
                                            // Kings (bat).
                                            if (tossWin.length() > 1) {
                                                String tossInfo = tossWin + " (" + header.getString("decisn") + ")";
                                                toss.setText(tossInfo);
                                                tossLayout.setVisibility(View.VISIBLE);
                                            }

                                            // Converts a 24-hour start time to 12-hour form: 14:30
                                            // parses with HH:mm and formats with hh:mm a as 02:30
                                            // PM, the AM/PM marker following the default locale. A
                                            // parse failure is only logged, leaving the time field
                                            // unchanged.
                                            String originTime = header.getString("stTme");
                                            try {
                                                SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
                                                String convertedTime = new SimpleDateFormat("hh:mm a").format(parseFormat.parse(originTime));
                                                time.setText(convertedTime);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }

                                            stadium.setText(header.getString("grnd"));
                                            city.setText(header.getString("vcity"));
                                            country.setText(header.getString("vcountry"));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed reply stops filling fields at the failing key and
                                // shows the error message as a toast while the tab is attached.
                                if (getContext() != null) Toast.makeText(getContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                    },
                    // The final parameter overrides the method onErrorResponse() and passes VolleyError
                    //as a parameter
                    new Response.ErrorListener() {
                        // A failed match request changes nothing on screen; the progress and
                        // not-found layouts are driven only by the officials request below.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }
            ){};

            // Add the request to the RequestQueue.
            matchQueue.add(stringRequest);

            // Built from the decoded prefix and suffix around LiveActivity.dataPath, which must be
            // set before this runs.
            String officialsUrl = officialsUrlPrefix + LiveActivity.dataPath + officialsUrlSuffix;
            if (officialsQueue == null) {
                officialsQueue = Volley.newRequestQueue(getContext());
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, officialsUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("RESPONCE", "onResponse: " + response);
                            try {
                                if (response.has("official")) {
                                    JSONObject officialObj = response.getJSONObject("official");
                                    if (officialObj.has("umpire1")) {
                                        JSONObject umpire1 = officialObj.getJSONObject("umpire1");
                                        // The trailing comma and space let umpire 2 append
                                        // directly, so two umpires read as Name1 (C1), Name2 (C2).
                                        umpire1Info = umpire1.getString("umpirename") + " (" + umpire1.getString("country") + "), ";
                                    }
                                    if (officialObj.has("umpire2")) {
                                        JSONObject umpire2 = officialObj.getJSONObject("umpire2");
                                        umpire2Info = umpire2.getString("umpirename") + " (" + umpire2.getString("country") + ")";
                                    }
                                    // Written whenever the official object exists, even if neither
                                    // umpire key is present, in which case the stored strings are
                                    // used as they are.
                                    umpires.setText(umpire1Info + umpire2Info);
                                    if (officialObj.has("umpire3")) {
                                        JSONObject umpire3 = officialObj.getJSONObject("umpire3");
                                        thirdUmpire.setText(umpire3.getString("umpirename") + " (" + umpire3.getString("country") + ")");
                                    }
                                    if (officialObj.has("referee")) {
                                        JSONObject refereeObj = officialObj.getJSONObject("referee");
                                        referee.setText(refereeObj.getString("refereename") + " (" + refereeObj.getString("country") + ")");
                                    }

                                }
                                // Reached whether or not the reply has an official object, so a
                                // reply without it still hides both layouts and leaves the
                                // officials fields as the layout defines them.
                                notFoundLayout.setVisibility(View.GONE);
                                progressLayout.setVisibility(View.GONE);
                            }catch (JSONException e) {
                                // A missing name or country key stops filling at that point;
                                // fields set before it stay, and the not-found layout is shown.
                                e.printStackTrace();
                                notFoundLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or parse failures reported by Volley show the not-found
                            // layout in place of the progress indicator.
                            notFoundLayout.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);

                        }
                    }
            );

            officialsQueue.add(jsonObjectRequest);

        }

    }

    /**
     * Removes the dashes, then reads the rest in groups of three: the first character as a decimal
     * digit and the next two as a hex byte, XORed into one output character. For a made-up group
     * 541, 0x41 is 65 and 65 XOR 5 is 68, giving D. The dash-free length must be a multiple of
     * three and each group must start with a decimal digit, or substring or parseInt throws.
     */
    public String decodeMatchUrl(String urlPath) {
        String path = urlPath.replace("-", "");
        matchUrl = "";
        for (int i = 0; i < path.length(); i=i+3) {
            String s1 =path.substring(i+1, i+3);
            matchUrl += (char) ((Integer.parseInt(s1,16) ^ Integer.parseInt(String.valueOf(path.charAt(i)))));
        }
        return matchUrl;
    }

    /**
     * Same three-character decoding as decodeMatchUrl, stored in officialsUrlPrefix.
     */
    public String decodeOfficialsUrlPrefix(String urlPath) {
        String path = urlPath.replace("-", "");
        officialsUrlPrefix = "";
        for (int i = 0; i < path.length(); i=i+3) {
            String s1 =path.substring(i+1, i+3);
            officialsUrlPrefix += (char) ((Integer.parseInt(s1,16) ^ Integer.parseInt(String.valueOf(path.charAt(i)))));
        }
        return officialsUrlPrefix;
    }

    public void loadBannerAd() {
        if (getActivity() != null) {
            // The placement id comes from the banner1 string resource; the AdView is 50 dp tall
            // and is added to the container before loading so it has a place to render.
            String bannerPlacementId = getResources().getString(R.string.banner1);
            adView = new AdView(getActivity(), bannerPlacementId, AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(adView);
            // All listener callbacks are empty, so a load failure leaves the container holding an
            // empty ad view.
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            adView.loadAd();
        }
    }

    /**
     * Same group decoding again, stored in officialsUrlSuffix.
     */
    public String decodeOfficialsUrlSuffix(String urlPath) {
        String path = urlPath.replace("-", "");
        officialsUrlSuffix = "";
        for (int i = 0; i < path.length(); i=i+3) {
            String s1 =path.substring(i+1, i+3);
            officialsUrlSuffix += (char) ((Integer.parseInt(s1,16) ^ Integer.parseInt(String.valueOf(path.charAt(i)))));
        }
        return officialsUrlSuffix;
    }

    @Override
    public void onDestroyView() {
        // A new AdView is made in each onCreateView, so the one tied to the outgoing view is
        // destroyed here.
        if (adView != null) adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stopping the queues ends their dispatchers so no further queued requests are processed;
        // the null checks cover a fragment destroyed before any fetch.
        if (matchQueue != null) matchQueue.stop();
        if (officialsQueue != null) officialsQueue.stop();
        super.onDestroy();
    }
}
