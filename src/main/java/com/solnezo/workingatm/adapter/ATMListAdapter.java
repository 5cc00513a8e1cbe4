/*
 * Binds a list of ATM results to RecyclerView rows, showing each ATM's name and vicinity and
 * tinting the row by its working status. The adapter keeps the list reference it is given, so that
 * list is the data source. Each view holder remembers the result last bound to it. A tap on a row
 * hands that result to ATMListFragment's static callback, which MainActivity uses to open the
 * detail screen.
 */
package com.solnezo.workingatm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.workingatm.R;
import com.solnezo.workingatm.fragment.ATMListFragment;
import com.solnezo.workingatm.model.ATMListModel;

import java.util.List;

public class ATMListAdapter extends RecyclerView.Adapter<ATMListAdapter.ViewHolder> {

    Context mContext;
    List<ATMListModel.Result> mATMList;

    public ATMListAdapter(Context context, List<ATMListModel.Result> atmList) {
        this.mContext = context;
        this.mATMList = atmList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the state row layout, so that layout must contain both the linearLayout and
        // tvStateName views that ViewHolder looks up.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_state_list, parent, false);
        return new ViewHolder(mContext, v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ATMListModel.Result modelResult = mATMList.get(position);
        // Name and vicinity share one text view, separated by a line break.
        holder.tvStateName.setText(modelResult.getPlaceName() + "\n" + modelResult.getVicinity());

        // The case-insensitive match needs a non-null status; any value other than "Working" gets
        // the pink tint.
        if (modelResult.getWorkingOrNot().equalsIgnoreCase("Working")) {
            holder.ll.setBackgroundColor(Color.parseColor("#F0FFF0"));
        } else {
            holder.ll.setBackgroundColor(Color.parseColor("#FFE4E1"));
        }

        // Holders are recycled across positions, so the model is reassigned on every bind to keep
        // row taps pointing at the shown item.
        holder.model = modelResult;

    }

    @Override
    public int getItemCount() {
        return mATMList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView                tvStateName;
        private ATMListModel.Result     model;
        private LinearLayout            ll;

        public ViewHolder(final Context context, View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.linearLayout);
            tvStateName = itemView.findViewById(R.id.tvStateName);
            // Set once per holder; it reads model when tapped, so it sends whatever result is
            // bound at that moment. ATMListFragment.mCallback must be set before any tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ATMListFragment.mCallback.passATMData(model);
                }
            });
        }
    }
}
