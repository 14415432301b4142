/*
 * Adapts a list of RankedPlayer objects to a RecyclerView in which each row shows rank, name,
 * country, points and a round photo. The holder finds its views once. bindItem fills them, starts
 * a Glide load for the picture URL and sets a click that opens PlayerProfileActivity with that
 * player's key. Like PointTableAdapter, it keeps the list it is given without copying it.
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

public class RankedPlayerAdapter extends RecyclerView.Adapter<RankedPlayerAdapter.RankedPlayerViewHolder> {

    Activity activity;
    List<RankedPlayer> players;
    LayoutInflater inflater;

    public RankedPlayerAdapter(FragmentActivity activity, List<RankedPlayer> players){
        this.activity = activity;
        this.players = players;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        // players must be non-null; each element becomes one row.
        return players.size();
    }

    @Override
    public RankedPlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RankedPlayerViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(RankedPlayerViewHolder holder,final int position){

        holder.rankView.setText(players.get(position).getRank());
        holder.nameView.setText(players.get(position).getName());
        holder.countryView.setText(players.get(position).getCountry());
        holder.pointsView.setText(players.get(position).getPoints());

        // Glide.with(activity) ties the load to the activity's lifecycle. Because holders are
        // recycled, a new load into the same ImageView replaces any earlier one, and circleCrop
        // clips the image to a circle.
        Glide.with(activity).load(players.get(position).getPicUrl()).apply(new RequestOptions().circleCrop()).into(holder.pictureView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PlayerProfileActivity.class);
                // The key is read from the list when the row is clicked, using the position
                // captured at bind time.
                intent.putExtra("playerkey", players.get(position).getPlayerKey());
                activity.startActivity(intent);
            }
        });
    }

    public RankedPlayerViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        // Every row uses rankbat_item whatever viewType is; attachToRoot false leaves adding the
        // row to the RecyclerView.
        View view = inflater.inflate(R.layout.rankbat_item, parent, false);
        RankedPlayerViewHolder holder = new RankedPlayerViewHolder(view);
        return  holder;
    }


    public class RankedPlayerViewHolder extends RecyclerView.ViewHolder {

        TextView rankView;
        TextView nameView;
        TextView countryView;
        TextView pointsView;
        ImageView pictureView;

        public RankedPlayerViewHolder(View view) {
            super(view);
            rankView = (TextView) view.findViewById(R.id.rbat_rank);
            nameView = (TextView) view.findViewById(R.id.rbat_name);
            countryView = (TextView) view.findViewById(R.id.rbat_country);
            pointsView = (TextView) view.findViewById(R.id.rbat_points);
            pictureView = (ImageView) view.findViewById(R.id.rbat_ppic);
        }
    }
}
