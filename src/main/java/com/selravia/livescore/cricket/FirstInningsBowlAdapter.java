/*
 * Lists first-innings bowlers, one inn1_score_bowl_item row per FirstInningsBowler, and opens
 * PlayerProfileActivity with the bowler's key when a row is tapped. onCreateViewHolder calls
 * createHolder, which inflates the row and caches its eight TextViews. onBindViewHolder calls
 * bindView, which copies the bowler's string figures into those views and attaches the click
 * listener. The list is stored as given, so changes made to it later appear only after the adapter
 * is notified.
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

public class FirstInningsBowlAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's own list, read on every count and bind, so it must only change together
     * with a notify call.
     */
    List<FirstInningsBowler> bowlers;
    Activity activity;
    LayoutInflater inflater;

    /**
     * The inflater is created once from the activity and reused for every row. The activity is
     * kept because click handlers need it to call startActivity.
     */
    public FirstInningsBowlAdapter(FragmentActivity activity, List<FirstInningsBowler> bowlers) {

        this.activity = activity;
        this.bowlers = bowlers;
        inflater = LayoutInflater.from(this.activity);

    }

    @Override
    public int getItemCount() {

        return bowlers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // There is a single layout, so viewType plays no part. That guarantees the holder type
        // that onBindViewHolder casts to.
        return createHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Holders only ever come from createHolder, so the cast to FirstInningsBowlHolder always
        // matches.
        bindView((FirstInningsBowlHolder) holder, position);

    }

    /**
     * All eight getters return Strings, which keeps setText on its CharSequence overload instead
     * of the resource-id overload that takes an int.
     */
    public void bindView(FirstInningsBowlHolder holder, final int position) {

        holder.bowlerName.setText(bowlers.get(position).getBowlerName());
        holder.overs.setText(bowlers.get(position).getOvers());
        holder.maidens.setText(bowlers.get(position).getMaidens());
        holder.runs.setText(bowlers.get(position).getRuns());
        holder.noBalls.setText(bowlers.get(position).getNoBalls());
        holder.wickets.setText(bowlers.get(position).getWickets());
        holder.economy.setText(bowlers.get(position).getEconomy());
        holder.wides.setText(bowlers.get(position).getWides());

        // A fresh listener replaces the previous one whenever a recycled row is rebound, so taps
        // never reach a bowler the row showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //PLAYER PROFILE ACTIVITY INTENT
                Intent profileIntent = new Intent(activity, PlayerProfileActivity.class);
                // The key is read at tap time from the list entry at the position captured during
                // binding.
                profileIntent.putExtra("playerkey", bowlers.get(position).getPlayerKey());
                activity.startActivity(profileIntent);

            }
        });

    }

    public FirstInningsBowlHolder createHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself. parent is still passed
        // so that the row's layout params are resolved.
        View view = inflater.inflate(R.layout.inn1_score_bowl_item, parent, false);

        FirstInningsBowlHolder holder = new FirstInningsBowlHolder(view);

        return holder;

    }

    // VIEW HOLDER
    public class FirstInningsBowlHolder extends RecyclerView.ViewHolder {

        /**
         * These views are cached here so that bindView only sets text.
         */
        TextView bowlerName, overs, maidens, runs, noBalls, wickets, economy, wides;

        public FirstInningsBowlHolder(View itemView) {

            super(itemView);

            bowlerName = (TextView) itemView.findViewById(R.id.inn1_bowl_bname);
            overs = (TextView) itemView.findViewById(R.id.inn1_bowl_o);
            maidens = (TextView) itemView.findViewById(R.id.inn1_bowl_m);
            runs = (TextView) itemView.findViewById(R.id.inn1_bowl_r);
            noBalls = (TextView) itemView.findViewById(R.id.inn1_bowl_nb);
            wickets = (TextView) itemView.findViewById(R.id.inn1_bowl_w);
            economy = (TextView) itemView.findViewById(R.id.inn1_bowl_er);
            wides = (TextView) itemView.findViewById(R.id.inn1_bowl_wd);

        }

    }

}
