/*
 * Turns TeamPoint rows into points-table lines, one view type for all of them. Tapping a line
 * opens TeamActivity with the team's id, its name and the current series key.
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

public class SeriesPointAdapter extends RecyclerView.Adapter {

   /**
    * Used for the inflater and for starting TeamActivity.
    */
   Activity activity;
   /**
    * The caller's list is kept as given, so the caller must notify the adapter after changing it.
    */
   List<TeamPoint> items;
   LayoutInflater inflater;

   public SeriesPointAdapter(FragmentActivity activity, List<TeamPoint> items){
       this.activity = activity;
       this.items = items;
       inflater = LayoutInflater.from(this.activity);
   }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder only makes PointViewHolder instances.
        bindHolder((PointViewHolder) viewHolder, i);
    }

    /**
     * Every column is a string taken straight from the TeamPoint, with no formatting.
     */
    public void bindHolder(PointViewHolder holder, final int position){
        holder.teamName.setText(items.get(position).getName());
        holder.played.setText(items.get(position).getPlayed());
        holder.won.setText(items.get(position).getWon());
        holder.lost.setText(items.get(position).getLost());
        holder.tied.setText(items.get(position).getTied());
        holder.points.setText(items.get(position).getPoints());
        holder.netRunRate.setText(items.get(position).getNetRunRate());
        // The click reads items at the bound position when tapped, so it takes whatever row is at
        // that index then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,TeamActivity.class);
                intent.putExtra("teamkey",items.get(position).getTeamId());
                intent.putExtra("teamtitle",items.get(position).getName());
                // The series key is read from SeriesActivity when the tap happens, not when the
                // row was bound.
                intent.putExtra("teamsrsid", SeriesActivity.seriesKey);
                activity.startActivity(intent);
            }
        });
    }

    public PointViewHolder createHolder(ViewGroup parent, int viewType){
        View v = inflater.inflate(R.layout.series_pointt_item, parent, false);
       return new PointViewHolder(v);
    }

     /**
      * Holds the seven TextViews of a row so binding does not look them up again.
      */
     public class PointViewHolder extends RecyclerView.ViewHolder{
        TextView teamName, played, won, lost, tied, points, netRunRate;
        public PointViewHolder(View itemView){
            super(itemView);
            teamName = (TextView)itemView.findViewById(R.id.srspoint_team);
            played = (TextView)itemView.findViewById(R.id.srspoint_p);
            won = (TextView)itemView.findViewById(R.id.srspoint_w);
            lost = (TextView)itemView.findViewById(R.id.srspoint_l);
            tied = (TextView)itemView.findViewById(R.id.srspoint_t);
            points = (TextView)itemView.findViewById(R.id.srspoint_pts);
            netRunRate = (TextView)itemView.findViewById(R.id.srspoint_nrr);
        }
    }
}
