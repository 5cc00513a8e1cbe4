/*
 * Binds a list of states to RecyclerView rows that show each state name. Each view holder keeps
 * the state last bound to it. A tap hands that state to StateFragment's static callback, which
 * MainActivity implements by passing the state id to a new city screen on the back stack. The
 * context sits in a static field shared by all instances.
 */
package com.solnezo.workingatm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnezo.workingatm.R;
import com.solnezo.workingatm.fragment.StateFragment;
import com.solnezo.workingatm.model.StateListModel;

import java.util.ArrayList;
import java.util.List;

public class StateListAdapter extends RecyclerView.Adapter<StateListAdapter.ViewHolder> {

    /**
     * Static, so every instance shares one value, overwritten by each new adapter.
     */
    static Context mContext;
    /**
     * The empty starting list is replaced by the constructor argument.
     */
    List<StateListModel.STATELIST> mStateDataList = new ArrayList<>();

    public StateListAdapter(Context context, List<StateListModel.STATELIST> stateList) {
        this.mContext = context;
        this.mStateDataList = stateList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_state_list, parent, false);
        return new ViewHolder(mContext, v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StateListModel.STATELIST modelResult = mStateDataList.get(position);
        holder.tvStateName.setText(modelResult.getSTATENAME());
        // Reassigned on each bind because holders are reused for other positions.
        holder.model = modelResult;
    }

    @Override
    public int getItemCount() {
        return mStateDataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView             tvStateName;
        private StateListModel.STATELIST model;

        public ViewHolder(final Context context, View itemView) {
            super(itemView);
            tvStateName = itemView.findViewById(R.id.tvStateName);
            // Reads model when tapped, so it sends the state currently bound;
            // StateFragment.mCallback must be set before any tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StateFragment.mCallback.passData(model);
                }
            });
        }
    }
}
