/*
 * Shows PlayerSummary rows as teamplayer_item views with a name, a role and a circle-cropped
 * photo, and opens PlayerProfileActivity on tap. Each bind first calls initImageBase, which
 * decodes the image base into the imageBaseUrl field, then builds the photo URL from that field
 * and the row's imageId. The list reference passed to the constructor is kept as it is.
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

public class TeamPlayersAdapter extends RecyclerView.Adapter {
    Activity activity;
    List<PlayerSummary> players;
    LayoutInflater inflater;
    /**
     * Null until the first bind, and rewritten on every bind after that.
     */
    String imageBaseUrl;
    public TeamPlayersAdapter(FragmentActivity activity,List<PlayerSummary> players){
        this.activity=activity;
        this.players=players;
        this.inflater=LayoutInflater.from(this.activity);
    }
    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlayerViewHolder holder=this.createPlayerViewHolder(parent,viewType);
        return holder;
    }

    // each 3-digit group: the first digit is the XOR key, the next two are the hex char code
    public String decodeImageBase(String data){
        data=data.replace("-","");
        // Cleared before decoding, so repeated calls never append to an earlier result.
        imageBaseUrl="";
        for ( int i=0;i<data.length();){
            imageBaseUrl += (char) (Integer.parseInt(data.substring(i+1,i+3),16) ^ Integer.parseInt(String.valueOf(data.charAt(i)))  );

            i=i+3;
        }
        return imageBaseUrl;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createPlayerViewHolder is the only source of holders.
        PlayerViewHolder viewHolder=(PlayerViewHolder)holder;
        this.bindPlayer(viewHolder,position);

    }

    /**
     * position is final for the click listener, which reads the list at tap time rather than at
     * bind time.
     */
    public void bindPlayer(PlayerViewHolder holder, final int position) {
        // Must run before the URL is built below, since imageBaseUrl is null before the first
        // call.
        this.initImageBase();
        holder.playerName.setText(players.get(position).getPlayerName());
        holder.playerRole.setText(players.get(position).getPlayerRole());
        // The URL is the base, then imageId, then ".jpg". The two apply calls combine the loader
        // placeholder and error image with a circle crop.
        Glide.with(activity).load(imageBaseUrl+players.get(position).getImageId()+".jpg").apply(new RequestOptions().placeholder(R.drawable.loader).error(R.drawable.loader)).apply(new RequestOptions().circleCrop()).into(holder.playerPhoto);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, PlayerProfileActivity.class);
                // The image id doubles as the key that PlayerProfileActivity receives as
                // "playerkey".
                intent.putExtra("playerkey",players.get(position).getImageId());
                activity.startActivity(intent);
            }
        });
    }

    public PlayerViewHolder createPlayerViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches rows itself.
        View view=inflater.inflate(R.layout.teamplayer_item,parent,false);
        PlayerViewHolder holder=new PlayerViewHolder(view);
        return holder;

    }
    public void initImageBase(){
        this.decodeImageBase("36b-672-470-979-675-63c-629-728-861-42a-360-173-36a-360-66d-267-87c-764-765-729-162-46b-66b-22d-370-773-766-377-576-42b-36a-36e-562-42b-264-263-261-762-841-26f-465-364-366-370-42b");
    }
    public class PlayerViewHolder extends RecyclerView.ViewHolder {
        ImageView playerPhoto;
        TextView playerName;
        TextView playerRole;
        public PlayerViewHolder(View view) {
            super(view);
            // Child views are found once per holder, not on each bind.
            playerPhoto=(ImageView)view.findViewById(R.id.tplayer_pprofile);
            playerName=(TextView)view.findViewById(R.id.tplayer_pname);
            playerRole=(TextView)view.findViewById(R.id.tplayer_prole);
        }
    }
}
