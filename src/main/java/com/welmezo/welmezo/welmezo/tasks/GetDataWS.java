/*
 * Thread that, when started, asks the content service for the record with the given id and reports
 * the response or error to the callback.
 */
package com.welmezo.welmezo.welmezo.tasks;

import android.content.Context;

import retrofit.Callback;
import retrofit.client.Response;

public class GetDataWS extends Thread {


    private Callback<Response> callback;
    private String id;
    private Context context;

    public GetDataWS(String id, Context context, Callback<Response> callback) {
        this.id = id;
        this.context = context;
        this.callback = callback;

    }

    @Override
    public void run() {
        // The Retrofit 1 void-with-callback call is asynchronous, so run returns at once and the
        // callback fires later.
        WSRetroApiManager.getInstance().getData(id,callback);
    }
}
