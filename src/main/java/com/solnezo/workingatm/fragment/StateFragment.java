/*
 * Requests the state list like the other list screens, and on creation also reads the cached GPS
 * fix and reverse-geocodes it to a locality. Both are kept in static fields that outlive the
 * fragment, and the host activity must implement StateDataPassListener.
 */
package com.solnezo.workingatm.fragment;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.solnezo.workingatm.adapter.StateListAdapter;
import com.solnezo.workingatm.api.ApiClient;
import com.solnezo.workingatm.model.StateListModel;

import retrofit2.Call;

/**
 * Lists the server's states. Also works out the device's location and city, which MainActivity
 * reuses when the user picks the city the device is in.
 */
public class StateFragment extends ServerListFragment<StateListModel> {

    public static StateDataPassListener mCallback;
    /**
     * Null until a geocode succeeds; a later onCreate with no fix, or with a failed lookup, leaves
     * the previous value in place.
     */
    public static String userCurrentCity;
    /**
     * 0.0 until a fix has been read.
     */
    public static double userCurrentLat;
    public static double userCurrentLng;

    public interface StateDataPassListener {
        void passData(StateListModel.STATELIST data);
    }

    public static StateFragment getInstance() {
        return new StateFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = (StateDataPassListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Last known GPS location of the device and the city the geocoder gives for it
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the cached fix is read, and no new one is requested; without location permission
        // this throws SecurityException.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            return;
        }
        userCurrentLat = location.getLatitude();
        userCurrentLng = location.getLongitude();
        try {
            // Asks for one address and keeps its locality. An empty list makes get(0) throw, and
            // the catch absorbs that as it does a geocoder IOException, leaving the new
            // coordinates set but the city unchanged. This lookup runs on the main thread.
            userCurrentCity = new Geocoder(getActivity()).getFromLocation(userCurrentLat, userCurrentLng, 1).get(0).getLocality();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    Call<StateListModel> getCall(ApiClient.ApiInterface api) {
        return api.getStates();
    }

    @Override
    RecyclerView.Adapter getAdapter(StateListModel body) {
        return new StateListAdapter(getActivity(), body.getSTATELIST());
    }
}
