/*
 * Binds a list of SeriesMatch items to rows of the seriesmatches_item layout in a RecyclerView.
 * onCreateViewHolder and onBindViewHolder delegate to inflateViewHolder and bindItem. bindItem
 * fills the text views, loads the two team icons and the vs icon with Glide, and briefly shows a
 * progress bar on the last row. A row click opens LiveActivity with the match's identifiers as
 * extras. The adapter reads the list it was given on every call, so changes to that list show once
 * the owner notifies the adapter.
 */
package com.selravia.livescore.cricket;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class SeriesMatchesAdapter extends RecyclerView.Adapter<SeriesMatchesAdapter.SeriesMatchesViewHolder>{

    LayoutInflater inflater;
    List<SeriesMatch> seriesMatches;
    Activity activity;
    Fragment fragment;
    /**
     * The list is kept by reference, not copied, so items the caller adds later count toward
     * getItemCount.
     */
    public SeriesMatchesAdapter(FragmentActivity activity, List<SeriesMatch> seriesMatches, SeriesMatchesFragment fragment){
        this.activity = activity;
        this.seriesMatches = seriesMatches;
        inflater = LayoutInflater.from(this.activity);
        this.fragment = fragment;
    }
    @Override
    public int getItemCount() {
        return seriesMatches.size();
    }

    @Override
    public SeriesMatchesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(SeriesMatchesViewHolder holder, int i) {
        bindItem(holder, i);
    }

    /**
     * Runs for every visible row, including recycled holders, so every view is set each time and
     * nothing from an earlier item lingers.
     */
    public void bindItem(final SeriesMatchesViewHolder holder, final int position) {
        holder.seriesName.setText(seriesMatches.get(position).getSeriesName());
        holder.dateTime.setText(seriesMatches.get(position).getDateTime());
        holder.team1Name.setText(seriesMatches.get(position).getTeam1Name());
        holder.team2Name.setText(seriesMatches.get(position).getTeam2Name());
        holder.status.setText(seriesMatches.get(position).getStatus());
        Glide.with(activity).load(seriesMatches.get(position).getTeam1Icon()).into(holder.team1Icon);
        Glide.with(activity).load(seriesMatches.get(position).getTeam2Icon()).into(holder.team2Icon);
        Glide.with(activity).load(R.drawable.ic_vs).into(holder.vsIcon);
        holder.team1Run.setText(seriesMatches.get(position).getTeam1Run());
        holder.team2Run.setText(seriesMatches.get(position).getTeam2Run());
        holder.matchStatus.setText(seriesMatches.get(position).getMatchStatus());
        holder.team1Overs.setText(seriesMatches.get(position).getTeam1Overs());
        holder.team2Overs.setText(seriesMatches.get(position).getTeam2Overs());
        holder.venue.setText(seriesMatches.get(position).getVenue());

        // Only the last row flashes its progress bar, for 1000 ms through a main-thread Handler.
        // Every other row hides it explicitly, which also clears a bar left showing when a
        // recycled holder moves to another position.
        if(position == seriesMatches.size()-1){
            holder.progressBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }, 1000);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        // The click reads the list at the position captured when this row was bound. Each bind
        // replaces the previous listener with a new one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LiveActivity.class);
                // LiveActivity must read these same key strings (mchDesc, matchid, datapath,
                // seriesid); renaming one here breaks the hand-off.
                intent.putExtra("mchDesc", seriesMatches.get(position).getMatchDesc());
                intent.putExtra("matchid", seriesMatches.get(position).getMatchId());
                intent.putExtra("datapath", seriesMatches.get(position).getDataPath());
                intent.putExtra("seriesid", seriesMatches.get(position).getSeriesId());
                activity.startActivity(intent);
            }
        });
    }
    public SeriesMatchesViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout params from the XML apply.
        View itemView = inflater.inflate(R.layout.seriesmatches_item, parent, false);
        return new SeriesMatchesViewHolder(itemView);
    }
    /**
     * Looks up each child view once per inflated row, so bindItem reuses the references on every
     * rebind.
     */
    public class SeriesMatchesViewHolder  extends RecyclerView.ViewHolder {
        TextView seriesName, dateTime, team1Name, team2Name, status, matchStatus, team1Run, team2Run, team1Overs, team2Overs, venue;
        ProgressBar progressBar;
        ImageView  team1Icon, team2Icon, vsIcon;

        public SeriesMatchesViewHolder(View itemView) {
            super(itemView);
            seriesName = (TextView)itemView.findViewById(R.id.srsmatches_series_name);
            dateTime = (TextView)itemView.findViewById(R.id.srsmatches_time_date);
            team1Name = (TextView)itemView.findViewById(R.id.srsmatches_team1_name);
            team2Name = (TextView)itemView.findViewById(R.id.srsmatches_team2_name);
            status = (TextView)itemView.findViewById(R.id.srsmatches_status);
            team1Icon = (ImageView)itemView.findViewById(R.id.srsmatches_team1_icon);
            team2Icon = (ImageView)itemView.findViewById(R.id.srsmatches_team2_icon);
            vsIcon = (ImageView)itemView.findViewById(R.id.srsmatches_vs_icon);
            team1Run = (TextView)itemView.findViewById(R.id.srsmatches_team1_run);
            team2Run = (TextView)itemView.findViewById(R.id.srsmatches_team2_run);
            matchStatus = (TextView)itemView.findViewById(R.id.srsmatches_match_status);
            team1Overs = (TextView)itemView.findViewById(R.id.srsmatches_team1_overs);
            team2Overs = (TextView)itemView.findViewById(R.id.srsmatches_team2_overs);
            progressBar = (ProgressBar) itemView.findViewById(R.id.moreload);
            venue = (TextView)itemView.findViewById(R.id.srsmatches_venue);
        }
    }
}
