/*
 * Supplies ServerListFragment with the ATM request for the lat and lng string arguments and an
 * ATMListAdapter over the answer's results.
 */
package com.solnezo.workingatm.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.solnezo.workingatm.adapter.ATMListAdapter;
import com.solnezo.workingatm.api.ApiClient;
import com.solnezo.workingatm.model.ATMListModel;

import retrofit2.Call;

/**
 * Lists the server's ATMs near the point given under KEY_LAT and KEY_LNG, with their working state.
 */
public class ATMListFragment extends ServerListFragment<ATMListModel> {

    public static final String KEY_LAT = "lat";
    public static final String KEY_LNG = "lng";
    /**
     * Static, so every attach overwrites it with the latest host activity.
     */
    public static ATMDataPassListener mCallback;

    public interface ATMDataPassListener {
        void passATMData(ATMListModel.Result data);
    }

    public static ATMListFragment getInstance() {
        return new ATMListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach if the host does not implement ATMDataPassListener.
        mCallback = (ATMDataPassListener) context;
    }

    @Override
    Call<ATMListModel> getCall(ApiClient.ApiInterface api) {
        // Both values must be stored with putString: getString gives null for a missing key, and
        // Retrofit then leaves that parameter out.
        return api.getATMs(getArguments().getString(KEY_LAT), getArguments().getString(KEY_LNG));
    }

    @Override
    RecyclerView.Adapter getAdapter(ATMListModel body) {
        return new ATMListAdapter(getActivity(), body.getResults());
    }
}
