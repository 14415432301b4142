/*
 * Shows one match across five tabbed pages. onCreate copies the launch extras into the static
 * fields, sets the title from the match description and makes the back arrow finish the screen. It
 * then adds the tabs and gives the pager an adapter sized to the tab count. Two listeners keep the
 * tab strip and the pager in step in both directions.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The match screen: INFO, LIVE, SCORECARD, SQUADS and POINTS TABLE for the match a card opened.
 */
public class LiveActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Static, so the fragments read the values of the most recent launch.
     */
    static String matchId;
    static String dataPath;
    static String seriesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        // These are assigned before the pager gets its adapter. An absent extra leaves its field
        // null.
        matchId = getIntent().getStringExtra("matchid");
        dataPath = getIntent().getStringExtra("datapath");
        seriesId = getIntent().getStringExtra("seriesid");

        TextView title = (TextView) findViewById(R.id.live_title);
        title.setText(getIntent().getStringExtra("mchDesc"));

        ImageView backButton = (ImageView) findViewById(R.id.live_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.live_tablayout);
        viewPager = (ViewPager) findViewById(R.id.live_viewpager);

        String[] titles = {"INFO", "LIVE", "SCORECARD", "SQUADS", "POINTS TABLE"};
        for (String text : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(text));
        }

        // The count comes from the tabs just added, which is five, so page positions match tab
        // positions one to one.
        CricketPagerAdapter adapter = new CricketPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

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

        // Carries swipes back to the tab strip, because the listener above only covers taps on
        // tabs.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }
}
