/*
 * Adapts a list of PointTableEntry rows to a RecyclerView showing a points table.
 * onCreateViewHolder inflates one row layout, and the holder looks up its seven text views once.
 * onBindViewHolder copies the entry's strings into them and sets a click listener that opens
 * TeamActivity for that team. The list is stored as given, not copied, so changes made to it
 * elsewhere appear after the adapter is notified.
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

public class PointTableAdapter extends RecyclerView.Adapter<PointTableAdapter.PointTableViewHolder> {

    Activity activity;
    List<PointTableEntry> items;
    LayoutInflater inflater;

    /**
     * The inflater is taken from the activity, so rows use that activity's theme.
     */
    public PointTableAdapter(FragmentActivity activity, List<PointTableEntry> items){
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        // items must be non-null; an empty list shows no rows.
        return items.size();
    }

    @Override
    public PointTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PointTableViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * position is captured as final for the listener and looked up again in items on click, so the
     * click uses whatever entry is at that index at that moment.
     */
    public void bindItem(PointTableViewHolder holder, final int position){
        holder.teamView.setText(items.get(position).getTeamTitle());
        holder.playedView.setText(items.get(position).getPlayed());
        holder.wonView.setText(items.get(position).getWon());
        holder.lostView.setText(items.get(position).getLost());
        holder.tiedView.setText(items.get(position).getTied());
        holder.pointsView.setText(items.get(position).getPoints());
        holder.nrrView.setText(items.get(position).getNrr());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TeamActivity.class);
                intent.putExtra("teamkey", items.get(position).getTeamKey());
                intent.putExtra("teamtitle", items.get(position).getTeamTitle());
                // The series id is read from a static field at click time; it is not stored with
                // the entry.
                intent.putExtra("teamsrsid", LiveActivity.seriesId);
                activity.startActivity(intent);
            }
        });
    }

    public PointTableViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        // viewType is ignored, so every row uses the same layout; it is inflated without attaching
        // so the RecyclerView can add it.
        View view = inflater.inflate(R.layout.point_table_item, parent, false);
        PointTableViewHolder holder = new PointTableViewHolder(view);
        return  holder;
    }


    public class PointTableViewHolder extends RecyclerView.ViewHolder {

        TextView teamView;
        TextView playedView;
        TextView wonView;
        TextView lostView;
        TextView tiedView;
        TextView pointsView;
        TextView nrrView;

        /**
         * Finds each view once, so binding does not search the row's tree again.
         */
        public PointTableViewHolder(View view) {
            super(view);

            teamView = (TextView) view.findViewById(R.id.point_team);
            playedView = (TextView) view.findViewById(R.id.point_p);
            wonView = (TextView) view.findViewById(R.id.point_w);
            lostView = (TextView) view.findViewById(R.id.point_l);
            tiedView = (TextView) view.findViewById(R.id.point_t);
            pointsView = (TextView) view.findViewById(R.id.point_pts);
            nrrView = (TextView) view.findViewById(R.id.point_nrr);
        }
    }
}
