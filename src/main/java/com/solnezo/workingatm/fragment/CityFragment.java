/*
 * Supplies ServerListFragment with the city request for one state id and a CityListAdapter over
 * the answer's list. The host activity must implement CityDataPassListener, or attaching throws
 * ClassCastException.
 */
package com.solnezo.workingatm.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.solnezo.workingatm.adapter.CityListAdapter;
import com.solnezo.workingatm.api.ApiClient;
import com.solnezo.workingatm.model.CityListModel;

import retrofit2.Call;

/**
 * Lists the server's cities of the state whose id is given under KEY_STATE_ID.
 */
public class CityFragment extends ServerListFragment<CityListModel> {

    public static final String KEY_STATE_ID = "state_id";
    /**
     * Static: the latest attached host activity replaces any earlier one.
     */
    public static CityDataPassListener mCallback;

    public interface CityDataPassListener {
        void passData(CityListModel.CITYLIST data);
    }

    public static CityFragment getInstance() {
        return new CityFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = (CityDataPassListener) context;
    }

    @Override
    Call<CityListModel> getCall(ApiClient.ApiInterface api) {
        // The id is read with getString, so a value put as an int reads as null here, and the
        // request then goes without stateId.
        return api.getCities(getArguments().getString(KEY_STATE_ID));
    }

    @Override
    RecyclerView.Adapter getAdapter(CityListModel body) {
        return new CityListAdapter(getActivity(), body.getCITYLIST());
    }
}
