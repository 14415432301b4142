/*
 * Shows one batting row per BattingEntry in a RecyclerView: onCreateViewHolder inflates the row
 * through inflateRow, onBindViewHolder fills it through bindRow, and a tap on a row opens
 * PlayerProfileActivity with that batter's key. The list is held by reference, so getItemCount
 * reports its current size.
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

public class Inn4BattingAdapter extends RecyclerView.Adapter<Inn4BattingAdapter.Inn4BattingViewHolder> {

    Activity activity;
    List<BattingEntry> items;
    LayoutInflater inflater;
    /**
     * Overwritten on each tap with the tapped batter's key, so it holds only the most recent
     * selection and is shared by all rows.
     */
    String playerKey;

    public Inn4BattingAdapter(FragmentActivity activity, List<BattingEntry> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Inn4BattingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is unused because all rows share one layout.
        return inflateRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(Inn4BattingViewHolder holder, int position) {
        bindRow(holder, position);
    }

    /**
     * Values are copied unchanged from the entry, including the dismissal text held in
     * outDescription.
     */
    public void bindRow(Inn4BattingViewHolder holder, final int position) {
        holder.batterName.setText(items.get(position).getName());
        holder.runs.setText(items.get(position).getRuns());
        holder.balls.setText(items.get(position).getBalls());
        holder.fours.setText(items.get(position).getFours());
        holder.sixes.setText(items.get(position).getSixes());
        holder.strikeRate.setText(items.get(position).getStrikeRate());
        holder.outDescription.setText(items.get(position).getOutDescription());

        // A new listener replaces the old one on every bind, so recycled rows open the profile for
        // their current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is fetched when the row is tapped, from the list entry at the captured
                // position.
                playerKey = items.get(position).getPlayerKey();
                Intent intent = new Intent(activity, PlayerProfileActivity.class);
                intent.putExtra("playerkey", playerKey);
                activity.startActivity(intent);
            }

        });
    }

    public Inn4BattingViewHolder inflateRow(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inn4_score_bat_item, parent, false);
        return new Inn4BattingViewHolder(view);
    }

    public class Inn4BattingViewHolder extends RecyclerView.ViewHolder {
        TextView batterName;
        TextView runs;
        TextView balls;
        TextView fours;
        TextView sixes;
        TextView strikeRate;
        TextView outDescription;

        /**
         * Resolves the seven text views once per row; an id missing from the row layout leaves a
         * null field that setText would fail on.
         */
        public Inn4BattingViewHolder(View itemView) {
            super(itemView);

            batterName = (TextView) itemView.findViewById(R.id.inn4_bat_bname);
            runs = (TextView) itemView.findViewById(R.id.inn4_bat_r);
            balls = (TextView) itemView.findViewById(R.id.inn4_bat_b);
            fours = (TextView) itemView.findViewById(R.id.inn4_bat_4s);
            sixes = (TextView) itemView.findViewById(R.id.inn4_bat_6s);
            strikeRate = (TextView) itemView.findViewById(R.id.inn4_bat_sr);
            outDescription = (TextView) itemView.findViewById(R.id.inn4_outdescription);
        }
    }
}
