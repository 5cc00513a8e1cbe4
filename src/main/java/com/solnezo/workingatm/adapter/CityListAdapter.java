/*
 * Binds a list of cities to RecyclerView rows that show each city name. Each view holder keeps the
 * city last bound to it. A tap passes that city to CityFragment's static callback, which
 * MainActivity implements by geocoding the city and adding the ATM list screen. The context is
 * kept in a static field, so all instances share it.
 */
package com.solnezo.workingatm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnezo.workingatm.R;
import com.solnezo.workingatm.fragment.CityFragment;
import com.solnezo.workingatm.model.CityListModel;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ViewHolder> {

    /**
     * Static, so every instance shares one value, set by the most recent constructor call.
     */
    static Context mContext;
    /**
     * The empty starting list is replaced by the list passed to the constructor.
     */
    List<CityListModel.CITYLIST> mCityDataList = new ArrayList<>();

    public CityListAdapter(Context context, List<CityListModel.CITYLIST> cityList) {
        this.mContext = context;
        this.mCityDataList = cityList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_state_list, parent, false);
        return new ViewHolder(mContext, v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CityListModel.CITYLIST modelResult = mCityDataList.get(position);
        holder.tvStateName.setText(modelResult.getCITYNAME());
        // Reassigned on each bind because holders are reused for other positions.
        holder.model = modelResult;
    }

    @Override
    public int getItemCount() {
        return mCityDataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView            tvStateName;
        private CityListModel.CITYLIST model;

        public ViewHolder(final Context context, View itemView) {
            super(itemView);
            tvStateName = itemView.findViewById(R.id.tvStateName);
            // Reads model at tap time, so it sends the city currently bound;
            // CityFragment.mCallback must be set first.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CityFragment.mCallback.passData(model);
                }
            });
        }
    }
}
