/*
 * Shows series statistics for one series as a list. onCreate starts an interstitial and a banner,
 * decodes the API base with initUrls, and reads the series id, name, stats path, title and a view
 * mode from intent extras; the mode picks one of eight header rows to show. fetchStats then GETs
 * base + path + "/" + id and turns the T20, Test and Odi arrays of the "series-stats" object into
 * StatsItem rows. Each row takes six columns named by "feedHeader", and the list goes to a
 * StatsAdapter in the RecyclerView. A progress row and a not-found row report loading, empty
 * results and failures.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsActivity extends AppCompatActivity {

    String seriesSrsId;
    String seriesName;
    String statsUrl;
    /**
     * Static, so it is shared by every instance; it comes from the "stateview" extra and is 0 when
     * that extra is absent.
     */
    static int viewMode;
    RecyclerView recyclerView;
    /**
     * progressBar is a LinearLayout, hidden once any response or error arrives; notFoundView is
     * shown for empty results, parse failures and network errors.
     */
    LinearLayout progressBar, notFoundView;
    /**
     * Filled by fetchStats in the order T20, Test, Odi; it starts empty because each activity
     * instance creates its own list.
     */
    List<StatsItem> statList = new ArrayList<>();

    LinearLayout bannerContainer;
    AdView bannerAd;

    private InterstitialAd interstitialAd;

    /**
     * Filled by decodeApiUrl; fetchStats puts it at the start of the request URL.
     */
    private String apiBaseUrl;
    /**
     * Created on the first fetch and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Removes dashes, then turns each group of three characters (a decimal digit and two hex
     * digits) into one character whose code is the digit XOR the hex value. The result is stored
     * in apiBaseUrl and returned. The dash-free input needs a length that is a multiple of three
     * and a digit at each group start, or the parsing throws.
     */
    public String decodeApiUrl(String _value)
    {
        int i;
        String strCode;
        _value = _value.replace("-","");

        this.apiBaseUrl = "";
        for(i=0;i < _value.length();i+=3){
            strCode = _value.substring(i+1,i+3);
            this.apiBaseUrl += (char)(Integer.parseInt(String.valueOf(_value.charAt(i))) ^ Integer.parseInt(strCode,16));
        }

        return this.apiBaseUrl;
    }

    public void loadBannerAd()
    {
        String bannerPlacementId = getResources().getString(R.string.banner1);
        bannerAd = new AdView(this, bannerPlacementId, AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        bannerContainer.addView(bannerAd);

        // Set an ad listener to get notified when an ad is loaded
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

// Request a banner ad
        bannerAd.loadAd();
    }

    public void loadInterstitialAd() {

        // Each call builds a new interstitial from the inter1 placement and starts loading it;
        // showing waits for onAdLoaded.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.inter1));

        // Set listeners for the Interstitial Ad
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
                // Show the ad when it's done loading, unless the screen is already closing.
                if (!isFinishing()) interstitialAd.show();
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

    /**
     * Must run before fetchStats, which reads apiBaseUrl.
     */
    public void initUrls()
    {

        String urlEnc = "169-470-377-878-774-933-32c-12e-76a-22c-86b-87a-26b-86b-466-277-67c-47e-42a-162-46b-469-52a-566-775-36a-467-260-277-67c-67c-528-869-769-662-476-46b-46d-561-22d-271-276-869-672-66f-271-276-56c-86b-370-728";
        decodeApiUrl(urlEnc);
    }

    public void fetchStats(){

        // For example, path "x" and id "5" give base + "x/5"; nothing is placed between the base
        // and the path.
        String url = this.apiBaseUrl + statsUrl + "/" + this.seriesSrsId;

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        JsonObjectRequest statsRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject> () {
                    public void onResponse(JSONObject response) {

                        try {
                            // Hidden at the start of a successful response; it is shown again
                            // below only if no row was added.
                            notFoundView.setVisibility(View.GONE);
                            // A missing "series-stats" object throws JSONException, which is
                            // handled in the catch below.
                            JSONObject statsObject = response.getJSONObject("series-stats");

                            // A format is read when its array has any entry. "feedHeader" must
                            // list at least six comma-separated keys present in each item, or the
                            // parse fails.
                            if (statsObject.has("T20") && statsObject.getJSONArray("T20").length() > 0) {

                                JSONArray t20Array = statsObject.getJSONArray("T20");
                                // The header is read again for each format but always from the
                                // same "feedHeader" key, so T20, Test and Odi rows share one
                                // column mapping.
                                String[] header = statsObject.getString("feedHeader").split(",");

                                for(int i = 0; i< t20Array.length();i++) {
                                    JSONObject itemObj = t20Array.getJSONObject(i);

                                    StatsItem item = new StatsItem();
                                    // Column n takes the item's value under the nth header name;
                                    // for example, header "a,b,c,d,e,f" fills column1 from "a" and
                                    // column6 from "f". Names after the sixth are ignored.
                                    item.setColumn1(itemObj.getString(header[0]));
                                    item.setColumn2(itemObj.getString(header[1]));
                                    item.setColumn3(itemObj.getString(header[2]));
                                    item.setColumn4(itemObj.getString(header[3]));
                                    item.setColumn5(itemObj.getString(header[4]));
                                    item.setColumn6(itemObj.getString(header[5]));

                                    statList.add(item);
                                }
                            }

                            // Test rows are added after any T20 rows in the same list.
                            if (statsObject.has("Test") && statsObject.getJSONArray("Test").length() > 0) {

                                JSONArray testArray = statsObject.getJSONArray("Test");
                                String[] header = statsObject.getString("feedHeader").split(",");

                                for(int i = 0; i< testArray.length();i++) {
                                    JSONObject itemObj = testArray.getJSONObject(i);

                                    StatsItem item = new StatsItem();
                                    item.setColumn1(itemObj.getString(header[0]));
                                    item.setColumn2(itemObj.getString(header[1]));
                                    item.setColumn3(itemObj.getString(header[2]));
                                    item.setColumn4(itemObj.getString(header[3]));
                                    item.setColumn5(itemObj.getString(header[4]));
                                    item.setColumn6(itemObj.getString(header[5]));
                                    statList.add(item);
                                }

                            }

                            // Odi rows come last, after T20 and Test.
                            if (statsObject.has("Odi") && statsObject.getJSONArray("Odi").length() > 0) {

                                JSONArray odiArray = statsObject.getJSONArray("Odi");
                                String[] header = statsObject.getString("feedHeader").split(",");

                                for(int i = 0; i< odiArray.length();i++) {
                                    JSONObject itemObj = odiArray.getJSONObject(i);

                                    StatsItem item = new StatsItem();
                                    item.setColumn1(itemObj.getString(header[0]));
                                    item.setColumn2(itemObj.getString(header[1]));
                                    item.setColumn3(itemObj.getString(header[2]));
                                    item.setColumn4(itemObj.getString(header[3]));
                                    item.setColumn5(itemObj.getString(header[4]));
                                    item.setColumn6(itemObj.getString(header[5]));
                                    statList.add(item);
                                }

                            }

                            // A new vertical, non-reversed layout manager and a new adapter are
                            // attached on each successful parse.
                            StatsAdapter adapter = new StatsAdapter(StatsActivity.this, statList);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(StatsActivity.this, LinearLayoutManager.VERTICAL,false);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                            notFoundView.setVisibility(View.GONE);

                            // An empty list after all three formats, for example when every array
                            // is missing or empty, shows the not-found row instead of a blank
                            // list.
                            if (statList.size() < 1) {
                                notFoundView.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // A failure part-way leaves any rows already added in statList but
                            // never attaches an adapter, and the not-found row appears.
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            notFoundView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            // Network or HTTP errors end the same way as a parse failure: the progress row hides
            // and not-found shows.
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                notFoundView.setVisibility(View.VISIBLE);
            }
        });

        // The request runs asynchronously; the listeners above run later on the main thread.
        requestQueue.add(statsRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        // The interstitial is requested at once here, with no delay, and shows as soon as it loads
        // unless the screen is closing by then.
        loadInterstitialAd();

        bannerContainer = findViewById(R.id.banner_container_state);
        // Instantiate an AdView view
        loadBannerAd();

        // Runs before fetchStats at the end of onCreate, which needs apiBaseUrl.
        initUrls();

        // The extras "statesrsid", "statesrsname" and "stateurl" feed the title and the request
        // URL; a missing one reads as null.
        seriesSrsId = getIntent().getStringExtra("statesrsid");

        seriesName = getIntent().getStringExtra("statesrsname");

        statsUrl = getIntent().getStringExtra("stateurl");

        // Defaults to 0, which matches no branch below, so no header row is shown then.
        viewMode = getIntent().getIntExtra("stateview", 0);

        TextView title = (TextView) findViewById(R.id.stat_seriesname);
        title.setText(seriesName);

        ImageView backButton = (ImageView) findViewById(R.id.state_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView stateTitle = (TextView)findViewById(R.id.statetitle);
        // The list heading comes straight from the "statestitle" extra, with no separate field.
        stateTitle.setText(getIntent().getStringExtra("statestitle"));

        // Modes 1 to 8 each make exactly one header layout visible, in the order smrun, smwickets,
        // smfifties, smhundreds, smfours, smsixes, shscore, sbball; any other value leaves all of
        // them hidden.
        if (viewMode == 1) {
            LinearLayout headerLayout = (LinearLayout) findViewById(R.id.smrun);
            headerLayout.setVisibility(View.VISIBLE);
        } else if (viewMode == 2) {
            LinearLayout headerLayout = (LinearLayout) findViewById(R.id.smwickets);
            headerLayout.setVisibility(View.VISIBLE);
        } else if (viewMode == 3) {
            LinearLayout headerLayout = (LinearLayout) findViewById(R.id.smfifties);
            headerLayout.setVisibility(View.VISIBLE);
        } else if (viewMode == 4) {
            LinearLayout headerLayout = (LinearLayout) findViewById(R.id.smhundreds);
            headerLayout.setVisibility(View.VISIBLE);
        } else if (viewMode == 5) {
            LinearLayout headerLayout = (LinearLayout) findViewById(R.id.smfours);
            headerLayout.setVisibility(View.VISIBLE);
        } else if (viewMode == 6) {
            LinearLayout headerLayout = (LinearLayout) findViewById(R.id.smsixes);
            headerLayout.setVisibility(View.VISIBLE);
        } else if (viewMode == 7) {
            LinearLayout headerLayout = (LinearLayout) findViewById(R.id.shscore);
            headerLayout.setVisibility(View.VISIBLE);
        } else if (viewMode == 8) {
            LinearLayout headerLayout = (LinearLayout) findViewById(R.id.sbball);
            headerLayout.setVisibility(View.VISIBLE);
        }

        // These views are found before fetchStats, since its callbacks write to them.
        recyclerView = (RecyclerView) findViewById(R.id.stats_recycler);
        progressBar = (LinearLayout) findViewById(R.id.stats_progressbar);
        notFoundView = (LinearLayout) findViewById(R.id.stats_notfound);

        fetchStats();
    }

    @Override
    protected void onDestroy() {
        // Releases both ads and stops the request queue; the null checks cover fields that were
        // never set.
        if (interstitialAd != null) interstitialAd.destroy();
        if (bannerAd != null) bannerAd.destroy();
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
