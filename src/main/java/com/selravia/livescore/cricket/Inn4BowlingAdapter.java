/*
 * Binds a list of BowlingEntry objects to RecyclerView rows built from one bowling row layout:
 * inflateRow creates each holder, bindRow writes the eight figures into it, and tapping a row
 * starts PlayerProfileActivity with the bowler's key. getItemCount reads the live size of the list
 * passed in, which the adapter keeps by reference.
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

public class Inn4BowlingAdapter extends RecyclerView.Adapter<Inn4BowlingAdapter.Inn4BowlingViewHolder> {
    Activity activity;
    List<BowlingEntry> items;
    LayoutInflater inflater;

    /**
     * Takes a FragmentActivity but stores it as a plain Activity, which is all the inflater and
     * startActivity need.
     */
    public Inn4BowlingAdapter(FragmentActivity activity, List<BowlingEntry> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Inn4BowlingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType plays no part.
        return inflateRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(Inn4BowlingViewHolder holder, int position) {
        bindRow(holder, position);
    }

    /**
     * Each figure is shown exactly as stored; nothing is computed here, so economy and overs must
     * arrive already formatted.
     */
    public void bindRow(Inn4BowlingViewHolder holder, final int position) {
        holder.bowlerName.setText(items.get(position).getName());
        holder.overs.setText(items.get(position).getOvers());
        holder.maidens.setText(items.get(position).getMaidens());
        holder.runs.setText(items.get(position).getRuns());
        holder.noBalls.setText(items.get(position).getNoBalls());
        holder.wickets.setText(items.get(position).getWickets());
        holder.economy.setText(items.get(position).getEconomy());
        holder.wides.setText(items.get(position).getWides());

        // Set on every bind, replacing any listener from a previous binding of this recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PlayerProfileActivity.class);
                // The key is read when tapped rather than stored, so it reflects the list entry at
                // that position at tap time.
                intent.putExtra("playerkey", items.get(position).getPlayerKey());
                activity.startActivity(intent);
            }

        });
    }

    public Inn4BowlingViewHolder inflateRow(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inn4_score_bowl_item, parent, false);
        return new Inn4BowlingViewHolder(view);
    }

    public class Inn4BowlingViewHolder extends RecyclerView.ViewHolder {
        TextView bowlerName;
        TextView overs;
        TextView maidens;
        TextView runs;
        TextView noBalls;
        TextView wickets;
        TextView economy;
        TextView wides;

        /**
         * Finds the eight text views once when the holder is created, so binding only sets text;
         * each id must be in the inflated layout.
         */
        public Inn4BowlingViewHolder(View itemView) {
            super(itemView);

            bowlerName = (TextView) itemView.findViewById(R.id.inn4_bowl_bname);
            overs = (TextView) itemView.findViewById(R.id.inn4_bowl_o);
            maidens = (TextView) itemView.findViewById(R.id.inn4_bowl_m);
            runs = (TextView) itemView.findViewById(R.id.inn4_bowl_r);
            noBalls = (TextView) itemView.findViewById(R.id.inn4_bowl_nb);
            wickets = (TextView) itemView.findViewById(R.id.inn4_bowl_w);
            economy = (TextView) itemView.findViewById(R.id.inn4_bowl_er);
            wides = (TextView) itemView.findViewById(R.id.inn4_bowl_wd);
        }
    }
}
