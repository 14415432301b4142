/*
 * Feeds a RecyclerView with one row per RecentMatch in the caller's list. Each row shows the match
 * title, time, status, team names and two team icons loaded with Glide. Rows are inflated and
 * their views cached by RecentMatchViewHolder, then filled per position, and a top spacer is
 * hidden on the first row. Tapping a row opens LiveActivity with the match's description, id, data
 * path and series id as extras.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RecentMatchAdapter extends RecyclerView.Adapter {
    LayoutInflater inflater;
    /**
     * The caller's list object, not a copy; changes to it need a notify call on the adapter.
     */
    List<RecentMatch> items;
    Activity activity;

    public RecentMatchAdapter(FragmentActivity activity, List<RecentMatch> items) {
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
        // viewType is ignored and every row uses the same layout, so the cast in onBindViewHolder
        // always holds.
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecentMatchViewHolder) holder, position);
    }

    public class RecentMatchViewHolder extends RecyclerView.ViewHolder {

        TextView seriesName, date, team1Name,
                team2Name, status;
        ImageView team1Icon, team2Icon;
        /**
         * Spacer above each row's content; bindViewHolder toggles it by position.
         */
        LinearLayout topSpace;

        public RecentMatchViewHolder(View itemView) {
            super(itemView);

            seriesName = (TextView) itemView.findViewById(R.id.recent_srsname);
            date = (TextView) itemView.findViewById(R.id.recent_tdate);
            team1Name = (TextView) itemView.findViewById(R.id.recent_t1name);
            team2Name = (TextView) itemView.findViewById(R.id.recent_t2name);
            status = (TextView) itemView.findViewById(R.id.recent_status);
            team1Icon = (ImageView) itemView.findViewById(R.id.recent_t1icon);
            team2Icon = (ImageView) itemView.findViewById(R.id.recent_t2icon);
            topSpace = (LinearLayout) itemView.findViewById(R.id.recent_topspace);
        }
    }


    public void bindViewHolder(RecentMatchViewHolder holder, final int position) {
        // The match title goes into the view called seriesName.
        holder.seriesName.setText(items.get(position).getMatchTitle());
        holder.date.setText(items.get(position).getTime());
        holder.status.setText(items.get(position).getStatus());
        holder.team1Name.setText(items.get(position).getTeam1Name());
        holder.team2Name.setText(items.get(position).getTeam2Name());


        // The loader drawable is both the placeholder and the error image, so a missing or failed
        // icon keeps showing it.
        Glide
                .with(activity)
                .load(items.get(position).getTeam1Icon())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.loader)
                        .error(R.drawable.loader))
                .into(holder.team1Icon);

        Glide
                .with(activity)
                .load(items.get(position).getTeam2Icon())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.loader)
                        .error(R.drawable.loader))
                .into(holder.team2Icon);




        // Rebinding replaces the listener, so a tap opens the match this row was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, LiveActivity.class);
                intent.putExtra("mchDesc", items.get(position).getMatchDesc());
                intent.putExtra("matchid",items.get(position).getMatchId());
                intent.putExtra("datapath",items.get(position).getDataPath());
                intent.putExtra("seriesid",items.get(position).getSeriesId());
                activity.startActivity(intent);
            }
        });

        // Both branches are needed because rows are recycled. A view bound at position 0 and later
        // rebound at position 5 must get its spacer back.
        if (position == 0) {
            holder.topSpace.setVisibility(View.GONE);
        } else {
            holder.topSpace.setVisibility(View.VISIBLE);
        }

    }

    public RecentMatchViewHolder newViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so the RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.recent_match_item, parent, false);
        RecentMatchViewHolder viewHolder = new RecentMatchViewHolder(itemView);
        return viewHolder;
    }

}
