/*
 * Shows a menu of eight series statistics and turns a tap on any row into a StatsActivity launch.
 * Every row sends the same five extras: the series key and name taken from SeriesActivity's static
 * fields, a view number from 1 to 8, a camel-case statistic name and a screen title. Only the view
 * number, name and title differ between rows, so adding a statistic means a new row id in the
 * layout plus another listener in the same pattern.
 */
package com.selravia.livescore.cricket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SeriesStatsFragment extends Fragment {


    public SeriesStatsFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_series_stats, container, false);

        // findViewById returns null if the layout lacks this id, and setOnClickListener would then
        // throw, so each of the eight row ids must exist in fragment_series_stats.
        LinearLayout mostRunsRow = (LinearLayout) rootView.findViewById(R.id.mostrun);
        mostRunsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StatsActivity.class);
                // The series key and name are read from SeriesActivity's static fields when the
                // row is tapped, not when the view is built, so they reflect whatever series those
                // fields hold at that moment.
                intent.putExtra("statesrsid", SeriesActivity.seriesKey);
                intent.putExtra("statesrsname",SeriesActivity.seriesName);
                // View numbers run 1 to 8 in the order of the rows below; StatsAdapter checks for
                // 8, the Best Bowling number.
                intent.putExtra("stateview", 1);
                // stateurl carries only a statistic name, not a full address; how it becomes a
                // request is left to StatsActivity.
                intent.putExtra("stateurl", "mostRuns");
                intent.putExtra("statestitle", "Most Runs");
                // This is the fragment's own startActivity, which needs the fragment to be
                // attached to an activity when the tap arrives.
                startActivity(intent);

            }
        });

        // Same extras as Most Runs, with view 2.
        LinearLayout mostWicketsRow = (LinearLayout) rootView.findViewById(R.id.mostwickets);
        mostWicketsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StatsActivity.class);
                intent.putExtra("statesrsid", SeriesActivity.seriesKey);
                intent.putExtra("statesrsname",SeriesActivity.seriesName);
                intent.putExtra("stateview", 2);
                intent.putExtra("stateurl", "mostWickets");
                intent.putExtra("statestitle", "Most Wickets");
                startActivity(intent);
            }
        });

        // View 3, looked up by the layout id mostfiftes.
        LinearLayout mostFiftiesRow= (LinearLayout) rootView.findViewById(R.id.mostfiftes);
        mostFiftiesRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StatsActivity.class);
                intent.putExtra("statesrsid", SeriesActivity.seriesKey);
                intent.putExtra("statesrsname",SeriesActivity.seriesName);
                intent.putExtra("stateview", 3);
                intent.putExtra("stateurl", "mostFifties");
                intent.putExtra("statestitle", "Most Fifties");
                startActivity(intent);
            }
        });

        // View 4, Most Hundreds.
        LinearLayout mostHundredsRow = (LinearLayout) rootView.findViewById(R.id.mosthundreds);
        mostHundredsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StatsActivity.class);
                intent.putExtra("statesrsid", SeriesActivity.seriesKey);
                intent.putExtra("statesrsname",SeriesActivity.seriesName);
                intent.putExtra("stateview", 4);
                intent.putExtra("stateurl", "mostHundreds");
                intent.putExtra("statestitle", "Most Hundreds");
                startActivity(intent);
            }
        });

        // View 5, Most Fours.
        LinearLayout mostFoursRow = (LinearLayout) rootView.findViewById(R.id.mostfours);
        mostFoursRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StatsActivity.class);
                intent.putExtra("statesrsid", SeriesActivity.seriesKey);
                intent.putExtra("statesrsname",SeriesActivity.seriesName);
                intent.putExtra("stateview", 5);
                intent.putExtra("stateurl", "mostFours");
                intent.putExtra("statestitle", "Most Fours");
                startActivity(intent);
            }
        });

        // View 6, Most Sixes.
        LinearLayout mostSixesRow = (LinearLayout) rootView.findViewById(R.id.mostsixes);
        mostSixesRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StatsActivity.class);
                intent.putExtra("statesrsid", SeriesActivity.seriesKey);
                intent.putExtra("statesrsname",SeriesActivity.seriesName);
                intent.putExtra("stateview", 6);
                intent.putExtra("stateurl", "mostSixes");
                intent.putExtra("statestitle", "Most Sixes");
                startActivity(intent);
            }
        });

        // View 7, looked up by the layout id heighestscore.
        LinearLayout highestScoresRow = (LinearLayout) rootView.findViewById(R.id.heighestscore);
        highestScoresRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StatsActivity.class);
                intent.putExtra("statesrsid", SeriesActivity.seriesKey);
                intent.putExtra("statesrsname",SeriesActivity.seriesName);
                intent.putExtra("stateview", 7);
                intent.putExtra("stateurl", "highestScores");
                intent.putExtra("statestitle", "Highest Scores");
                startActivity(intent);
            }
        });

        // View 8 with the id mostbowling; this is the number StatsAdapter treats specially when
        // binding rows.
        LinearLayout bestBowlingRow = (LinearLayout) rootView.findViewById(R.id.mostbowling);
        bestBowlingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StatsActivity.class);
                intent.putExtra("statesrsid", SeriesActivity.seriesKey);
                intent.putExtra("statesrsname",SeriesActivity.seriesName);
                intent.putExtra("stateview", 8);
                intent.putExtra("stateurl", "bestBowling");
                intent.putExtra("statestitle", "Best Bowling");
                startActivity(intent);
            }
        });


        // No data is fetched in this fragment; it only builds the intents.
        return rootView;
    }
}
