/*
 * Binds Player objects to squad_item rows: name, role, a circle-cropped photo fetched by Glide,
 * and a tap that opens PlayerProfileActivity with the player's key. Each photo address is
 * baseImageUrl + key + ".jpg", and bindPlayer rebuilds baseImageUrl through initBaseImageUrl
 * before every bind. The bench header is toggled per row by comparing the position with
 * benchStart.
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

/**
 * Shows the players of a squad with photos: the squad first, then its bench from row benchStart.
 */
public class SquadAdapter extends RecyclerView.Adapter<SquadAdapter.SquadViewHolder> {

    Activity context ;
    List<Player> players;
    LayoutInflater inflater;
    /**
     * Written by decodeBaseImageUrl; null until the first bind runs initBaseImageUrl.
     */
    String baseImageUrl;
    /**
     * The number of squad players, set by the caller; the bench starts at this row.
     */
    int benchStart;

    public  class SquadViewHolder extends RecyclerView.ViewHolder{

        ImageView picture;
        TextView nameText,roleText;
        LinearLayout benchHeader;

        public SquadViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.squad_pprofile);
            nameText = (TextView) itemView.findViewById(R.id.squad_pname);
            roleText = (TextView) itemView.findViewById(R.id.squad_prole);
            benchHeader = (LinearLayout) itemView.findViewById(R.id.bench_player_header);
        }
    }

    /**
     * The list is kept by reference; benchStart defaults to 0, which would put the bench header
     * above the first row if the caller never sets it.
     */
    public SquadAdapter(FragmentActivity context, List<Player> players) {
        this.context = context;
        this.players = players;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public SquadAdapter.SquadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    // Every three characters: one decimal key digit, then two hex digits XOR-ed with that key
    public String decodeBaseImageUrl(String url) {

        // Dashes are dropped first; the remaining length must be a multiple of three and each
        // group must start with a digit, or substring or parseInt throws. The result also lands in
        // baseImageUrl.
        url = url.replace("-", "");
        baseImageUrl = "";
        for (int i = 0; i < url.length(); i = i + 3) {
            baseImageUrl = baseImageUrl + (char) (Integer.parseInt(url.substring(i + 1, i + 3), 16) ^ Integer.parseInt(String.valueOf(url.charAt(i))));
        }
        return baseImageUrl;

    }

    @Override
    public void onBindViewHolder(SquadAdapter.SquadViewHolder holder, int position) {
        bindPlayer(holder, position);
    }

    public void bindPlayer(final SquadAdapter.SquadViewHolder holder, final int position){

        // Runs the whole decode on every bind, giving the same string each time since the input is
        // a constant; it must precede the Glide call that reads baseImageUrl.
        initBaseImageUrl();

        holder.nameText.setText(players.get(position).getName());
        holder.roleText.setText(players.get(position).getRole());

        // The second apply merges circleCrop into the placeholder and error options set by the
        // first.
        Glide
                .with(context)
                .load(baseImageUrl + players.get(position).getKey()+ ".jpg")
                .apply(new RequestOptions()
                        .placeholder(R.drawable.loader)
                        .error(R.drawable.loader))
                .apply(new RequestOptions().circleCrop())
                .into(holder.picture);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayerProfileActivity.class);
                // position is captured at bind time and the list is read on click, so the key sent
                // belongs to whichever player is at that index when tapped.
                intent.putExtra("playerkey", players.get(position).getKey());
                context.startActivity(intent);
            }
        });

        // The bench header sits above the first bench row (position benchStart). Both branches must
        // set visibility because recycled views keep their old state.
        if (position==benchStart){
            holder.benchHeader.setVisibility(View.VISIBLE);
        }
        else{
            holder.benchHeader.setVisibility(View.GONE);
        }

    }

    /**
     * viewType is unused; one layout serves squad and bench rows alike, with the header inside it
     * shown or hidden per row.
     */
    public SquadViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.squad_item, parent, false);
        SquadViewHolder viewHolder = new SquadViewHolder(view);
        return viewHolder;

    }

    /**
     * Called from bindPlayer, so baseImageUrl is set before any photo is requested.
     */
    public void initBaseImageUrl(){
        String urlPrefix = "36b-672-470-979-675-63c-629-728-861-42a-360-173-36a-360-66d-267-87c-764-765-729-162-46b-66b-22d-370-773-766-377-576-42b-36a-36e-562-42b-264-263-261-762-841-26f-465-364-366-370-42b";
        decodeBaseImageUrl(urlPrefix);
    }
}
