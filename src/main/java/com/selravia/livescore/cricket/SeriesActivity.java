/*
 * Shows one cricket series under its name, with four tabs (MATCHES, TEAMS, STATS, POINT TABLE)
 * paged by SeriesPagerAdapter and a banner ad. onCreate loads the banner first, then stores the
 * "serieskey" and "seriesname" extras in static fields. It sets the title and wires the tab bar
 * and pager so each follows the other. onDestroy releases the banner.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class SeriesActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Static, so it is shared by every instance; each onCreate overwrites it from the intent.
     */
    static String seriesKey;
    /**
     * Static like seriesKey and replaced the same way; it is also the text of the title view.
     */
    static String seriesName;

    LinearLayout bannerContainer;
    AdView bannerAd;

    /**
     * bannerContainer must already be set, as onCreate does just before calling this. The banner
     * is added to the container, given a listener with empty callbacks, and then loaded.
     */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);

        bannerContainer = findViewById(R.id.banner_container_series);
        // Instantiate an AdView view
        loadBannerAd();

        // A missing extra gives null from getStringExtra, and a null name leaves the title empty.
        seriesKey = getIntent().getStringExtra("serieskey");

        seriesName = getIntent().getStringExtra("seriesname");

        tabLayout = (TabLayout) findViewById(R.id.series_tablyout);
        viewPager = (ViewPager) findViewById(R.id.series_viewpager);

        TextView title = (TextView) findViewById(R.id.series_title);
        title.setText(seriesName);

        ImageView backButton = (ImageView) findViewById(R.id.series_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All four tabs are added before the adapter is built, so SeriesPagerAdapter receives a
        // count of 4.
        TabLayout.Tab tabMatches = tabLayout.newTab();
        tabMatches.setText("MATCHES");
        tabLayout.addTab(tabMatches);

        TabLayout.Tab tabTeams = tabLayout.newTab();
        tabTeams.setText("TEAMS");
        tabLayout.addTab(tabTeams);

        TabLayout.Tab tabStats = tabLayout.newTab();
        tabStats.setText("STATS");
        tabLayout.addTab(tabStats);

        TabLayout.Tab tabPointTable = tabLayout.newTab();
        tabPointTable.setText("POINT TABLE");
        tabLayout.addTab(tabPointTable);

        SeriesPagerAdapter adapter = new SeriesPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // A tab tap moves the pager to the same position. The page listener added below moves the
        // tab indicator when the user swipes, so the two stay in step.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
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
        // The null check covers a destroy that happens before loadBannerAd has set the field.
        if (bannerAd != null) bannerAd.destroy();
        super.onDestroy();
    }
}
