/*
 * Shows one team with two tabs, MATCHES and PLAYERS, paged by TeamPagerAdapter, under a title
 * taken from the "teamtitle" extra, plus a banner ad. onCreate loads the banner first, then copies
 * the "teamkey", "teamtitle" and "teamsrsid" extras into static fields. It links tab taps and
 * pager swipes so each follows the other. onDestroy releases the banner.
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

public class TeamActivity extends AppCompatActivity {
    ImageView backButton;
    TextView titleView;
    /**
     * Static, like the two fields below, so they are shared by every instance; each onCreate
     * replaces all three with the latest intent's extras.
     */
    static String teamKey;
    static String teamTitle;
    static String teamSrsId;

    TabLayout tabLayout;
    ViewPager viewPager;

    LinearLayout bannerContainer;
    AdView bannerAd;

    /**
     * bannerContainer must already be set, as onCreate does just before calling this. The banner
     * is added to it, given a listener with empty callbacks, and then loaded.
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
        setContentView(R.layout.activity_team);

        // Found before loadBannerAd, which adds the banner to this container.
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container_team);
        // Instantiate an AdView view
        loadBannerAd();

        // A missing extra reads as null; a null teamTitle leaves the title view empty.
        teamKey = getIntent().getStringExtra("teamkey");

        teamTitle = getIntent().getStringExtra("teamtitle");

        teamSrsId = getIntent().getStringExtra("teamsrsid");

        backButton = (ImageView) findViewById(R.id.team_back);

        // Finishing the activity returns to the screen below it on the back stack.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.team_title);

        titleView.setText(teamTitle);

        tabLayout = (TabLayout) findViewById(R.id.team_tablyout);
        viewPager = (ViewPager) findViewById(R.id.team_viewpager);

        // Both tabs are added before the adapter is made, so TeamPagerAdapter receives a count of
        // 2.
        TabLayout.Tab tabMatches = tabLayout.newTab();
        tabMatches.setText("MATCHES");
        tabLayout.addTab(tabMatches);

        TabLayout.Tab tabPlayers = tabLayout.newTab();
        tabPlayers.setText("PLAYERS");
        tabLayout.addTab(tabPlayers);

        TeamPagerAdapter adapter = new TeamPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // A tab tap moves the pager to that position, and the page listener below moves the tab
        // indicator on swipes, so the two stay in step.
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
        // Only the banner needs releasing here; the null check covers a destroy before
        // loadBannerAd ran.
        if (bannerAd != null) bannerAd.destroy();
        super.onDestroy();
    }
}
