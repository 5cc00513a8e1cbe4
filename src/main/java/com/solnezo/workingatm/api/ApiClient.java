/*
 * Declares the server's four requests as a Retrofit interface and builds a client that parses the
 * JSON answers with Gson into the model classes. Callers enqueue a Call, and their Callback is
 * posted to a Handler on the main looper, so it may touch views directly.
 */
package com.solnezo.workingatm.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solnezo.workingatm.R;
import com.solnezo.workingatm.model.ATMListModel;
import com.solnezo.workingatm.model.CityListModel;
import com.solnezo.workingatm.model.StateListModel;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's server, at the address of the setting R.string.server_url. Answers come on the main
 * thread.
 */
public class ApiClient {

    public interface ApiInterface {
        @GET("states")
        Call<StateListModel> getStates();

        @GET("cities")
        Call<CityListModel> getCities(@Query("stateId") String stateId);

        @GET("atms")
        Call<ATMListModel> getATMs(@Query("lat") String lat, @Query("lng") String lng);

        /**
         * placeId and workingOrNot travel in a form-encoded body rather than the URL, and the
         * answer is one ATM, not a list.
         */
        @FormUrlEncoded
        @POST("update")
        Call<ATMListModel.Result> updateATM(@Field("placeId") String placeId, @Field("workingOrNot") String workingOrNot);
    }

    public static ApiInterface getClient(Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // A new Retrofit is built on every call. baseUrl throws IllegalArgumentException unless
        // the URL ends with a slash, and the relative paths above are joined to it.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build()
                .create(ApiInterface.class);
    }
}
