/*
 * Binds a list of PlayerRankItem to rows inflated from rankbat_item. Each row shows rank, name,
 * country, rating and a circle-cropped photo loaded with Glide. Tapping a row opens
 * PlayerProfileActivity with that item's id. The list is held by reference, so the caller changes
 * it and notifies the adapter. onCreateViewHolder and onBindViewHolder hand off to
 * inflateViewHolder and bindPlayer.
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

public class BattingRankAdapter extends RecyclerView.Adapter<BattingRankAdapter.BattingRankViewHolder> {
    Activity activity;
    LayoutInflater inflater;
    List<PlayerRankItem> players;

    /**
     * The FragmentActivity is kept as a plain Activity. It provides the inflater, the Glide
     * context and the context for starting the profile screen.
     */
    public BattingRankAdapter(FragmentActivity activity, List<PlayerRankItem> players) {
        this.activity = activity;
        this.players = players;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public BattingRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BattingRankViewHolder holder, int position) {
        bindPlayer(holder, position);
    }

    /**
     * The click listener reads players.get(position) at click time, using the position captured
     * when the row was bound.
     */
    public void bindPlayer(BattingRankViewHolder holder, final int position) {
        holder.rankView.setText(players.get(position).getRank());
        holder.nameView.setText(players.get(position).getName());
        holder.countryView.setText(players.get(position).getCountry());
        holder.pointsView.setText(players.get(position).getRating());

        // Glide.with(activity) ties the image load to the activity's lifecycle.
        Glide.with(activity).load(players.get(position).getImageUrl()).apply(new RequestOptions().circleCrop()).into(holder.photoView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PlayerProfileActivity.class);
                // The item's id is passed under the extra name "playerkey".
                intent.putExtra("playerkey", players.get(position).getId());
                activity.startActivity(intent);
            }
        });
    }

    public BattingRankViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params, while
        // RecyclerView adds the view itself.
        View rootView = inflater.inflate(R.layout.rankbat_item, parent, false);
        return new BattingRankViewHolder(rootView);
    }

    /**
     * Looks up the five child views once per holder, so each bind reuses them instead of searching
     * the layout.
     */
    public class BattingRankViewHolder  extends RecyclerView.ViewHolder {
        TextView rankView;
        TextView nameView;
        TextView countryView;
        TextView pointsView;
        ImageView photoView;

        public BattingRankViewHolder(View view) {
            super(view);
            rankView = (TextView) view.findViewById(R.id.rbat_rank);
            nameView = (TextView) view.findViewById(R.id.rbat_name);
            countryView = (TextView) view.findViewById(R.id.rbat_country);
            pointsView = (TextView) view.findViewById(R.id.rbat_points);
            photoView = (ImageView) view.findViewById(R.id.rbat_ppic);
        }
    }
}
