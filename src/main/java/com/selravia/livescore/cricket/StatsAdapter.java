/*
 * Shows rows of six text columns from StatsItem objects in stats_item rows. Column n of an item
 * goes to the col n view, so what each column means is decided by whoever builds the items. When
 * StatsActivity's static viewMode is 8, bindItem hides each row's bestbow layout.
 */
package com.selravia.livescore.cricket;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class StatsAdapter  extends RecyclerView.Adapter<StatsAdapter.StatsViewHolder> {

    Activity context ;
    List<StatsItem> items;
    LayoutInflater inflater;

    public  class StatsViewHolder extends RecyclerView.ViewHolder{

        TextView column1Text, column2Text, column3Text, column4Text,column5Text, column6Text;
        LinearLayout bestBowlLayout;

        public StatsViewHolder(View itemView) {
            super(itemView);
            column1Text = (TextView) itemView.findViewById(R.id.col1);
            column2Text = (TextView) itemView.findViewById(R.id.col2);
            column3Text = (TextView) itemView.findViewById(R.id.col3);
            column4Text = (TextView) itemView.findViewById(R.id.col4);
            column5Text = (TextView) itemView.findViewById(R.id.col5);
            column6Text = (TextView) itemView.findViewById(R.id.col6);
            bestBowlLayout = (LinearLayout) itemView.findViewById(R.id.bestbow);
        }
    }

    /**
     * Only a StatsActivity can construct this adapter, though it is stored as a plain Activity
     * used for inflating.
     */
    public StatsAdapter(StatsActivity context, List<StatsItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StatsAdapter.StatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(StatsAdapter.StatsViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final StatsAdapter.StatsViewHolder holder, final int position){
        // setText receives the raw column strings; no formatting or parsing happens here.
        holder.column1Text.setText(items.get(position).getColumn1());
        holder.column2Text.setText(items.get(position).getColumn2());
        holder.column3Text.setText(items.get(position).getColumn3());
        holder.column4Text.setText(items.get(position).getColumn4());
        holder.column5Text.setText(items.get(position).getColumn5());
        holder.column6Text.setText(items.get(position).getColumn6());

        // viewMode is read from the static field at bind time, so rows bound after it changes
        // follow the new value; 8 is the view number SeriesStatsFragment sends for Best Bowling.
        if (StatsActivity.viewMode==8){
            holder.bestBowlLayout.setVisibility(View.GONE);
        }

    }

    public StatsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored and every row uses stats_item.
        View view = inflater.inflate(R.layout.stats_item, parent, false);
        StatsViewHolder viewHolder = new StatsViewHolder(view);
        return viewHolder;

    }

}
