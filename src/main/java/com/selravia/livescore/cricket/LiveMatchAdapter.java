/*
 * Feeds a RecyclerView with one row per SeriesMatch in the caller's list. Each row shows the
 * series, date and time, team names, runs, overs, status and two team icons fetched with Glide.
 * onCreateViewHolder inflates a row and caches its views in LiveMatchViewHolder. onBindViewHolder
 * then fills those views from the shared items list and sets a tap handler that opens LiveActivity
 * for that match. The constructor stores the list itself rather than a copy, so whoever changes it
 * must call the adapter's notify methods afterwards.
 */
package com.selravia.livescore.cricket;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Binds SeriesMatch items into the live-match row layout. Each view takes its text from the
 * same-named SeriesMatch getter.
 */
public class LiveMatchAdapter extends RecyclerView.Adapter {
    /**
     * Built once in the constructor from the activity and reused for every row that newViewHolder
     * inflates.
     */
    LayoutInflater inflater;
    /**
     * The caller's list object, not a copy; getItemCount and every bind read it directly.
     */
    List<SeriesMatch> items;
    /**
     * Serves as the Glide context for the icons and as the context that starts LiveActivity. The
     * constructor accepts a FragmentActivity, which is an Activity.
     */
    Activity activity;

    public LiveMatchAdapter(FragmentActivity activity, List<SeriesMatch> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout. That is why the cast in
        // onBindViewHolder always holds.
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because newViewHolder is the only creator of holders, and it only builds
        // LiveMatchViewHolder.
        bindViewHolder((LiveMatchViewHolder) holder, position);
    }

    /**
     * Looks up the row's views once per inflated row, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    public class LiveMatchViewHolder extends RecyclerView.ViewHolder {

        TextView seriesName, dateTime, team1Name,
                team2Name, status, team1Run,
                team2Run, matchStatus, team1Overs, team2Overs;
        ImageView team1Icon, team2Icon, vsIcon;


        public LiveMatchViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in home_live_match_item. If one is missing, that field stays null
            // and its setText call in bindViewHolder throws.
            seriesName = (TextView) itemView.findViewById(R.id.series_name);
            dateTime = (TextView) itemView.findViewById(R.id.time_date);
            team1Name = (TextView) itemView.findViewById(R.id.team1_name);
            team2Name = (TextView) itemView.findViewById(R.id.team2_name);
            status = (TextView) itemView.findViewById(R.id.status);
            team1Icon = (ImageView) itemView.findViewById(R.id.team1_icon);
            team2Icon = (ImageView) itemView.findViewById(R.id.team2_icon);
            vsIcon = (ImageView) itemView.findViewById(R.id.vs_icon);
            team1Run = (TextView) itemView.findViewById(R.id.team1_run);
            team2Run = (TextView) itemView.findViewById(R.id.team2_run);
            matchStatus = (TextView) itemView.findViewById(R.id.match_status);
            team1Overs = (TextView) itemView.findViewById(R.id.team1_overs);
            team2Overs = (TextView) itemView.findViewById(R.id.team2_overs);



        }
    }


    /**
     * Reads the item at position for every view it sets. position is final so the click listener
     * below can capture it.
     */
    public void bindViewHolder(LiveMatchViewHolder holder, final int position) {
        holder.seriesName.setText(items.get(position).getSeriesName());
        holder.dateTime.setText(items.get(position).getDateTime());
        holder.team1Name.setText(items.get(position).getTeam1Name());
        holder.team2Name.setText(items.get(position).getTeam2Name());
        holder.status.setText(items.get(position).getStatus());

        // The team icons are loaded from the getTeam1Icon and getTeam2Icon values, used as image
        // sources. The loader drawable serves as both placeholder and error image.
        Glide
                .with(activity)
                .load(items.get(position).getTeam1Icon())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.loader)
                        .error(R.drawable.loader))
                .into(holder.team1Icon);

        // Uses the same request options as the team 1 icon, so both icons look alike while loading
        // and on failure.
        Glide
                .with(activity)
                .load(items.get(position).getTeam2Icon())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.loader)
                        .error(R.drawable.loader))
                .into(holder.team2Icon);

        // The vs image is a fixed drawable loaded through Glide, with no placeholder or error
        // image.
        Glide
                .with(activity)
                .load(R.drawable.ic_vs)
                .into(holder.vsIcon);

        holder.team1Run.setText(items.get(position).getTeam1Run());
        holder.team2Run.setText(items.get(position).getTeam2Run());
        holder.matchStatus.setText(items.get(position).getMatchStatus());
        holder.team1Overs.setText(items.get(position).getTeam1Overs());
        holder.team2Overs.setText(items.get(position).getTeam2Overs());

        // Binding a recycled row replaces its previous listener. A tap therefore opens the match
        // this row was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LiveActivity reads these four extra keys; the values come from the SeriesMatch
                // getters as listed.
                Intent intent = new Intent(activity, LiveActivity.class);
                intent.putExtra("mchDesc", items.get(position).getMatchDesc());
                intent.putExtra("matchid", items.get(position).getMatchId());
                intent.putExtra("datapath", items.get(position).getDataPath());
                intent.putExtra("seriesid", items.get(position).getSeriesId());
                // Starts the activity from the stored activity, not from the clicked view's
                // context.
                activity.startActivity(intent);
            }
        });

    }

    public LiveMatchViewHolder newViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so the RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View itemView = inflater.inflate(R.layout.home_live_match_item, parent, false);
        LiveMatchViewHolder viewHolder = new LiveMatchViewHolder(itemView);
        return viewHolder;
    }

}
