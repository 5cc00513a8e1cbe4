/*
 * Inflates a RecyclerView, gets the request from the subclass through getCall and enqueues it;
 * when the answer arrives, the parsed body goes to getAdapter and the adapter is installed. The
 * view is returned empty at once and filled later on the main thread, and on failure it stays
 * empty and a toast shows.
 */
package com.solnezo.workingatm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solnezo.workingatm.R;
import com.solnezo.workingatm.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A screen that lists what one call to the server answers.
 */
public abstract class ServerListFragment<T> extends Fragment {

    abstract Call<T> getCall(ApiClient.ApiInterface api);

    /**
     * Receives response.body(), which Retrofit gives as null when the status is not successful.
     */
    abstract RecyclerView.Adapter getAdapter(T body);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Runs every time the view is created, so each return to this screen sends the request
        // again.
        getCall(ApiClient.getClient(getActivity())).enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                recyclerView.setAdapter(getAdapter(response.body()));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Toast.makeText(getActivity(), "Unable to connect to server", Toast.LENGTH_SHORT).show();
            }
        });
        return recyclerView;
    }
}
