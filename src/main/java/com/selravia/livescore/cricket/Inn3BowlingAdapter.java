/*
 * Shows one bowling row per BowlingEntry in a RecyclerView: onCreateViewHolder inflates the row
 * layout through inflateRow, onBindViewHolder fills it through bindRow, and each bound row gets a
 * click listener that opens PlayerProfileActivity for that bowler. The entry list is kept by
 * reference, so the row count follows whatever the list holds when the RecyclerView asks.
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

public class Inn3BowlingAdapter extends RecyclerView.Adapter<Inn3BowlingAdapter.Inn3BowlingViewHolder> {
    Activity activity;
    List<BowlingEntry> items;
    LayoutInflater inflater;

    /**
     * The inflater is built once from the activity and reused for every row.
     */
    public Inn3BowlingAdapter(FragmentActivity activity, List<BowlingEntry> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Inn3BowlingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        return inflateRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(Inn3BowlingViewHolder holder, int position) {
        bindRow(holder, position);
    }

    /**
     * Each getter's string goes straight into its text view; a null value shows as an empty view.
     */
    public void bindRow(Inn3BowlingViewHolder holder, final int position) {
        holder.bowlerName.setText(items.get(position).getName());
        holder.overs.setText(items.get(position).getOvers());
        holder.maidens.setText(items.get(position).getMaidens());
        holder.runs.setText(items.get(position).getRuns());
        holder.noBalls.setText(items.get(position).getNoBalls());
        holder.wickets.setText(items.get(position).getWickets());
        holder.economy.setText(items.get(position).getEconomy());
        holder.wides.setText(items.get(position).getWides());

        // The listener is replaced on every bind, so a recycled row opens the profile of the entry
        // at the position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PlayerProfileActivity.class);
                // The key is read from the list at tap time, not when the row is bound.
                intent.putExtra("playerkey", items.get(position).getPlayerKey());
                activity.startActivity(intent);
            }

        });
    }

    public Inn3BowlingViewHolder inflateRow(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inn3_score_bowl_item, parent, false);
        return new Inn3BowlingViewHolder(view);
    }

    public class Inn3BowlingViewHolder extends RecyclerView.ViewHolder {
        TextView bowlerName;
        TextView overs;
        TextView maidens;
        TextView runs;
        TextView noBalls;
        TextView wickets;
        TextView economy;
        TextView wides;

        /**
         * Looks up the eight views once per row so bindRow does no view searches; each id must
         * exist in the inflated layout or setText will fail on a null view.
         */
        public Inn3BowlingViewHolder(View itemView) {
            super(itemView);

            bowlerName = (TextView) itemView.findViewById(R.id.inn3_bowl_bname);
            overs = (TextView) itemView.findViewById(R.id.inn3_bowl_o);
            maidens = (TextView) itemView.findViewById(R.id.inn3_bowl_m);
            runs = (TextView) itemView.findViewById(R.id.inn3_bowl_r);
            noBalls = (TextView) itemView.findViewById(R.id.inn3_bowl_nb);
            wickets = (TextView) itemView.findViewById(R.id.inn3_bowl_w);
            economy = (TextView) itemView.findViewById(R.id.inn3_bowl_er);
            wides = (TextView) itemView.findViewById(R.id.inn3_bowl_wd);
        }
    }
}
