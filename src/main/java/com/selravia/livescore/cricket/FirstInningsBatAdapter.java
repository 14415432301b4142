/*
 * Fills a RecyclerView with one inn1_score_bat_item row per ScoreDetail and opens
 * PlayerProfileActivity when a row is tapped. RecyclerView calls onCreateViewHolder, which hands
 * off to createHolder to inflate the row and find its seven TextViews once. onBindViewHolder hands
 * off to bindView, which copies the batter's strings into those views and attaches the click
 * listener. The list is kept by reference, not copied, so RecyclerView shows the caller's later
 * changes only after it is notified.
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

/**
 * Lists first-innings batters from ScoreDetail: name, runs, balls, fours, sixes, strike rate and
 * dismissal text. A tap opens the profile of the row's player key.
 */
public class FirstInningsBatAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount and every bind read this list directly, so its size at any moment sets the row
     * count.
     */
    List<ScoreDetail> batters;
    Activity activity;
    /**
     * Each tap overwrites it with the tapped row's key, so it holds only the most recently clicked
     * player's key.
     */
    String clickedPlayerKey;
    LayoutInflater inflater;

    /**
     * The inflater is built once here, so createHolder does not look it up for each row. The
     * activity is kept so click handlers can start the profile screen.
     */
    public FirstInningsBatAdapter(FragmentActivity activity, List<ScoreDetail> batters) {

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

        // viewType is ignored because there is only one row layout, and that is why the cast in
        // onBindViewHolder holds.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // createHolder is the only source of holders for this adapter, so this cast cannot fail.
        bindView((FirstInningsBatHolder) holder, position);

    }

    /**
     * Every getter returns a String, so setText takes its CharSequence overload. An int passed
     * here would instead be read as a string resource id.
     */
    public void bindView(FirstInningsBatHolder holder, final int position) {

        holder.batsmanName.setText(batters.get(position).getBatsmanName());
        holder.runs.setText(batters.get(position).getRuns());
        holder.balls.setText(batters.get(position).getBalls());
        holder.fours.setText(batters.get(position).getFours());
        holder.sixes.setText(batters.get(position).getSixes());
        holder.strikeRate.setText(batters.get(position).getStrikeRate());
        holder.outDescription.setText(batters.get(position).getOutDescription());

        // Rebinding a recycled row replaces its old listener, so a tap always follows the batter
        // most recently bound to that row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //PLAYER PROFILE ACTIVITY INTENT
                clickedPlayerKey = batters.get(position).getPlayerKey();

                Intent profileIntent = new Intent(activity, PlayerProfileActivity.class);
                // "playerkey" is the same extra name that the other scorecard adapters use to
                // launch the profile.
                profileIntent.putExtra("playerkey", clickedPlayerKey);
                activity.startActivity(profileIntent);

            }
        });

    }

    public FirstInningsBatHolder createHolder(ViewGroup parent, int viewType) {

        // Passing parent with attach set to false gives the row the parent's layout params but
        // leaves attaching to RecyclerView, which fails if the view already has a parent.
        View view = inflater.inflate(R.layout.inn1_score_bat_item, parent, false);

        FirstInningsBatHolder holder = new FirstInningsBatHolder(view);

        return holder;

    }

    // VIEW HOLDER
    public class FirstInningsBatHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once per inflated row, so binding does no view searches.
         */
        TextView batsmanName, runs, balls, fours, sixes, strikeRate, outDescription;

        public FirstInningsBatHolder(View itemView) {

            super(itemView);

            batsmanName = (TextView) itemView.findViewById(R.id.inn1_bat_bname);
            runs = (TextView) itemView.findViewById(R.id.inn1_bat_r);
            balls = (TextView) itemView.findViewById(R.id.inn1_bat_b);
            fours = (TextView) itemView.findViewById(R.id.inn1_bat_4s);
            sixes = (TextView) itemView.findViewById(R.id.inn1_bat_6s);
            strikeRate = (TextView) itemView.findViewById(R.id.inn1_bat_sr);
            outDescription = (TextView) itemView.findViewById(R.id.inn1_outdescription);

        }

    }


}
