/*
 * Builds the launcher screen: four tabs over a pager whose adapter gets the same count. Tab taps
 * move the pager and swipes move the selected tab.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: HOME, RECENT, NEWS and RANKING tabs over their pages.
 */
public class MainActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabLayout = (TabLayout) findViewById(R.id.main_tablayout);
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);

        // The title order must follow the adapter's position switch, which maps position 0 to the
        // home page.
        String[] titles = {"HOME", "RECENT", "NEWS", "RANKING"};
        for (String text : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(text));
        }

        // Passing getTabCount keeps the page count equal to the four titles, so positions run 0 to
        // 3.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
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

        // Without this listener a swipe would change the page but leave the old tab selected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }
}
