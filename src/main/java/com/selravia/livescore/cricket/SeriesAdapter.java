/*
 * Lists series entries in home_series_item rows, showing name and category, and opens
 * SeriesActivity for the tapped series. onCreateViewHolder calls createHolder to inflate a row and
 * cache its two TextViews. onBindViewHolder calls bindView to fill them and attach a listener that
 * sends the series key and name as intent extras.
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

public class SeriesAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, read on every count, bind and tap.
     */
    List<SeriesItem> seriesList;
    Activity activity;
    LayoutInflater inflater;

    public SeriesAdapter(FragmentActivity activity, List<SeriesItem> seriesList) {


        this. activity = activity;
        this. seriesList = seriesList;
        // The inflater is created once here and reused for every row.
        inflater = LayoutInflater.from(this. activity);

    }

    @Override
    public int getItemCount() {

        return seriesList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindView((SeriesHolder) holder, position);

    }

    public void bindView(SeriesHolder holder, final int position) {

        // Two leading spaces pad the displayed name. The intent below reads getName again, so
        // SeriesActivity receives the name without the padding.
        holder.seriesName.setText("  " + seriesList.get(position).getName());
        holder.category.setText(seriesList.get(position).getCategory());

        // Each bind replaces the listener, so a recycled row always opens the series it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //SERIES ACTIVITY INTENT
                Intent seriesIntent = new Intent(activity, SeriesActivity.class);
                // The key and name come from the list entry at the bind-time position, read when
                // the tap happens.
                seriesIntent.putExtra("serieskey", seriesList.get(position).getKey());
                seriesIntent.putExtra("seriesname", seriesList.get(position).getName());
                activity.startActivity(seriesIntent);

            }
        });

    }

    public SeriesHolder createHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false so RecyclerView can add the row itself, while parent still
        // supplies layout params.
        View view = inflater.inflate(R.layout.home_series_item, parent, false);

        SeriesHolder holder = new SeriesHolder(view);
        return holder;


    }

    // VIEW HOLDER
    public class SeriesHolder extends RecyclerView.ViewHolder {

        TextView seriesName, category;

        public SeriesHolder(View itemView) {

            super(itemView);

            // Cached once per row; the cast in onBindViewHolder holds because createHolder makes
            // every holder.
            seriesName = (TextView) itemView.findViewById(R.id.home_series_name);
            category = (TextView) itemView.findViewById(R.id.home_category);

        }

    }

}
