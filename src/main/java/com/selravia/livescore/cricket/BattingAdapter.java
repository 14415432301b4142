/*
 * Feeds a RecyclerView with one row per BattingRow, each showing a label and its Test, ODI, T20
 * and IPL values. The framework calls onCreateViewHolder and onBindViewHolder, which pass straight
 * to createHolder and bindHolder. Each holder looks up its five TextViews once, so binding only
 * sets text.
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

public class BattingAdapter extends RecyclerView.Adapter {

    Activity activity;
    LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, not copied, so its size and contents at draw time
     * decide what is shown.
     */
    List<BattingRow> rows;

    public BattingAdapter(FragmentActivity activity, List<BattingRow> rows) {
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
        // The adapter is declared raw, so the holder arrives untyped; the cast holds because
        // createHolder only ever makes BattingHolder.
        bindHolder((BattingHolder) vHolder,position);
    }


    public void bindHolder(BattingHolder holder, int position) {
        holder.batTitle.setText(rows.get(position).getTitle());
        holder.batTest.setText(rows.get(position).getTest());
        holder.batOdi.setText(rows.get(position).getOdi());
        holder.batT20.setText(rows.get(position).getT20());
        holder.batIpl.setText(rows.get(position).getIpl());
    }

    /**
     * viewType is ignored because every row uses the same item layout, which is inflated
     * unattached since RecyclerView attaches it itself.
     */
    public BattingHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.p_batting_item,parent,false);
        BattingHolder holder = new BattingHolder(v);
        return holder;
    }

    public class BattingHolder extends RecyclerView.ViewHolder {

        TextView batTitle,batTest,batOdi,batT20,batIpl;

        public BattingHolder(View itemView) {
            super(itemView);

            batTitle = (TextView) itemView.findViewById(R.id.bat_bat);
            batTest = (TextView) itemView.findViewById(R.id.bat_test);
            batOdi = (TextView) itemView.findViewById(R.id.bat_odi);
            batT20 = (TextView) itemView.findViewById(R.id.bat_t20);
            batIpl = (TextView) itemView.findViewById(R.id.bat_ipl);

        }
    }
}
