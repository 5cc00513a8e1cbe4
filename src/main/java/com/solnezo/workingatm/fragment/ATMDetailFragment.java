/*
 * Shows one ATM taken from the fragment's arguments and posts the chosen state with updateATM when
 * either button is tapped. The label changes only when the server answers, by replacing the held
 * ATM with the one it returns; a failed request leaves both as they were and shows a toast.
 */
package com.solnezo.workingatm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnezo.workingatm.R;
import com.solnezo.workingatm.api.ApiClient;
import com.solnezo.workingatm.model.ATMListModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the ATM given under KEY_ATM_DATA and lets the user mark it working or not working. The
 * server keeps the new state, so every user's list shows it.
 */
public class ATMDetailFragment extends Fragment implements View.OnClickListener {

    public static final String KEY_ATM_DATA = "atm_data";
    /**
     * Read from the arguments in onCreateView and later replaced by the server's answer, so the
     * next click sends that answer's place id.
     */
    private ATMListModel.Result mATMData;
    private TextView            tvWorkingOrNot;

    /**
     * Sets no arguments: the caller must add a bundle holding an ATMListModel.Result under
     * KEY_ATM_DATA before the view is made, or onCreateView fails.
     */
    public static ATMDetailFragment getInstance() {
        return new ATMDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_atm_detail, container, false);
        mATMData = (ATMListModel.Result) getArguments().getSerializable(KEY_ATM_DATA);
        ((TextView) view.findViewById(R.id.tvPlaceName)).setText(mATMData.getPlaceName());
        ((TextView) view.findViewById(R.id.tvVicinity)).setText(mATMData.getVicinity());
        // Kept in a field so the update callback can change this label later.
        tvWorkingOrNot = view.findViewById(R.id.tvWorkingOrNot);
        tvWorkingOrNot.setText(mATMData.getWorkingOrNot());
        view.findViewById(R.id.btnWorking).setOnClickListener(this);
        view.findViewById(R.id.btnNotWorking).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than btnWorking counts as Not Working; these exact strings are
        // what gets sent and what the label shows.
        String workingOrNot = view.getId() == R.id.btnWorking ? "Working" : "Not Working";
        ApiClient.getClient(getActivity()).updateATM(mATMData.getPlaceId(), workingOrNot).enqueue(new Callback<ATMListModel.Result>() {
            @Override
            public void onResponse(Call<ATMListModel.Result> call, Response<ATMListModel.Result> response) {
                // Shown once the server has it
                mATMData = response.body();
                tvWorkingOrNot.setText(mATMData.getWorkingOrNot());
            }

            @Override
            public void onFailure(Call<ATMListModel.Result> call, Throwable t) {
                Toast.makeText(getActivity(), "Unable to connect to server", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
