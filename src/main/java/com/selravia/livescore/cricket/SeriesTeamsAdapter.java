/*
 * Renders a series' teams as numbered rows with name, group and a Glide-loaded logo, and opens
 * TeamActivity for the tapped team. The list is held by reference, not copied, so changes the
 * owning fragment makes to it show up after a notify call.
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

public class SeriesTeamsAdapter extends RecyclerView.Adapter<SeriesTeamsAdapter.TeamViewHolder> {

    Activity context ;
    List<Team> teams;
    LayoutInflater inflater;

    public  class TeamViewHolder extends RecyclerView.ViewHolder{

        ImageView picture;
        TextView nameText, groupText, numberText;

        public TeamViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.srsteams_pic);
            nameText = (TextView) itemView.findViewById(R.id.srsteams_name);
            groupText = (TextView) itemView.findViewById(R.id.srsteams_group);
            numberText = (TextView) itemView.findViewById(R.id.srsteams_no);
        }
    }

    /**
     * Accepts a FragmentActivity but stores it as a plain Activity; the same context serves the
     * inflater, Glide and startActivity.
     */
    public SeriesTeamsAdapter(FragmentActivity context, List<Team> teams) {
        this.context = context;
        this.teams = teams;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    @Override
    public SeriesTeamsAdapter.TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SeriesTeamsAdapter.TeamViewHolder holder, int position) {
        bindTeam(holder, position);
    }

    public void bindTeam(final SeriesTeamsAdapter.TeamViewHolder holder, final int position){
        // Each row reads teams.get(position) directly, so position must lie inside the list; a
        // list shrunk without a notify call would throw here.
        holder.nameText.setText(teams.get(position).getName());
        holder.groupText.setText(teams.get(position).getGroup());

        // Glide ties the request to the activity's lifecycle; the loader drawable shows while
        // loading and also on failure.
        Glide
                .with(context)
                .load(teams.get(position).getImageUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.loader)
                        .error(R.drawable.loader))
                .into(holder.picture);

        // Numbers are one-based from the adapter position: position 0 shows "1.", position 4 shows
        // "5.".
        holder.numberText.setText((position+1)+".");

       holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeamActivity.class);
                // position is captured at bind time and the list is read again on click, so the
                // team opened is whichever one sits at that index when tapped.
                intent.putExtra("teamkey", teams.get(position).getId());
                intent.putExtra("teamtitle",teams.get(position).getName());
                intent.putExtra("teamsrsid",SeriesActivity.seriesKey);
                context.startActivity(intent);
            }
        });




    }

    public TeamViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored; every row uses the same layout.
        View view = inflater.inflate(R.layout.series_teams_item, parent, false);
        TeamViewHolder viewHolder = new TeamViewHolder(view);
        return viewHolder;

    }
}
