/*
 * Feeds a RecyclerView with one row per BowlingRow, each showing a label and its Test, ODI, T20
 * and IPL values. The framework's onCreateViewHolder and onBindViewHolder delegate to createHolder
 * and bindHolder. Each holder resolves its five TextViews once in its constructor, so binding is
 * only a set of setText calls.
 */
package com.selravia.livescore.cricket;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class BowlingAdapter extends RecyclerView.Adapter {

    Activity activity;
    LayoutInflater inflater;
    /**
     * The list passed in is stored itself rather than copied, so the fragment's later edits to it
     * are what the adapter reports and binds.
     */
    List<BowlingRow> rows;

    public BowlingAdapter(FragmentActivity activity, List<BowlingRow> rows) {
        this.activity = activity;
        this.rows = rows;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        // Because the adapter is raw, the holder comes in as the base type; the cast is valid
        // since createHolder only produces BowlingHolder.
        bindHolder((BowlingHolder) vHolder,position);
    }


    public void bindHolder(BowlingHolder holder, int position) {
        holder.bowlTitle.setText(rows.get(position).getTitle());
        holder.bowlTest.setText(rows.get(position).getTest());
        holder.bowlOdi.setText(rows.get(position).getOdi());
        holder.bowlT20.setText(rows.get(position).getT20());
        holder.bowlIpl.setText(rows.get(position).getIpl());
    }

    /**
     * viewType is unused because all rows share one item layout, inflated without attaching
     * because RecyclerView adds the view to the parent itself.
     */
    public BowlingHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.p_bowling_item,parent,false);
        BowlingHolder holder = new BowlingHolder(v);
        return holder;
    }

    public class BowlingHolder extends RecyclerView.ViewHolder {

        TextView bowlTitle,bowlTest,bowlOdi,bowlT20,bowlIpl;

        public BowlingHolder(View itemView) {
            super(itemView);

            bowlTitle = (TextView) itemView.findViewById(R.id.bowl_bowl);
            bowlTest = (TextView) itemView.findViewById(R.id.bowl_test);
            bowlOdi = (TextView) itemView.findViewById(R.id.bowl_odi);
            bowlT20 = (TextView) itemView.findViewById(R.id.bowl_t20);
            bowlIpl = (TextView) itemView.findViewById(R.id.bowl_ipl);

        }
    }
}
