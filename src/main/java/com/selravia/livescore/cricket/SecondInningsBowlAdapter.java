/*
 * Lists second-innings bowlers, one inn2_score_bowl_item row per SecondInningsBowler, and starts
 * PlayerProfileActivity with the bowler's key on tap. onCreateViewHolder goes through
 * createHolder, which inflates a row and caches its eight TextViews. onBindViewHolder goes through
 * bindView, which writes the bowler's figures and replaces the click listener. The list is shared
 * with the caller rather than copied, so any change must be followed by a notify call before
 * RecyclerView reflects it.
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

public class SecondInningsBowlAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount and every bind read this list, so it must stay in step with what RecyclerView
     * was last told.
     */
    List<SecondInningsBowler> bowlers;
    Activity activity;
    LayoutInflater inflater;

    /**
     * The inflater is built once for all rows. The activity is held so tap handlers can call
     * startActivity.
     */
    public SecondInningsBowlAdapter(FragmentActivity activity, List<SecondInningsBowler> bowlers) {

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

        // Only one layout is used, so viewType is ignored and every holder has the same class.
        return createHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because createHolder is the only place holders come from.
        bindView((SecondInningsBowlHolder) holder, position);

    }

    /**
     * Every getter returns a String, which keeps setText on the CharSequence overload instead of
     * treating the value as a resource id.
     */
    public void bindView(SecondInningsBowlHolder holder, final int position) {

        holder.bowlerName.setText(bowlers.get(position).getBowlerName());
        holder.overs.setText(bowlers.get(position).getOvers());
        holder.maidens.setText(bowlers.get(position).getMaidens());
        holder.runs.setText(bowlers.get(position).getRuns());
        holder.noBalls.setText(bowlers.get(position).getNoBalls());
        holder.wickets.setText(bowlers.get(position).getWickets());
        holder.economy.setText(bowlers.get(position).getEconomy());
        holder.wides.setText(bowlers.get(position).getWides());

        // Rebinding installs a new listener over the old one, so a recycled row never keeps an
        // earlier bowler's click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //PLAYER PROFILE ACTIVITY INTENT
                Intent profileIntent = new Intent(activity, PlayerProfileActivity.class);
                // The key is looked up when the tap happens, using the position captured when the
                // row was bound.
                profileIntent.putExtra("playerkey", bowlers.get(position).getPlayerKey());
                activity.startActivity(profileIntent);

            }
        });

    }

    public SecondInningsBowlHolder createHolder(ViewGroup parent, int viewType) {

        // Passing parent with attach set to false gives the row correct layout params while
        // letting RecyclerView attach it.
        View view = inflater.inflate(R.layout.inn2_score_bowl_item, parent, false);

        SecondInningsBowlHolder holder = new SecondInningsBowlHolder(view);

        return holder;

    }

    // VIEW HOLDER
    public class SecondInningsBowlHolder extends RecyclerView.ViewHolder {

        /**
         * These views are cached once per inflated row so that bindView does no view lookups.
         */
        TextView bowlerName, overs, maidens, runs, noBalls, wickets, economy, wides;

        public SecondInningsBowlHolder(View itemView) {

            super(itemView);

            bowlerName = (TextView) itemView.findViewById(R.id.inn2_bowl_bname);
            overs = (TextView) itemView.findViewById(R.id.inn2_bowl_o);
            maidens = (TextView) itemView.findViewById(R.id.inn2_bowl_m);
            runs = (TextView) itemView.findViewById(R.id.inn2_bowl_r);
            noBalls = (TextView) itemView.findViewById(R.id.inn2_bowl_nb);
            wickets = (TextView) itemView.findViewById(R.id.inn2_bowl_w);
            economy = (TextView) itemView.findViewById(R.id.inn2_bowl_er);
            wides = (TextView) itemView.findViewById(R.id.inn2_bowl_wd);

        }

    }


}
