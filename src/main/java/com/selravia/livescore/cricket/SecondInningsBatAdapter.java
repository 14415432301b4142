/*
 * Shows second-innings batters, one inn2_score_bat_item row per SecondInningsBatter, and launches
 * PlayerProfileActivity for the tapped row. RecyclerView asks onCreateViewHolder for rows, and
 * createHolder inflates them and caches their TextViews. onBindViewHolder passes each row to
 * bindView, which fills the seven text columns and sets the click listener. Because the list is
 * held by reference, edits the caller makes later show up once the adapter is notified.
 */
package com.selravia.livescore.cricket;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class SecondInningsBatAdapter extends RecyclerView.Adapter {

    /**
     * Read directly by getItemCount and bindView, so its current size is the number of rows.
     */
    List<SecondInningsBatter> batters;
    Activity activity;
    /**
     * Replaced on every tap, so it only ever holds the last tapped batter's key.
     */
    String clickedPlayerKey;
    LayoutInflater inflater;

    /**
     * The inflater is made once here and shared by all rows. The activity is stored so click
     * handlers can start the profile screen.
     */
    public SecondInningsBatAdapter(FragmentActivity activity, List<SecondInningsBatter> batters) {

        this.activity = activity;
        this.batters = batters;
        inflater = LayoutInflater.from(this.activity);

    }

    @Override
    public int getItemCount() {

        return batters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The single row layout makes viewType irrelevant and keeps every holder the same type.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Safe only because createHolder supplies every holder this adapter sees.
        bindView((SecondInningsBatHolder) holder, position);

    }

    /**
     * The getters return Strings, so setText uses the CharSequence overload. An int here would be
     * treated as a resource id.
     */
    public void bindView(SecondInningsBatHolder holder, final int position) {

        holder.batsmanName.setText(batters.get(position).getBatsmanName());
        holder.runs.setText(batters.get(position).getRuns());
        holder.balls.setText(batters.get(position).getBalls());
        holder.fours.setText(batters.get(position).getFours());
        holder.sixes.setText(batters.get(position).getSixes());
        holder.strikeRate.setText(batters.get(position).getStrikeRate());
        holder.outDescription.setText(batters.get(position).getOutDescription());

        // Setting a new listener on each bind replaces the one from the row's previous use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //PLAYER PROFILE ACTIVITY INTENT
                clickedPlayerKey = batters.get(position).getPlayerKey();

                Intent profileIntent = new Intent(activity, PlayerProfileActivity.class);
                profileIntent.putExtra("playerkey", clickedPlayerKey);
                activity.startActivity(profileIntent);

            }
        });

    }

    public SecondInningsBatHolder createHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView can attach the row itself. parent still supplies
        // the layout params.
        View view = inflater.inflate(R.layout.inn2_score_bat_item, parent, false);

        SecondInningsBatHolder holder = new SecondInningsBatHolder(view);

        return holder;

    }

    // VIEW HOLDER
    public class SecondInningsBatHolder extends RecyclerView.ViewHolder {

        /**
         * These seven views are looked up once per row so that binding only sets text.
         */
        TextView batsmanName, runs, balls, fours, sixes, strikeRate, outDescription;

        public SecondInningsBatHolder(View itemView) {

            super(itemView);

            batsmanName = (TextView) itemView.findViewById(R.id.inn2_bat_bname);
            runs = (TextView) itemView.findViewById(R.id.inn2_bat_r);
            balls = (TextView) itemView.findViewById(R.id.inn2_bat_b);
            fours = (TextView) itemView.findViewById(R.id.inn2_bat_4s);
            sixes = (TextView) itemView.findViewById(R.id.inn2_bat_6s);
            strikeRate = (TextView) itemView.findViewById(R.id.inn2_bat_sr);
            outDescription = (TextView) itemView.findViewById(R.id.inn2_outdescription);

        }

    }


}
