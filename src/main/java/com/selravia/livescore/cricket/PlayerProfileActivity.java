/*
 * Shows one player's profile: a round photo, the name and nationality fetched as JSON, three tabs
 * paged by an adapter, a banner ad and a delayed interstitial. onCreate first rebuilds two base
 * addresses from encoded strings through initUrls. It then reads the "playerkey" extra into a
 * static field and appends that key to the image base (with ".jpg") and to the API base before
 * fetchPlayerInfo runs. The screenState field is shared by the delayed runnable and the
 * interstitial listener, so neither shows an ad once the user has left. onDestroy releases both
 * ads and stops the request queue.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerProfileActivity extends AppCompatActivity {
    ImageView profileImage;
    TextView nameView, countryView;
    /**
     * Static, so it is shared by every instance of this class; each onCreate overwrites it with
     * the key from the latest intent.
     */
    static String playerKey;
    LinearLayout bannerContainer;
    AdView bannerAd;
    /**
     * 1 while the screen is in front, 2 once it is paused, backed out of or destroyed; both the
     * delayed interstitial request and onAdLoaded check for 1.
     */
    int screenState;

    TabLayout tabLayout;
    ViewPager viewPager;
    private InterstitialAd interstitialAd;

    /**
     * Filled by decodeApiUrl; fetchPlayerInfo appends the player key to it to form the request
     * URL.
     */
    private String apiBaseUrl;
    /**
     * Filled by decodeImageUrl; onCreate appends the key and ".jpg" to it for the photo.
     */
    private String imageBaseUrl;
    /**
     * Created on the first fetch, reused after that, and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Removes every dash, then reads the rest in groups of three characters: a decimal digit
     * followed by two hex digits. Each group adds the character whose code is the digit XOR the
     * hex value. The result is both stored in apiBaseUrl and returned. The dash-free input needs a
     * length that is a multiple of three and a digit at each group start, or substring or parseInt
     * throws.
     */
    public String decodeApiUrl(String _value)
    {
        int i;
        String strCode;
        _value = _value.replace("-","");

        this.apiBaseUrl = "";
        // Each pass consumes one group and adds one character, so the output is a third as long as
        // the dash-free input.
        for(i=0;i < _value.length();i+=3){
            strCode = _value.substring(i+1,i+3);
            this.apiBaseUrl += (char)(Integer.parseInt(String.valueOf(_value.charAt(i))) ^ Integer.parseInt(strCode,16));
        }

        return this.apiBaseUrl;
    }

    /**
     * Same group-by-group XOR as decodeApiUrl, but the result goes to imageBaseUrl.
     */
    public String decodeImageUrl(String _value)
    {
        int i;
        String strCode;
        _value = _value.replace("-","");

        this.imageBaseUrl = "";
        for(i=0;i < _value.length();i+=3){
            strCode = _value.substring(i+1,i+3);
            this.imageBaseUrl += (char)(Integer.parseInt(String.valueOf(_value.charAt(i))) ^ Integer.parseInt(strCode,16));
        }

        return this.imageBaseUrl;
    }


    /**
     * Each call creates a new interstitial that shows itself as soon as it loads while the screen
     * is in front, so it appears without any further user action.
     */
    public void loadInterstitialAd() {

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
                // Show the ad when it's done loading, unless the screen was left meanwhile.
                if (screenState == 1) interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Loading is asynchronous; the show happens later in onAdLoaded, and only if screenState
        // is still 1 then.
        interstitialAd.loadAd();


    }

    public void loadBannerAd()
    {
        // bannerContainer must already be set, which onCreate does just before calling this. The
        // banner is added to the container, given a listener with empty callbacks, and then asked
        // to load.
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

    /**
     * Must run before the photo URL is built and before fetchPlayerInfo, since both read the
     * fields it fills.
     */
    public void initUrls()
    {

        String urlEnc = "36b-773-97d-777-172-43e-728-42b-964-766-878-676-477-52b-665-577-56c-467-260-772-47e-67c-42a-86b-16e-66b-12e-360-97b-26b-665-664-471-379-47e-22f-160-769-266-674-16e-26b-662-728-87b-773-362-276-576-827-272-864-263-871-461-577-629";
        decodeApiUrl(urlEnc);

        String urlimg = "46c-377-672-878-576-53f-32c-32c-66f-52b-467-87a-26b-261-269-663-97d-261-664-22c-261-56a-76a-926-576-276-362-87c-774-827-861-469-463-22d-761-263-665-267-44d-568-869-562-164-172-22d";
        decodeImageUrl(urlimg);
    }

    public void fetchPlayerInfo(){

        // The key follows the base directly, with no separator added here.
        String url = this.apiBaseUrl + playerKey;

        // Only the first call creates the queue; later calls add to the same one.
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this);
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject> () {
                    public void onResponse(JSONObject response) {

                        // Logs the whole response at error level under the tag RESPONCE.
                        Log.e("RESPONCE", "onResponse: "+response);

                        try {
                            // Only a response with an "info" object updates the views; otherwise
                            // they keep their layout text. A missing "name" throws before either
                            // view changes, while a missing "nationality" throws after the name is
                            // already shown.
                            if (response.has("info")) {
                                JSONObject info = response.getJSONObject("info");
                                nameView.setText(info.getString("name"));
                                countryView.setText(info.getString("nationality"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors are ignored, so the name and country stay as laid out.
            public void onErrorResponse(VolleyError error) {

            }
        });

        this.requestQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        // Marks the screen as left before it finishes, so an interstitial that loads afterwards is
        // not shown.
        screenState = 2;
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player_profile);

        // Runs first so both base addresses are ready for the photo load and fetchPlayerInfo
        // below.
        initUrls();

        // Set before the delayed runnable is posted, so its check can pass if the user stays.
        screenState = 1;
        bannerContainer = findViewById(R.id.banner_container_player);
        // Instantiate an AdView view
        loadBannerAd();

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                if (screenState == 1){
                    loadInterstitialAd();
                }
            }
        };
        // After 7000 ms the runnable asks for an interstitial, but only if screenState is still 1.
        // A pause or back press in that window sets it to 2 and skips the request.
        handler.postDelayed(runnable, 7000);//time in milisecond

        // Read before the photo load and the fetch, which both append it.
        playerKey = getIntent().getStringExtra("playerkey");

        profileImage = (ImageView) findViewById(R.id.p_profile);
        // Photo URL is image base + key + ".jpg"; Glide crops the loaded image to a circle.
        Glide.with(this).load(imageBaseUrl+playerKey+".jpg").apply(new RequestOptions().circleCrop()).into(profileImage);

        nameView = (TextView) findViewById(R.id.p_name);
        countryView = (TextView) findViewById(R.id.p_country);

        LinearLayout back = (LinearLayout) findViewById(R.id.p_back);
        back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The views are found above first, because the response listener writes into them.
        fetchPlayerInfo();

        tabLayout = (TabLayout) findViewById(R.id.player_tablyout);
        viewPager = (ViewPager) findViewById(R.id.player_viewpager);

        // The three tabs must exist before the adapter is built, because the adapter receives
        // getTabCount(), here 3.
        TabLayout.Tab tabInfo = tabLayout.newTab();
        tabInfo.setText("INFO");
        tabLayout.addTab(tabInfo);

        TabLayout.Tab tabBatting = tabLayout.newTab();
        tabBatting.setText("BATTING");
        tabLayout.addTab(tabBatting);

        TabLayout.Tab tabBowling = tabLayout.newTab();
        tabBowling.setText("BOWLING");
        tabLayout.addTab(tabBowling);

        PlayerStatsPagerAdapter adapter = new PlayerStatsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // A tab tap moves the pager to the same position, and the page listener below moves the
        // tab indicator on swipes, so the two stay in step.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    protected void onDestroy() {
        // Set to 2 before the ads are destroyed, so a late onAdLoaded does not show.
        screenState = 2;
        if (bannerAd != null) bannerAd.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Leaving the screen, even briefly, blocks both the delayed request and the show in
        // onAdLoaded.
        screenState = 2;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Coming back re-enables them; onResume also follows onCreate, so the value stays 1 on
        // first display.
        screenState = 1;
        super.onResume();
    }
}
