/*
 * Adapts a list of BowlerRankItem to a RecyclerView. onCreateViewHolder and onBindViewHolder only
 * forward to buildViewHolder and bindPlayer, which do the work.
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
 * Binds BowlerRankItem rows to rankbat_item views. Tapping a row opens the profile for that
 * player's key.
 */
public class PlayerRankAdapter extends RecyclerView.Adapter<PlayerRankAdapter.PlayerRankViewHolder> {

    Activity activity;
    /**
     * Kept by reference, so the caller's changes to the list show once it notifies the adapter;
     * getItemCount reads the size on each call.
     */
    List<BowlerRankItem> players;
    LayoutInflater inflater;

    /**
     * The activity serves as Glide's context, as the source of the inflater and as the context
     * that starts the profile activity.
     */
    public PlayerRankAdapter(FragmentActivity activity, List<BowlerRankItem> players) {
        this.activity = activity;
        this.players = players;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public PlayerRankAdapter.PlayerRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PlayerRankAdapter.PlayerRankViewHolder holder, int position) {
        bindPlayer(holder, position);
    }

    /**
     * Fills the text views from the item at position, loads its photo cropped to a circle and sets
     * a fresh click listener on every bind. The listener keeps the position it was bound with and
     * reads that item's key when tapped.
     */
    public void bindPlayer(PlayerRankViewHolder holder, final int position) {
        holder.rankView.setText(players.get(position).getRank());
        holder.nameView.setText(players.get(position).getName());
        holder.countryView.setText(players.get(position).getCountry());
        holder.pointsView.setText(players.get(position).getPoints());
        Glide.with(this.activity).load(players.get(position).getPhotoUrl()).apply(new RequestOptions().circleCrop()).into(holder.photoView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PlayerProfileActivity.class);
                // The profile screen receives the key under the extra name playerkey.
                intent.putExtra("playerkey", players.get(position).getPlayerKey());
                activity.startActivity(intent);
            }
        });
    }

    public PlayerRankViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.rankbat_item, parent, false);
        return new PlayerRankViewHolder(v);
    }

    /**
     * Looks up the five child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public class PlayerRankViewHolder extends RecyclerView.ViewHolder {
        TextView rankView;
        TextView nameView;
        TextView countryView;
        TextView pointsView;
        ImageView photoView;

        public PlayerRankViewHolder(View v) {
            super(v);
            this.rankView = (TextView) v.findViewById(R.id.rbat_rank);
            this.nameView = (TextView) v.findViewById(R.id.rbat_name);
            this.countryView = (TextView) v.findViewById(R.id.rbat_country);
            this.pointsView = (TextView) v.findViewById(R.id.rbat_points);
            this.photoView = (ImageView) v.findViewById(R.id.rbat_ppic);
        }
    }
}
