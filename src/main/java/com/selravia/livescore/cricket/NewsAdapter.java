/*
 * Supplies news cards to a RecyclerView: each card shows a story's picture, headline and intro,
 * and a tap opens NewsActivity with that story's id. The list is held by reference, so the owning
 * fragment refills it and calls notifyDataSetChanged. There is one view type, and every holder is
 * a NewsViewHolder.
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
 * Binds news stories to cards, and opens NewsActivity on tap.
 */
public class NewsAdapter extends RecyclerView.Adapter {


    Activity activity;
    /**
     * Shared with the fragment, which clears and refills it; the adapter stores the reference
     * without copying it.
     */
    List<NewsStory> news;
    LayoutInflater inflater;

    public NewsAdapter(FragmentActivity activity, List<NewsStory> news) {
        this.activity = activity;
        this.news = news;
        inflater = LayoutInflater.from(this.activity);
    }


    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder always creates a NewsViewHolder.
        bindItem((NewsViewHolder)holder, position);
    }

    public void bindItem(NewsViewHolder vh, final int position){

        // The same drawable serves as placeholder and error image, so a picture that fails to load
        // still shows the loader graphic.
        Glide.with(activity).load(news.get(position).getImagePath()).apply(new RequestOptions().placeholder(R.drawable.loader_news).error(R.drawable.loader_news)).into(vh.picture);
        vh.headline.setText(news.get(position).getHeadline());
        vh.intro.setText(news.get(position).getIntro());
        // The first card drops its top spacer and every other card shows it; the else branch
        // restores it when a recycled first-card view is rebound lower down.
        if(position==0){
            vh.topSpace.setVisibility(View.GONE);
        }
        else {
            vh.topSpace.setVisibility(View.VISIBLE);
        }
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card tapped while the list is being redrawn has no position yet.
                if(vh.getAdapterPosition()==RecyclerView.NO_POSITION){
                    return;
                }
                Intent intent=new Intent(activity, NewsActivity.class);
                // The story id is read at the card's current position when it is tapped, so a
                // refresh since it was bound sends the id of the story it shows.
                intent.putExtra("newsid", news.get(vh.getAdapterPosition()).getId());
                activity.startActivity(intent);


            }
        });
    }

    /**
     * Inflates without attaching to parent, leaving the RecyclerView to add the view itself.
     */
    public NewsViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View root = inflater.inflate(R.layout.news_item, parent, false);
        NewsViewHolder vh = new NewsViewHolder(root);
        return vh;
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder{
        LinearLayout topSpace, pictureLayout;
        TextView headline, intro;
        ImageView picture;
        public NewsViewHolder(View root) {
            super(root);

            picture=(ImageView) root.findViewById(R.id.news_pic);
            headline=(TextView) root.findViewById(R.id.hline);
            intro=(TextView)root.findViewById(R.id.intro);
            topSpace=(LinearLayout)root.findViewById(R.id.news_topspace);
            pictureLayout=(LinearLayout) root.findViewById(R.id.news_piclayout);

        }
    }

}
