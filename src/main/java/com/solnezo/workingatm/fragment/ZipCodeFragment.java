/*
 * Shows a code field and a search button, and each tap passes the field's raw text to the host
 * activity through ZipDataPassListener. The host must implement that interface, or attaching
 * throws ClassCastException.
 */
package com.solnezo.workingatm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solnezo.workingatm.R;

/**
 * Takes a Zip/Postal code and hands it to the activity, which lists the ATMs near it.
 */
public class ZipCodeFragment extends Fragment {

    /**
     * Held per instance, unlike the static listeners of the list fragments.
     */
    private ZipDataPassListener mCallback;

    public interface ZipDataPassListener {
        void passData(String data);
    }

    public static ZipCodeFragment getInstance() {
        return new ZipCodeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = (ZipDataPassListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zip_code, container, false);
        final EditText etZipCode = view.findViewById(R.id.etZipCode);
        view.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No trimming or checking happens here: an empty field sends an empty string, and
                // every tap sends again.
                mCallback.passData(etZipCode.getText().toString());
            }
        });
        return view;
    }
}
