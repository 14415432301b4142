/*
 * Shows team rankings in a RecyclerView. Each row is inflated from rankteam_item, and its holder
 * looks up the five text views and the flag image once. Binding copies the rank, name, matches,
 * rating and points of the TeamRank at that position and loads its flag with Glide. The list is
 * stored as given and read on every count and bind, so the caller must notify the adapter after
 * changing it.
 */
package com.selravia.livescore.cricket;

import android.app.Activity;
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
 * The adapter is declared without a holder type; every holder comes from createTeamViewHolder, so
 * the cast in onBindViewHolder always gets a TeamRankViewHolder.
 */
public class TeamRankAdapter extends RecyclerView.Adapter {

    Activity activity;
    LayoutInflater inflater;
    List<TeamRank> teams;


    /**
     * The activity is used both to build the inflater and as the Glide context for flag images.
     */
    public TeamRankAdapter(FragmentActivity activity, List<TeamRank> teams) {
        this.activity = activity;
        this.teams = teams;

        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        return createTeamViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindTeamView((TeamRankViewHolder) holder, position);

    }

    public void bindTeamView(TeamRankViewHolder holder, int position) {

        // Each value is read from teams by position, so position must be below teams.size().
        holder.rankView.setText(teams.get(position).getRank());
        holder.nameView.setText(teams.get(position).getName());
        holder.matchesView.setText(teams.get(position).getMatches());
        holder.ratingView.setText(teams.get(position).getRating());
        holder.pointsView.setText(teams.get(position).getPoints());

        // The loader drawable is used both while the flag loads and as the error image.
        Glide.with(activity)
                .load(teams.get(position).getImageUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.loader)
                        .error(R.drawable.loader)
                ).into(holder.flagView);

    }

    public TeamRankViewHolder createTeamViewHolder(final ViewGroup parent, int viewType) {

        // The parent supplies layout parameters, and attachToRoot is false because RecyclerView
        // attaches row views itself.
        View view = inflater.inflate(R.layout.rankteam_item, parent, false);
        return new TeamRankViewHolder(view);
    }


    public class TeamRankViewHolder extends RecyclerView.ViewHolder {

        TextView rankView, nameView, matchesView, ratingView, pointsView;
        ImageView flagView;

        /**
         * The views are looked up once per holder, so later binds reuse these references instead
         * of calling findViewById again.
         */
        public TeamRankViewHolder(View v) {
            super(v);

            rankView = (TextView) v.findViewById(R.id.rteam_rank);
            nameView = (TextView) v.findViewById(R.id.rteam_name);
            matchesView = (TextView) v.findViewById(R.id.rteam_matches);
            ratingView = (TextView) v.findViewById(R.id.rteam_rating);
            pointsView = (TextView) v.findViewById(R.id.rteam_points);

            flagView = (ImageView) v.findViewById(R.id.rteam_flag);
        }
    }

}
