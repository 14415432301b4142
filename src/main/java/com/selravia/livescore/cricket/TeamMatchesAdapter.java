/*
 * Turns a list of MatchSummary objects into teammatches_item rows and starts LiveActivity when a
 * row is tapped. onCreateViewHolder hands off to createMatchViewHolder, which inflates the layout
 * and looks up each child view once in TeamMatchViewHolder. onBindViewHolder casts the holder and
 * hands off to bindMatch, which copies the fields into those views. The constructor keeps the
 * caller's list reference, so changes the caller makes to that list show up after a notify call.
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
 * Raw adapter type, so the binding side has to cast the holder itself.
 */
public class TeamMatchesAdapter extends RecyclerView.Adapter {
    Activity activity;
    LayoutInflater inflater;
    List<MatchSummary> matches;
    public TeamMatchesAdapter(FragmentActivity activity, List<MatchSummary> matches){
        this.activity=activity;
        this.matches=matches;
        // The inflater comes from the activity, so rows inflate in its context.
        this.inflater=LayoutInflater.from(this.activity);
    }
    @Override
    public int getItemCount() {
        // Size of the shared list at call time; it has to agree with what the list holds when rows
        // bind.
        return matches.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TeamMatchViewHolder holder=this.createMatchViewHolder(parent,viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder only ever returns TeamMatchViewHolder.
        TeamMatchViewHolder matchviewHolder=(TeamMatchViewHolder)holder;
        this.bindMatch(matchviewHolder,position);

    }

    /**
     * position is final because the click listener captures it. The listener reads
     * matches.get(position) when tapped, so it sees whatever entry sits at that index then, not
     * the one that was bound.
     */
    public void bindMatch(TeamMatchViewHolder holder, final int position) {

        holder.seriesName.setText(matches.get(position).getMatchDesc());
        holder.dateTime.setText(matches.get(position).getStartTime());
        holder.team1Name.setText(matches.get(position).getTeam1Name());
        holder.team2Name.setText(matches.get(position).getTeam2Name());
        holder.status.setText(matches.get(position).getStatus());

        // The loader drawable serves as both placeholder and error image; the icon URL is null
        // when the entry had no team data.
        Glide.with(activity).load(matches.get(position).getTeam1Icon()).apply(new RequestOptions().placeholder(R.drawable.loader).error(R.drawable.loader)).into(holder.team1Icon);
        Glide.with(activity).load(matches.get(position).getTeam2Icon()).apply(new RequestOptions().placeholder(R.drawable.loader).error(R.drawable.loader)).into(holder.team2Icon);
        // The static vs image is loaded again on every bind.
        Glide.with(activity).load(R.drawable.ic_vs).into(holder.vsIcon);
        // Runs and overs stay null for entries without bat_team.
        holder.team1Run.setText(matches.get(position).getTeam1Run());
        holder.team2Run.setText(matches.get(position).getTeam2Run());
        holder.matchStatus.setText(matches.get(position).getMatchState());
        holder.team1Overs.setText(matches.get(position).getTeam1Overs());
        holder.team2Overs.setText(matches.get(position).getTeam2Overs());
        holder.venue.setText(matches.get(position).getVenue());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The started activity gets the match title under mchDesc plus the match id,
                    // data path and series id; the key spelling must match on the receiving side.
                    Intent intent = new Intent(activity, LiveActivity.class);
                    intent.putExtra("mchDesc", matches.get(position).getMatchTitle());
                    intent.putExtra("matchid", matches.get(position).getMatchId());
                    intent.putExtra("datapath", matches.get(position).getDataPath());
                    intent.putExtra("seriesid", matches.get(position).getSeriesId());
                    activity.startActivity(intent);
                }
        });
    }

    public TeamMatchViewHolder createMatchViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the XML layout params apply.
        View view = inflater.inflate(R.layout.teammatches_item, parent, false);
        TeamMatchViewHolder holder = new TeamMatchViewHolder(view);
        return holder;
    }

    public class TeamMatchViewHolder extends RecyclerView.ViewHolder {
        TextView seriesName;
        TextView dateTime;
        TextView team1Name;
        TextView team2Name;
        TextView status;
        ImageView team1Icon;
        ImageView team2Icon;
        ImageView vsIcon;
        TextView team1Run;
        TextView team2Run;
        TextView matchStatus;
        TextView team1Overs;
        TextView team2Overs;
        TextView venue;

        /**
         * Each view is looked up once here, so binding does no tree searches.
         */
        public TeamMatchViewHolder(View itemView) {
            super(itemView);
            seriesName=(TextView)itemView.findViewById(R.id.teammatches_series_name);
            dateTime=(TextView)itemView.findViewById(R.id.teammatches_time_date);
            team1Name=(TextView)itemView.findViewById(R.id.teammatches_team1_name);
            team2Name=(TextView)itemView.findViewById(R.id.teammatches_team2_name);
            status=(TextView)itemView.findViewById(R.id.teammatches_status);
            team1Icon=(ImageView)itemView.findViewById(R.id.teammatches_team1_icon);
            team2Icon=(ImageView)itemView.findViewById(R.id.teammatches_team2_icon);
            vsIcon=(ImageView)itemView.findViewById(R.id.teammatches_vs_icon);
            team1Run=(TextView)itemView.findViewById(R.id.teammatches_team1_run);
            team2Run=(TextView)itemView.findViewById(R.id.teammatches_team2_run);
            matchStatus=(TextView)itemView.findViewById(R.id.teammatches_match_status);
            team1Overs=(TextView)itemView.findViewById(R.id.teammatches_team1_overs);
            team2Overs=(TextView)itemView.findViewById(R.id.teammatches_team2_overs);
            venue=(TextView)itemView.findViewById(R.id.teammatches_venue);
        }
    }
}
